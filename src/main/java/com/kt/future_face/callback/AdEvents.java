package com.kt.future_face.callback;

/**
 * Hands the closing of an interstitial on to the screen that waited for it.
 */
public class AdEvents {
    /**
     * Only one callback at a time: setting replaces the last one, and null clears it.
     */
    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Fires the callback, if one is set.
     */
    public void onAdClosed() {
        if (callback != null) {
            callback.onResult();
        }
    }
}
