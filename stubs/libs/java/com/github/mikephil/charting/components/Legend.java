// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil:MPAndroidChart), which no registry here serves.
// The charts here draw no legend (the app turns it off everywhere); the flag is kept.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
