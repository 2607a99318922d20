package com.kt.future_face;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the album's saved files.
 */
public class AlbumLoader {
    private final Context context;

    public AlbumLoader(Context context) {
        this.context = context;
    }

    /**
     * The files in dir, newest first; empty when there are none or dir is missing.
     */
    public List<VideoItem> getMediaFiles(File dir) {
        List<VideoItem> items = new ArrayList<>();
        // listFiles gives null for a missing folder, a non-folder or a read error. Subfolders are
        // filtered out.
        File[] files = dir != null ? dir.listFiles(File::isFile) : null;
        if (files == null) {
            return items;
        }
        // Newest first by modification time. Arrays.sort on objects is stable, so equal times keep
        // their listing order.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (File file : files) {
            VideoItem item = new VideoItem();
            item.setPath(file.getAbsolutePath());
            items.add(item);
        }
        return items;
    }
}
