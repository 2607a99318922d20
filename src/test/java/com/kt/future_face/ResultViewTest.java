/*
 * Each test begins from a finished upload. The @Before method starts AgeingServer on a free port,
 * drives the editor through EditorDriver to pick a 60×80 face at age 70, and waits until
 * final_layout is visible. The @After method stops whichever server the field holds at that point.
 * The fields server and editor are shared by the setup and the tests. NATIVE graphics mode and the
 * MediaStore shadow give real pixels, so colour and size checks mean something.
 */
package com.kt.future_face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kt.future_face.fragment.BlenderFragment;
import com.sun.net.httpserver.HttpServer;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;

import server.AgeingServer;

/** The jobs of the result view: upload to the ageing server stand-in, then save, share, blend and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowRealMediaBitmap.class)
public class ResultViewTest {
    private HttpServer server;
    private EditorActivity editor;

    private ImageView processedView() {
        return editor.findViewById(R.id.iv_processed_one);
    }

    private Bitmap processedBitmap() {
        // The cast assumes the processed view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) processedView().getDrawable()).getBitmap();
    }

    @Before
    public void uploadPickedFace() throws Exception {
        // Port 0 lets the OS choose a free port. The actual port is read back from getAddress()
        // when the editor URL is built.
        server = AgeingServer.start(0);
        uploadPickedFaceToServer();
    }

    private void uploadPickedFaceToServer() throws Exception {
        editor = EditorDriver.startEditor("http://127.0.0.1:" + server.getAddress().getPort());
        // The face is 60×80. Those sizes are what the width, height and 0.75 aspect-ratio checks
        // below expect.
        EditorDriver.pickFromGallery(editor, EditorDriver.writeFace(editor.getCacheDir(), "face.jpg", 60, 80));
        ((IndicatorSeekBar) editor.findViewById(R.id.seekbar)).setProgress(70);
        editor.findViewById(R.id.btn_upload).performClick();
        EditorDriver.waitFor(() -> editor.findViewById(R.id.final_layout).getVisibility() == View.VISIBLE);
        EditorDriver.idle(1000);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void uploadShowsTheAgedFace() {
        // SampleCropImage.png in the cache directory serves as the picture before ageing.
        Bitmap original = BitmapFactory.decodeFile(new File(editor.getCacheDir(), "SampleCropImage.png").getPath());
        Bitmap aged = processedBitmap();
        assertEquals(60, aged.getWidth());
        assertEquals(80, aged.getHeight());
        assertFalse(aged.sameAs(original));
        int before = original.getPixel(30, 40);
        int after = aged.getPixel(30, 40);
        // At the centre pixel, red minus blue must shrink. For example, a before value of red 200
        // and blue 120 (gap 80) needs an aged gap below 80.
        assertTrue("aged towards grey", Color.red(after) - Color.blue(after) < Color.red(before) - Color.blue(before));

        ViewPager pager = editor.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // imageItems is static and holds paths relative to the external "shared" directory.
        Bitmap page1 = BitmapFactory.decodeFile(new File(editor.getExternalFilesDir("shared"), EditorActivity.imageItems.get(1).getPath()).getPath());
        assertEquals(60, page1.getWidth());
        // The leading space keeps a label such as "170 years" from matching.
        assertTrue(((TextView) editor.findViewById(R.id.text_image_one)).getText().toString().contains(" 70 years"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fancy_btn_save).getVisibility());
    }

    @Test
    public void saveWritesPictureAndOpensAlbum() {
        editor.findViewById(R.id.fancy_btn_save).performClick();
        File[] saved = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // The name must be "70_years_old_", then digits, then ".jpg".
        assertTrue(saved[0].getName(), saved[0].getName().matches("70_years_old_\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture may be rescaled, so only its aspect ratio is checked: 60/80 = 0.75,
        // which with a tolerance of 0.02 accepts 0.73 to 0.77.
        assertEquals(60 / 80f, picture.getWidth() / (float) picture.getHeight(), 0.02f);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(AppLinks.saveFolder));

        EditorDriver.idle(600);
        Intent album = shadowOf(editor).getNextStartedActivity();
        assertEquals(FutureFaceAlbum.class.getName(), album.getComponent().getClassName());
        // The default of false makes a missing extra fail the check.
        assertTrue(album.getBooleanExtra("isFromEditor", false));

        editor.findViewById(R.id.fancy_btn_share).performClick();
        editor.findViewById(R.id.fancy_btn_save).performClick();
        saved = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Sharing in between does not stop the second save, and the two saves must produce
        // different file names.
        assertEquals(2, saved.length);
        for (File file : saved) {
            picture = BitmapFactory.decodeFile(file.getPath());
            assertEquals(60 / 80f, picture.getWidth() / (float) picture.getHeight(), 0.02f);
        }
    }

    @Test
    public void saveOfResultWithoutPictureWritesNothing() throws Exception {
        // The setup's server is stopped and replaced. A second upload then runs against a server
        // whose /upload_file reply is a JSON object with the single key "0", which the assertions
        // below expect to yield no picture.
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload_file", exchange -> {
            byte[] body = "{\"0\":\"bm90IGFuIGltYWdl\"}".getBytes();
            // Sends status 200 with the exact body length, then closes the exchange to end it.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // This builds a new editor aimed at the new server's port, replacing the one the setup
        // made.
        uploadPickedFaceToServer();

        editor.findViewById(R.id.fancy_btn_save).performClick();
        // Nothing may be written to Pictures, and the failure toast must be the latest one.
        assertEquals(0, editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
        assertEquals(editor.getString(R.string.pic_loading_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSharedFile() {
        editor.findViewById(R.id.fancy_btn_share).performClick();
        EditorDriver.idle(400);
        assertTrue(new File(editor.getExternalFilesDir("shared"), "temp_share_image.png").isFile());
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        // The share goes out as a chooser wrapping an ACTION_SEND intent whose stream is the
        // content URI of the shared file.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.kt.future_face.fileprovider/shared/temp_share_image.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void blendMixesOriginalAndFutureFace() {
        Bitmap original = BitmapFactory.decodeFile(new File(editor.getCacheDir(), "SampleCropImage.png").getPath());
        Bitmap aged = processedBitmap();
        editor.findViewById(R.id.setProcessedbtn).performClick();
        EditorDriver.idle(100);
        // The blender is looked up by its tag, and its view must sit directly inside framelayout.
        BlenderFragment blender = (BlenderFragment) editor.getSupportFragmentManager().findFragmentByTag("blenderFragment");
        assertEquals(editor.findViewById(R.id.framelayout), blender.requireView().getParent());

        ImageView blendView = blender.requireView().findViewById(R.id.blend_image);
        SeekBar mix = blender.requireView().findViewById(R.id.blend_seekbar);
        int red = Color.red(((BitmapDrawable) blendView.getDrawable()).getBitmap().getPixel(30, 40));
        int redOriginal = Color.red(original.getPixel(30, 40));
        int redAged = Color.red(aged.getPixel(30, 40));
        // At first the blend must lie strictly between the two faces, at least 5 away from each.
        // With an aged red of 100 and an original red of 200, the blend's red must be between 106
        // and 194.
        assertTrue(red + " between " + redAged + " and " + redOriginal, redAged + 5 < red && red + 5 < redOriginal);

        mix.setProgress(0);
        // Progress 0 must give back the original pixel for pixel, while progress 100 must match
        // the aged red within 1, so progress is the share of the aged face.
        assertTrue(((BitmapDrawable) blendView.getDrawable()).getBitmap().sameAs(original));
        mix.setProgress(100);
        assertEquals(redAged, Color.red(((BitmapDrawable) blendView.getDrawable()).getBitmap().getPixel(30, 40)), 1);
    }

    @Test
    public void backLeavesResultViewForEditor() {
        editor.onBackPressed();
        EditorDriver.idle(500);
        assertEquals(View.GONE, editor.findViewById(R.id.final_layout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_upload).getVisibility());
        // The picture buttons only need to be hidden; either INVISIBLE or GONE passes.
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.pic_btn_container).getVisibility());
    }
}
