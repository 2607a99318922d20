/*
 * Drives the age-progression editor: a gallery or camera photo is cropped with UCrop, uploaded as
 * a multipart form with the seek bar age, and the Base64 image in the JSON reply is decoded and
 * paged next to the original. onActivityResult chains the steps, from picker or camera to crop to
 * prepareUpload, and the upload button then posts the file. The result can be saved, shared or
 * opened in BlenderFragment. Ads, MainActivity's shared flags and Firebase Analytics events gate
 * or follow several steps, and onBackPressed unwinds the result, upload and pick states in turn.
 */
package com.kt.future_face;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.kt.future_face.callback.ResultCallback;
import com.kt.future_face.custom.AdHelper;
import com.kt.future_face.fragment.BlenderFragment;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;
import okhttp3.Call;

/**
 * The type Editor activity.
 */
public class EditorActivity extends LocalizationActivity implements View.OnClickListener, InterstitialAdListener {
    /**
     * The constant imageItems.
     */
    public static List<ImageItem> imageItems;
    /**
     * Static pager shared through the class; showProcessedImage attaches pagerAdapter to it only
     * after both the original and the result have been written into imageItems.
     */
    private static ViewPager viewPager;
    /**
     * Adapter created in onCreate with the fragment_image_view layout; it is fed imageItems, whose
     * entry 0 is normally the cropped original and entry 1 the server result.
     */
    private static ImagePagerAdapter pagerAdapter;
    /**
     * The Result id.
     */
    String resultId;
    /**
     * The Admob banner ad view.
     */
    AdView bannerAdView;
    /**
     * The Ad request.
     */
    AdRequest adRequest;
    /**
     * The Picture button container.
     */
    LinearLayout picButtonContainer;
    /**
     * The Age container.
     */
    LinearLayout ageContainer;
    /**
     * The Drawer layout.
     */
    DrawerLayout drawerLayout;
    /**
     * The Action btn toggle.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * The Original image.
     */
    public ImageView originalImage;
    /**
     * The Initial age.
     */
    public int age = 60;
    /**
     * The Gallery layout.
     */
    public RelativeLayout galleryLayout;
    /**
     * The Camera layout.
     */
    public RelativeLayout cameraLayout;
    /**
     * The Back button.
     */
    public ImageView backButton, /**
     * The Menu button.
     */
    menuButton, /**
     * The Back processed button.
     */
    backProcessedButton;
    /**
     * The Upload button.
     */
    public FancyButton uploadButton, /**
     * The Save button.
     */
    saveButton, /**
     * The Share button.
     */
    shareButton;
    /**
     * The Admob interstitial ad.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitialAd;
    /**
     * The Admob interstitial callback.
     */
    public InterstitialAdLoadCallback admobInterstitialCallback;
    /**
     * The constant REQUEST_ID.
     */
    private String REQUEST_ID = "20";


    /**
     * Built in onCreate as the launching intent's KEY_URL plus "/upload_file". It stays null when
     * the intent carries no extras at all, because both assignments sit inside that check.
     */
    private String uploadUrl;
    /**
     * The Image id.
     */
    String imageId;
    /**
     * The Original file.
     */
    File originalFile;
    /**
     * Loading indicator, shown while a cropped file is being prepared and while the upload runs,
     * and hidden on each error path and when the result arrives.
     */
    private ProgressBar progressBar;
    /**
     * ageText receives the "You will look like..." caption after a result; serverUrlText shows the
     * label from getServerLabel and is hidden once the cropped file is ready.
     */
    private TextView ageText, serverUrlText;
    private LinearLayout bannerContainer, admobBannerContainer;
    /**
     * Created afresh on each process click from the original and processed bitmaps and registered
     * under the tag "blenderFragment", which onBackPressed and onActivityResult use to find it.
     */
    private BlenderFragment blenderFragment;
    /**
     * Set in onCreate before the ad setup calls, because loadInterstitialAd and
     * loadAdmobInterstitial log events through it straight away.
     */
    public FirebaseAnalytics analytics;
    /**
     * Bitmap of the cropped image, loaded in the crop result; onProcessClick needs it non-null to
     * open the blender.
     */
    private Bitmap originalBitmap;

    /**
     * The constant instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static EditorActivity instance;

    /**
     * Show swap info dialog.
     */
    private void showSwapInfoDialog() {
        // One-time flag: after the first dialog both this method and the fallback branch of
        // showProcessedImage clear showInfoDialog, so later results do not show it again.
        if (showInfoDialog) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditorActivity.this);
            alertDialogBuilder.setTitle("Info");
            alertDialogBuilder.setMessage("Swap Image from left / Right to View Your Orignal / Future Image");
            alertDialogBuilder.setPositiveButton("OK",
                    (arg0, arg1) -> arg0.cancel());
            alertDialogBuilder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.cancel());
            AlertDialog alertD = alertDialogBuilder.create();
            alertD.show();
            showInfoDialog = false;
        }
    }

    /**
     * Show permission dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditorActivity.this);
        alertDialog.setTitle(R.string.txt_permission_title);
        alertDialog.setMessage(R.string.txt_permission_mssg);
        alertDialog.setPositiveButton(R.string.txt_permission_settings, (dialog, which) -> onPermissionSettingsClick(dialog, which));
        alertDialog.setNegativeButton(R.string.txt_permission_cancel, (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }


    /**
     * The Processed image.
     */
    private ImageView processedImage;
    /**
     * Looked up with the same view id as processedImage, so both fields point at one ImageView;
     * the crop result puts the cropped original on it before the server result replaces it.
     */
    private ImageView processedPreview;
    /**
     * Result panel; it slides up after a successful upload and slides down when going back, and
     * its visibility is what onBackPressed tests first to decide which state to leave.
     */
    private RelativeLayout finalLayout;
    /**
     * Snapshot of processedImage's drawing cache shared by save and share; it is reused while set,
     * and recycled and nulled after use so the next action captures a fresh one.
     */
    private Bitmap cachedBitmap;
    /**
     * The Interstitial ad.
     */
    public InterstitialAd interstitialAd;

    /**
     * The Indi seekbar.
     */
    IndicatorSeekBar ageSeekBar;
    /**
     * The Ad loading dialog.
     */
    Dialog adLoadingDialog;
    /**
     * The Fab.
     */
    FloatingActionButton galleryFab;
    /**
     * The Source uri.
     */
    Uri sourceUri;
    /**
     * The Crop file.
     */
    File cropFile;
    /**
     * The Camera uri.
     */
    private Uri cameraUri;
    /**
     * The Cropped uri.
     */
    public Uri croppedUri;
    /**
     * The Pending source.
     */
    String pendingSource;
    /**
     * Set in onProcessClick from the drawable currently shown in processedImage.
     */
    private Bitmap processedBitmap = null;
    /**
     * The Processed width.
     */
    private int processedWidth = 0;
    /**
     * The Processed height.
     */
    private int processedHeight = 0;
    /**
     * The X.
     */
    public float X, /**
     * The Y.
     */
    Y, /**
     * The Width.
     */
    WIDTH, /**
     * The Height.
     */
    HEIGHT, /**
     * The Crop width.
     */
    cropWidth, /**
     * The Crop height.
     */
    cropHeight;
    /**
     * The Processed image data.
     */
    String processedImageData = "";

    /**
     * The Is show info dialog.
     */
    Boolean showInfoDialog = true;

    /**
     * Open drawer.
     *
     * @param view the view
     */
    private void openDrawer(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Open menu drawer.
     *
     * @param view the view
     */
    private void openMenuDrawer(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * On back pressed click.
     *
     * @param view the view
     */
    private void onBackPressedClick(View view) {
        onBackPressed();
    }

    /**
     * On back pressed processed click.
     *
     * @param view the view
     */
    private void onBackPressedProcessedClick(View view) {
        onBackPressed();
    }

    /**
     * On fab click.
     *
     * @param view the view
     */
    private void onFabClick(View view) {
        // Switches to the pick state: age, upload and banner controls disappear and the gallery /
        // camera choice reappears, the same layout resetPickState builds from the back button.
        uploadButton.setVisibility(View.GONE);
        ageContainer.setVisibility(View.GONE);
        galleryFab.setVisibility(View.GONE);
        admobBannerContainer.setVisibility(View.GONE);
        picButtonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Restore editor view.
     */
    private void restoreEditorView() {
        // Mirrors the no-ad branch of onBackPressed for the result state; it runs when the
        // AdHelper ad closes, so the editor reappears and the result panel slides down only then.
        picButtonContainer.setVisibility(View.INVISIBLE);
        admobBannerContainer.setVisibility(View.VISIBLE);
        ageContainer.setVisibility(View.VISIBLE);
        galleryFab.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.VISIBLE);
        T2BtranslateAnimation(finalLayout);

        if (MainActivity.getInstance() != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "AdClosed_onbackPress");
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobStartPage");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            // Resets MainActivity's adPending flag and drops its adMobInterstitial reference after
            // leaving the result panel.
            MainActivity.getInstance().adPending = false;
            MainActivity.getInstance().adMobInterstitial = null;
        }
    }

    /**
     * On permission settings click.
     *
     * @param dialog the dialog
     * @param which  the which
     */
    private void onPermissionSettingsClick(DialogInterface dialog, int which) {
        // The dialog is closed before switching to the system settings screen.
        dialog.cancel();
        openAppSettings();
    }

    /**
     * Reset pick state.
     */
    private void resetPickState() {
        // Pick state restored after the ad closes in onBackPressed: the upload button is set
        // INVISIBLE and then GONE by hideButton, so it ends up taking no layout space.
        picButtonContainer.setVisibility(View.VISIBLE);
        admobBannerContainer.setVisibility(View.GONE);
        ageContainer.setVisibility(View.GONE);
        galleryFab.setVisibility(View.GONE);
        uploadButton.setVisibility(View.INVISIBLE);
        hideButton(uploadButton);
    }

    /**
     * Default back press.
     */
    private void defaultBackPress() {
        // Calls the inherited back handling directly, bypassing this class's onBackPressed, so
        // closing an ad does not run the ad and state checks again.
        super.onBackPressed();
    }

    /**
     * On error dialog ok.
     *
     * @param alertDialog the alert dialog
     */
    private void onErrorDialogOk(BottomDialog alertDialog) {
        // Besides dismissing, brings back the upload button and gallery FAB that the upload path
        // hid, so the user can retry.
        alertDialog.dismiss();
        uploadButton.setVisibility(View.VISIBLE);
        galleryFab.setVisibility(View.VISIBLE);
    }

    /**
     * Request gallery permission.
     *
     * @param view the view
     */
    private void requestGalleryPermission(View view) {
        // Asks for both storage read and camera permissions even for the gallery; the picker opens
        // only when every permission in the set is granted.
        Dexter.withContext(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continuing lets Dexter show the system prompt without an in-app rationale first.
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "gallBtn");
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "onClick");
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    // showAdBeforePick is a one-shot flag on MainActivity and is cleared here, so
                    // only one pick shows the ad. pendingSource records "gallery" so the adEvents
                    // callback registered in onCreate can open the picker once the ad finishes;
                    // with no loaded ad the picker opens at once.
                    if (MainActivity.showAdBeforePick) {
                        MainActivity.showAdBeforePick = false;
                        pendingSource = "gallery";
                        if (MainActivity.getInstance() != null && MainActivity.getInstance().interstitialAd != null && MainActivity.getInstance().interstitialAd.isAdLoaded()) {
                            MainActivity.getInstance().interstitialAd.show();
                        } else {
                            try {
                                openGalleryPicker();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            openGalleryPicker();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Checked independently of the grant branch, so any permanently denied permission
                // leads to the dialog offering the app settings.
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }
        }).withErrorListener(dexterError -> onPermissionError(dexterError)).onSameThread().check();
    }

    /**
     * On permission error.
     *
     * @param dexterError the dexter error
     */
    private void onPermissionError(DexterError dexterError) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_unknown_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Open gallery picker.
     */
    public void openGalleryPicker() {
        // The result returns with request code 1 and is handled by the gallery case of
        // onActivityResult.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 1);
    }

    /**
     * Request camera permission.
     *
     * @param view the view
     */
    private void requestCameraPermission(View view) {
        // Same permission set and ad gating as requestGalleryPermission, but it records "camera"
        // as pendingSource and ends in startCamera.
        Dexter.withContext(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "camBtn");
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "onClick");
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                    if (MainActivity.showAdBeforePick) {
                        MainActivity.showAdBeforePick = false;
                        pendingSource = "camera";
                        if (MainActivity.getInstance() != null && MainActivity.getInstance().interstitialAd != null && MainActivity.getInstance().interstitialAd.isAdLoaded()) {
                            MainActivity.getInstance().interstitialAd.show();
                        } else {
                            try {
                                startCamera();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            startCamera();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }
        }).withErrorListener(dexterError -> onCameraPermissionError(dexterError)).onSameThread().check();
    }

    /**
     * On camera permission error.
     *
     * @param dexterError the dexter error
     */
    private void onCameraPermissionError(DexterError dexterError) {

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_unknown_error), Toast.LENGTH_SHORT).show();
    }


    /**
     * Start camera.
     */
    public void startCamera() {

        launchCameraIntent();
    }

    private void launchCameraIntent() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no app can handle image capture, nothing is launched and no message is shown.
        if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = null;

            try {
                // A failure to create the temp file is swallowed; cameraFile stays null and the
                // camera is not launched.
                cameraFile = createCameraFile();
            } catch (IOException ignored) {


            }


            if (cameraFile != null) {

                // The authority must match a FileProvider declared for it, otherwise getUriForFile
                // throws; shareImage builds the same string.
                String authorities = getPackageName() + ".fileprovider";

                // Kept in a field because case 2 of onActivityResult reads the photo location back
                // from here rather than from the result intent.
                cameraUri = FileProvider.getUriForFile(this, authorities, cameraFile);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(imageCaptureIntent, 2);
            }
        }
    }


    private File createCameraFile() throws IOException {
        // Creates a uniquely named empty file, temp_cam_img plus a random part plus .jpg, in the
        // app's external "shared" folder, so earlier captures are not overwritten.
        return File.createTempFile("temp_cam_img", ".jpg", getExternalFilesDir("shared"));
    }

    /**
     * Opens the app's settings screen.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the settings screen at this app's own package; request code 101 has no case in
        // onActivityResult, so the return is not acted on.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    private void onUploadClick(View view) {
        // A file that was set but has since disappeared gets the error dialog; while originalFile
        // is still null neither branch runs and the click does nothing.
        if (originalFile != null && !originalFile.exists()) {
            showErrorDialog(EditorActivity.this, getResources().getString(R.string.title), getResources().getString(R.string.message));
        } else {
            if (originalFile != null) {
                uploadButton.setVisibility(View.INVISIBLE);
                galleryFab.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                B2TtranslateAnimation(progressBar);

                PostFormBuilder multipartForm;
                multipartForm = OkHttpUtils.post();
                // Multipart fields: "img" carries the cropped file and "age" the current seek bar
                // value, e.g. "60" when the user never moved it.
                multipartForm.addFile("img", originalFile.getName(), originalFile);
                multipartForm.addParams("age", String.valueOf(age));
                multipartForm.url(uploadUrl);
                RequestCall post = multipartForm.build();

                // Read, write and connect each time out after 20000 ms (20 s); an expired timeout
                // arrives in onError below.
                post.readTimeOut(20000);
                post.writeTimeOut(20000);
                post.connTimeOut(20000);
                post.execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error dialog's OK button restores the upload button and FAB, so the
                        // user can send the same file again.
                        progressBar.setVisibility(View.INVISIBLE);
                        showErrorDialog(EditorActivity.this, getResources().getString(R.string.title), getResources().getString(R.string.message));
                        Log.d("test", "ProgressApiUp Image onError" + e.getMessage());

                    }


                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response, int id) {

                        // A null response leaves the spinner and the hidden buttons as they are.
                        if (response != null) {
                            galleryFab.setVisibility(View.GONE);
                            JSONParser parser = new JSONParser();
                            Object resultJsonObj;
                            try {
                                resultJsonObj = parser.parse(response);


                                // The reply must be a JSON object; an unparsable body or a
                                // non-object throws and ends in the catch below. The string under
                                // key "0" becomes both resultId and imageId and is passed to
                                // showProcessedImage, which decodes it as Base64 image data.
                                HashMap jsonMap = (JSONObject) resultJsonObj;

                                resultId = (String) jsonMap.get("0");
                                Bundle params = new Bundle();
                                params.putString(FirebaseAnalytics.Param.ITEM_ID, "proceedBtn");
                                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
                                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "onClick");
                                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                                imageId = resultId;

                                // REQUEST_ID is used there only in a log line.
                                showProcessedImage(REQUEST_ID, age, imageId);
                                // The result panel slides up 300 ms later, after
                                // showProcessedImage has set the images.
                                new Handler().postDelayed(() -> returnToEditor(), 300);
                            } catch (Exception e) {

                                e.printStackTrace();
                                progressBar.setVisibility(View.INVISIBLE);
                                showErrorDialog(EditorActivity.this, getResources().getString(R.string.title), getResources().getString(R.string.message));


                            }

                        }

                    }

                    private void returnToEditor() {

                        B2TtranslateAnimation(finalLayout);
                    }
                });
            }
        }


    }


    /**
     * Show processed image.
     *
     * @param requestId      the request id
     * @param selectedYear   the selected year
     * @param processedImage the processed image
     */
    private void showProcessedImage(String requestId, int selectedYear, String processedImage) {
        Log.d("test ", "ProgressApiGet id" + requestId);
        Log.d("test ", "processed image -> " + processedImage);
        progressBar.setVisibility(View.INVISIBLE);

        try {
            // With MainActivity's interstitial loaded, a non-cancelable "showing ad" dialog covers
            // the screen for 1500 ms before the ad. pendingSource is cleared first so the adEvents
            // callback, which checks it, opens neither gallery nor camera when this ad closes.
            if (MainActivity.getInstance().interstitialAd != null && MainActivity.getInstance().interstitialAd.isAdLoaded()) {
                pendingSource = "";
                adLoadingDialog = new Dialog(EditorActivity.this);
                adLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adLoadingDialog.setCancelable(false);
                adLoadingDialog.setContentView(R.layout.dialog_showing_ad);
                adLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                adLoadingDialog.show();

                Timer timer = new Timer();

                // The TimerTask runs on the Timer's own background thread after 1500 ms; it
                // dismisses the dialog, shows the ad if it is still loaded, logs the event and
                // cancels the timer so that thread ends.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        adLoadingDialog.dismiss();
                        if (MainActivity.getInstance() != null && MainActivity.getInstance().interstitialAd.isAdLoaded()) {
                            MainActivity.getInstance().interstitialAd.show();
                            MainActivity.getInstance().adPending = false;
                        }

                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, "AdShowOnStartBtn");
                        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "FbAdStartPage");
                        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }, 1500);

                // The swap info dialog is queued for the same 1500 ms mark.
                new Handler().postDelayed(() -> showSwapInfoDialog(), 1500);
            } else {
                // Same one-time dialog as showSwapInfoDialog, shown at once when no interstitial
                // is ready. Any exception in this block, e.g. from a null MainActivity instance,
                // is swallowed and the image steps below still run.
                if (showInfoDialog) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditorActivity.this);
                    alertDialogBuilder.setTitle("Info");
                    alertDialogBuilder.setMessage("Swap Image from left / Right to View Your Orignal / Future Image");
                    alertDialogBuilder.setPositiveButton("OK",
                            (arg0, arg1) -> arg0.cancel());
                    alertDialogBuilder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.cancel());
                    AlertDialog alertD = alertDialogBuilder.create();
                    alertD.show();
                    showInfoDialog = false;
                }
            }
        } catch (Exception e) {

        }
        try {
            // Each call decodes the Base64 string again. If it does not decode, decodeBase64Bitmap
            // returns null, getWidth throws and the catch shows the pic_loading_fail dialog,
            // skipping the pager and caption updates.
            Log.d("test", "processed image width -> " + decodeBase64Bitmap(processedImage).getWidth() + " Height -> " + decodeBase64Bitmap(processedImage).getHeight());
            processedWidth = decodeBase64Bitmap(processedImage).getWidth();
            processedHeight = decodeBase64Bitmap(processedImage).getHeight();
            // Writes the result as "secondImg.jpg" and appends it to imageItems after the "oneImg"
            // entry added on crop, so it normally lands at index 1.
            saveImageItem(decodeBase64Bitmap(processedImage), "secondImg");
            this.processedImage.setImageBitmap(decodeBase64Bitmap(processedImage));
            // The adapter is attached, then given the list with position 1, and the pager scrolls
            // to the result page.
            viewPager.setAdapter(pagerAdapter);

            pagerAdapter.setImages(imageItems, 1);
            viewPager.setCurrentItem(1, true);
            // Kept for onProcessClick, which hands the Base64 string to BlenderFragment.
            processedImageData = processedImage;

            Log.d("test", "getImageWithId: processd image result " + processedImageData);
            ageText.setText("You will look like after the age of " + selectedYear + " years");
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(EditorActivity.this, getResources().getString(R.string.title), getResources().getString(R.string.pic_loading_fail));
        }
        // Save and share appear even when decoding failed above.
        saveButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

    }

    // Decodes a Base64 string into a bitmap
    public Bitmap decodeBase64Bitmap(String base64ImageBitmap) {
        try {
            // Invalid Base64 throws IllegalArgumentException, caught below, so callers get null;
            // bytes that do not form an image also give null from BitmapFactory.
            byte[] decodedByte = Base64.decode(base64ImageBitmap, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            // Ignoring.
        }
        return null;
    }

    /**
     * Gets server label.
     *
     * @param serverStatus the server status
     * @return the server label
     */
    public String getServerLabel(String serverStatus) {
        // Runs three times, each time dropping everything up to and including the first "."; with
        // fewer dots indexOf returns -1 and substring(0) leaves the string as it is. For a host
        // a.b.c.d followed by ":port" the loop leaves "d:port".
        for (int i = 0; i <= 2; i++) {
            serverStatus = serverStatus.substring(serverStatus.indexOf(".") + 1);
            serverStatus.trim();
            Log.e("test", "encodeIP: " + serverStatus);
        }
        // The part before ":" maps to a fixed label when it is "100", "108" or "101", e.g. "100"
        // gives "P-100"; any other value is returned unchanged, and with no ":" the whole
        // remainder is returned.
        String[] arrayString = serverStatus.split(":");
        if (arrayString[0].equals("100")) {
            return "P-100";
        } else if (arrayString[0].equals("108")) {
            return "T-108";
        } else if (arrayString[0].equals("101")) {
            return "P-101";
        } else {
            return arrayString[0];
        }

    }


    /**
     * Request save permission.
     *
     * @param view the view
     */
    private void requestSavePermission(View view) {
        // Only storage read permission is requested before saving.
        Dexter.withContext(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "saveBtn");
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "onClick");
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                    // With an AdHelper ad ready the save waits for the ad to close; otherwise it
                    // runs now, and both branches of the interstitialAd check call saveImage.
                    if (AdHelper.isAdReady()) {
                        AdHelper.showAd(EditorActivity.this);
                        AdHelper.setOnAdClosed(() -> onAdDismissedSave(params));
                    } else {
                        if (interstitialAd.isAdLoaded()) {

                            saveImage();
                        } else {
                            saveImage();
                        }
                    }
                }
                // Checked separately from the grant branch, like the gallery and camera requests.
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }

            private void onAdDismissedSave(Bundle params) {
                Bundle params2 = new Bundle();
                params2.putString(FirebaseAnalytics.Param.ITEM_ID, "AdClosed_saveBtn");
                params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
                params2.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobEditorPage");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params2);
                // The activity's AdMob interstitial reference is dropped and the event logged
                // before the save runs.
                admobInterstitialAd = null;
                saveImage();
            }
        }).withErrorListener(dexterError -> onSavePermissionError(dexterError)).onSameThread().check();
    }

    /**
     * On save permission error.
     *
     * @param dexterError the dexter error
     */
    private void onSavePermissionError(DexterError dexterError) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_unknown_error), Toast.LENGTH_SHORT).show();
    }

    private void onShareClick(View view) {
        // Captures what processedImage currently draws, at the view's size, only when no snapshot
        // is left from an earlier save or share.
        if (cachedBitmap == null) {
            EditorActivity.this.processedImage.setDrawingCacheEnabled(true);
            cachedBitmap = Bitmap.createBitmap(EditorActivity.this.processedImage.getDrawingCache());
            EditorActivity.this.processedImage.setDrawingCacheEnabled(false);
        }

        // Fixed name "temp_share_image.png" in the external "shared" folder, so each share
        // overwrites the previous file; the folder is created if missing.
        File cachePath = new File(getExternalFilesDir("shared"), "temp_share_image" + ".png");
        String shareImgPath = cachePath.getAbsolutePath();
        File shareDir = cachePath.getParentFile();
        if (shareDir != null && !shareDir.exists()) {
            shareDir.mkdirs();
        }

        BitmapSaver.save(cachedBitmap, shareImgPath);

        // Sharing is posted 200 ms later and the snapshot is recycled at 300 ms, after
        // BitmapSaver.save has already returned, so cachedBitmap is null for the next action.
        new Handler().postDelayed(() -> shareImage(cachePath), 200);

        new Handler(Looper.getMainLooper()).postDelayed(() -> recycleShareBitmap(), 300);
    }


    private void shareImage(File imageFile) {

        String authorities = getPackageName() + ".fileprovider";

        // The file must lie under a path the FileProvider exposes; the chosen target reads it
        // through this content URI.
        Uri photoURI = FileProvider.getUriForFile(this, authorities, imageFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.image_share_via)));

    }

    private void recycleShareBitmap() {
        // The null check makes a second call a no-op.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * Gets screen ad size.
     *
     * @return the screen ad size
     */
    private AdSize getScreenAdSize() {
        // Converts the screen width from pixels to dp, e.g. 1080 px at density 2.625 gives 411 dp,
        // and asks for an anchored adaptive banner of that width in the current orientation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static EditorActivity getInstance() {
        // Returns the most recent EditorActivity, which onCreate stores.
        return instance;
    }

    private void setupBannerAd() {
        // Runs on every successful crop; each run adds a new AdView to bannerContainer, sizes it
        // from getScreenAdSize and loads it.
        bannerAdView = new AdView(EditorActivity.this);
        bannerAdView.setAdUnitId(getString(R.string.admob_banner1));
        bannerContainer.addView(bannerAdView);


        adRequest = new AdRequest.Builder().build();


        AdSize adSize = getScreenAdSize();
        bannerAdView.setAdSize(adSize);

        // Start loading the ad.
        bannerAdView.loadAd(adRequest);

    }

    /**
     * Load interstitial ad.
     */
    public void loadInterstitialAd() {
        // Registers this activity as the com.facebook.ads listener; its callbacks below are all
        // empty, so readiness is only read later through isAdLoaded.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(EditorActivity.this).build());

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "AdRequest");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "FbAdStartPage");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Rate app.
     */
    public void rateApp() {
        new AppLinks(this);
        AppLinks.rateApp();
    }

    /**
     * Send feedback email.
     */
    public void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String to = AppLinks.feedbackEmail;
        // Uses an email item MIME type and the address from AppLinks.feedbackEmail, and lets the
        // user choose the mail app from a chooser.
        intent.setType("vnd.android.cursor.item/email");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(intent, "Send mail using..."));
    }

    /**
     * Share app.
     */
    public void shareApp() {
        new AppLinks(this);
        AppLinks.shareApp();
    }

    /**
     * Open more apps.
     */
    public void openMoreApps() {
        new AppLinks(this);
        AppLinks.openMoreApps();
    }

    /**
     * Opens the album screen.
     */
    public void openAlbumScreen() {
        Intent intent = new Intent(EditorActivity.this, FutureFaceAlbum.class);

        intent.putExtra("isFromEditor", true);
        startActivity(intent);
    }

    /**
     * Init interstitial ad.
     */
    public void initInterstitialAd() {
        // Creates the com.facebook.ads interstitial for the fb_saveInterstitial_ad placement and
        // starts loading it; requestSavePermission later calls its isAdLoaded.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_saveInterstitial_ad));
        loadInterstitialAd();
    }

    /**
     * Show privacy dialog.
     */
    public void showPrivacyDialog() {
        PrivacyDialogFragment dialog = new PrivacyDialogFragment();
        // Shown through the framework fragment manager with an empty tag.
        dialog.show(getFragmentManager(), "");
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

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Load errors are ignored here; isAdLoaded simply stays false.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Shows the button.
     */
    public void showButton(FancyButton button) {
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the button.
     */
    public void hideButton(FancyButton button) {
        // GONE, unlike INVISIBLE, frees the button's layout space.
        button.setVisibility(View.GONE);
    }

    /**
     * Animation
     */
    public void B2TtranslateAnimation(View view) {
        Animation slideAnimation = AnimationUtils.loadAnimation(EditorActivity.this,
                R.anim.slide_up);
        view.startAnimation(slideAnimation);
        // Made visible after starting slide_up so the sliding view is drawn.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Animation
     */
    public void T2BtranslateAnimation(View view) {
        Animation slideAnimation = AnimationUtils.loadAnimation(EditorActivity.this,
                R.anim.slide_down);
        view.startAnimation(slideAnimation);
        // Set to GONE right after starting slide_down.
        view.setVisibility(View.GONE);
    }

    /**
     * Load bitmap from uri bitmap.
     *
     * @param uri the uri
     * @return the bitmap
     */
    public Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            // Returns null when the content resolver cannot read the URI; only IOException is
            // caught.
            bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),
                    uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Load admob interstitial.
     */
    public void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();


        // On success the ad is kept in admobInterstitialAd; on failure the field is cleared and
        // the error text is appended to the logged item id.
        admobInterstitialCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                admobInterstitialAd = interstitialAd;
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "AdLoaded");
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobEditorPage");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                admobInterstitialAd = null;
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "AdFailedToLoad_" + loadAdError.toString());
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobEditorPage");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                Log.e("test", "onAdFailedToLoad: " + loadAdError);

            }
        };

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.admob_intersit_editor_save), adRequest, admobInterstitialCallback);


        // The "AdRequest" event is logged as soon as loading starts, before either callback runs.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "AdRequest");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobEditorPage");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    private void onProcessClick(View v) {
        // Takes the bitmap processedImage currently draws; the drawable has to be a BitmapDrawable
        // for the cast.
        processedBitmap = ((BitmapDrawable) processedImage.getDrawable()).getBitmap();
        Log.d("test", "onClick: process  " + processedBitmap.getWidth());
        if (originalBitmap != null && processedBitmap != null && processedImageData != null) {
            // The blender opens only when original, result and Base64 data are set;
            // processedImageData starts as "" rather than null.
            blenderFragment = new BlenderFragment(this, originalBitmap, processedBitmap, sourceUri, processedImageData);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Added to the back stack so back pops the blender; it replaces the content of
            // R.id.framelayout under the tag other methods look up.
            fragmentTransaction.addToBackStack("SettingFragment");

            fragmentTransaction.replace(R.id.framelayout, blenderFragment, "blenderFragment");
            fragmentTransaction.commit();
        } else {
            Log.d("test", "onClick: proceesd image string is null " + processedImageData);
        }
    }

    /**
     * Finds the largest width:height rectangle that fits in processedImage's bounds, centres it
     * and cuts it from bitmap. Example: view 800 x 1000, ratio 600:400. size 1000*600 = 600000
     * exceeds compare 800*400 = 320000, so w stays 800 and h becomes 800*400/600 ≈ 533.3; X =
     * (800-800)/2 = 0, Y = (1000-533.3)/2 ≈ 233.3, cutting 800 x 533 at (0, 233). bitmap must be
     * at least the view's size, as createBitmap throws past its edges. X, Y, cropWidth and
     * cropHeight keep these values afterwards.
     */
    public Bitmap cropBitmapToRatio(Bitmap bitmap,int width,int height) {
        X = processedImage.getX();
        Y = processedImage.getY();
        WIDTH = processedImage.getMeasuredWidth();
        HEIGHT = processedImage.getMeasuredHeight();
        float h = processedImage.getHeight();
        float w = processedImage.getWidth();

        float size = h * width;
        float compare = w * height;
        // Cross-multiplying compares the ratios: size <= compare means the view is at least as
        // wide relative to its height as width:height, so the height is kept and the width
        // shrinks; otherwise the width is kept and the height shrinks.
        if (size <= compare) {
            w = (h * width) / height;
        } else {
            h = (w * height) / width;
        }
        // Halving the leftover space on each axis centres the crop.
        X = WIDTH - w;
        Y = HEIGHT - h;
        X = X / 2f;
        Y = Y / 2f;

        cropWidth = w;
        cropHeight = h;

        return Bitmap.createBitmap(bitmap, (int) X, (int) Y, (int) w, (int) h);
    }

    /**
     * Save image.
     */
    public void saveImage() {
        Bitmap croppedBitmap = null;
        // Captures processedImage at its on-screen size unless a snapshot from an earlier share is
        // still held.
        if (cachedBitmap == null) {
            EditorActivity.this.processedImage.setDrawingCacheEnabled(true);
            cachedBitmap = Bitmap.createBitmap(EditorActivity.this.processedImage.getDrawingCache());

            EditorActivity.this.processedImage.setDrawingCacheEnabled(false);
        }

        // processedWidth and processedHeight stay 0 until a result has decoded; without them no
        // crop is made and the method stops with a toast after recycling the snapshot.
        if (processedWidth != 0 && processedHeight != 0) {
            croppedBitmap = cropBitmapToRatio(cachedBitmap,processedWidth,processedHeight);
        }
        if (croppedBitmap == null) {
            recycleShareBitmap();
            Toast.makeText(EditorActivity.this, getResources().getString(R.string.pic_loading_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        File myDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        Log.d("test_save_folder", myDir.getAbsolutePath());
        // Name built from the age and current time, e.g. "60_years_old_<millis>.jpg", so repeated
        // saves get different files unless made in the same millisecond.
        String fileName = age + "_years_old_" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fileName);
        Log.d("test_save_path", file.getAbsolutePath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 100; write errors are only logged and the success toast below is
            // still shown.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (FileNotFoundException e) {
            Log.d("In Saving File", "" + e);
        } catch (IOException e) {
            Log.d("In Saving File", "" + e);
        } catch (NullPointerException e) {

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.d("In Saving File", "" + e);
                }
            }
        }
        Toast.makeText(EditorActivity.this, getResources().getString(R.string.save_image) + " " + AppLinks.saveFolder + " " + getResources().getString(R.string.save_folder), Toast.LENGTH_LONG).show();

        // The snapshot is recycled and cleared so the next save or share captures the current
        // image.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        // The scan registers the new file with MediaStore; the listener only logs the path and
        // URI.
        MediaScannerConnection.scanFile(EditorActivity.this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        // The album screen opens 500 ms after the save.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openAlbumScreen();
            }
        }, 500);
    }



    public void saveImageItem(Bitmap bitmap,String imageName) {
        // Writes into the external "shared" folder under a fixed name, so "oneImg.jpg" and
        // "secondImg.jpg" are overwritten by each new crop and result.
        File myDir = getExternalFilesDir("shared");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        Log.d("test_save_folder", myDir.getAbsolutePath());
        String fileName = imageName + ".jpg";
        File file = new File(myDir, fileName);
        Log.d("test_save_path", file.getAbsolutePath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            Log.d("In Saving File", "" + e);
        } catch (IOException e) {
            Log.d("In Saving File", "" + e);
        }

        // The item is appended even if writing failed, and both name and path hold only the file
        // name, not its full path. imageItems must already exist; the crop result creates a new
        // list before the first call.
        ImageItem item = new ImageItem();
        item.setName(file.getName());
        item.setPath(file.getName());
        imageItems.add(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("test", "onActivityResult: activiyt result method is called");
        // Only successful results are handled; cancelled picks, captures and crops fall through.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1: {
                    try {

                        Log.d("test", "Eneter in gallery ");
                        // The picked URI is cropped into a fixed cache file, so each crop replaces
                        // the previous one; UCrop reports back with UCrop.REQUEST_CROP.
                        sourceUri = data.getData();
                        Log.d("test_uri", String.valueOf(sourceUri));
                        if (sourceUri == null) {
                            Toast.makeText(this, "Error in loading image from Gallery. Please try again!", Toast.LENGTH_LONG).show();
                        } else {
                            UCrop.Options options = new UCrop.Options();

                            options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                            options.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                            options.setActiveControlsWidgetColor(getResources().getColor(R.color.colorPrimary));
                            options.setToolbarWidgetColor(getResources().getColor(R.color.white));
                            options.setToolbarCropDrawable(R.drawable.ic_outline_check_circle_24);

                            cropFile = new File(getCacheDir(), "SampleCropImage.png");
                            UCrop.of(sourceUri, Uri.fromFile(cropFile))
                                    .withOptions(options).start(EditorActivity.this);
                        }
                    } catch (Exception e) {
                        Log.e("test", "Gallrey Image loadingError while creating temp file", e);
                    }

                    break;
                }

                case 2: {
                    try {

                        // Uses the file URI stored by launchCameraIntent, since the capture wrote
                        // the photo there.
                        sourceUri = cameraUri;
                        if (sourceUri == null) {

                            Toast.makeText(this, getResources().getString(R.string.pic_loading_fail), Toast.LENGTH_SHORT).show();
                        } else {
                            UCrop.Options options = new UCrop.Options();

                            options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                            options.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                            options.setActiveControlsWidgetColor(getResources().getColor(R.color.colorPrimary));
                            options.setToolbarWidgetColor(getResources().getColor(R.color.white));
                            options.setToolbarCropDrawable(R.drawable.ic_outline_check_circle_24);

                            cropFile = new File(getCacheDir(), "SampleCropImage.png");
                            UCrop.of(cameraUri, Uri.fromFile(cropFile))
                                    .withOptions(options).start(EditorActivity.this);
                        }
                    } catch (Exception e) {
                        Log.e("camera_uri", "Error while creating temp file", e);
                    }

                    break;
                }
                case UCrop.REQUEST_CROP: {
                    try {
                        croppedUri = UCrop.getOutput(data);

                        if (croppedUri != null) {
                            // After a crop the banner loads and the age controls appear, then the
                            // cropped image is loaded three times: for the original view, the
                            // preview and originalBitmap.
                            setupBannerAd();
                            admobBannerContainer.setVisibility(View.VISIBLE);
                            ageContainer.setVisibility(View.VISIBLE);
                            originalImage.setImageBitmap(loadBitmapFromUri(croppedUri));
                            processedPreview.setImageBitmap(loadBitmapFromUri(croppedUri));
                            originalBitmap = loadBitmapFromUri(croppedUri);
                            // Without a network the error dialog appears and the method returns
                            // before prepareUpload and before imageItems is rebuilt.
                            if (!NetworkUtils.isNetworkAvailable(this)) {

                                showErrorDialog(EditorActivity.this, getString(R.string.txt_no_network), getString(R.string.txt_not_network_mssg));
                                return;
                            }
                            galleryFab.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            B2TtranslateAnimation(progressBar);
                            // croppedUri is a file URI to the cache file, so getPath yields a
                            // filesystem path prepareUpload can open.
                            prepareUpload(croppedUri.getPath());
                            try {
                                Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedUri);
                                // A new list is started for each crop so the original becomes
                                // entry 0, ahead of the server result appended later.
                                imageItems = new ArrayList<ImageItem>();
                                saveImageItem(originalBitmap, "oneImg");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            picButtonContainer.setVisibility(View.INVISIBLE);


                        } else {
                            // Counts failed crops on MainActivity; onCropFailed runs only on the
                            // first failure (count 1), later ones pass silently.
                            MainActivity.getInstance().cropFailureCount++;
                            if (MainActivity.getInstance().cropFailureCount < 2) {
                                MainActivity.getInstance().onCropFailed();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(EditorActivity.this, "Image Loading failed please try again!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case UCrop.RESULT_ERROR: {
                    Toast.makeText(EditorActivity.this, "Error in loading image please try again!", Toast.LENGTH_LONG).show();

                    break;
                }
                // Results with request code 203 are forwarded to the fragment tagged
                // "blenderFragment".
                case 203: {
                    // Pass this to the fragment
                    Fragment frag = getSupportFragmentManager().findFragmentByTag("blenderFragment");
                    frag.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    /**
     * Prepare upload.
     *
     * @param path the path
     */
    @SuppressLint("LongLogTag")
    private void prepareUpload(String path) {
        if (path != null) {
            serverUrlText.setVisibility(View.VISIBLE);
            Log.i("ProgressApiUp Image Upload", path);
            // Decoded only for the log line; a file BitmapFactory cannot read yields null,
            // getWidth throws, and the caller's catch handles it.
            Bitmap originalBitmap = BitmapFactory.decodeFile(path);
            Log.d("test", "orgnal image width -> " + originalBitmap.getWidth() + " Orginal height " + originalBitmap.getHeight());
            originalFile = new File(path);


            if (!originalFile.exists()) {

                showErrorDialog(EditorActivity.this, getResources().getString(R.string.title), getResources().getString(R.string.message));
            } else {
                // With the file present the spinner slides away and the upload button appears,
                // waiting for the user to start the upload.
                T2BtranslateAnimation(progressBar);
                if (uploadButton.getVisibility() != View.VISIBLE) {
                    showButton(uploadButton);
                }

                serverUrlText.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), "Processing failed! Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "backPress");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "onClick");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        Fragment frag = getSupportFragmentManager().findFragmentByTag("blenderFragment");
        try {
            // Back works through three states in order: result panel visible returns to the
            // editor, upload button visible returns to the pick choice, otherwise the activity
            // closes. In each state a ready AdHelper ad is shown first and the same step runs when
            // it closes.
            if (finalLayout.getVisibility() == View.VISIBLE) {
                if (AdHelper.isAdReady()) {
                    AdHelper.showAd(EditorActivity.this);
                    AdHelper.setOnAdClosed(() -> restoreEditorView());
                } else {
                    picButtonContainer.setVisibility(View.INVISIBLE);
                    admobBannerContainer.setVisibility(View.VISIBLE);
                    ageContainer.setVisibility(View.VISIBLE);
                    galleryFab.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.VISIBLE);
                    T2BtranslateAnimation(finalLayout);
                    if (MainActivity.getInstance() != null) {
                        params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, "AdClosed_onbackPress");
                        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Method");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobStartPage");
                        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                        MainActivity.getInstance().adPending = false;
                        MainActivity.getInstance().adMobInterstitial = null;
                    }
                }
            } else if (uploadButton.getVisibility() == View.VISIBLE) {
                if (AdHelper.isAdReady()) {
                    AdHelper.showAd(EditorActivity.this);
                    AdHelper.setOnAdClosed(() -> resetPickState());
                } else {
                    picButtonContainer.setVisibility(View.VISIBLE);
                    admobBannerContainer.setVisibility(View.GONE);
                    ageContainer.setVisibility(View.GONE);
                    galleryFab.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.INVISIBLE);
                    hideButton(uploadButton);
                }
            } else {
                if (AdHelper.isAdReady()) {
                    AdHelper.showAd(EditorActivity.this);
                    AdHelper.setOnAdClosed(() -> defaultBackPress());
                } else {
                    super.onBackPressed();
                }
            }

        } catch (NullPointerException e) {
            // Any exception while checking the states falls back to the default back handling.
            super.onBackPressed();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // Each drawer entry runs its action; the Languages layout has no case here and only closes
        // the drawer.
        switch (v.getId()) {
            case R.id.RateUsLayout:

                rateApp();
                break;
            case R.id.ShareApsLayout:

                shareApp();
                break;
            case R.id.MoreApsLayout:

                openMoreApps();
                break;
            case R.id.feedBackLayout:

                sendFeedbackEmail();
                break;
            case R.id.PrivacyLayout:

                showPrivacyDialog();
                break;

        }
        drawerLayout.closeDrawers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.drawer_layout);

        // instance and analytics are set before the ad calls below, which log events through
        // analytics.
        instance = EditorActivity.this;
        analytics = FirebaseAnalytics.getInstance(this);

        bannerContainer = findViewById(R.id.banner_container);
        admobBannerContainer = findViewById(R.id.admob_banner_container);
        ageContainer = findViewById(R.id.age_container);
        picButtonContainer = findViewById(R.id.pic_btn_container);
        serverUrlText = findViewById(R.id.tv_server_base_url);
        ageSeekBar = findViewById(R.id.seekbar);
        galleryFab = findViewById(R.id.fab_gallery);
        uploadButton = findViewById(R.id.btn_upload);

        // Set up ads
        initInterstitialAd();
        loadAdmobInterstitial();

        viewPager = findViewById(R.id.viewPager);

        pagerAdapter = new ImagePagerAdapter(this, R.layout.fragment_image_view);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {

            }
        });
        // Without any extras uploadUrl stays null; with extras but no KEY_URL a built-in base URL
        // is used instead.
        if (getIntent().getExtras() != null) {
            String urlString = getIntent().getStringExtra("KEY_URL");
            if (urlString != null) {
                uploadUrl = urlString + "/upload_file";
                // getServerLabel shortens the URL to a label shown in serverUrlText.
                serverUrlText.setText(getServerLabel(urlString));
                Log.d("test", "URLEditor-->" + uploadUrl);
            } else {
                uploadUrl = "http://203.0.113.108:5300" + "/upload_file";
                String serverUrl = getServerLabel("http://203.0.113.108:5300");
                serverUrlText.setText(serverUrl);
            }
        }


        finalLayout = findViewById(R.id.final_layout);
        progressBar = findViewById(R.id.rotateloading);
        processedImage = findViewById(R.id.iv_processed_one);
        ageText = findViewById(R.id.text_image_one);
        originalImage = findViewById(R.id.imageView);
        processedPreview = findViewById(R.id.iv_processed_one);
        backButton = findViewById(R.id.fancy_btn_backpress);
        menuButton = findViewById(R.id.fancy_btn_menu);
        backProcessedButton = findViewById(R.id.fancy_btn_backpress_processed);

        //         Λ Code of Toggle Drawer-------------------------------------------------
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);

        drawerToggle.setDrawerIndicatorEnabled(false);
        NavigationView navigationView = findViewById(R.id.nav_view);

        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setToolbarNavigationClickListener(view -> openDrawer(view));
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        LinearLayout moreAps = findViewById(R.id.MoreApsLayout);
        LinearLayout shareAps = findViewById(R.id.ShareApsLayout);
        LinearLayout rateUs = findViewById(R.id.RateUsLayout);
        LinearLayout feedBack = findViewById(R.id.feedBackLayout);
        LinearLayout privacy = findViewById(R.id.PrivacyLayout);
        LinearLayout languages = findViewById(R.id.Languages);

        moreAps.setOnClickListener(EditorActivity.this);
        shareAps.setOnClickListener(EditorActivity.this);
        rateUs.setOnClickListener(EditorActivity.this);
        feedBack.setOnClickListener(EditorActivity.this);
        privacy.setOnClickListener(EditorActivity.this);
        languages.setOnClickListener(EditorActivity.this);

// Λ Code end Toggle Drawer-------------------------------------------------

        ImageButton processedButton = findViewById(R.id.setProcessedbtn);


        ageSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

                // age follows the seek bar live; the upload and the saved file name use whatever
                // value it holds at that moment.
                age = seekParams.progress;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        galleryFab.setOnClickListener(view -> onFabClick(view));
        processedButton.setOnClickListener(view -> onProcessClick(view));
        saveButton = findViewById(R.id.fancy_btn_save);
        saveButton.setOnClickListener(view -> requestSavePermission(view));


        shareButton = findViewById(R.id.fancy_btn_share);
        shareButton.setOnClickListener(view -> onShareClick(view));

        RelativeLayout albumContainer = findViewById(R.id.album_container);

        backProcessedButton.setOnClickListener(view -> onBackPressedProcessedClick(view));
        backButton.setOnClickListener(view -> onBackPressedClick(view));
        menuButton.setOnClickListener(view -> openMenuDrawer(view));

        galleryLayout = findViewById(R.id.gallery_container);
        galleryLayout.setOnClickListener(view -> requestGalleryPermission(view));

        cameraLayout = findViewById(R.id.camera_container);
        cameraLayout.setOnClickListener(view -> requestCameraPermission(view));

        // Starts in the pick state: upload is invisible and the age controls gone until a crop
        // succeeds.
        uploadButton.setVisibility(View.INVISIBLE);
        ageContainer.setVisibility(View.GONE);
        uploadButton.setOnClickListener(view -> onUploadClick(view));

        // MainActivity.adEvents calls back here; pendingSource decides whether the gallery picker
        // or the camera opens, and a null or empty value does nothing.
        MainActivity.adEvents.setCallback(new ResultCallback() {
            @Override
            public void onResult() {

                if (pendingSource != null && pendingSource.equals("gallery")) {
                    try {
                        openGalleryPicker();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pendingSource != null && pendingSource.equals("camera")) {
                    try {
                        startCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing the ad loading dialog keeps it from outliving the activity's window.
        if (adLoadingDialog != null && adLoadingDialog.isShowing()) {
            adLoadingDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        // Records this screen as "EditorScreen" in Firebase Analytics on every resume.
        analytics.setCurrentScreen(this, "EditorScreen", getClass().getSimpleName());
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same dismissal on stop, for when the activity leaves the screen while the dialog is up.
        if (adLoadingDialog != null && adLoadingDialog.isShowing()) {
            adLoadingDialog.dismiss();
        }
    }


    /**
     * Show error dialog.
     *
     * @param context the context
     * @param title   the title
     * @param mssg    the mssg
     */
    public void showErrorDialog(Context context, String title, String mssg) {
        try {
            BottomDialog.Builder alertDialogBuilder = new BottomDialog.Builder(context);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setContent(mssg);
            // Not cancelable, so the dialog closes only through OK, which runs onErrorDialogOk.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setIcon(R.drawable.ic_warning_black_24dp);
            alertDialogBuilder.setPositiveText("OK");
            alertDialogBuilder.setPositiveBackgroundColorResource(R.color.colorPrimary);
            alertDialogBuilder.setPositiveTextColorResource(R.color.white);
            alertDialogBuilder.onPositive(alertDialog -> onErrorDialogOk(alertDialog));
            alertDialogBuilder.show();
        } catch (IllegalStateException | NullPointerException de) {

            // Any failure building or showing the dialog falls back to a pic_loading_fail toast.
            Toast.makeText(context, getResources().getString(R.string.pic_loading_fail), Toast.LENGTH_LONG).show();
        } catch (RuntimeException exp) {

            Toast.makeText(context, getResources().getString(R.string.pic_loading_fail), Toast.LENGTH_LONG).show();
        } catch (Exception e) {

            Toast.makeText(context, getResources().getString(R.string.pic_loading_fail), Toast.LENGTH_LONG).show();
        }


    }
}
