/*
 * Shows a full-screen exit prompt with one native ad and one banner ad, each chosen from the
 * Facebook and AdMob status values in AppDetail, and then waits for the user to choose. The native
 * and banner choices each keep their own alternation flag on the AdManagerGoogle singleton, and
 * the native flag is the same one the file details screen flips. Choosing "no" goes through the
 * interstitial manager and then reopens MainActivity. Choosing "yes" raises a static flag on
 * AppOpenManager and finishes the task's activities that share this affinity.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManager;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerFB;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerGoogle;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AppOpenManager;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;
import com.facebook.ads.NativeAdLayout;

public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws; the fullscreen
        // flag hides the status bar for this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        // The native ad box is the full display width by half its height; the banner containers
        // keep their layout size.
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        int height = outSize.y / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        NativeAdLayout fbNativeLarge = findViewById(R.id.fbNativeLarge);
        RelativeLayout rlNative = findViewById(R.id.rlNative);
        FrameLayout admobNativeLarge = findViewById(R.id.admobNativeLarge);
        AppDetail appDetail=MyApp.getInstance().getAppDetail();
        // Status "2" disables a network; with both enabled, alternate between them on each load
        if (appDetail.getFacebookadstatus().equalsIgnoreCase("2") && appDetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            rlNative.setVisibility(View.GONE);
        }
        else if (appDetail.getFacebookadstatus().equalsIgnoreCase("2")) {
            AdManagerGoogle.lastAd = "Google";
            fbNativeLarge.setVisibility(View.GONE);
            admobNativeLarge.setVisibility(View.VISIBLE);
            // isfbNative is shared with other screens through the singleton; true makes the next
            // native load with both networks enabled choose Facebook.
            AdManagerGoogle.getInstance().isfbNative = true;
            admobNativeLarge.setLayoutParams(params);
            AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(this, admobNativeLarge);
        } else if (appDetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            AdManagerGoogle.lastAd = "FB";
            admobNativeLarge.setVisibility(View.GONE);
            fbNativeLarge.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbNative = false;
            fbNativeLarge.setLayoutParams(params);
            AdManagerFB.getInstance().loadFbAdNativeWithLoader(this, fbNativeLarge);
        }else if (AdManagerGoogle.getInstance().isfbNative) {
            admobNativeLarge.setVisibility(View.GONE);
            fbNativeLarge.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbNative = false;
            fbNativeLarge.setLayoutParams(params);
            AdManagerFB.getInstance().loadFbAdNativeWithLoader(this, fbNativeLarge);
        } else {
            fbNativeLarge.setVisibility(View.GONE);
            admobNativeLarge.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbNative = true;
            admobNativeLarge.setLayoutParams(params);
            AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(this, admobNativeLarge);
        }

        LinearLayout admobBanner = findViewById(R.id.admobBanner);
        RelativeLayout bottom_banner_layout = findViewById(R.id.bottom_banner_layout);
        LinearLayout fbBanner = findViewById(R.id.fbBanner);

        // The banner choice repeats the native logic with the separate isfbbanner flag, so banners
        // and native ads alternate independently; with both networks off, the whole bottom area is
        // hidden.
        if (appDetail.getFacebookadstatus().equalsIgnoreCase("2") && appDetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            bottom_banner_layout.setVisibility(View.GONE);
        } else if (appDetail.getFacebookadstatus().equalsIgnoreCase("2")) {
            // This gets the same value the native block just wrote, since both blocks test the
            // same status values.
            AdManagerGoogle.lastAd = "Google";
            fbBanner.setVisibility(View.GONE);
            admobBanner.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbbanner = true;
            AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this, admobBanner);
        } else if (appDetail.getAdmobadstatus().equalsIgnoreCase("2")) {
            AdManagerGoogle.lastAd = "FB";
            admobBanner.setVisibility(View.GONE);
            fbBanner.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbbanner = false;
            AdManagerFB.getInstance().loadFbBannerWithLoader(this, fbBanner);
        } else if (AdManagerGoogle.getInstance().isfbbanner) {
            admobBanner.setVisibility(View.GONE);
            fbBanner.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbbanner = false;
            AdManagerFB.getInstance().loadFbBannerWithLoader(this, fbBanner);
        } else {
            fbBanner.setVisibility(View.GONE);
            admobBanner.setVisibility(View.VISIBLE);
            AdManagerGoogle.getInstance().isfbbanner = true;
            AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this, admobBanner);
        }


        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is started and this screen finished only inside the dismiss
                // callback, so nothing happens until the ad manager calls it; the string it passes
                // is only logged.
                AdManager.getInstance().showInterstitialAds(ExitActivity.this, s -> {
                    Log.e("#DEBUG", "   onAdDismissAdd:  " + s);
                    startActivity(new Intent(ExitActivity.this, MainActivity.class));
                    finish();
                });
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static flag is raised before finishAffinity, which finishes this activity
                // and those below it in the task that share its affinity.
                AppOpenManager.doNotDisplayAd =true;
                finishAffinity();
            }
        });

    }
}
