package com.zalvedor.hdcameraofgalaxyfold.model;

import java.util.ArrayList;

/**
 * The config server's answer for this package: the app detail and the promoted apps. Gson fills
 * the fields by their JSON keys.
 */
public class AppResponse {

    private AppDetail appdetail;
    private ArrayList<AdsDetail> adsdetail;

    public AppDetail getAppdetail() {
        return appdetail;
    }

    public ArrayList<AdsDetail> getAdsdetail() {
        return adsdetail;
    }
}
