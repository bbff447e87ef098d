package com.zalvedor.hdcameraofgalaxyfold.model;

/**
 * One promoted app of the main screen's row: icon URL, name and store link.
 */
public class AdsDetail {

    private String app_icon;
    private String app_name;
    private String app_url;

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_url() {
        return app_url;
    }
}
