// Stand-in for Google Mobile Ads (an ad service: the served versions lack the members the app calls,
// and no ad service is reachable here, so nothing ever loads). A banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int BANNER_HEIGHT = 50;
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The banner size for a width in dp. */
    public static AdSize a(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }
}
