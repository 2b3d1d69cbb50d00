/*
 * Adjusts how an app bar in a CoordinatorLayout reacts to nested flings, correcting the fling
 * velocity's sign from the direction recorded at the last nested pre-scroll before passing it to
 * AppBarLayout.Behavior.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Flips the fling velocity so that it follows the direction of the last scroll,
 * and only lets the app bar consume upward flings when the list is scrolled
 * past its first few items.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * The first visible child's adapter position must be above this, so 4 or more, for the app bar
     * to consume a negative fling.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * True when the last pre-scroll had dy greater than 0; a dy of 0 counts as false.
     */
    private boolean isPositive;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        // For example, after a scroll with dy 12 a fling of -800 becomes 800, and after dy -5 a
        // fling of 800 becomes -800.
        float fixedY = (velocityY > 0 && !isPositive)
                || (velocityY < 0 && isPositive)
                ? velocityY * -1 : velocityY;

        if (target instanceof RecyclerView && fixedY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }

        // Only the vertical velocity is corrected; velocityX goes on unchanged.
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, fixedY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Recorded after the parent handles the scroll so the next fling sees this scroll's
        // direction.
        isPositive = dy > 0;
    }
}
