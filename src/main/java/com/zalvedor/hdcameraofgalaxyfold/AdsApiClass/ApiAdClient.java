package com.zalvedor.hdcameraofgalaxyfold.AdsApiClass;

import android.os.Handler;
import android.os.Looper;

import com.zalvedor.hdcameraofgalaxyfold.MyApp;
import com.zalvedor.hdcameraofgalaxyfold.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the config server. The base URL is the setting R.string.config_server_url.
 */
public class ApiAdClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(MyApp.getInstance().getString(R.string.config_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers arrive on the main thread, where the splash moves on.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
