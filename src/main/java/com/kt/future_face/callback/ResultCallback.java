package com.kt.future_face.callback;

/**
 * Called when a result the caller waited for is ready.
 */
public interface ResultCallback {
    /**
     * Carries no data; the call itself is the signal.
     */
    void onResult();
}
