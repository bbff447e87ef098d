package com.zalvedor.hdcameraofgalaxyfold.metadata;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * Details of a media file that are not kept in Media: its resolution.
 */
public class MetaDataItem {

    private String resolution;

    /**
     * Reads the size of the image (its bounds only) or, for a video, of its frames; a file of
     * neither kind gives an empty resolution.
     */
    public static MetaDataItem getMetadata(Context context, Uri uri) {
        MetaDataItem item = new MetaDataItem();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            item.resolution = options.outWidth + "x" + options.outHeight;
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (width != null && height != null) {
                    item.resolution = width + "x" + height;
                }
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    public String getResolution() {
        return resolution;
    }
}
