package com.zalvedor.hdcameraofgalaxyfold.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

public class StringUtils {

    /**
     * The file name of a path without its extension, e.g. "/a/IMG1.jpeg" gives "IMG1".
     */
    public static String getPhotoNameByPath(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
