/*
 * Static entry point that sets up the enabled analytics and attribution channels, then routes app
 * events, purchases and Activity lifecycle calls to them through ThirdChannelManager. init must
 * run first. It checks the config, stores a clone here and in AppState, and initialises the
 * enabled channels. It then either starts them at once or registers an AdMob consent listener, and
 * it hooks Adjust resume and pause into the Activity lifecycle. The event and purchase methods
 * build a one-channel list or take the caller's list and pass it to ThirdChannelManager. AppsFlyer
 * results already buffered in ThirdAppsflyer's lists are replayed when a proxy listener is
 * registered.
 */
package com.syvinor.market;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.AppState;
import app.util.BlackListManager;
import app.util.DeviceId;
import app.util.EventBuilder;
import app.util.Preconditions;
import app.util.Prefs;
import app.util.SdkLog;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.syvinor.market.third.ThirdAppsflyer;
import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.ThirdChannelManager;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.syvinor.market.third.interfaces.OnResultListener;
import com.syvinor.market.third.interfaces.OnTrackEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 三方集成的唯一入口，该类负责初始化所有的三方。
 * <p>
 * 集成用到的所有 key 都放在 {@link MkConfig} 设置，具体见 {@link MkConfig#putThirdExtra(String, Object)}，比如 FB_APP_ID, AF_DEV_KEY
 */
public class MarketSDK {

    /**
     * Holds the clone made by init. Before init it is an empty default, so each send method's
     * checkRequiredConfig call logs both keys as missing.
     */
    private static MkConfig config = new MkConfig();
    /**
     * Set only to a non-null value by setProxyAppsFlyerConversionListener, so it can never be
     * cleared back to null once set.
     */
    private static OnProxyAppsFlyerConversionListener proxyAppsFlyerConversionListener;

    /**
     * Sole receiver of trackDataEvent. It may be null, or be replaced or cleared at any time by
     * setOnTrackEventListener.
     */
    private static OnTrackEventListener onTrackEventListener;

    public static OnProxyAppsFlyerConversionListener getProxyAppsFlyerConversionListener() {
        return proxyAppsFlyerConversionListener;
    }

    public static void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener listener) {
        // A null listener is ignored, so the current listener stays and the buffered results stay
        // in their lists for a later call.
        if (listener == null) {
            return;
        }
        proxyAppsFlyerConversionListener = listener;
        // Replays by kind, not by arrival: all conversion successes, then conversion failures,
        // then app-open attributions, then attribution failures. The order between different kinds
        // cannot be kept because each kind has its own list.
        for (Map<String, Object> map : ThirdAppsflyer.onConversionDataSuccessList) {
            proxyAppsFlyerConversionListener.onConversionDataSuccess(map);
        }
        for (String s : ThirdAppsflyer.onConversionDataFailList) {
            proxyAppsFlyerConversionListener.onConversionDataFail(s);
        }
        for (Map<String, String> map : ThirdAppsflyer.onAppOpenAttributionList) {
            proxyAppsFlyerConversionListener.onAppOpenAttribution(map);
        }

        for (String s : ThirdAppsflyer.onAttributionFailureList) {
            proxyAppsFlyerConversionListener.onAttributionFailure(s);
        }

        // Clearing after the replay stops a later listener from getting the same results again. If
        // a callback throws, these clears are skipped and every item stays buffered.
        ThirdAppsflyer.onConversionDataSuccessList.clear();
        ThirdAppsflyer.onConversionDataFailList.clear();
        ThirdAppsflyer.onAppOpenAttributionList.clear();
        ThirdAppsflyer.onAttributionFailureList.clear();

    }

    /***
     * 接收后台下发的需要跳过的事件列表
     */
    public static void setMarketBlackEventInfo(String eventInfo) {
        SdkLog.info("setMarketBlackEventList:" + eventInfo);
        // The raw string is passed on unchanged; parsing it and deciding which events are skipped
        // happen in BlackListManager.
        BlackListManager.updateBlackList(eventInfo);
    }


    public static void trackDataEvent(String event, String eventValue) {
        // Events passed here reach only the registered listener, never a channel. With no listener
        // they are logged and dropped.
        if (onTrackEventListener != null) {
            onTrackEventListener.onTrackEvent(event, eventValue);
        } else {
            SdkLog.info("onTrackEventListener is null");
        }
    }

    public static void setOnTrackEventListener(OnTrackEventListener listener) {
        SdkLog.info("market..set onTrackEventListener");
        onTrackEventListener = listener;
    }

    public static void init(Application app, MkConfig config) {
        Preconditions.requireNonNull(app, "application");
        Preconditions.requireNonNull(config, "config");
        Context context = app.getApplicationContext();

        SdkLog.info("init---config.isLog：" + config.isLog());

        // The log switch is taken from the config only here, so the info line above still runs
        // under the previous LOG value.
        MkSDKConfig.LOG = config.isLog();

        SdkLog.init(context);

        // Only logs missing keys; init carries on either way.
        checkRequiredConfig(config);

        // channelList 就是所有启用渠道
        List<ThirdChannel> channelList = ThirdChannelManager.getEnabledChannels(config);
        // 保存配置
        MarketSDK.config = (MkConfig) config.clone();
        // AppState receives the clone, not the caller's object, before initChannels runs.
        AppState.getInstance().setConfig(MarketSDK.config);
        AppState.getInstance().setContext(context);
        AppState.getInstance().setApplication(app);

        // Channels get the stored clone, so later put or remove calls on the caller's MkConfig do
        // not reach them. The values themselves are the same objects.
        ThirdChannelManager.initChannels(context, MarketSDK.config, channelList);
        // Without the CMP plugin the channels start here. With it, start is not called here; a
        // consent listener is registered instead.
        if (!ThirdChannelManager.isAdmobCmpAvailable()) {
            SdkLog.info("admobCmpPluginExist is false");
            ThirdChannelManager.start();
        } else {
            SdkLog.info("admobCmpPluginExist is true");
            // 注册Admob插件结果回调
            ThirdChannelManager.registerAdmobConsentListener(context);
        }

        // 处理Adjust会话事件
        LifecycleInit(app, channelList);

    }

    /**
     * Never blocks or throws; it only logs. The keys are the lower-case strings "af_dev_key" and
     * "fb_app_id", so putThirdExtra must store them under exactly these names.
     */
    private static void checkRequiredConfig(MkConfig config) {
        // 校验必须配置参数
        if (config.getThirdExtra("af_dev_key") == null) {
            SdkLog.info("no config [AF_DEV_KEY] param");
        }

        if (config.getThirdExtra("fb_app_id") == null) {
            SdkLog.info("no config [FB_APP_ID] param");
        }

    }

    /**
     * 发送事件到 AppsFlyer
     *
     * @param event 事件名称
     * @param eventValue 事件参数
     */
    public static void sendAppsflyerEvent(String event, Bundle eventValue) {
        // Runs against the stored config. A fresh one-element list limits sendEventThird to
        // AppsFlyer for this event.
        checkRequiredConfig(config);
        List<ThirdChannel> channelList = new ArrayList<>();
        channelList.add(ThirdChannel.APPSFLYER);
        ThirdChannelManager.sendEventThird(event, eventValue, channelList);
    }


    /***
     * 获取AF的深度链接相关的参数，通过这里获取DEEP_LINK_VALUE，DEEP_LINK_SUB1，DEEP_LINK_SUB2
     */
    public static Bundle getAppsflyerOneLinkData(Activity activity) {
        // 常用参数：deep_link_value 、deep_link_sub1 、deep_link_sub2
        Bundle oneLinkData = ThirdChannelManager.getData(activity, ThirdChannel.APPSFLYER);
        // getData may return null. The null check only changes what is logged; the Bundle or null
        // is returned unchanged.
        if (oneLinkData != null) {
            SdkLog.info("DEEP_LINK_VALUE:" + oneLinkData.getString("deep_link_value"));
            SdkLog.info("DEEP_LINK_SUB1:" + oneLinkData.getString("deep_link_sub1"));
            SdkLog.info("DEEP_LINK_SUB2:" + oneLinkData.getString("deep_link_sub2"));
        } else {
            SdkLog.info("DEEP_LINK_BUNDLE IS NULL");
        }
        return oneLinkData;
    }

    /**
     * 通过客户端SDK接口获取ONE-LINK对应的URL。
     */
    public static void getAppsflyerOneLinkUrl(Activity activity, Bundle linkData, OnResultListener listener) {
        // The link comes back through the listener, not as a return value.
        ThirdChannelManager.getUrl(activity, ThirdChannel.APPSFLYER, linkData, listener);
    }

    /**
     * 获取AF用户id
     */
    public static String getAppsflyerUID(Activity activity) {
        // Calls AppsFlyerLib directly, bypassing ThirdChannelManager and the list of channels
        // enabled at init.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
    }

    /***
     * 设置AF的用户id
     */
    public static void setAppsflyerCustomerUserId(String userId) {
        // Any Throwable is swallowed, including a linkage error if the library is absent at
        // runtime, so the caller gets no sign of failure.
        try {
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        } catch (Throwable ignore) {
        }
    }

    /**
     * 发送事件到 Firebase
     *
     * @param event 事件名称
     * @param eventValue 事件参数
     */
    public static void sendFirebaseEvent(String event, Bundle eventValue) {
        checkRequiredConfig(config);
        List<ThirdChannel> channelList = new ArrayList<>();
        channelList.add(ThirdChannel.FIREBASE);
        ThirdChannelManager.sendEventThird(event, eventValue, channelList);
    }


    /**
     * 发送事件到 Adjust
     *
     * @param event 事件名称
     * @param eventValue 事件参数
     */
    public static void sendAdjustEvent(String event, Bundle eventValue) {
        checkRequiredConfig(config);
        List<ThirdChannel> channelList = new ArrayList<>();
        channelList.add(ThirdChannel.ADJUST);
        ThirdChannelManager.sendEventThird(event, eventValue, channelList);
    }

    /**
     * 发送事件到Unified
     *
     * @param event 事件名称
     * @param eventValue 事件参数
     */
    public static void sendUnifiedEvent(String event, Bundle eventValue) {
        checkRequiredConfig(config);
        List<ThirdChannel> channelList = new ArrayList<>();
        channelList.add(ThirdChannel.UNIFIED);
        ThirdChannelManager.sendEventThird(event, eventValue, channelList);
    }

    /***
     * @param event 事件名称
     * @param eventValue 事件参数
     */
    public static void sendAppMetricaEvent(String event, Bundle eventValue) {
        checkRequiredConfig(config);
        List<ThirdChannel> channelList = new ArrayList<>();
        channelList.add(ThirdChannel.APPMETRICA);
        ThirdChannelManager.sendEventThird(event, eventValue, channelList);
    }

    /**
     * 发送事件到Facebook
     *
     * @param event 事件名称
     */
    public static void sendFacebookEvent(String event) {
        // Passes a null amount and null params; only the Double overload accepts a null amount.
        sendFacebookEvent(event, null, null);
    }

    /**
     * 发送事件到Facebook
     *
     * @param event 事件名称
     * @param params 事件参数
     */
    public static void sendFacebookEvent(String event, Bundle params) {
        sendFacebookEvent(event, null, params);
    }

    /**
     * 发送事件到Facebook
     *
     * @param event 事件名称
     * @param value 金额
     */
    public static void sendFacebookEvent(String event, double value) {
        // The primitive amount is boxed to Double, so here it is never null.
        sendFacebookEvent(event, value, null);
    }

    /**
     * 发送事件到Facebook
     *
     * @param event 事件名称
     * @param value 金额
     * @param params 事件参数
     */
    public static void sendFacebookEvent(String event, Double value, Bundle params) {
        checkRequiredConfig(config);
        // Facebook goes through sendEventToChannel with a separate amount, unlike the list-based
        // sendEventThird used by the other send methods.
        ThirdChannelManager.sendEventToChannel(ThirdChannel.FACEBOOK, event, value, params);
    }

    /**
     * 发送事件到指定渠道
     *
     * @param event 事件
     * @param eventValues  事件参数
     * @param channels 渠道列表
     */
    public static void sendEvent(int event, Bundle eventValues, List<ThirdChannel> channels) {
        checkRequiredConfig(config);
        SdkLog.info("sendEvent...int event:" + event);
        // The int id is sent as its decimal string, e.g. 42 becomes "42". It then follows the same
        // path as the String overload.
        ThirdChannelManager.sendEventThird(String.valueOf(event), eventValues, channels);
    }

    /**
     * 发送事件到指定渠道
     *
     * @param event 事件
     * @param eventValues 事件参数
     * @param channels 渠道列表
     */
    public static void sendEvent(String event, Bundle eventValues, List<ThirdChannel> channels) {
        checkRequiredConfig(config);
        SdkLog.info("sendEvent...string event:" + event);
        ThirdChannelManager.sendEventThird(event, eventValues, channels);
    }


    /**
     * 购买信息发送至三方。Facebook、Adjust、AppsFlyer、Firebase
     * @param productId 商品ID
     * @param revenue 金额
     * @param currency 币种
     */
    public static void trackRevenue(String productId, double revenue, String currency) {
        try{
            // Channels are called in a fixed order: AppsFlyer, Adjust, Facebook if allowed, then
            // Firebase. An Exception stops the rest; e.g. a failure at Adjust means Facebook and
            // Firebase get nothing. An Error is not caught and propagates.
            ThirdChannelManager.logPurchaseToChannel(ThirdChannel.APPSFLYER, productId, revenue, currency);
            ThirdChannelManager.logPurchaseToChannel(ThirdChannel.ADJUST, productId, revenue, currency);

            // Facebook gets the purchase only when EventBuilder allows it.
            if (EventBuilder.isFbTrackPurchaseEvent()) {
                ThirdChannelManager.logPurchaseToChannel(ThirdChannel.FACEBOOK, productId, revenue, currency);
            }
            ThirdChannelManager.logPurchaseToChannel(ThirdChannel.FIREBASE, productId, revenue, currency);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 购买信息发送至指定渠道
     *
     * @param productId 商品ID
     * @param price 金额
     * @param currency 币种
     * @param channels 渠道列表
     */
    public static void logPurchase(String productId, double price, String currency, List<ThirdChannel> channels) {
        try{
            SdkLog.info("logPurchase...amount:" + price + ", orderId:" + productId + ",currency:" + currency);
            // Catches Throwable, unlike trackRevenue which catches only Exception, so any failure
            // here is printed and swallowed.
            ThirdChannelManager.logPurchaseThird(productId, price, currency, channels);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 购买信息发送至指定渠道
     *
     * @param eventValues 事件参数
     * @param productId 商品ID
     * @param price 金额
     * @param currency 币种
     * @param channels 渠道列表
     */
    public static void logPurchase(Bundle eventValues, String productId, double price, String currency, List<ThirdChannel> channels) {
        try{
            SdkLog.info("logPurchase...amount:" + price + ", orderId:" + productId + ",currency:" + currency);
            // Same as the overload above, but the caller's extra Bundle travels with the purchase.
            ThirdChannelManager.logPurchaseThirdWithBundle(eventValues, productId, price, currency, channels);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }



    /**
     *指定渠道发送购买信息
     *
     * @param productId 商品ID
     * @param price 金额
     * @param currency 币种
     */
    public static void trackRevenue(ThirdChannel channel, String productId, double price, String currency) {
        try{
            // Channels are compared by int value, not identity. Facebook keeps the same
            // EventBuilder gate as the four-channel trackRevenue. A null channel throws
            // NullPointerException here, which is caught and printed.
            if (channel.getValueInt() == ThirdChannel.FACEBOOK.getValueInt()) {
                if (EventBuilder.isFbTrackPurchaseEvent()) {
                    ThirdChannelManager.logPurchaseToChannel(ThirdChannel.FACEBOOK, productId, price, currency);
                }
            } else {
                ThirdChannelManager.logPurchaseToChannel(channel, productId, price, currency);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns the stored clone itself, so edits through it change what checkRequiredConfig sees.
     * Before init it is the empty default.
     */
    public static MkConfig getConfig() {
        return config;
    }


    /***
     * 获取SDK版本号
     */
    public static int getVersionCode() {
        return MkSDKConfig.VERSION_CODE;
    }

    /***
     * 获取SDK版本日期
     */
    public static String getVersionDate() {
        return MkSDKConfig.VERSION_DATE;
    }

    /***
     * 获取SDK版本名称
     */
    public static String getVersionName() {
        return MkSDKConfig.VERSION_NAME;
    }

    public static String getVersionDesc() {
        return MkSDKConfig.VERSION_CONFIG_DESC;
    }

    //  ---------- adjust ---    -------------
    public static void LifecycleInit(Application app, List<ThirdChannel> channelList) {

        try {
            // registerActivityLifecycleCallbacks exists from API 14. On older devices no callbacks
            // are registered and Adjust never gets resume or pause calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {


                // Each call registers another callback, so calling init twice makes Adjust get
                // onResume and onPause twice per transition.
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {



                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Uses the channel list captured at init, so Adjust is called only if it
                        // was enabled then. The break stops after the first match.
                        for (ThirdChannel channel : channelList) {
                            if (channel == ThirdChannel.ADJUST) {
                                SdkLog.info("adjust...onActivityResumed");
                                Adjust.onResume();
                                break;
                            }
                        }

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        for (ThirdChannel channel : channelList) {
                            if (channel == ThirdChannel.ADJUST) {
                                SdkLog.info("adjust...onActivityPaused");
                                Adjust.onPause();
                                break;
                            }
                        }

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // -------- ThirdChannelManager 生命周期 ------

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // These forwarders must be called by the host from the matching Activity callbacks; they
        // are separate from the automatic Adjust hooks registered in LifecycleInit.
        ThirdChannelManager.onCreate(activity,savedInstanceState);
    }

    public static void onStart(Activity activity) {
        ThirdChannelManager.onStart(activity);
    }

    public static void onResume(Activity activity) {
        ThirdChannelManager.onResume(activity);
    }

    public static void onRestart(Activity activity) {
        ThirdChannelManager.onRestart(activity);
    }

    public static void onPause(Activity activity) {
        ThirdChannelManager.onPause(activity);
    }

    public static void onStop(Activity activity) {
        ThirdChannelManager.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        ThirdChannelManager.onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        ThirdChannelManager.onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ThirdChannelManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult( Activity activity, int requestCode,  String[] permissions,  int[] grantResults) {
        ThirdChannelManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    // -------- Device ID ------
    public static String getAndroidId(Context context) {
        return DeviceId.getDeviceId(context);
    }

    public static String getDataNDeviceId(Context context) {
        // Reads the id kept by Prefs, not the one computed by DeviceId.
        return Prefs.getDeviceId(context);
    }

}
