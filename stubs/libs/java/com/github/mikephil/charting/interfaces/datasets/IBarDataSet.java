// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil:MPAndroidChart), which no registry here serves.
package com.github.mikephil.charting.interfaces.datasets;

/** The type of the data sets of a BarData (BarDataSet implements it). */
public interface IBarDataSet {
}
