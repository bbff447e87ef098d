package com.zalvedor.hdcameraofgalaxyfold.model;

import java.io.Serializable;

/**
 * One photo or video of the camera folder, by its path.
 */
public class ListModel implements Serializable {
    private final String path;

    public ListModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
