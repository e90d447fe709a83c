/*
 * Gives this compat text view the normal default typeface whichever constructor builds it, so text
 * made in code and text inflated from XML look alike.
 */
package com.sytafen.hmplclub.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A TextView with regular text, inflatable from layouts. */
public class RegularTextView extends AppCompatTextView {

    public RegularTextView(Context context) {
        super(context);
        init();
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super, so it replaces any typeface that a style or XML attribute applied.
     */
    private void init() {
        setTypeface(Typeface.DEFAULT);
    }
}
