/*
 * Callbacks reporting that a link fetch started and its results.
 */
package com.belvidex.mysayapp.mysay.interfaces;

public interface ILinkFetchedHandler {
    void linkFetchComplete(boolean showTextLink, String url, String filename, String description);

    void loading();
}
