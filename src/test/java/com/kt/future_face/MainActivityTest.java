/*
 * Follows the launch path in a single test: the installed Application class, the launcher intent
 * resolving to MainActivity, MainActivity registering itself as the static instance with no
 * interstitial loaded, and the two buttons that start the editor (carrying the server URL) and the
 * album.
 */
package com.kt.future_face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensEditorWithServerSetting() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ApplicationNotification);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // getInstance() must return the very activity just built, not a copy.
        assertEquals(main, MainActivity.getInstance());
        // No ad service is reachable: neither interstitial loads.
        assertNull(main.adMobInterstitial);
        assertFalse(main.interstitialAd.isAdLoaded());
        main.findViewById(R.id.btn_start).performClick();
        // getNextStartedActivity removes the intent it returns, so the album check further down
        // sees the album intent rather than this one.
        Intent editorIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        String url = main.getString(R.string.server_url);
        assertEquals(url, editorIntent.getStringExtra("KEY_URL"));

        // The editor is built from the intent MainActivity started, so it receives KEY_URL exactly
        // as it would at run time.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().get();
        // The expected text comes from the editor's own getServerLabel, so this check holds
        // whatever format the label uses.
        assertEquals(editor.getServerLabel(url),
                ((TextView) editor.findViewById(R.id.tv_server_base_url)).getText().toString());

        main.findViewById(R.id.btn_album).performClick();
        assertEquals(FutureFaceAlbum.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
