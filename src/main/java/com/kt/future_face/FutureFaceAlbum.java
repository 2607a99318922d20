/*
 * Activity that loads media files from the app's external Pictures directory and shows them in a
 * two-column grid, switching to an empty view when there are none. onCreate fills mediaItems
 * through AlbumLoader and hands it to AlbumAdapter; removeItem later deletes from that list and
 * refreshes the adapter. After loading, onCreate may show an interstitial after an 800 ms "showing
 * ad" dialog, taken from EditorActivity or MainActivity depending on the "isFromEditor" extra.
 * onBackPressed first pops fragments added by showFragment, and only then tries MainActivity's
 * AdMob interstitial and leaves. onStop and onDestroy dismiss the ad dialog if it is still up.
 */
package com.kt.future_face;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FutureFaceAlbum extends LocalizationActivity {
    RecyclerView albumList;
    public RelativeLayout emptyContainer;
    public ProgressDialog progressDialog;
    TextView emptyText;
    /**
     * Filled in onCreate from AlbumLoader; removeItem deletes from it by position and then calls
     * notifyDataSetChanged on albumAdapter.
     */
    private List<VideoItem> mediaItems;
    private AlbumAdapter albumAdapter;
    Dialog adDialog;
    /**
     * Set from the "isFromEditor" extra; it picks whether the delayed interstitial comes from
     * EditorActivity or MainActivity.
     */
    Boolean fromEditor = false;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Only switches toward the empty view and never shows the list again, so once hidden the grid
     * stays hidden until the activity is recreated.
     */
    private void updateEmptyState() {
        if (mediaItems.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            albumList.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever is in R.id.frame and adds the change to the back stack, so onBackPressed
     * pops this fragment before it leaves the activity.
     */
    public void showFragment(Fragment fragment) {
        Log.i("Fragment", "fragments");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.frame, fragment, "fragment_screen");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * position must be a valid index into mediaItems, or List.remove throws
     * IndexOutOfBoundsException; the empty check runs 300 ms later on the calling thread's Looper.
     */
    public void removeItem(int position) {
        mediaItems.remove(position);
        albumAdapter.notifyDataSetChanged();
        Log.i("removed item", String.valueOf(position));
        new Handler().postDelayed(this::updateEmptyState, 300);

    }

    /**
     * Must follow showProgressDialog, because before that progressDialog is null and this throws
     * NullPointerException.
     */
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Each call builds a new dialog and overwrites the field, so hideProgressDialog only dismisses
     * the most recent one.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage(getResources().getString(R.string.progress_wait));
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Fragments opened through showFragment are popped one at a time, and only with an empty
        // back stack does the activity try the ad and finish.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            // The callback only clears MainActivity's reference when showing fails, so a failed ad
            // is skipped by this null check on later back presses.
            if (MainActivity.getInstance() != null && MainActivity.getInstance().adMobInterstitial != null) {
                MainActivity.getInstance().adMobInterstitial.show(this);
                MainActivity.getInstance().adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        MainActivity.getInstance().adMobInterstitial = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }
            // Runs whether or not an ad was shown, so the activity finishes while the ad is
            // displayed over it.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.blender_album);
        albumList = findViewById(R.id.album_list);
        emptyText = findViewById(R.id.directory_empty);
        emptyContainer = findViewById(R.id.directory_empty_container);
        ImageView backBtn = findViewById(R.id.fancy_btn_backpress);
        backBtn.setOnClickListener(this::onBackClicked);

        showProgressDialog();

        mediaItems = new ArrayList<>();
        // The empty ArrayList above is replaced here; the loader's returned list is the one the
        // adapter and removeItem use.
        mediaItems = new AlbumLoader(this).getMediaFiles(getExternalFilesDir(Environment.DIRECTORY_PICTURES));

        Log.d("VideoList", "Count:" + mediaItems.size());
        albumList.setHasFixedSize(true);
        albumList.setLayoutManager(new GridLayoutManager(albumList.getContext(), 2, RecyclerView.VERTICAL, false));

        albumAdapter = new AlbumAdapter(mediaItems, this, true, false);
        albumList.setAdapter(albumAdapter);

        // A zero count swaps the grid for emptyContainer at startup, while removeItem's later
        // check uses emptyText instead.
        if (mediaItems.size() == 0) {
            emptyContainer.setVisibility(RelativeLayout.VISIBLE);
            albumList.setVisibility(RecyclerView.GONE);
        }
        hideProgressDialog();


        // getBooleanExtra returns false when the key is absent, so an intent with other extras
        // still counts as not from the editor.
        if (getIntent().getExtras() != null) {
            fromEditor = getIntent().getBooleanExtra("isFromEditor",false);
        }

        // Any exception thrown while setting up the ad, such as a NullPointerException from a null
        // getInstance() result, is only logged, so the album still opens.
        try {

            if (fromEditor) {
                // Unlike the MainActivity branch, this one neither checks getInstance() for null
                // nor consults skipInterstitial.
                if (EditorActivity.getInstance().interstitialAd != null && EditorActivity.getInstance().interstitialAd.isAdLoaded()) {
                    adDialog = new Dialog(FutureFaceAlbum.this);
                    adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    adDialog.setCancelable(false);
                    adDialog.setContentView(R.layout.dialog_showing_ad);
                    adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    adDialog.show();

                    // The non-cancelable dialog stays up for 800 ms before the ad shows, and the
                    // task cancels its own Timer so the timer thread ends.
                    Timer adTimer = new Timer();
                    adTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            adDialog.dismiss();
                            EditorActivity.getInstance().interstitialAd.show();
                            //to stop timer
                            if (adTimer != null) {
                                adTimer.cancel();
                            }
                        }
                    }, 800);

                }
            }
            else {

                if (MainActivity.getInstance() != null && MainActivity.getInstance().interstitialAd != null && MainActivity.getInstance().interstitialAd.isAdLoaded()) {
                    // When skipInterstitial is true nothing is shown and the flag is left as it
                    // is.
                    if (!MainActivity.getInstance().skipInterstitial) {

                        adDialog = new Dialog(FutureFaceAlbum.this);
                        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        adDialog.setCancelable(false);
                        adDialog.setContentView(R.layout.dialog_showing_ad);
                        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        adDialog.show();

                        Timer adTimer = new Timer();
                        adTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                adDialog.dismiss();
                                MainActivity.getInstance().interstitialAd.show();
                                MainActivity.getInstance().skipInterstitial = false;
                                //to stop timer
                                if (adTimer != null) {
                                    adTimer.cancel();
                                }
                            }
                        }, 800);
                    }
                    }
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Dismissing here keeps a showing dialog from staying attached to a window that is being torn
     * down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adDialog != null){
            if (adDialog.isShowing()){
                adDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Also runs when the activity is only hidden, so the ad dialog is already gone when the user
     * comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (adDialog != null){
            if (adDialog.isShowing()){
                adDialog.dismiss();
            }
        }
    }
}
