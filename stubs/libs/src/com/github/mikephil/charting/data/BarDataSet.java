// Plain stand-in for MPAndroidChart's BarDataSet (not the library): keeps entries and colours.
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> values;
    private final List<Integer> colors = new ArrayList<>();

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
    }

    /** Resolves the colour resource ids to colours and keeps them in place of the old ones. */
    public void setColors(int[] colorResIds, Context context) {
        colors.clear();
        for (int id : colorResIds) {
            colors.add(context.getResources().getColor(id));
        }
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public List<Integer> getColors() {
        return colors;
    }
}
