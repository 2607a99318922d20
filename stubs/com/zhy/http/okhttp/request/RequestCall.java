// Stand-in for okhttputils' RequestCall: one built request with its timeouts, sent with okhttp3; the
// callback runs on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final OkHttpClient.Builder client = OkHttpUtils.client().newBuilder();

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall readTimeOut(long ms) {
        client.readTimeout(ms, TimeUnit.MILLISECONDS);
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        client.writeTimeout(ms, TimeUnit.MILLISECONDS);
        return this;
    }

    public RequestCall connTimeOut(long ms) {
        client.connectTimeout(ms, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Sends the request; the answer's body reaches onResponse on a success status, anything else onError. */
    public void execute(StringCallback callback) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Always 0 here, whereas okhttputils passes the id set on the request's builder.
        int id = 0;
        // okhttputils also calls the callback's onBefore and onAfter around the request; this stub
        // calls neither.
        client.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainThread.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("request failed, response's code is: " + r.code());
                    }
                    String body = r.body().string();
                    mainThread.post(() -> callback.onResponse(body, id));
                } catch (IOException e) {
                    mainThread.post(() -> callback.onError(call, e, id));
                }
            }
        });
    }
}
