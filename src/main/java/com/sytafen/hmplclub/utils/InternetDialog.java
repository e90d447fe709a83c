package com.sytafen.hmplclub.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.sytafen.hmplclub.R;

/**
 * The no-connection dialog with Retry and Cancel. The buttons do not dismiss it by themselves: each
 * calls its listener, which hides the dialog when it wants to.
 */
public class InternetDialog {

    public interface OnRetryListener {
        void onRetry(AlertDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(AlertDialog dialog);
    }

    private final AlertDialog dialog;
    private OnRetryListener onRetryListener;
    private OnCancelListener onCancelListener;

    public InternetDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("No internet connection")
                .setMessage(R.string.please_check_your_internet_connection_and_try_again)
                .setCancelable(false)
                .setPositiveButton("Retry", null)
                .setNegativeButton("Cancel", null)
                .create();
    }

    /** Shows the dialog, then gives its buttons their handlers (the buttons exist once shown). */
    public void show() {
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) onRetryListener.onRetry(dialog);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) onCancelListener.onCancel(dialog);
                else dialog.dismiss();
            }
        });
    }

    public void hide() {
        dialog.dismiss();
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }
}
