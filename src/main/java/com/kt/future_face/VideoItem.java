package com.kt.future_face;

/**
 * One saved media file of the album.
 */
public class VideoItem {
    /**
     * The absolute path AlbumLoader sets; the album decodes and deletes the file by it.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
