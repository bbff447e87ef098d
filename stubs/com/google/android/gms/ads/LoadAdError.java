/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): the members the app
 * calls, no more. Every ad load ends in a no-fill error, delivered on the main looper as the SDK
 * would; nothing is ever shown.
 */
package com.google.android.gms.ads;

import java.util.function.Consumer;

public class LoadAdError {

    private final String message;

    private LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Answers a load with no fill, on the main looper 50 ms later.
     */
    public static void noFill(Consumer<LoadAdError> onFailed) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                () -> onFailed.accept(new LoadAdError("No fill.")), 50);
    }
}
