/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry here): the members
 * the app calls, no more. Every ad load ends in a no-fill error, delivered on the main looper as
 * the SDK would; nothing is ever shown.
 */
package com.facebook.ads;

public class AdError {

    public static final int NETWORK_ERROR_CODE = 1;
    public static final int NO_FILL_ERROR_CODE = 2;
    public static final int LOAD_TOO_FREQUENTLY_ERROR_CODE = 3;
    public static final int SERVER_ERROR_CODE = 4;
    public static final int INTERNAL_ERROR_CODE = 5;

    static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No fill");

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Tells the listener, on the main looper 50 ms later, that the load of this ad found no fill.
     * The listener is read when the answer arrives, as it may be set after the load call.
     */
    static void noFill(Ad ad, java.util.function.Supplier<AdListener> listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            if (listener.get() != null) {
                listener.get().onError(ad, NO_FILL);
            }
        }, 50);
    }
}
