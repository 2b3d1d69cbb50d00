/*
 * Gson model for a range slider's statistics: an average and the start and end values, with a copy
 * helper.
 */
package com.belvidex.mysayapp.mysay.question.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RangeSliderStat {

    @SerializedName("average")
    @Expose
    private float average;

    @SerializedName("end")
    @Expose
    private float end;
    @SerializedName("start")
    @Expose
    private float start;

    /**
     * Always returns a new object with the three values copied; a null argument yields one with
     * every value 0, so callers never get null back.
     */
    public static RangeSliderStat cloneRangeSliderStat(RangeSliderStat rangeSliderStat){
        RangeSliderStat slider = new RangeSliderStat();
        if (rangeSliderStat != null) {
            slider.setAverage(rangeSliderStat.getAverage());
            slider.setEnd(rangeSliderStat.getEnd());
            slider.setStart(rangeSliderStat.getStart());
        }
        return slider;
    }

    public float getAverage() {
        return average;
    }

    public float getEnd() {
        return end;
    }

    public float getStart() {
        return start;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public void setStart(float start) {
        this.start = start;
    }
}
