/*
 * Builds a platform short toast and restyles its own view: a tinted background, white text and an
 * icon to the left of the message.
 */
package com.sytafen.hmplclub.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

/**
 * A short toast with an icon on a coloured background. The colour is either a colour resource name
 * ("colorRed") or a hex RGB without '#' ("ff4d4d").
 */
public class Toast {

    private final Context context;

    public Toast(Context context) {
        this.context = context;
    }

    public void show(String message, int iconRes, String colour) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT);
        View view = toast.getView();
        // When getView gives null, the toast is shown as the platform draws it, with no colour or
        // icon.
        if (view != null) {
            int colourId = context.getResources().getIdentifier(colour, "color", context.getPackageName());
            // getIdentifier answers 0 for a name with no colour resource, so "colorRed" resolves
            // as a resource, while "ff4d4d" falls through to parseColor("#ff4d4d"). A string that
            // is neither throws from parseColor.
            int colourValue = colourId != 0 ? context.getResources().getColor(colourId) : Color.parseColor("#" + colour);
            if (view.getBackground() != null) {
                // SRC_IN tints the drawable that is already there and keeps its shape; a flat
                // colour is used only where the view has no background.
                view.getBackground().setColorFilter(colourValue, PorterDuff.Mode.SRC_IN);
            } else {
                view.setBackgroundColor(colourValue);
            }
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setTextColor(Color.WHITE);
                text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                // The padding is in pixels, not dp.
                text.setCompoundDrawablePadding(16);
            }
        }
        toast.show();
    }
}
