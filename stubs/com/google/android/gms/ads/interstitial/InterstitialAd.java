// Stand-in for Google Mobile Ads (an ad service: the served versions lack the members the app calls,
// and no ad service is reachable here, so nothing ever loads). A load always fails, so no instance is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.l;

public class InterstitialAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    private l callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad service reachable"));
    }

    /** Shows the ad; with no ad service it reports that it failed to show. */
    public void d(Activity activity) {
        if (callback != null) {
            callback.c(new a_2(ERROR_CODE_NO_FILL, "No ad to show"));
        }
    }

    /** Sets the full-screen callback. */
    public void b(l callback) {
        this.callback = callback;
    }
}
