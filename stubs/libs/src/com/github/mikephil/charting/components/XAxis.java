// Plain stand-in for MPAndroidChart's XAxis (not the library): keeps the label formatter it is given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis {

    public enum XAxisPosition { BOTTOM }

    private IndexAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
    }

    /**
     * The position is ignored in this stub; the library's XAxis keeps it for drawing.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
