// Plain stand-in for MPAndroidChart's YAxis (not the library).
package com.github.mikephil.charting.components;

public class YAxis {

    public void setEnabled(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
