/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): the members the app
 * calls, no more. Every ad load ends in a no-fill error, delivered on the main looper as the SDK
 * would; nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        LoadAdError.noFill(error -> adListener.onAdFailedToLoad(error));
    }
}
