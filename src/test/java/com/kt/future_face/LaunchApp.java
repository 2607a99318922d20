/*
 * The order in launch matters. The server is started before the activity is built, and it is
 * stopped in a finally block, so its port is released even when setup, drawing or the PNG write
 * throws. The text dump walks the same decor view that was drawn, so the printed lines match the
 * saved picture.
 */
package com.kt.future_face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.AgeingServer;

/**
 * Starts the app under Robolectric, as the README's start command does: the ageing-server stand-in
 * on the port of the server_url setting, then the manifest's launcher activity, whose screen is
 * printed and drawn to target/launcher.png. Left out of the test run (see the pom).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * Walks the view tree depth first, in child order, and prints each TextView's text in
     * brackets. Buttons and edit fields extend TextView, so they print too. Views that are neither
     * a TextView nor a ViewGroup print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void launch() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // The port is whatever follows the last colon, so a value ending in ":8080" starts the
        // server on 8080. A URL without a port, or with a trailing path, makes parseInt throw
        // before any server starts.
        HttpServer server = AgeingServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() runs the activity through create, start and resume, and makes it visible, so
            // the decor view has been laid out before it is measured below.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. createBitmap throws if either side
            // is zero.
            Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(frame));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect. The path is
                // relative to the working directory, and target must already exist.
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(main.getString(R.string.app_name) + " started: " + main.getClass().getSimpleName()
                    + " in " + main.getApplication().getClass().getSimpleName() + ", ageing server at " + url);
            printTexts(screen);
        } finally {
            // A delay of 0 closes the listener at once, without waiting for exchanges that are
            // still open.
            server.stop(0);
        }
    }
}
