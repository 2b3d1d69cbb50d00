// Stand-in for CircularReveal 1.x (io.codetail, com.github.ozodrukh:CircularReveal), which no registry here serves.
// On API 21+ the library hands the work to the framework reveal, and so does this stand-in.
// The library's layout clips its children during a reveal before API 21; the framework reveal
// needs no such help, so this is a plain FrameLayout.
package io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context) {
        super(context);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
