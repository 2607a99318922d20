/*
 * Start screen that launches either the editor, with the server address from resources, or the
 * album. It keeps its latest instance in a static field for other screens. On create it starts
 * loading two interstitials: an Audience Network ad with this activity as listener, and an AdMob
 * ad whose load callback stores the ad or clears it on failure. When the Audience Network ad is
 * dismissed, the shared adEvents passes the close on to whatever callback the waiting screen
 * registered.
 */
package com.kt.future_face;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kt.future_face.callback.AdEvents;

/**
 * The start screen: opens the editor or the album, and holds the ads and flags the other screens read.
 */
public class MainActivity extends LocalizationActivity implements InterstitialAdListener {
    /**
     * True until the first pick, which may wait for the interstitial.
     */
    public static boolean showAdBeforePick = true;
    /**
     * Tells the editor that the interstitial it waited for is closed.
     */
    public static AdEvents adEvents = new AdEvents();

    /**
     * Set in onCreate, so getInstance returns null until the first instance is created and the
     * newest instance after that.
     */
    @SuppressLint("StaticFieldLeak")
    private static MainActivity instance;

    public boolean adPending;
    public boolean skipInterstitial;
    public int cropFailureCount;
    /**
     * The Audience Network interstitial.
     */
    public InterstitialAd interstitialAd;
    /**
     * The AdMob interstitial, once loaded.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;

    public static MainActivity getInstance() {
        return instance;
    }

    private void onStartClick(View view) {
        Intent intent = new Intent(MainActivity.this, EditorActivity.class);
        // The editor is started with the server address under the "KEY_URL" extra. The tests start
        // it with their own address under the same key.
        intent.putExtra("KEY_URL", getString(R.string.server_url));
        startActivity(intent);
    }

    private void onAlbumClick(View view) {
        startActivity(new Intent(MainActivity.this, FutureFaceAlbum.class));
    }

    /**
     * Tells the user the picked picture could not be loaded.
     */
    public void onCropFailed() {
        Toast.makeText(this, getResources().getString(R.string.pic_loading_fail), Toast.LENGTH_LONG).show();
    }

    private void loadAdmobInterstitial() {
        // Loading is asynchronous. adMobInterstitial stays null until onAdLoaded runs, and a
        // failed load sets it back to null, so readers can test it for null.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.admob_intersit_start), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                adMobInterstitial = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adMobInterstitial = null;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = MainActivity.this;

        findViewById(R.id.btn_start).setOnClickListener(view -> onStartClick(view));
        findViewById(R.id.btn_album).setOnClickListener(view -> onAlbumClick(view));

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_startInterstitial_ad));
        // This activity is the listener, so the interstitial callbacks below receive this ad's
        // events.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(MainActivity.this).build());
        loadAdmobInterstitial();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Only dismissal is forwarded, and it goes through the shared adEvents. The other listener
        // callbacks do nothing.
        adEvents.onAdClosed();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
