package com.kt.future_face;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives the editor as a user does: its own screens, the crop stand-in and the Android results. */
final class EditorDriver {
    private EditorDriver() {
    }

    static EditorActivity startEditor(String serverUrl) {
        // FileProvider keeps its roots in a static cache; each test has its own files folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Granted beforehand, so the editor never stops to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        intent.putExtra("KEY_URL", serverUrl);
        // setup runs create, start and resume.
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    /** A JPEG of the given size: a warm, saturated colour with a gradient, so ageing changes it. */
    static File writeFace(File dir, String name, int width, int height) throws IOException {
        dir.mkdirs();
        Bitmap face = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Red 200, blue 40, and green rising with x from 60. For example, at width 64, x =
                // 63 gives 60 + 6300 / 64 = 60 + 98 = 158.
                face.setPixel(x, y, Color.rgb(200, 60 + 100 * x / width, 40));
            }
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, so pixel values shift slightly; tests check only sizes.
            face.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Returns the started crop request through the crop stand-in to the editor. */
    static void runCrop(EditorActivity editor) {
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The crop must be started with UCrop's own request code.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // UCropActivity is built from the editor's crop intent, and its result code and intent go
        // back to the editor unchanged.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // Gives the editor looper time to decode and show the cropped picture.
        idle(100);
    }

    /** Taps Gallery, picks the picture and crops it. */
    static void pickFromGallery(EditorActivity editor, File picture) {
        editor.findViewById(R.id.gallery_container).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Request code 1 is the gallery.
        assertEquals(1, pick.requestCode);
        // A file Uri, as a gallery result would deliver it.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        runCrop(editor);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the window frame by frame, as the screen would, so that view animations run. */
    static void drawFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor must be laid out: a zero width or height makes createBitmap throw.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // 30 frames at 50 ms each give 1.5 s of looper time for animations.
        for (int i = 0; i < 30; i++) {
            idle(50);
            decor.draw(new Canvas(frame));
        }
    }

    /** Runs the main looper until the condition holds, as answers from other threads come in. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 s of real time.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The sleep gives background threads real time to answer; the idle then runs what they
            // posted.
            Thread.sleep(50);
            idle(100);
        }
    }
}
