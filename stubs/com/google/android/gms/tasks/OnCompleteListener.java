// Stand-in for Google Play services' task listener (a host program on the device).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
