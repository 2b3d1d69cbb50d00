/*
 * Filters the touch stream before SwipeRefreshLayout sees it, so a pull reaches the refresh logic
 * only once it is far enough down and not too far sideways. The first move that passes both checks
 * is handed to the parent as a down event, so the refresh gesture starts from that point rather
 * than from the original touch.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvidex.mysayapp.mysay.utils.Util;

/**
 * SwipeRefreshLayout that only starts a refresh on a clearly vertical pull.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private static final String TAG = MySwipeRefreshLayout.class.getName();

    private float mInitialDownY;
    private float mInitialDownX;
    /**
     * Whether the current gesture has already been restarted as a down event. It is cleared on
     * every ACTION_DOWN.
     */
    private boolean sentDownToParent = false;


    public MySwipeRefreshLayout(Context context) {
        super(context);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                sentDownToParent = false;
                mInitialDownY = MotionEventCompat.getY(ev, 0);
                mInitialDownX = MotionEventCompat.getX(ev, 0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                float y = MotionEventCompat.getY(ev, 0);
                float x = MotionEventCompat.getX(ev, 0);
                if (y == -1 || x == -1) {
                    // Invalid pointer
                    return false;
                }

                float diffY = y - mInitialDownY;
                float diffX = x - mInitialDownX;

                // Moves closer than Util.dpToPx of 32 vertically, or wider than Util.dpToPx of 64
                // horizontally, return false without reaching super. If those come to 64 and 128
                // px, a move 70 px down and 20 px across qualifies, while 70 down and 130 across
                // is left to the children.
                if (Math.abs(diffY) < Util.dpToPx(getContext(), 32)) {
                    // Still near to the initial point
                    return false;
                }

                if (Math.abs(diffX) > Util.dpToPx(getContext(), 64)) {
                    return false;
                }

                if (!sentDownToParent) {
                    // Turn the first qualifying move into a down event
                    // so this layout starts tracking the gesture from here
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    sentDownToParent = true;
                    super.onInterceptTouchEvent(ev);
                }
                break;
            }
        }
        // Call parent normally
        return super.onInterceptTouchEvent(ev);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
