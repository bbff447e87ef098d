/*
 * Holds one photo or video file's path, MIME type, size, rotation, modified time and GPS position.
 * Every value but the path is fixed at construction. The path changes only through the
 * package-private setPath, which MediaHelper.renameMedia calls after moving the file, so getFile,
 * getUri and getDisplayPath follow a rename.
 */
package com.zalvedor.hdcameraofgalaxyfold.utils;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

/**
 * One photo or video file. The values are read once from the file and its EXIF by CPHelper.
 */
public class Media implements Serializable {

    /**
     * Not final, so that a rename can repoint the item.
     */
    private String path;
    private final String mimeType;
    /**
     * Size in bytes, as File.length gives it.
     */
    private final long size;
    /**
     * Rotation in degrees from EXIF; it is 0 for videos.
     */
    private final int orientation;
    /**
     * Milliseconds since the epoch, from File.lastModified.
     */
    private final long dateModified;
    /**
     * Latitude and longitude are both 0 when the file carries no GPS position.
     */
    private final double latitude;
    private final double longitude;

    public Media(String path, String mimeType, long size, int orientation, long dateModified,
                 double latitude, double longitude) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.orientation = orientation;
        this.dateModified = dateModified;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPath() {
        return path;
    }

    /**
     * Package-private, so only code in this package can repoint an item.
     */
    void setPath(String path) {
        this.path = path;
    }

    public File getFile() {
        return new File(path);
    }

    public Uri getUri() {
        return Uri.fromFile(getFile());
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getDisplayPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Boxes the stored long on each call.
     */
    public Long getDateModified() {
        return dateModified;
    }

    /**
     * Relies on the MIME type being set; CPHelper builds items only for files whose extension maps
     * to a type.
     */
    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }

    public boolean isGif() {
        return mimeType.equals("image/gif");
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
