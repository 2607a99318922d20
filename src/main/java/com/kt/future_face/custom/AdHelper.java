package com.kt.future_face.custom;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.kt.future_face.EditorActivity;

/**
 * Shows the editor's AdMob interstitial and runs a callback once it is closed.
 */
public class AdHelper {
    /**
     * Static and shared by every show; the callback set last wins.
     */
    private static Runnable onAdClosed;

    private static InterstitialAd loadedAd() {
        // Reads the editor's current instance on each call, so there is no ad while no editor
        // exists.
        return EditorActivity.getInstance() != null ? EditorActivity.getInstance().admobInterstitialAd : null;
    }

    public static boolean isAdReady() {
        return loadedAd() != null;
    }

    /**
     * Call only when isAdReady is true; otherwise ad is null and this throws NullPointerException.
     */
    public static void showAd(Activity activity) {
        InterstitialAd ad = loadedAd();
        // Registered before show so the dismissal is always caught.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (onAdClosed != null) {
                    onAdClosed.run();
                }
            }
        });
        ad.show(activity);
    }

    /**
     * Sets what runs when the shown ad is closed.
     */
    public static void setOnAdClosed(Runnable callback) {
        onAdClosed = callback;
    }
}
