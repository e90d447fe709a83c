/*
 * Gives this compat text view the default bold typeface whichever constructor builds it, so text
 * made in code and text inflated from XML look alike.
 */
package com.sytafen.hmplclub.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A TextView with bold text, inflatable from layouts. */
public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        super(context);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super, so it replaces any typeface that a style or XML attribute applied.
     */
    private void init() {
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
