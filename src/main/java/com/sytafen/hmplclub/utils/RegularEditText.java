/*
 * Gives this compat edit text the normal default typeface whichever constructor builds it, so a
 * field made in code and one inflated from XML look alike.
 */
package com.sytafen.hmplclub.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** An EditText with regular text, inflatable from layouts. */
public class RegularEditText extends AppCompatEditText {

    public RegularEditText(Context context) {
        super(context);
        init();
    }

    public RegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegularEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
