/*
 * Startup screen that checks connectivity, fetches this package's ad and app settings from the ad
 * API, and stores them in MyApp. It then either starts an app-open ad fetch or opens MainActivity
 * after a fixed delay. Control runs from onCreate to isOnline on a worker thread, then to
 * getAdAppList when online or InternetDialog when offline, then to openMainActivity, which every
 * response path of the request reaches, and then to openNext. The isFirstTime preference is
 * cleared only after a successful response, and it decides whether an offline start may continue.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerFB;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AdManagerGoogle;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.ApiAdClient;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.ApiAdInterface;
import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AppOpenManager;
import com.zalvedor.hdcameraofgalaxyfold.model.AppResponse;
import com.zalvedor.hdcameraofgalaxyfold.utils.ApplicationUtils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashAcivity extends  BaseActivity {

    public static LinearLayout lay_splash;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_acivity);
        lay_splash=findViewById(R.id.lay_splash);

        ApplicationUtils.init(this);

       // The ping runs off the main thread, and its answer is handled back on it unless this screen
       // is gone by then. When offline, a stored config from an earlier successful fetch lets
       // startup continue. On a first run the user only gets the dialog.
       new Thread(() -> {
           boolean online = isOnline();
           runOnUiThread(() -> {
               if (isDestroyed()) {
                   return;
               }
               if(online){
                    getAdAppList();
                }else {
                   InternetDialog();
                  if (!MyApp.getInstance().preferences.getBoolean("isFirstTime",true)) {
                        openMainActivity();
                    }
                }
           });
       }).start();
    }
    public Boolean isOnline() {
        try {
            // Runs one external ping and blocks in waitFor, which is why onCreate calls it off the
            // main thread; exit status 0 means a reply came back.
            Process process = Runtime.getRuntime().exec("ping -c 1 www.google.com");
            int returnVal = process.waitFor();
            return returnVal == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure to start or wait on the process counts as offline.
        return false;
    }
    public void getAdAppList() {
        // A new Retrofit service is built on each call; the request is keyed by this app's package
        // name.
        ApiAdInterface uploadAPIs = ApiAdClient.getClient().create(ApiAdInterface.class);
        Call<AppResponse> call = uploadAPIs.getAll(getPackageName());
        // enqueue is asynchronous, and Retrofit on Android delivers these callbacks on the main
        // thread, so openMainActivity runs there.
        call.enqueue(new Callback<AppResponse>() {
            @Override
            public void onResponse(Call<AppResponse> call, Response<AppResponse> response) {
                if (response.isSuccessful()) {
                    Log.e("#DEBUG1", "    getAdAppList: " + new Gson().toJson(response.body()));

                    // Settings are saved before isFirstTime is cleared, so an offline start only
                    // goes on once a config is stored.
                    myApp.setAppDetail(response.body().getAppdetail());
                    myApp.setAdsDetails(response.body().getAdsdetail());
                    myApp.preferences.edit().putBoolean("isFirstTime", false).apply();
                    openMainActivity();
                } else {
                    // A non-success status still moves on, using whatever settings are already
                    // stored or the bundled default.
                    openMainActivity();
                }
            }

            @Override
            public void onFailure(Call<AppResponse> call, Throwable t) {
                Log.e("#DEBUG", "    getAdAppList: onFailure: " + t.getMessage());
                openMainActivity();
            }
        });
    }


    private void openNext() {

        // After 3000 ms, MainActivity opens, online or not: onCreate has already let this start
        // go on, and offline that rests on a stored config.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashAcivity.this, MainActivity.class));
                finish();
            }
        }, 3000);
    }
    private void openMainActivity() {
        // Both networks' interstitials start loading here, whatever path follows.
        AdManagerGoogle.getInstance().loadInterstitialAds(this);
        AdManagerFB.getInstance().loadInterstitialAds(this);

        // Example: a stored admobnew of "" fails the isEmpty test and goes straight to the delayed
        // openNext.
        if (myApp.getAppDetail() != null && myApp.getAppDetail().getAdmobnew() != null && !TextUtils.isEmpty(myApp.getAppDetail().getAdmobnew())) {
            AppOpenManager.AD_UNIT_ID = myApp.getAppDetail().getAdmobnew();
            if (myApp.getAppDetail().getAdmobadstatus().equalsIgnoreCase("1") && myApp.getAppDetail().getAdstatus().equalsIgnoreCase("1")) {
                // On the fetchAd path openNext is not called here; moving on from the splash is
                // left to AppOpenManager.
                if (MyApp.appOpenManager != null && myApp.getAppDetail().getAdmobnew().length() > 0) {
                    MyApp.appOpenManager.fetchAd();
                } else {
                    openNext();
                }
            } else {
                // Clears the id and manager the same way MyApp.onCreate does when the statuses are
                // not both "1".
                AppOpenManager.AD_UNIT_ID = "";
                MyApp.appOpenManager = null;
                openNext();
            }
        } else {
            openNext();
        }
    }

    public void InternetDialog()
    {
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets the app_dialog layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_dialog);
        // Not cancelable, so the button is the only way out.
        dialog.setCancelable(false);
        RelativeLayout yes = dialog.findViewById(R.id.yes);
        TextView txt = dialog.findViewById(R.id.txt);
        txt.setText("Internet is not working.\n"+"Start your Internet and restart app.");
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                    finish();
                    // finishAffinity closes every activity in this task, not just the splash.
                    finishAffinity();
                    dialog.dismiss();
            }
        });

        dialog.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
