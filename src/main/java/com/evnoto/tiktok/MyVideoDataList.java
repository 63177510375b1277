package com.evnoto.tiktok;

/**
 * One saved video on external storage, known by its path.
 */
public class MyVideoDataList {
    /**
     * Null until setPath is called; nothing here checks that the path exists.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
