// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil:MPAndroidChart), which no registry here serves.
// The app only names it as a parameter type of ValueFormatter; the charts here pass their own instance.
package com.github.mikephil.charting.utils;

/** The chart's drawing area. */
public class ViewPortHandler {
}
