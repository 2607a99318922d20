// Stand-in for Google Mobile Ads (an ad service that no registry here serves,
// and no ad service is reachable here, so nothing ever loads). A banner's size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    /** The banner size for a width in dp; nothing reads it, as no banner ever shows. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
