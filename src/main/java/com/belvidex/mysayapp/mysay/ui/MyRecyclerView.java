/*
 * Adds a rubber-band pull to a RecyclerView that uses a LinearLayoutManager. Once the last item is
 * fully on screen, an upward drag moves the whole list up by half the finger's travel, and lifting
 * the finger animates it back. Registered listeners receive every raw touch event, a callback when
 * the pull passes a threshold, and a callback when it is undone.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    TouchHandler touchHandler;
    StretchedOutTrigger stretchedOutTrigger;
    /**
     * Finger Y where the current pull began. 0 means no pull is being tracked, so the next
     * qualifying move only records its position.
     */
    private int oldY = 0;
    private boolean stretchTriggered = false;
    /**
     * Set once stretchReset has been delivered and cleared by each new stretchedOut, so each
     * stretch gets at most one reset callback.
     */
    private boolean stretchReset = false;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public StretchedOutTrigger getStretchedOutTrigger() {
        return stretchedOutTrigger;
    }

    public TouchHandler getTouchHandler() {
        return touchHandler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (touchHandler != null) {
            // The handler sees each event before the stretch logic runs, and its boolean result
            // does not change what this view returns.
            touchHandler.handleTouch(event);
        }

        if (getAdapter().getItemCount() > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

            if (event.getAction() == MotionEvent.ACTION_MOVE
                    && layoutManager.findLastVisibleItemPosition() == getAdapter().getItemCount() - 1
                    && layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()).getBottom() <= getHeight()) {

                if (oldY == 0) {
                    oldY = (int) event.getY();
                } else {
                    if (Math.abs(event.getY() - oldY) != 0) {
                        // Only half the finger travel is applied. For example, oldY 800 and a move
                        // to 590 give a translation of -105.
                        setTranslationY((event.getY() - oldY) / 2f);
                    }
                }

                // Fires once per pull when the shift exceeds 10% of the view height. With a height
                // of 1000 the limit is 100, which the -105 above passes.
                if (!stretchTriggered && Math.abs(getTranslationY()) > getHeight() * 0.1) {
                    stretchTriggered = true;
                    stretchReset = false;

                    if (stretchedOutTrigger != null) {
                        stretchedOutTrigger.stretchedOut();
                    }
                }

                // A zero or upward shift consumes the move without scrolling. A downward shift
                // falls through and is cleared below, so only upward pulls stay visible.
                if (getTranslationY() <= 0) {
                    return true;
                }
            }

            if (event.getAction() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL) {
                setTranslationY(0);
                oldY = 0;
            } else {
                // Release, pointer-up or cancel eases the list back over 100 ms instead of
                // snapping it.
                animate().translationY(0).setDuration(100).start();
                oldY = 0;
            }

            stretchTriggered = false;

            if (!stretchReset) {
                if (stretchedOutTrigger != null) {
                    stretchReset = true;
                    stretchedOutTrigger.stretchReset();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setStretchedOutTrigger(StretchedOutTrigger stretchedOutTrigger) {
        this.stretchedOutTrigger = stretchedOutTrigger;
    }

    public void setTouchHandler(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    public interface StretchedOutTrigger {
        void stretchedOut();
        void stretchReset();
    }

    public interface TouchHandler {
        boolean handleTouch(MotionEvent event);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
