/*
 * Gives this compat button the default bold typeface whichever constructor builds it, so a button
 * made in code and one inflated from XML look alike.
 */
package com.sytafen.hmplclub.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** A Button with bold text, inflatable from layouts. */
public class BoldButton extends AppCompatButton {

    public BoldButton(Context context) {
        super(context);
        init();
    }

    public BoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
