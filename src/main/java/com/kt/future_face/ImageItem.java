package com.kt.future_face;

/**
 * One picture of the editor's pager: a file in the app's "shared" folder.
 */
public class ImageItem {
    /**
     * Pages find the file through getPath; name plays no part in that.
     */
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The file's name inside getExternalFilesDir("shared").
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
