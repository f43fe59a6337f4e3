/*
 * Connects the AppsFlyer SDK to the market SDK's third-party channel interface. init reads the dev
 * key and an optional invite template from config, applies collection settings, subscribes to deep
 * links when a template is set, and registers a conversion listener; that listener forwards to
 * MarketSDK's proxy listener or, when none is set, buffers into the static lists. start then
 * starts tracking. Event and purchase calls turn their values into a map and pass it to
 * sendTrackedEvent, which applies the AppsFlyer blacklist and records start, end, success, failure
 * or blocked markers through MarketSDK.trackDataEvent. The last found deep link is kept for
 * getData, and getUrl builds invite links from the same three deep-link keys.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.AppState;
import app.util.BlackListManager;
import app.util.EventBuilder;
import app.util.SdkLog;
import app.util.StringUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkSDKConfig;
import com.syvinor.market.third.interfaces.OnResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ThirdAppsflyer extends BaseThird {

    //AF回调数据缓存，未设置代理监听时暂存回调数据
    public static List<Map<String, Object>> onConversionDataSuccessList = new ArrayList<>();
    /**
     * These lists and the success list above are public, static and shared by every instance; the
     * callbacks in init only append to them, and nothing in this class reads or clears them.
     */
    public static List<String> onConversionDataFailList = new ArrayList<>();
    public static List<Map<String, String>> onAppOpenAttributionList = new ArrayList<>();
    public static List<String> onAttributionFailureList = new ArrayList<>();

    /**
     * Null until the deep-link listener sees a FOUND result; each later found link replaces it
     * with a fresh Bundle, and getData returns that object as is.
     */
    private Bundle deepLinkBundle = null;

    public ThirdAppsflyer(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> config) {
        try {
            // A config value that is not a String throws ClassCastException here, which the outer
            // catch only logs, so AppsFlyer is left uninitialized.
            String af_dev_key = (String) config.get("af_dev_key");
            String template_id = (String) config.get("template_id");
            SdkLog.info("appsflyer dev_key...is:" + af_dev_key);
            SdkLog.info("appsflyer template_id...is:" + template_id);
            // Without a dev key nothing below runs: no settings, no deep-link subscription and no
            // conversion listener, though start can still call AppsFlyerLib.start.
            if (StringUtils.isBlank(af_dev_key)) {
                SdkLog.warn("no config appsflyer devkey");
                return;
            }
            AppsFlyerLib mAppsFlyerLib = AppsFlyerLib.getInstance();
            Application application = AppState.getInstance().getApplication();

            // These settings go on the shared AppsFlyerLib singleton before init is called;
            // setMinTimeBetweenSessions(0) sets no minimum gap between counted sessions.
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);

            //分享邀请的配置
            if (!StringUtils.isBlank(template_id)) {
                SdkLog.info("set the OneLink template id for share invite links");
                AppsFlyerLib.getInstance().setAppInviteOneLink(template_id);//邀请链接模版

                // Set up deep linking
                mAppsFlyerLib.subscribeForDeepLink(new DeepLinkListener() {
                    @Override
                    public void onDeepLinking( @NonNull DeepLinkResult deepLinkResult) {
                        DeepLinkResult.Status status = deepLinkResult.getStatus();
                        // Only FOUND continues; NOT_FOUND and error results return early and leave
                        // any earlier deepLinkBundle in place.
                        if (status == DeepLinkResult.Status.FOUND) {
                            SdkLog.info( "Deep link found");
                        } else if (status == DeepLinkResult.Status.NOT_FOUND) {
                            SdkLog.info( "Deep link not found");
                            return;
                        } else {
                            DeepLinkResult.Error deepLinkError = deepLinkResult.getError();
                            SdkLog.info( "There was an error getting Deep Link data: " + deepLinkError.toString());
                            return;
                        }

                        DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                        // The toString call also acts as a null check: if getDeepLink returned
                        // null, the call throws and the method returns before the old bundle is
                        // replaced.
                        try {
                            SdkLog.info( "The DeepLink data is: " + deepLinkObj.toString());
                        } catch (Exception e) {
                            SdkLog.info( "DeepLink data came back null");
                            return;
                        }

                        // The bundle is replaced before any value is read, so a failure in the
                        // block below leaves a partial bundle; for example, if getClickEvent fails
                        // after deep_link_value is stored, getData returns a bundle holding only
                        // that key.
                        deepLinkBundle = new Bundle();

                        try {
                            String deeplinkValue = deepLinkObj.getDeepLinkValue();
                            SdkLog.info( "The DeepLink will route to..." + "deep_link_value: " + deeplinkValue);

                            deepLinkBundle.putString("deep_link_value", deeplinkValue);

                            JSONObject clickEvent = deepLinkObj.getClickEvent();

                            // referrerId is reused for the sub1 promo code, but each value is
                            // stored under its own key, so the two are never mixed in the bundle.
                            String referrerId = "";
                            if (clickEvent.has("deep_link_sub2")) {
                                referrerId = deepLinkObj.getStringValue("deep_link_sub2");
                                deepLinkBundle.putString("deep_link_sub2", referrerId);
                                SdkLog.info( "The referrerID is: " + referrerId);
                            } else {
                                SdkLog.info( "deep_link_sub2/Referrer ID not found");
                            }

                            if (clickEvent.has("deep_link_sub1")) {
                                referrerId = deepLinkObj.getStringValue("deep_link_sub1");//推荐码
                                SdkLog.info( "The promoCode is: " + referrerId);

                                deepLinkBundle.putString("deep_link_sub1", referrerId);
                            } else {
                                SdkLog.info( "deep_link_sub1/promoCode not found");
                            }
                        } catch (Exception e) {
                            SdkLog.info( "There's been an error: " + e.toString());
                        }
                    }
                });
            }

            // Each callback checks MarketSDK's proxy listener at call time, so callbacks that
            // arrive after the proxy is set go straight to it, while earlier ones stay in the
            // static lists.
            mAppsFlyerLib.init(af_dev_key, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    SdkLog.info( "onConversionDataSuccess: " + conversionData.toString());

                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onConversionDataSuccess(conversionData);
                    } else {
                        onConversionDataSuccessList.add(conversionData);
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    SdkLog.info( "onConversionDataFail: " + errorMessage);

                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onConversionDataFail(errorMessage);
                    } else {
                        onConversionDataFailList.add(errorMessage);
                    }
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    SdkLog.info( "onAppOpenAttribution: " + attributionData.toString());

                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onAppOpenAttribution(attributionData);
                    } else {
                        onAppOpenAttributionList.add(attributionData);
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    SdkLog.info( "onAttributionFailure: " + errorMessage);

                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onAttributionFailure(errorMessage);
                    } else {
                        onAttributionFailureList.add(errorMessage);
                    }
                }
            }, application);
            // TCF data collection is enabled only after init has been called, and debug logging
            // only when MkSDKConfig.LOG is true.
            mAppsFlyerLib.enableTCFDataCollection(true);
            SdkLog.info("appsflyer startTracking");
            if (MkSDKConfig.LOG) {
                AppsFlyerLib.getInstance().setDebugLog(true);
            }
        } catch (Exception e) {
            SdkLog.info("ThirdAppsflyer init exception " + e.toString());
        }
    }

    @Override
    public void start() {
        // super.start runs first; tracking starts only when AppState has an Application, yet the
        // market_appsflyer_start marker is sent in both cases.
        super.start();
        SdkLog.info("appsflyer start");

        Application application = AppState.getInstance().getApplication();
        if (application != null) {
            SdkLog.info("appsflyer start...application is not null" );
            AppsFlyerLib.getInstance().start(application);
        } else {
            SdkLog.info("appsflyer start...application is null" );
        }
        MarketSDK.trackDataEvent("market_appsflyer_start", "");
    }

    /**
     * 1、有事件参数的事件
     * 2、没有参数的事件
     */
    @Override
    public void sendEvent(String eventname, Bundle event) {
        try {
            SdkLog.info("send appsflyer event: eventname=" + eventname + ", event=" + (event == null ? "null" : event.toString()));
            // A null bundle gives an empty map, so the event is still sent with no parameters;
            // every key is copied with its raw value.
            Map<String, Object> eventValues = new HashMap<>();
            if (event != null) {
                Set<String> keySet = event.keySet();
                for (String key : keySet) {
                    eventValues.put(key, event.get(key));
                }
            }
            // The start marker is sent before sendTrackedEvent, so a blacklisted event still
            // produces a start marker, followed by the blocked marker.
            MarketSDK.trackDataEvent("market_appsflyer_event_start", EventBuilder.buildMapEvent(eventname, eventValues, "af_sendEvent"));
            sendTrackedEvent(eventname, eventValues);
        } catch (Throwable e) {
            SdkLog.info("ThirdAppsflyer sendEvent exception " + e.toString());
            MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent(eventname, event, e.toString(), "af_sendEvent"));
        }
    }

    @Override
    public void sendEvent(String eventname, Double eventValue, Bundle event) {

    }

    /**
     * For a blacklisted name this returns after the blocked marker and never calls logEvent.
     * Otherwise the end marker is sent as soon as logEvent returns, without waiting for the
     * listener, and the success or failed marker comes from the listener.
     */
    private void sendTrackedEvent(String eventName, Map<String, Object> eventValues) throws Throwable {
        //事件过滤
        if (BlackListManager.isAfBlocked(eventName)) {
            SdkLog.info("appsflyer sendTotalExportEvent eventName:" + eventName + " is in black list");
            MarketSDK.trackDataEvent("market_send_event_blacklist_blocked", EventBuilder.buildMapEvent(eventName, eventValues, "af_sendEvent"));
            return;
        } else {
            SdkLog.info("appsflyer sendTotalExportEvent eventName:" + eventName);
            AppsFlyerLib.getInstance().logEvent(this.context, eventName, eventValues, new AppsFlyerRequestListener() {
                public void onSuccess() {
                    SdkLog.info("send appsflyer sendTotalExportEvent..callback.success eventname="
                            + eventName);
                    MarketSDK.trackDataEvent("market_appsflyer_event_success", EventBuilder.buildMapEvent(eventName, eventValues, "af_sendEvent"));
                }

                public void onError(int errorCode, @NonNull String errorMsg) {
                    SdkLog.info("send appsflyer sendTotalExportEvent..callback.onError eventname=" +
                            eventName + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                    // errorCode becomes text through string concatenation, so 40 is passed to
                    // buildErrorEvent as "40".
                    MarketSDK.trackDataEvent("market_appsflyer_event_failed", EventBuilder.buildErrorEvent(eventName, eventValues, errorCode + "", errorMsg, "af_sendEvent"));
                }
            });
            MarketSDK.trackDataEvent("market_appsflyer_event_end", EventBuilder.buildMapEvent(eventName, eventValues, "af_sendEvent"));
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.APPSFLYER;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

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
        // Stores the new intent on the activity so that later getIntent calls see it rather than
        // the launching intent.
        activity.setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * The order id is sent as the content id, and amount as revenue.
     */
    @Override
    public void logPurchase(String orderId, double amount, String currency) {
        try {
            SdkLog.info("appsflyer logPurchase orderId:"+orderId+",amount:"+amount+",currency:"+currency);

            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put(AFInAppEventParameterName.CONTENT_ID, orderId);
            eventValues.put(AFInAppEventParameterName.REVENUE, amount);
            eventValues.put(AFInAppEventParameterName.CURRENCY, currency);
            MarketSDK.trackDataEvent("market_appsflyer_event_start", EventBuilder.buildMapEvent(AFInAppEventType.PURCHASE, eventValues, "af_sendEvent"));
            sendTrackedEvent(AFInAppEventType.PURCHASE, eventValues);
        } catch (Throwable e) {
            SdkLog.info("ThirdAppsflyer logPurchase exception " + e.toString());
            // This variant has no bundle, so null is passed as the event parameters in the
            // exception marker.
            MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent(AFInAppEventType.PURCHASE, null, e.toString(), "af_sendEvent"));
        }
    }

    @Override
    public void logPurchase(Bundle jsonInfo, String orderId, double amount, String currency) {
        try {
            SdkLog.info("appsflyer logPurchase orderId:"+orderId+",amount:"+amount+",currency:"+currency);

            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put(AFInAppEventParameterName.CONTENT_ID, orderId);
            eventValues.put(AFInAppEventParameterName.REVENUE, amount);
            eventValues.put(AFInAppEventParameterName.CURRENCY, currency);
            // Extras are copied after the three standard values, so an extra key with the same
            // name as one of them replaces it; a null or empty bundle adds nothing.
            if (jsonInfo != null) {
                // If reading the extras fails, the keys copied so far are kept and the purchase is
                // still sent.
                try {
                    if (!jsonInfo.isEmpty()) {
                        Set<String> keySet = jsonInfo.keySet();
                        for (String key : keySet) {
                            eventValues.put(key, jsonInfo.get(key));
                        }
                    }
                } catch (Throwable e) {
                    //附加参数读取失败时忽略，继续上报
                }
            }
            MarketSDK.trackDataEvent("market_appsflyer_event_start", EventBuilder.buildMapEvent(AFInAppEventType.PURCHASE, eventValues, "af_sendEvent"));
            sendTrackedEvent(AFInAppEventType.PURCHASE, eventValues);
        } catch (Throwable e) {
            SdkLog.info("ThirdAppsflyer logPurchase exception " + e.toString());
            MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent(AFInAppEventType.PURCHASE, jsonInfo, e.toString(), "af_sendEvent"));
        }
    }

    @Override
    public Bundle getData(Activity activity) {
        // Returns the live field rather than a copy, or null when no deep link has been found; the
        // activity argument is not used.
        return deepLinkBundle;
    }

    @Override
    public void getUrl(Activity activity, Bundle parameter, OnResultListener onResultListener) {
        // Missing input returns silently, so the listener is never called in that case.
        if (parameter == null || onResultListener == null) {
            SdkLog.info("Link bundle or onResultListener is null");
            return;
        }

        //邀请好友
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(activity.getApplicationContext());
        // A key missing from parameter gives null from getString, and that null is passed to
        // addParameter as is.
        linkGenerator.addParameter("deep_link_value", parameter.getString("deep_link_value"));
        linkGenerator.addParameter("deep_link_sub1", parameter.getString("deep_link_sub1"));
        linkGenerator.addParameter("deep_link_sub2", parameter.getString("deep_link_sub2"));

        SdkLog.info("Link params:" + linkGenerator.getUserParams().toString());
        CreateOneLinkHttpTask.ResponseListener linkGeneratorListener = new CreateOneLinkHttpTask.ResponseListener() {
            public void onResponse( String s) {
                SdkLog.info( "Share invite link: " + s);
                // Both outcomes are posted to the activity's UI thread, so onResultListener runs
                // there whichever thread the response arrives on.
                activity.runOnUiThread(() -> onResultListener.onSuccess(s));
            }

            public void onResponseError( String s) {
                SdkLog.info( "onResponseError called :" + s);
                activity.runOnUiThread(() -> onResultListener.onError(s));
            }
        };
        linkGenerator.generateLink(activity.getApplicationContext(), linkGeneratorListener);
    }

}
