// Stand-in for Google Mobile Ads (an ad service that no registry here serves,
// and no ad service is reachable here, so nothing ever loads). Why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
