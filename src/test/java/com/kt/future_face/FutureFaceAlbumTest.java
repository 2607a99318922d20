/*
 * Robolectric tests of the album screen over the app's external Pictures folder. They cover the
 * list versus the empty state, deleting cells one by one down to the empty text, and back popping
 * a shown fragment before finishing. Pictures are written with the driver's face helper and given
 * distinct modification times, so their order is known.
 */
package com.kt.future_face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FutureFaceAlbumTest {

    private static File[] savePictures(String... names) throws Exception {
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = EditorDriver.writeFace(pictures, names[i], 8, 8);
            // Times are 1,000,000 ms apart by index: the first file gets 1,000,000 and the second
            // 2,000,000. The last name is therefore newest and listed first.
            files[i].setLastModified(1_000_000L * (i + 1));
        }
        return files;
    }

    private static FutureFaceAlbum openAlbum() {
        return Robolectric.buildActivity(FutureFaceAlbum.class).setup().get();
    }

    @Test
    public void listsSavedPicturesOrShowsEmptyContainer() throws Exception {
        // Opened before any picture is saved, so the folder is empty or missing.
        FutureFaceAlbum empty = openAlbum();
        assertEquals(View.GONE, empty.albumList.getVisibility());
        assertEquals(View.VISIBLE, empty.emptyContainer.getVisibility());

        savePictures("60_years_old_1.jpg", "80_years_old_2.jpg");
        FutureFaceAlbum album = openAlbum();
        assertEquals(View.VISIBLE, album.albumList.getVisibility());
        assertEquals(2, album.albumList.getAdapter().getItemCount());
        // A folder that does not exist gives an empty list, not an error.
        assertEquals(0, new AlbumLoader(album).getMediaFiles(new File(album.getCacheDir(), "missing")).size());
    }

    @Test
    public void deletingCellsRemovesFilesThenShowsEmptyText() throws Exception {
        File[] files = savePictures("60_years_old_1.jpg", "80_years_old_2.jpg");
        FutureFaceAlbum album = openAlbum();
        RecyclerView list = album.albumList;

        // Newest first: the first cell is the later file.
        list.getChildAt(0).findViewById(R.id.album_delete).performClick();
        // The looper is advanced so the removal and its layout finish before the counts are read.
        EditorDriver.idle(400);
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // One cell is left, so the empty text stays hidden.
        assertEquals(View.GONE, album.emptyText.getVisibility());

        list.getChildAt(0).findViewById(R.id.album_delete).performClick();
        EditorDriver.idle(400);
        assertFalse(files[0].exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, album.emptyText.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void backPopsShownFragmentThenFinishes() {
        FutureFaceAlbum album = openAlbum();
        Fragment fragment = new Fragment();
        // showFragment places the fragment in R.id.frame. The looper then runs so the transaction
        // commits before the lookup.
        album.showFragment(fragment);
        EditorDriver.idle(100);
        assertSame(fragment, album.getSupportFragmentManager().findFragmentById(R.id.frame));

        // The first back pops the fragment without finishing. Only the second back finishes the
        // activity.
        album.onBackPressed();
        EditorDriver.idle(100);
        assertFalse(fragment.isAdded());
        assertFalse(album.isFinishing());

        album.onBackPressed();
        assertTrue(album.isFinishing());
    }
}
