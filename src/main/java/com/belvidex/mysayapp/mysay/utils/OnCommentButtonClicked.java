package com.belvidex.mysayapp.mysay.utils;

import android.view.View;

/**
 * Told when a news item's comment section opens, with the listener that closes it again, the
 * item's position in the list, and whether the list should scroll that item to the top.
 */
public interface OnCommentButtonClicked {
    void onCommentButtonClicked(View.OnClickListener listener, int newsItemPosition, boolean shouldScroll);
}
