package com.zalvedor.hdcameraofgalaxyfold.utils;

import android.os.Environment;

import java.io.File;

public class Const {
    /**
     * The camera folder: photos are saved here, and the camera and the gallery list it.
     */
    public static final String PATH = Environment.getExternalStorageDirectory() + File.separator
            + "Galaxy Fold Camera";
}
