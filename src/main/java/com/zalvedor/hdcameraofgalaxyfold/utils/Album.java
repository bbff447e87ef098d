package com.zalvedor.hdcameraofgalaxyfold.utils;

/**
 * A folder of media on disk and the name it is shown under.
 */
public class Album {

    private final String path;
    private final String name;

    public Album(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }
}
