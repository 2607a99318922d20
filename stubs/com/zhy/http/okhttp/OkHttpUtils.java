// Stand-in for okhttputils (not served by any registry this project reaches): the entry point of its
// request builders. The requests themselves go through okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The shared client that every request call derives its own timeouts from. */
    public static OkHttpClient client() {
        return CLIENT;
    }
}
