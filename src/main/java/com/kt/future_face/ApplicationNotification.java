package com.kt.future_face;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class ApplicationNotification extends Application
{

    LocalizationApplicationDelegate localeHelper;

    {
        // Instance initializers run during construction, before the framework calls
        // attachBaseContext, so localeHelper already exists when attachBaseContext uses it.
        localeHelper = new LocalizationApplicationDelegate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context handed to super is whatever localeHelper.attachBaseContext returns, so resources looked up
        // through the base context come from that result rather than from base.
        super.attachBaseContext(localeHelper.attachBaseContext(base));
        MultiDex.install(this);
    }

    @Override
    public Context getApplicationContext() {
        return localeHelper.getApplicationContext(super.getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only after super has handled newConfig.
        localeHelper.onConfigurationChanged(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        getApplicationContext();

        Fresco.initialize(this);


        MobileAds.initialize(this, initializationStatus -> Log.i("MobileAds", String.valueOf(initializationStatus.getAdapterStatusMap())));

        AudienceNetworkAds.initialize(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    // The %d placeholder needs status.getLatency() to return an integral value, otherwise
                    // String.format throws IllegalFormatConversionException.
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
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
