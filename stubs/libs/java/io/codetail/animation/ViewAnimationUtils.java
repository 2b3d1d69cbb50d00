// Stand-in for CircularReveal 1.x (io.codetail, com.github.ozodrukh:CircularReveal), which no registry here serves.
// On API 21+ the library hands the work to the framework reveal, and so does this stand-in.
package io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    /** A circle centred at (centerX, centerY) in the view, growing or shrinking between the radii. */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
                                                       float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(
                view, centerX, centerY, startRadius, endRadius));
    }
}
