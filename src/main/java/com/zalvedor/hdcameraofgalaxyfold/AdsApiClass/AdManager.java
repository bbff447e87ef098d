/*
 * Chooses which network shows an interstitial and passes the caller's callback through to that
 * network's manager. It reads the current app config, picks Google or Facebook from the two status
 * strings, and records the choice in AdManagerGoogle.lastAd before handing off. A single lazily
 * created instance keeps the alternation flag between calls.
 */
package com.zalvedor.hdcameraofgalaxyfold.AdsApiClass;

import android.app.Activity;

import com.zalvedor.hdcameraofgalaxyfold.MyApp;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;

public class AdManager {

    private AppDetail appDetail;

    private boolean isFbAd = false;

    private static AdManager ourInstance;

    public static AdManager getInstance() {

        if (ourInstance == null) {
            ourInstance = new AdManager();
        }

        return ourInstance;
    }

    public interface AdCallBack {
        void onAdDismiss(String msg);
    }

    public void showInterstitialAds(Activity mAct, AdCallBack adCallBack) {
        appDetail = MyApp.getInstance().getAppDetail();
        if (appDetail != null) {
            // Both statuses equal "2" (case ignored): the callback fires at once with "No ads".
            // Exactly one equal to "2": the other network is always used.
            if(appDetail.getFacebookadstatus().equalsIgnoreCase("2") && appDetail.getAdmobadstatus().equalsIgnoreCase("2")){
                adCallBack.onAdDismiss("No ads");
            }
            else if(appDetail.getFacebookadstatus().equalsIgnoreCase("2")){
                AdManagerGoogle.lastAd = "Google";
                AdManagerGoogle.getInstance().displayInterstitialAd(mAct, msg -> adCallBack.onAdDismiss(msg));
            }
            else if(appDetail.getAdmobadstatus().equalsIgnoreCase("2")){
                AdManagerGoogle.lastAd = "FB";
                AdManagerFB.getInstance().displayInterstitialAd(mAct, msg -> adCallBack.onAdDismiss(msg));
            }
            else {
                // Neither equals "2": the networks alternate, starting with Facebook, since isFbAd
                // starts false. For example, three calls give FB, Google, FB.
                if (isFbAd) {
                    System.out.println("VV=" + isFbAd);
                    isFbAd = false;
                    AdManagerGoogle.lastAd = "Google";
                    AdManagerGoogle.getInstance().displayInterstitialAd(mAct, msg -> adCallBack.onAdDismiss(msg));
                } else {
                    isFbAd = true;
                    AdManagerGoogle.lastAd = "FB";
                    AdManagerFB.getInstance().displayInterstitialAd(mAct, msg -> adCallBack.onAdDismiss(msg));
                }
            }
        } else {
            adCallBack.onAdDismiss("No ads");
        }
    }

}
