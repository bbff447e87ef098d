/*
 * Application singleton that starts both ad SDKs, opens the private preferences store and keeps
 * the server-sent app settings and promoted-app list there as Gson JSON, so any screen can read
 * them through getInstance. getAppDetail and getAdsDetails parse anew on each call, so values
 * written by the splash screen are seen right after their setters run. At startup it derives
 * AppOpenManager's static ad unit id from the stored settings. It creates the app-open manager
 * only when that id is non-empty and both the general and AdMob statuses are "1"; otherwise it
 * clears both.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.zalvedor.hdcameraofgalaxyfold.AdsApiClass.AppOpenManager;
import com.zalvedor.hdcameraofgalaxyfold.model.AdsDetail;
import com.zalvedor.hdcameraofgalaxyfold.model.AppDetail;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MyApp extends Application {

    public static final String MyPREFERENCES = "MyAdsPrefs";
    public SharedPreferences preferences;
    public boolean isFromEdit = false;
    public static final String splashscreenname = "SplashAcivity";
    /**
     * Null whenever app-open ads are switched off; SplashAcivity checks for null before fetching.
     */
    public static AppOpenManager appOpenManager;
    String path;
    int size;
    boolean isFromPuzzle = false;
    private static final String PREF_ADS_DETAILS = "ads_details";
    private static final String PREF_APP_DETAILS = "app_details";
    private ArrayList<AdsDetail> adsDetails;
    private AppDetail appDetail;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
    public boolean isFromPuzzle() {
        return isFromPuzzle;
    }

    public void setFromPuzzle(boolean fromPuzzle) {
        isFromPuzzle = fromPuzzle;
    }



    private static Context context;

    /**
     * Set in onCreate, so getInstance and getAppContext return null until the application has been
     * created.
     */
    private static MyApp ourInstance;

    public static MyApp getInstance() {
        return ourInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ourInstance = this;

        MultiDex.install(this);

        AudienceNetworkAds.initialize(this);

        preferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // Reset to true on every process start.
        MyApp.getInstance().preferences.edit().putBoolean("isFbFirstAd", true).apply();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Log.e("#DEBUG", "   MobileAds.initialize");
            }
        });


        // On a first launch nothing is stored, so this reads the bundled default settings.
        if(getAppDetail()!=null) {
            Log.e("TAG", "onCreate: "+getAppDetail().getAdmobnew() );
            if (getAppDetail().getAdmobnew().length() > 0) {
                AppOpenManager.AD_UNIT_ID = getAppDetail().getAdmobnew();
            } else {
                AppOpenManager.AD_UNIT_ID = "";

            }

        }else {
            AppOpenManager.AD_UNIT_ID = "";

        }


        // Example: id "x", adstatus "1", admobadstatus "1" creates the manager; any status other
        // than "1" clears the id and leaves appOpenManager null.
        if (AppOpenManager.AD_UNIT_ID.length() > 0 && getAppDetail().getAdstatus().equalsIgnoreCase("1") && getAppDetail().getAdmobadstatus().equalsIgnoreCase("1")) {
            appOpenManager = new AppOpenManager(this);
        }else {
            AppOpenManager.AD_UNIT_ID  = "";

            appOpenManager = null;
        }
    }
    public void initializeOpenAd()
    {
        // Unlike onCreate, this checks only that the id is non-empty, not the status strings.
        if (AppOpenManager.AD_UNIT_ID.length() >0)
        {
            appOpenManager = new AppOpenManager(MyApp.this);
        }

    }

    public static Context getAppContext() {
        return ourInstance;
    }

    public AppDetail getAppDetail() {
        // The default argument is the bundled R.string.app_details JSON, so a value exists before
        // the first fetch.
        return new Gson().fromJson(preferences.getString(PREF_APP_DETAILS, getString(R.string.app_details)), AppDetail.class);
    }

    public void setAppDetail(AppDetail appDetail) {
        preferences.edit().putString(PREF_APP_DETAILS, new Gson().toJson(appDetail)).apply();
    }

    public ArrayList<AdsDetail> getAdsDetails() {
        // With the "" default Gson returns null, so callers get null rather than an empty list
        // until setAdsDetails has run.
        return new Gson().fromJson(preferences.getString(PREF_ADS_DETAILS, ""), new TypeToken<ArrayList<AdsDetail>>() {
        }.getType());
    }

    public void setAdsDetails(ArrayList<AdsDetail> adsDetails) {
        this.adsDetails = adsDetails;
        preferences.edit().putString(PREF_ADS_DETAILS, new Gson().toJson(adsDetails)).apply();
    }
}
