// Stand-in for Google Mobile Ads (an ad service: the served versions lack the members the app calls,
// and no ad service is reachable here, so nothing ever loads). A banner view that stays empty (and so takes no room).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** No ad service: nothing loads and the view shows nothing. */
    public void loadAd(AdRequest request) {
    }
}
