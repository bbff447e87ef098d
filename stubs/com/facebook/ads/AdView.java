/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry here): the members
 * the app calls, no more. Every ad load ends in a no-fill error, delivered on the main looper as
 * the SDK would; nothing is ever shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.noFill(this, () -> adListener);
    }
}
