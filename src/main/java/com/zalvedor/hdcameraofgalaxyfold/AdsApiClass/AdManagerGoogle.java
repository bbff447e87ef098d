/*
 * Loads and shows AdMob ads through one shared instance that getInstance creates on first call.
 * loadInterstitialAds must run first, because it sets appDetail, which the interstitial load, the
 * cool-down and the native and banner slots all read. An interstitial moves through the loading,
 * loaded and failed flags. displayInterstitialAd picks its branch from those flags and answers the
 * caller's AdCallBack. After a dismissal, a cool-down refuses shows while a new ad loads, and a
 * failed load retries after 2 s. The native and banner slots inflate a loader view into the given
 * container, then replace it with the ad or hide the container.
 */
package com.zalvedor.hdcameraofgalaxyfold.AdsApiClass;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvedor.hdcameraofgalaxyfold.MyApp;
import com.zalvedor.hdcameraofgalaxyfold.R;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The AdMob twin of AdManagerFB: one shared instance with the same interstitial flags, loader,
 * cool-down and status rules, plus the native and banner slots. It also holds the flags that
 * alternate the two networks on the screens.
 */
public class AdManagerGoogle {
    /**
     * The network that the last ad call used, "FB" or "Google".
     */
    public static String lastAd = "";
    private static AdManagerGoogle ourInstance;

    /**
     * When true, the next native (or banner) slot with both networks on takes Facebook.
     */
    public boolean isfbNative = false;
    public boolean isfbbanner = false;

    /**
     * The caller waiting for an interstitial answer; it is set by displayInterstitialAd and
     * cleared after each answer, so a later load or dismiss event does not answer the same caller
     * twice.
     */
    AdCallBack adCallBack;
    /**
     * Held from a successful load until dismissal, then dropped so that a fresh ad is loaded.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The fetched settings; it stays null until loadInterstitialAds runs.
     */
    private AppDetail appDetail;

    public static AdManagerGoogle getInstance() {
        if (ourInstance == null) {
            ourInstance = new AdManagerGoogle();
        }
        return ourInstance;
    }

    /* ------------------------------------- AdMob Interstitial Ad --------------------------------------------------------------------*/

    boolean isAdLoading = false;
    boolean isAdLoaded = false;
    boolean isAdFailedToLoad = false;

    /**
     * False during the cool-down after a dismissal, or when AdMob is not status "1".
     */
    private boolean isShowAd = true;
    /**
     * Also gates the native ads; turned off together with isShowAd.
     */
    private boolean isShowAllAd = true;

    /**
     * The cool-down used only when appDetail is null.
     */
    private int delaySeconds = 30;

    public void loadInterstitialAds(Activity mAct) {
        // Reads the settings on every call, so a later fetch with a new status takes effect on the
        // next call.
        appDetail = MyApp.getInstance().getAppDetail();
        // Only status "1" loads the interstitial; any other value switches off all AdMob ads here.
        if (appDetail != null && appDetail.getAdmobadstatus().equalsIgnoreCase("1")) {
            loadAd();
            isShowAllAd = true;
        } else {
            // With isShowAd false, every displayInterstitialAd call answers at once, so callers
            // never wait on a network that is off.
            isShowAd = false;
            isShowAllAd = false;
        }
    }

    final void loadAd() {
        // isAdLoaded is not touched here; both paths that reach loadAd again have already cleared
        // it.
        isAdLoading = true;
        isAdFailedToLoad = false;
        // Loads with the application context under the admobinter unit id; the result arrives in
        // the callback below.
        InterstitialAd.load(MyApp.getInstance(), appDetail.getAdmobinter(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // Attaches the dismissal callback, which answers the caller and starts the
                        // next load.
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        isAdLoading = false;
                        isAdFailedToLoad = false;
                        isAdLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        isAdLoading = false;
                        isAdFailedToLoad = true;
                        isAdLoaded = false;
                        // Only a caller that is waiting, for example one that called display while
                        // this load ran, hears "error".
                        if (adCallBack != null) {
                            adCallBack.onAdDismiss("error");
                            adCallBack = null;
                        }
                        // Retry loading after a short delay, as AdManagerFB does on no fill
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(), 2000);
                    }
                });
    }

    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // The shown ad is not kept, so the loaded flag is cleared with it.
            mInterstitialAd = null;
            isAdLoaded = false;
            if (adCallBack != null) {
                adCallBack.onAdDismiss("dismissed");
                adCallBack = null;
            }
            // The cool-down starts before the next load. Even when the new ad loads quickly,
            // display refuses it until the counter has run out.
            setDelay();
            loadAd();
        }
    };

    /**
     * The first matching branch wins. If no flag is set, as in the state before any load, no
     * branch answers and the callback stays pending.
     */
    public void displayInterstitialAd(Activity mAct, AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
        if (!isShowAd) {
            this.adCallBack.onAdDismiss(" Ad Delay, Not Show");
            this.adCallBack = null;
        } else if (isAdLoading) {
            AdLoaderUtils.getInstance().showLoader(mAct);
            checkIsAdLoaded(mAct);
        } else if (isAdLoaded && mInterstitialAd != null) {
            AdLoaderUtils.getInstance().showLoader(mAct);
            // A 1 s pause with the loader on screen comes before the show; the answer comes later
            // from the dismissal callback.
            new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                AdLoaderUtils.getInstance().dismissLoader();
                mInterstitialAd.show(mAct);
            }, 1000);
        } else if (isAdFailedToLoad) {
            // Failed and not yet retrying: the caller is answered at once.
            this.adCallBack.onAdDismiss("  Ad failed to load");
            this.adCallBack = null;
        }
    }

    /**
     * Polls every 2 s until the ad has loaded or has failed; on failure the load callback has
     * already answered, so this only removes the loader.
     */
    private void checkIsAdLoaded(Activity mAct) {
        new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isAdLoaded && mInterstitialAd != null) {
                AdLoaderUtils.getInstance().dismissLoader();
                mInterstitialAd.show(mAct);
            } else if (isAdFailedToLoad) {
                AdLoaderUtils.getInstance().dismissLoader();
            } else {
                // The poll has no limit; it repeats every 2 s until one of the two flags is seen.
                checkIsAdLoaded(mAct);
            }
        }, 2000);
    }

    /**
     * Refuses interstitials for counter seconds after a dismissal.
     */
    final void setDelay() {
        isShowAd = false;
        // counter is read as whole seconds, for example "15" gives 15000 ms. A non-numeric counter
        // makes parseInt throw NumberFormatException.
        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                () -> isShowAd = true,
                (appDetail != null ? Integer.parseInt(appDetail.getCounter()) : delaySeconds) * 1000);
    }

    /* ------------------------------------- AdMob Native Ad --------------------------------------------------------------------*/

    LinearLayout linearLayoutLoader;

    /**
     * The slot is shown only while isShowAllAd is true, which loadInterstitialAds sets from the
     * AdMob status.
     */
    public void loadAdMobNativeWithLoader(Activity mAct, FrameLayout frameLayout) {
        if (isShowAllAd) {
            frameLayout.setVisibility(View.VISIBLE);
            // This one field holds the loader of the latest native or banner call, so a later call
            // replaces the reference.
            linearLayoutLoader = (LinearLayout) LayoutInflater.from(mAct).inflate(R.layout.loadernative_dialog, frameLayout, false);
            loadAdMobNative(mAct, frameLayout);
            // The loader is added after the load starts. The ad arrives asynchronously, and its
            // removeAllViews then clears the loader too.
            frameLayout.addView(linearLayoutLoader);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void loadAdMobNative(Activity mAct, FrameLayout frameLayout) {
        // This reads appDetail without a null check, so loadInterstitialAds must have run before.
        if (!TextUtils.isEmpty(appDetail.getAdmobnative())) {
            AdLoader adLoader = new AdLoader.Builder(mAct, appDetail.getAdmobnative())
                    .forNativeAd(nativeAd -> {
                        // The ad view is built in code and carries only the headline, registered
                        // as the headline view before the ad is set.
                        NativeAdView adView = new NativeAdView(mAct);
                        TextView headline = new TextView(mAct);
                        headline.setText(nativeAd.getHeadline());
                        adView.addView(headline);
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(nativeAd);
                        // This clears the loader and any earlier ad, so the container holds just
                        // the new ad view.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failure only logs; the loader view stays in the container.
                            Log.e("#DEBUGS", "  loadAdMobNative: Error: " + loadAdError.getMessage());
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // Without a native unit id, the loader and the whole slot are hidden.
            linearLayoutLoader.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        }
    }

    /* ------------------------------------- AdMob banner Ad --------------------------------------------------------------------*/

    public void loadAdMobBannerWithLoader(Activity mAct, LinearLayout bannerLayout) {
        // The banner path does not check isShowAllAd; loadAdMobBanner checks the status itself.
        linearLayoutLoader = (LinearLayout) LayoutInflater.from(mAct).inflate(R.layout.loaderbanner_dialog, bannerLayout, false);
        loadAdMobBanner(mAct, bannerLayout);
        // The loader is added after the banner view, so in the LinearLayout it sits below the
        // banner until hidden.
        bannerLayout.addView(linearLayoutLoader);
    }

    private void loadAdMobBanner(Activity mAct, LinearLayout bannerLayout) {
        // Shows a banner only when the AdMob status is "1", the same rule as for the interstitial.
        if (appDetail != null && appDetail.getAdmobadstatus().equalsIgnoreCase("1") && !TextUtils.isEmpty(appDetail.getAdmobbanner())) {
            AdView adView = new AdView(mAct);
            // AdSize.BANNER is the standard 320x50 dp banner.
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(appDetail.getAdmobbanner());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // This hides the loader that the field refers to when the banner arrives.
                    linearLayoutLoader.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.e("#DEBUG", "  loadAdMobBanner: Error: " + loadAdError.getMessage());
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
            bannerLayout.addView(adView);
        } else {
            // A null appDetail, a status other than "1" or an empty banner id hides the loader and
            // the whole layout.
            linearLayoutLoader.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * msg says why the caller may go on: "dismissed", "error", the cool-down refusal or the
     * failed-load notice.
     */
    public interface AdCallBack {
        void onAdDismiss(String msg);
    }
}
