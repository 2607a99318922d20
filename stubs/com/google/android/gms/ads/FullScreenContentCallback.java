// Stand-in for Google Mobile Ads (an ad service that no registry here serves,
// and no ad service is reachable here, so nothing ever loads). A full-screen ad's callback.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
