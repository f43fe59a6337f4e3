/*
 * Reports game events and activity page resume/pause to the Kwai TurboAgent SDK. init reads the
 * config map first: a blank app id or app name clears the configured flag, and after that
 * sendEvent, onResume and onPause only log a warning and return. With both present,
 * TurboAgent.init runs only when getProcessName returns the application's package name. sendEvent
 * parses the event name as an int and maps each known code to one TurboAgent call, with amounts,
 * role names and levels read from the bundle.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.AppState;
import app.util.SdkLog;
import app.util.StringUtils;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.Map;

/**
 * Forwards numeric event codes and page resume/pause to TurboAgent. Reporting stays off once init
 * finds the app id or app name blank. The channel value may be absent.
 */
public class ThirdKwai extends BaseThird {
    /**
     * Starts true and only init sets it false; every reporting method checks it before touching
     * TurboAgent.
     */
    private boolean configured = true;
    private String appId;
    private String appName;
    private String appChannel;

    public ThirdKwai(Context context) {
        super(context);
    }

    /**
     * Scans the running processes for the entry whose pid matches this process and returns its
     * name. Returns null when no entry matches or when any exception is thrown, such as a null
     * process list failing in the for loop, so callers must treat null as not the main process.
     */
    private String getProcessName() {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) AppState.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    @Override
    void init(Map<String, Object> configParams) {
        appId = (String) configParams.get("kwai_app_id");
        appName = (String) configParams.get("kwai_app_name");
        appChannel = (String) configParams.get("kwai_app_channel");
        // Only the app id and app name are required. appChannel may be null and is passed to the
        // builder as is; a missing debug flag counts as false.
        if (StringUtils.isBlank(appId) || StringUtils.isBlank(appName)) {
            SdkLog.warn("init...Not config kwai params");
            configured = false;
            return;
        }
        boolean isDebug = Boolean.TRUE.equals((Boolean) configParams.get("kwai_is_debug"));

        // 只在主进程初始化
        if (AppState.getInstance().getApplication().getPackageName().equals(getProcessName())) {
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(AppState.getInstance().getApplication())
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel(appChannel)
                    .setEnableDebug(isDebug) // 是否设置为调试模式
                    .build());
        }
    }

    @Override
    public void sendEvent(String eventName, Bundle eventParams) {
        try {
            if (!configured){
                SdkLog.warn("sendEvent...Not config kwai params");
                return;
            }
            SdkLog.info("kwai event:" + eventName);
            // A name that is not a decimal integer, such as "level_up", makes parseInt throw, and
            // the catch below prints the trace with nothing sent. Numeric codes with no case fall
            // through the switch and send nothing.
            switch (Integer.parseInt(eventName)) {
                case EventConstant.AD_SHOW_BEGIN:
                    TurboAgent.onWatchAppAd();
                    break;
                case EventConstant.PAY_SUCCESS:
                    // Bundle.getInt returns 0 for a missing key, so a payment without goods_amount
                    // is reported with amount 0. Success reports both onPay and onOrderPayed with
                    // the same amount, while cancel and fail below report only onPay.
                    TurboAgent.onPay(eventParams.getInt("goods_amount"));
                    TurboAgent.onOrderPayed(eventParams.getInt("goods_amount"));
                    break;
                case EventConstant.PAY_CANCEL:
                case EventConstant.PAY_FAIL:
                    TurboAgent.onPay(eventParams.getInt("goods_amount"));
                    break;
                case EventConstant.CREATE_NEW_ROLE:
                    TurboAgent.onGameCreateRole(eventParams.getString("role_name"));
                    break;
                case EventConstant.REGISTER:
                    TurboAgent.onRegister();
                    break;
                case EventConstant.LEVEL_UP:
                    TurboAgent.onGameUpgradeRole(eventParams.getInt("role_level"));
                    break;
                case EventConstant.CREATE_ORDER:
                    TurboAgent.onOrderSubmit(eventParams.getInt("goods_amount"));
                    break;
                case EventConstant.WATCH_AWARD_VIDEO:
                    TurboAgent.onGameWatchRewardVideo();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendEvent(String eventName, Double value, Bundle params) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.Kwai;
    }

    @Override
    public void logPurchase(String orderId, double amount, String currencyType) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // onPageResume here and onPagePause in onPause are skipped together when unconfigured, so
        // TurboAgent sees them only as a pair.
        if (!configured){
            SdkLog.warn("onResume...Not config kwai params");
            return;
        }
        TurboAgent.onPageResume(activity); // 在 activity 的 onResume 生命周期中调用
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        if (!configured){
            SdkLog.warn("onPause...Not config kwai params");
            return;
        }
        TurboAgent.onPagePause(activity);// 在 activity 的 onPause 生命周期中调用
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
