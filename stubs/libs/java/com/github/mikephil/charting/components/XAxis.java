// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil:MPAndroidChart), which no registry here serves.
package com.github.mikephil.charting.components;

/** The x axis of a bar chart (the stand-in draws no x labels: the app's are all empty). */
public class XAxis {

    public enum XAxisPosition { TOP, BOTTOM }

    private boolean drawGridLines = true;
    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }
}
