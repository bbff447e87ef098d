package com.zalvedor.hdcameraofgalaxyfold.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's file provider (authority: package name + ".provider"; paths in res/xml/provider_paths).
 */
public class LegacyCompatFileProvider extends FileProvider {

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
