/*
 * Opens the app's private preferences, named after the package plus "_preferences", at init, which
 * must run before any read.
 */
package com.zalvedor.hdcameraofgalaxyfold.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's shared preferences.
 */
public class Prefs {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
