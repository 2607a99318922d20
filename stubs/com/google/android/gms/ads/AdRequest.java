// Stand-in for Google Mobile Ads (an ad service that no registry here serves,
// and no ad service is reachable here, so nothing ever loads). An ad request.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
