/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): the members the app
 * calls, no more. Every ad load ends in a no-fill error, delivered on the main looper as the SDK
 * would; nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus() {
                }));
    }
}
