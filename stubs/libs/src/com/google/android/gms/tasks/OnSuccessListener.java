// Plain stand-in for Play services' OnSuccessListener (not the library).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
