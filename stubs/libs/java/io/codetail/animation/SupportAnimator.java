// Stand-in for CircularReveal 1.x (io.codetail, com.github.ozodrukh:CircularReveal), which no registry here serves.
// On API 21+ the library hands the work to the framework reveal, and so does this stand-in.
package io.codetail.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

/** Wraps the framework reveal Animator. */
public class SupportAnimator {

    private final Animator animator;

    public SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }
}
