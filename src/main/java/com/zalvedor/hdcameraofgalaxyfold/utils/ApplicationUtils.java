package com.zalvedor.hdcameraofgalaxyfold.utils;

import android.content.Context;

/**
 * Keeps the application context for code that runs without an activity at hand.
 */
public class ApplicationUtils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
