package com.kt.future_face;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import d.b.a.c.c_2;

import java.util.Map;

public class ApplicationNotification extends Application
{

    c_2 localeHelper;

    {
        // Instance initializers run during construction, before the framework calls
        // attachBaseContext, so localeHelper already exists when line 33 uses it.
        localeHelper = new c_2(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context handed to super is whatever localeHelper.a returns, so resources looked up
        // through the base context come from that result rather than from base.
        super.attachBaseContext(localeHelper.a(base));
        MultiDex.install(this);
    }

    @Override
    public Context getApplicationContext() {
        return localeHelper.b(super.getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only after super has handled newConfig.
        localeHelper.c(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        getApplicationContext();

        Fresco.initialize(this);


        MobileAds.initialize(this, initializationStatus -> Log.i("MobileAds", String.valueOf(initializationStatus.a())));

        AudienceNetworkAds.initialize(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.a();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    // The %d placeholder needs status.b() to return an integral value, otherwise
                    // String.format throws IllegalFormatConversionException.
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.a(), status.b()));
                }
            }
        });
        // The policy is installed before any detection is enabled, so it stays empty
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        builder.detectLeakedSqlLiteObjects();
        builder.detectLeakedClosableObjects();
        builder.build();
    }
}
