/*
 * Loads and shows Facebook interstitial, native and banner ads for the single shared instance.
 * loadInterstitialAds must run first, because it creates the interstitial and stores the app
 * config that the native and banner code read. displayInterstitialAd decides from the loading,
 * loaded and failed flags, which the listener updates. When the ad is still loading, it shows a
 * loader and polls. After a dismissal, setDelay blocks display for the configured seconds while
 * the next ad preloads. The native and banner paths put a loader view in the container and hide it
 * once their ad loads; both share the linearLayoutLoader field.
 */
package com.zalvedor.hdcameraofgalaxyfold.AdsApiClass;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvedor.hdcameraofgalaxyfold.MyApp;
import com.zalvedor.hdcameraofgalaxyfold.R;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class AdManagerFB {
    /**
     * Created on the first getInstance call and then reused, so every caller shares the flags and
     * the loaded ad.
     */
    private static AdManagerFB ourInstance;

    /**
     * The pending caller callback. Each place that fires it then sets it to null, so one stored
     * callback fires at most once.
     */
    AdCallBack adCallBack;
    private InterstitialAd fbInterstitialAd;
    private NativeAd fbNativeAd;
    private AppDetail appDetail;

    public static AdManagerFB getInstance() {
        if (ourInstance == null) {
            ourInstance = new AdManagerFB();
        }
        return ourInstance;
    }

    /* ------------------------------------- Facebook Interstitial Ad --------------------------------------------------------------------*/

    boolean isAdLoading = false;
    /**
     * loadAd sets isAdLoading and clears isAdFailedToLoad; onAdLoaded sets isAdLoaded and onError
     * sets isAdFailedToLoad, each clearing the other two flags.
     */
    boolean isAdLoaded = false;
    boolean isAdFailedToLoad = false;

    /**
     * False during the post-dismiss delay or when the Facebook status isn't "1". While false,
     * display answers at once without showing.
     */
    private boolean isShowAd = true;
    /**
     * Gates the native ads; set from the Facebook status on each loadInterstitialAds call.
     */
    private boolean isShowAllAd = true;

    /**
     * Fallback delay in seconds, used by setDelay only when appDetail is null.
     */
    private int delaySeconds = 30;

    /**
     * Only a Facebook status of "1" creates an ad. The old instance is destroyed before being
     * replaced, so one interstitial is live at a time. The success branch leaves isShowAd as it
     * is.
     */
    public void loadInterstitialAds(Activity mAct) {

        appDetail = MyApp.getInstance().getAppDetail();
        if (appDetail != null && appDetail.getFacebookadstatus().equalsIgnoreCase("1")) {
            if (fbInterstitialAd != null) {
                fbInterstitialAd.destroy();
            }
            fbInterstitialAd = new InterstitialAd(mAct, appDetail.getFbinter());
            loadAd();
            isShowAllAd = true;
        } else {
            isShowAd = false;
            isShowAllAd = false;
        }
    }

    /**
     * Requires fbInterstitialAd to be non-null. The flags are set before the request so that a
     * display call made meanwhile takes the loading branch.
     */
    final void loadAd() {
        isAdLoading = true;
        isAdFailedToLoad = false;
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener).build());
    }

    /**
     * One listener instance, attached again on every load, so all load results go through these
     * flag updates.
     */
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // The five listed codes retry after 2000 ms, and any other code fails without
            // retrying. Both paths fire the pending callback with "error", so a waiting caller
            // continues.
            switch (adError.getErrorCode()) {
                case AdError.NETWORK_ERROR_CODE:
                case AdError.NO_FILL_ERROR_CODE:
                case AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE:
                case AdError.SERVER_ERROR_CODE:
                case AdError.INTERNAL_ERROR_CODE:
                    isAdLoading = false;
                    isAdFailedToLoad = true;
                    isAdLoaded = false;
                    if (adCallBack != null) {
                        adCallBack.onAdDismiss("error");
                        adCallBack = null;
                    }
                    // Retry loading after a short delay for these errors
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                        loadAd();
                    }, 2000);
                    break;
                default:
                    isAdLoading = false;
                    isAdFailedToLoad = true;
                    isAdLoaded = false;
                    if (adCallBack != null) {
                        adCallBack.onAdDismiss("error");
                        adCallBack = null;
                    }
                    break;
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            isAdLoading = false;
            isAdFailedToLoad = false;
            isAdLoaded = true;
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // The callback fires first, then the display block starts, then the next ad starts
            // loading, so it can be ready when the delay ends.
            if (adCallBack != null) {
                adCallBack.onAdDismiss("dismissed");
                adCallBack = null;
            }
            setDelay();
            loadAd();
        }
    };

    /**
     * The callback is stored before branching so that listener events arriving later can fire it.
     * isShowAd is checked first, so a loaded ad is still held back during the delay. If no branch
     * matches, the callback is stored but not fired here.
     */
    public void displayInterstitialAd(Activity mAct, AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
        try {
            if (!isShowAd) {
                if (this.adCallBack != null) {
                    this.adCallBack.onAdDismiss(" Ad Delay, Not Show");
                    this.adCallBack = null;
                }
            } else if (isAdLoading) {
                AdLoaderUtils.getInstance().showLoader(mAct);
                checkIsAdLoaded();
            } else if (isAdLoaded && fbInterstitialAd.isAdLoaded()) {
                AdLoaderUtils.getInstance().showLoader(mAct);
                new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                    AdLoaderUtils.getInstance().dismissLoader();
                    fbInterstitialAd.show();
                }, 1000);

            } else if (isAdFailedToLoad) {
                if (this.adCallBack != null) {
                    this.adCallBack.onAdDismiss("  Ad failed to load");
                    this.adCallBack = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Polls every 2 s until the ad has loaded or has failed. On failure, onError has already fired
     * the callback, so this only removes the loader; the failure flag stays until the next load.
     */
    private void checkIsAdLoaded() {

        new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isAdLoaded && fbInterstitialAd.isAdLoaded()) {
                new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                    AdLoaderUtils.getInstance().dismissLoader();
                    fbInterstitialAd.show();
                }, 1000);
            } else if (isAdFailedToLoad) {
                AdLoaderUtils.getInstance().dismissLoader();
            } else {
                // Neither flag is set yet, so another check is posted 2 s later. For example, an
                // ad that loads at 5 s is seen at the 6 s check and shown at 7 s.
                checkIsAdLoaded();
            }
        }, 2000);
    }

    /**
     * The counter string is parsed as seconds and multiplied by 1000. For example, "30" gives
     * 30000 ms, and isShowAd turns true again after that.
     */
    final void setDelay() {
        isShowAd = false;
        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                () -> isShowAd = true,
                (appDetail != null ? Integer.parseInt(appDetail.getCounter()) : delaySeconds) * 1000);
    }

    /* ------------------------------------- Facebook Native Ad --------------------------------------------------------------------*/

    LinearLayout linearLayoutLoader;

    /**
     * The FrameLayout passed here must actually be a NativeAdLayout, because it is cast to one.
     * The loader is inflated without attaching and then added after the load request starts.
     */
    public void loadFbAdNativeWithLoader(Activity mAct, FrameLayout linearLayoutBanner) {
        if (isShowAllAd) {
            linearLayoutBanner.setVisibility(View.VISIBLE);
            linearLayoutLoader = (LinearLayout) LayoutInflater.from(mAct).inflate(R.layout.loadernative_dialog, linearLayoutBanner, false);
            loadFbNativeLarge(mAct, (NativeAdLayout) linearLayoutBanner);
            linearLayoutBanner.addView(linearLayoutLoader);

        } else {
            linearLayoutBanner.setVisibility(View.GONE);
        }
    }

    public void loadFbNativeLarge(Activity mAct, NativeAdLayout adContainer) {

        // Needs a non-empty native placement id. Otherwise both the loader and the container are
        // hidden.
        if (isShowAllAd && appDetail.getFbnative() != null && !TextUtils.isEmpty(appDetail.getFbnative())) {
            fbNativeAd = new NativeAd(mAct, appDetail.getFbnative());
            // This ad's own loader, as a later banner call replaces the shared field.
            LinearLayout loader = linearLayoutLoader;
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Errors are only logged, so the loader stays visible after a failed native
                    // load.
                    Log.e("#DEBUGS", "  loadFbNativeLarge: Error: " + adError.getErrorCode() + "  " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // fbNativeAd holds only the latest request, so a load result from an ad
                    // replaced by a later call is ignored.
                    if (fbNativeAd == null || fbNativeAd != ad) {
                        return;
                    }
                    inflateAd(fbNativeAd, mAct, adContainer);
                    loader.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            fbNativeAd.setAdListener(nativeAdListener);
            fbNativeAd.loadAd();
        } else {
            linearLayoutLoader.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
    }

    private void inflateAd(NativeAd nativeAd, Activity mAct, NativeAdLayout adContainer) {

        // Clears any earlier registration before the ad is bound to a new view. Each call adds a
        // fresh fbnativelarge view to the container.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(mAct);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fbnativelarge, adContainer, false);
        adContainer.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mAct, nativeAd, adContainer);
        // Emptied first so the container holds exactly one AdOptionsView.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Only the title and the call-to-action button are registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /* ------------------------------------- Facebook banner Ad --------------------------------------------------------------------*/

    public void loadFbBannerWithLoader(Activity mAct, LinearLayout fbBannerLayout) {
        // Replaces the shared loader field. The banner listener reads that field when the ad
        // loads, so it hides whichever loader the field holds at that time.
        linearLayoutLoader = (LinearLayout) LayoutInflater.from(mAct).inflate(R.layout.loaderbanner_dialog, fbBannerLayout, false);
        loadFbBanner(mAct, fbBannerLayout);
        fbBannerLayout.addView(linearLayoutLoader);
    }

    public void loadFbBanner(Activity mAct, LinearLayout fbBannerLayout) {
        // Uses the appDetail stored by loadInterstitialAds and requires a Facebook status of "1".
        // Otherwise the loader and the layout are hidden.
        if (appDetail != null && appDetail.getFacebookadstatus() != null && !TextUtils.isEmpty(appDetail.getFacebookadstatus()) && appDetail.getFacebookadstatus().equalsIgnoreCase("1")) {
            if (appDetail.getFbbanner() != null && !TextUtils.isEmpty(appDetail.getFbbanner())) {
                // A fixed 50dp-high banner, added to the layout ahead of the loader that
                // loadFbBannerWithLoader appends afterwards.
                AdView adView = new AdView(mAct, appDetail.getFbbanner(), AdSize.BANNER_HEIGHT_50);

                adView.loadAd();
                AdListener adListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("#DEBUG", "  loadFbBanner: Error: " + adError.getErrorCode() + "  " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        linearLayoutLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                adView.setAdListener(adListener);
                fbBannerLayout.addView(adView);
            } else {
                linearLayoutLoader.setVisibility(View.GONE);
                fbBannerLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayoutLoader.setVisibility(View.GONE);
            fbBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same shape as AdManager.AdCallBack; AdManager bridges the two with lambdas.
     */
    public interface AdCallBack {
        void onAdDismiss(String msg);
    }

}
