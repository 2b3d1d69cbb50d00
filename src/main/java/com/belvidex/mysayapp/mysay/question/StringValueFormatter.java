package com.belvidex.mysayapp.mysay.question;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belvidex.mysayapp.mysay.utils.Util;

/**
 * Chart value labels: the text from Util.formatFloatFractions followed by "%". Nothing is scaled
 * here, so entries must already hold percent values.
 */
public class StringValueFormatter implements ValueFormatter {

    public StringValueFormatter() { }

    /**
     * Called when a value (from labels inside the chart) is formatted
     * before being drawn.
     * <p>
     * For performance reasons, avoid excessive calculations and memory allocations
     * inside this method.
     *  @param value           the value to be formatted
     * @param entry           the entry the value belongs to - in e.g. BarChart, this is of
     *                        class BarEntry
     * @param dataSetIndex    the index of the DataSet the entry in focus belongs to
     * @param viewPortHandler provides information about the current chart state (scale, translation, ...)
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return Util.formatFloatFractions(value) + "%";
    }
}
