/*
 * Shows a spinner dialog with no title and a transparent background that the user cannot cancel,
 * and removes it again. A single shared instance holds at most one such dialog.
 */
package com.zalvedor.hdcameraofgalaxyfold.AdsApiClass;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The "ad is loading" dialog shown while an interstitial is awaited. One at a time.
 */
public class AdLoaderUtils {

    private static AdLoaderUtils ourInstance;
    private Dialog loader;

    public static AdLoaderUtils getInstance() {
        if (ourInstance == null) {
            ourInstance = new AdLoaderUtils();
        }
        return ourInstance;
    }

    public void showLoader(Activity mAct) {
        // Any dialog still up is removed before the new one is built, so a second call does not
        // leave the first one on screen with no reference to it.
        dismissLoader();
        loader = new Dialog(mAct);
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loader.setContentView(new ProgressBar(mAct));
        loader.setCancelable(false);
        loader.show();
    }

    public void dismissLoader() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next call starts from nothing.
        loader = null;
    }
}
