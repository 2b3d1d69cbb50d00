/*
 * Callback for a pressed title image, with the view and answer id.
 */
package com.belvidex.mysayapp.mysay.question;

import android.view.View;

public interface TitleImagePressed {
    public void titleImagePressed(View view, String answerId);
}
