// Stand-in for the BDC record SDK (not served by any registry): keeps the channel and ids it is
// handed and writes each call to android.util.Log under the tag "RecordSDK".
package com.yingxiong.recordsdk;

import android.app.Activity;
import android.util.Log;

import com.yingxiong.common.ConfigSDK;

import java.util.Map;

public class RecordSDK {
    private static final String TAG = "RecordSDK";
    private static final RecordSDK INSTANCE = new RecordSDK();
    private String channelName;
    private String channelId;
    private String cpsId;
    private String oaid;

    public static RecordSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String channelName, String channelId, String cpsId) {
        this.channelName = channelName;
        this.channelId = channelId;
        this.cpsId = cpsId;
        Log.i(TAG, "init " + activity.getClass().getSimpleName() + " channelName=" + channelName
                + " channelId=" + channelId + " cpsId=" + cpsId);
    }

    public void toRecordAction(Map<String, String> action) {
        Log.i(TAG, "toRecordAction " + action + " channelId=" + channelId + " cpsId=" + cpsId + " oaid=" + oaid);
    }

    public void updataOaid(String oaid) {
        this.oaid = oaid;
        Log.i(TAG, "updataOaid " + oaid);
    }

    public void updataAdsJson(String adsJson) {
        ConfigSDK.instance().setAdsJson(adsJson);
        Log.i(TAG, "updataAdsJson " + adsJson);
    }

    public void onResume() {
        Log.i(TAG, "onResume channelName=" + channelName);
    }

    public void onPause() {
        Log.i(TAG, "onPause channelName=" + channelName);
    }

    public void onRequestPermissionsResult(int requestCode) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
