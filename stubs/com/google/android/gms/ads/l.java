// Stand-in for Google Mobile Ads (an ad service: the served versions lack the members the app calls,
// and no ad service is reachable here, so nothing ever loads). A full-screen ad's callback: b dismissed, c failed to show, e shown.
package com.google.android.gms.ads;

public abstract class l {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
