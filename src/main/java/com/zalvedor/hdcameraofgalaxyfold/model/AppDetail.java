package com.zalvedor.hdcameraofgalaxyfold.model;

/**
 * Ad settings of the app. A status of "1" turns a network on and "2" turns it off; counter is the
 * interstitial cool-down in seconds. Gson fills the fields by their JSON keys.
 */
public class AppDetail {

    private String adstatus;
    private String admobadstatus;
    private String facebookadstatus;
    private String admobnew;
    private String admobinter;
    private String admobnative;
    private String admobbanner;
    private String fbinter;
    private String fbnative;
    private String fbbanner;
    private String counter;

    public String getAdstatus() {
        return adstatus;
    }

    public String getAdmobadstatus() {
        return admobadstatus;
    }

    public String getFacebookadstatus() {
        return facebookadstatus;
    }

    public String getAdmobnew() {
        return admobnew;
    }

    public String getAdmobinter() {
        return admobinter;
    }

    public String getAdmobnative() {
        return admobnative;
    }

    public String getAdmobbanner() {
        return admobbanner;
    }

    public String getFbinter() {
        return fbinter;
    }

    public String getFbnative() {
        return fbnative;
    }

    public String getFbbanner() {
        return fbbanner;
    }

    public String getCounter() {
        return counter;
    }
}
