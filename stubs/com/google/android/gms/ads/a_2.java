// Stand-in for Google Mobile Ads (an ad service: the served versions lack the members the app calls,
// and no ad service is reachable here, so nothing ever loads). An ad error.
package com.google.android.gms.ads;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
