/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): the members the app
 * calls, no more. Every ad load ends in a no-fill error, delivered on the main looper as the SDK
 * would; nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private AdListener adListener;

    public void loadAd(AdRequest adRequest) {
        LoadAdError.noFill(error -> adListener.onAdFailedToLoad(error));
    }

    public static class Builder {
        private final AdLoader adLoader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            adLoader.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return adLoader;
        }
    }
}
