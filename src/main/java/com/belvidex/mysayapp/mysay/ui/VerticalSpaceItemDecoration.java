/*
 * Adds a fixed gap below every item in a RecyclerView, using the spacing passed to the
 * constructor.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceItemDecoration extends DividerItemDecoration {

        private final int mVerticalSpaceHeight;

        public VerticalSpaceItemDecoration(Context context, int orientation, int mVerticalSpaceHeight) {
            super(context, orientation);
            this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        }

        /**
         * Sets only the bottom offset and leaves the other edges as passed in; super is not
         * called, so the divider's own offset is not applied.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) { outRect.bottom = mVerticalSpaceHeight;
        }



}
