/*
 * Lists an album's folder on disk and turns each photo or video file in it into a Media, handed
 * out through an RxJava Observable. getMedia walks the folder only when subscribed, and readMedia
 * builds each item, adding EXIF rotation and GPS position for images only.
 */
package com.zalvedor.hdcameraofgalaxyfold.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;

/**
 * Reads media straight from an album's folder on disk.
 */
public class CPHelper {

    /**
     * Emits each photo and video file of the album's folder, then completes. Other files are
     * skipped; a missing folder gives nothing.
     */
    public static Observable<Media> getMedia(Context context, Album album) {
        return Observable.create(emitter -> {
            // listFiles gives null when the path is not a readable folder; then no items are
            // emitted, but the stream still completes normally.
            File[] files = new File(album.getPath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    // The extension is the text after the last dot, lower-cased, so "IMG0.JPEG"
                    // looks up "jpeg"; a name without a dot is looked up whole.
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            name.substring(name.lastIndexOf('.') + 1).toLowerCase());
                    // Folders are skipped even when their name ends in a media extension.
                    if (file.isFile() && type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
                        emitter.onNext(readMedia(file, type));
                    }
                }
            }
            emitter.onComplete();
        });
    }

    private static Media readMedia(File file, String type) {
        // Videos and unreadable images keep rotation 0 and position 0, 0.
        int orientation = 0;
        double[] latLong = null;
        if (type.startsWith("image/")) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                orientation = exif.getRotationDegrees();
                latLong = exif.getLatLong();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // getLatLong gives null when the EXIF holds no GPS position, and both coordinates then
        // fall back to 0.
        return new Media(file.getAbsolutePath(), type, file.length(), orientation, file.lastModified(),
                latLong != null ? latLong[0] : 0, latLong != null ? latLong[1] : 0);
    }
}
