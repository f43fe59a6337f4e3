// Stand-in for the BDC common SDK (not served by any registry): holds the ads JSON that
// RecordSDK.updataAdsJson last handed over.
package com.yingxiong.common;

public class ConfigSDK {
    private static final ConfigSDK INSTANCE = new ConfigSDK();
    private String adsJson = "";

    public static ConfigSDK instance() {
        return INSTANCE;
    }

    public String getAdsJson() {
        return adsJson;
    }

    public void setAdsJson(String adsJson) {
        this.adsJson = adsJson;
    }
}
