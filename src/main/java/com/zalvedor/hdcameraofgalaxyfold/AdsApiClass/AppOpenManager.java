/*
 * Loads and shows AdMob app-open ads, and after the splash's ad moves the splash on to
 * MainActivity. At construction it registers itself for activity lifecycle callbacks. It then
 * tracks the current activity and a count of started activities, and treats that count rising from
 * zero to one as the app coming to the foreground. fetchAd shows an ad as soon as it loads, and a
 * load failure or a dismissal calls openMainFromSplash. The isShowingAd flag blocks a second show
 * while one ad is on screen.
 */
package com.zalvedor.hdcameraofgalaxyfold.AdsApiClass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zalvedor.hdcameraofgalaxyfold.MainActivity;
import com.zalvedor.hdcameraofgalaxyfold.MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * AdMob app-open ads: one at the splash (SplashAcivity calls fetchAd) and one each time the app
 * comes back to the foreground. Once the splash's ad fails to load or is dismissed, this moves the
 * splash on to MainActivity.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Read at each fetchAd call, so a value set later applies from the next load on.
     */
    public static String AD_UNIT_ID = "";
    /**
     * Skips the open ad once, the next time the app comes back to the foreground.
     */
    public static boolean doNotDisplayAd = false;

    private final MyApp myApp;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;
    /**
     * True from show until dismissal; while it holds, showAdIfAvailable returns early.
     */
    private boolean isShowingAd = false;
    /**
     * Counts activities between onStart and onStop. Zero means no screen is visible, so the step
     * to one marks a return to the foreground. For example, MainActivity starts (1, foreground), a
     * second screen starts (2), then MainActivity stops (1): no foreground call.
     */
    private int startedActivities = 0;

    public AppOpenManager(MyApp myApp) {
        this.myApp = myApp;
        myApp.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        AppOpenAd.load(myApp, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                showAdIfAvailable();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e("#DEBUG", "   AppOpenManager: " + loadAdError.getMessage());
                openMainFromSplash();
            }
        });
    }

    private void showAdIfAvailable() {
        // With no current activity there is nothing to show the ad on, so a loaded ad is kept
        // until the next foreground.
        if (isShowingAd || appOpenAd == null || currentActivity == null) {
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropped after dismissal, so the next foreground fetches a fresh ad.
                appOpenAd = null;
                isShowingAd = false;
                openMainFromSplash();
            }
        });
        isShowingAd = true;
        appOpenAd.show(currentActivity);
    }

    /**
     * Only acts while the splash is the current screen.
     */
    private void openMainFromSplash() {
        if (currentActivity != null && currentActivity.getClass().getSimpleName().equals(MyApp.splashscreenname)) {
            currentActivity.startActivity(new Intent(currentActivity, MainActivity.class));
            currentActivity.finish();
        }
    }

    private void onForeground(Activity activity) {
        // The splash fetches its own ad; a manager that MyApp no longer holds shows none.
        if (activity.getClass().getSimpleName().equals(MyApp.splashscreenname) || MyApp.appOpenManager != this) {
            return;
        }
        // The flag is cleared as it is used, so it skips exactly one foreground.
        if (doNotDisplayAd) {
            doNotDisplayAd = false;
        } else if (appOpenAd != null) {
            showAdIfAvailable();
        } else {
            // fetchAd's load callback shows the ad once it arrives.
            fetchAd();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Updated on create, start and resume, so it points at the screen that most recently came
        // into view.
        currentActivity = activity;
        startedActivities++;
        if (startedActivities == 1) {
            onForeground(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when the destroyed screen is the current one, so destroying another screen
        // keeps the reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
