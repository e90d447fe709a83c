// Plain stand-in for DecoView (not the library): draws nothing, keeps each series' current value.
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();

    public DecoView(Context context) {
        super(context);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configureAngles(int totalAngle, int rotateAngle) {
    }

    /** Adds a series at its initial value and returns its index. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        values.add(item.getInitialValue());
        return series.size() - 1;
    }

    /** Moves the event's series to the event's value at once. */
    public void addEvent(DecoEvent event) {
        values.set(event.getIndex(), event.getEndPosition());
        invalidate();
    }

    /** Drops every series, so the next addSeries starts again at index 0. */
    public void deleteAll() {
        series.clear();
        values.clear();
    }

    public int getSeriesCount() {
        return series.size();
    }

    public float getSeriesValue(int index) {
        return values.get(index);
    }
}
