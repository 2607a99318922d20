// Stand-in for Google Mobile Ads (an ad service that no registry here serves,
// and no ad service is reachable here, so nothing ever loads). A banner view that stays empty (and so takes no room).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /** No ad is ever requested, so the unit id goes unused. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The view shows no ad, so it keeps no size. */
    public void setAdSize(AdSize adSize) {
    }

    /** No ad service: nothing loads and the view shows nothing. */
    public void loadAd(AdRequest request) {
    }
}
