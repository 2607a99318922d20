/*
 * Robolectric tests that drive the editor end to end through the helper driver. They cover picking
 * from the gallery or camera, cropping, the shown picture and controls, no-network and upload
 * failures, the drawer links and back navigation. Native graphics mode makes bitmaps really encode
 * and decode, so the shown picture's size can be checked. Each test starts a fresh editor aimed at
 * an address where no server answers, so uploads fail.
 */
package com.kt.future_face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowRealMediaBitmap.class)
public class EditorActivityTest {
    /**
     * A loopback address with no server behind it, so an upload can only end in the error dialog.
     */
    private static final String CLOSED_SERVER = "http://127.0.0.1:9";

    /**
     * Width and height must match the written file, so a 64x48 pick appears as 64x48. A visible
     * age container and upload button mark the after-pick state.
     */
    private static void assertPickedPictureShown(EditorActivity editor, int width, int height) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.age_container).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_upload).getVisibility());
    }

    @Test
    public void galleryPickIsCroppedAndShown() throws Exception {
        EditorActivity editor = EditorDriver.startEditor(CLOSED_SERVER);
        File picture = EditorDriver.writeFace(editor.getCacheDir(), "gallery.jpg", 64, 48);
        EditorDriver.pickFromGallery(editor, picture);
        assertPickedPictureShown(editor, 64, 48);
    }

    @Test
    public void cameraShotGoesThroughFileProviderAndCrop() throws Exception {
        EditorActivity editor = EditorDriver.startEditor(CLOSED_SERVER);
        // Gives the package manager an activity that answers the capture intent, so the editor
        // finds a camera to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shoot";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        editor.findViewById(R.id.camera_container).performClick();
        ShadowActivity.IntentForResult shoot = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        // Request code 2 marks the camera, as 1 marks the gallery in the driver's pick.
        assertEquals(2, shoot.requestCode);
        Uri output = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content Uri under the app's fileprovider authority, not a file
        // Uri.
        assertEquals("content", output.getScheme());
        assertEquals("com.kt.future_face.fileprovider", output.getAuthority());

        // The camera app writes its shot through the Uri it was handed.
        File shot = EditorDriver.writeFace(editor.getCacheDir(), "shot.jpg", 40, 60);
        try (FileInputStream in = new FileInputStream(shot);
             OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            in.transferTo(out);
        }
        // The result carries no data intent, so the editor must read the 40x60 shot from the
        // output Uri it handed out before the crop runs.
        shadowOf(editor).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        EditorDriver.runCrop(editor);
        assertPickedPictureShown(editor, 40, 60);
    }

    @Test
    public void noNetworkShowsErrorDialogAndOkDismissesIt() throws Exception {
        EditorActivity editor = EditorDriver.startEditor(CLOSED_SERVER);
        ConnectivityManager cm = (ConnectivityManager) editor.getSystemService(ConnectivityManager.class);
        // Null active network info means no connected network for any check made through
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        EditorDriver.pickFromGallery(editor, EditorDriver.writeFace(editor.getCacheDir(), "face.jpg", 32, 32));

        // The no-network dialog appears right after the pick, before any upload tap.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.txt_no_network), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // After dismissal the editor stays in its after-pick state with the upload button visible.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_upload).getVisibility());
    }

    @Test
    public void uploadToStoppedServerEndsInErrorDialog() throws Exception {
        EditorActivity editor = EditorDriver.startEditor(CLOSED_SERVER);
        EditorDriver.pickFromGallery(editor, EditorDriver.writeFace(editor.getCacheDir(), "face.jpg", 32, 32));
        editor.findViewById(R.id.btn_upload).performClick();
        // The button hides as soon as the upload starts, and it is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.btn_upload).getVisibility());

        // The failure is reported from another thread, so the test runs the main looper until an
        // alert dialog is showing.
        EditorDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.title), shadowOf(dialog).getTitle().toString());
        assertEquals(editor.getString(R.string.message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_upload).getVisibility());
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        EditorActivity editor = EditorDriver.startEditor(CLOSED_SERVER);
        DrawerLayout drawer = editor.findViewById(R.id.drawer_layout);
        editor.findViewById(R.id.fancy_btn_menu).performClick();
        // The drawer opens with an animation, so frames are drawn until it settles before the
        // check.
        EditorDriver.drawFrames(editor);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        editor.findViewById(R.id.RateUsLayout).performClick();
        Intent rate = shadowOf(editor).getNextStartedActivity();
        // The store link is built from the package name, here com.kt.future_face.
        assertEquals(Uri.parse("market://details?id=com.kt.future_face"), rate.getData());

        editor.findViewById(R.id.ShareApsLayout).performClick();
        // Share and feedback are wrapped in a chooser, so the real intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.kt.future_face"));

        editor.findViewById(R.id.MoreApsLayout).performClick();
        assertEquals(Uri.parse(editor.getString(R.string.more_apps_link)), shadowOf(editor).getNextStartedActivity().getData());

        editor.findViewById(R.id.feedBackLayout).performClick();
        Intent mail = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppLinks.feedbackEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        editor.findViewById(R.id.PrivacyLayout).performClick();
        // The dialog appears only after the main looper runs the posted work, so the looper is
        // advanced first.
        EditorDriver.idle(100);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertEquals(editor.getString(R.string.privacy_policy), shadowOf(privacy).getMessage().toString());
        // Choosing a drawer item closes the drawer with an animation, so frames are drawn before
        // checking that it is shut.
        EditorDriver.drawFrames(editor);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backReturnsToPickStateThenFinishes() throws Exception {
        EditorActivity editor = EditorDriver.startEditor(CLOSED_SERVER);
        EditorDriver.pickFromGallery(editor, EditorDriver.writeFace(editor.getCacheDir(), "face.jpg", 32, 32));

        // The first back from the after-pick state returns to the picker buttons, hides upload and
        // keeps the activity open. The second back finishes it.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pic_btn_container).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_upload).getVisibility());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
