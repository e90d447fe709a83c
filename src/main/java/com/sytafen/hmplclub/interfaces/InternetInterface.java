/*
 * Callback contract that hands a view together with a response string back to the caller.
 */
package com.sytafen.hmplclub.interfaces;

import android.view.View;

public interface InternetInterface {
    void callback(View view, String response);
}
