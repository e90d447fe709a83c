// Plain stand-in for Play services' OnFailureListener (not the library).
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
