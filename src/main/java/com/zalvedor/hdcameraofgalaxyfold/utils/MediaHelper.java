package com.zalvedor.hdcameraofgalaxyfold.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;

/**
 * File actions on a media item.
 */
public class MediaHelper {

    /**
     * Renames the file within its folder to name plus the file's own extension, and points the
     * media at the new path. Answers false, leaving everything as it was, when a file of that name
     * exists or the rename fails.
     */
    public static boolean renameMedia(Context context, Media media, String name) {
        File file = media.getFile();
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        File renamed = new File(file.getParentFile(), name + (dot >= 0 ? fileName.substring(dot) : ""));
        if (renamed.exists() || !file.renameTo(renamed)) {
            return false;
        }
        media.setPath(renamed.getAbsolutePath());
        return true;
    }

    /**
     * Deletes the file; emits the media and completes once it is gone, or an error if it is not.
     */
    public static Observable<Media> deleteMedia(Context context, Media media) {
        return Observable.create(emitter -> {
            if (media.getFile().delete()) {
                emitter.onNext(media);
                emitter.onComplete();
            } else {
                emitter.onError(new IOException("Unable to delete " + media.getFile().getName()));
            }
        });
    }
}
