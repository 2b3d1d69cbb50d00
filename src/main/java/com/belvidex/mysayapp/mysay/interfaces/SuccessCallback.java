/*
 * A no-argument success callback, Serializable so it can go in Bundles.
 */
package com.belvidex.mysayapp.mysay.interfaces;

import java.io.Serializable;

public interface SuccessCallback extends Serializable {
    void onSuccess();
}
