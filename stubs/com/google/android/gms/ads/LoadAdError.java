// Stand-in for Google Mobile Ads (an ad service: the served versions lack the members the app calls,
// and no ad service is reachable here, so nothing ever loads). Why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends a_2 {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
