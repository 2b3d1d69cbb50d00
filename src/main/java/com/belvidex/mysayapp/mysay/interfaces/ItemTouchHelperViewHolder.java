/*
 * Notifies a view holder when it is selected and later cleared.
 */
package com.belvidex.mysayapp.mysay.interfaces;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
