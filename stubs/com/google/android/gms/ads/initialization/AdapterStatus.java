// Stand-in for Google Mobile Ads (an ad service: the served versions lack the members the app calls,
// and no ad service is reachable here, so nothing ever loads). One ad adapter's status.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    private final String description;
    private final int latency;

    public AdapterStatus(String description, int latency) {
        this.description = description;
        this.latency = latency;
    }

    /** Description. */
    public String a() {
        return description;
    }

    /** Latency in ms. */
    public int b() {
        return latency;
    }
}
