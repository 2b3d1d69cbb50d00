/*
 * Lets a component report whether it consumed a back press.
 */
package com.belvidex.mysayapp.mysay.interfaces;

public interface IBackPressedHandler {
    public boolean handleBackPress();
}
