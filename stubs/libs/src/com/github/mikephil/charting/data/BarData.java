// Plain stand-in for MPAndroidChart's BarData (not the library).
package com.github.mikephil.charting.data;

public class BarData {

    private final BarDataSet dataSet;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setBarWidth(float barWidth) {
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}
