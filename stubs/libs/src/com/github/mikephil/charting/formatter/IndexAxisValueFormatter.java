// Plain stand-in for MPAndroidChart's IndexAxisValueFormatter (not the library): keeps the labels.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values.toArray(new String[0]);
    }

    /** The labels, one per x index. */
    public String[] getValues() {
        return values;
    }
}
