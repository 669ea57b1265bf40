// Plain stand-in for Play services' task success listener (not usable on this host).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
