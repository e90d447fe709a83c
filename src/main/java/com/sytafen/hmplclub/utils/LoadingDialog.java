/*
 * Holds one ProgressDialog that the back key and outside taps cannot dismiss.
 */
package com.sytafen.hmplclub.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** A modal progress dialog with a message. */
public class LoadingDialog {

    private final ProgressDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Calling this again while the dialog is visible only swaps the message and does not show a
     * second dialog.
     */
    public void show(String message) {
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The isShowing check makes a repeated hide, or a hide before any show, harmless.
     */
    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
