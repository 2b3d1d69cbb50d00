package com.belvidex.mysayapp.mysay.utils;

import android.view.animation.Interpolator;

/**
 * A press pulse for answer clicks: the value rises from 0 to 1 at mid-time and falls back to 0,
 * following half a sine wave. An animation to a pressed scale therefore dips and returns to where
 * it started.
 */
public class AnswerClickInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
