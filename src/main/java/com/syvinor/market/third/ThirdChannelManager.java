/*
 * Keeps one lazily created tracker instance per third-party channel in a shared static map, and
 * fans SDK calls out to them. initChannels fills the map from a channel list, and
 * getEnabledChannels picks which channels the config supports. The event and purchase methods
 * create a missing instance on first use and store it. Lifecycle, result and start calls then
 * reach every instance already in the map. start can also be triggered once an optional AdMob
 * consent plugin, found by reflection, reports that consent finished.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.AppState;
import app.util.EventBuilder;
import app.util.SdkLog;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;
import com.syvinor.market.third.interfaces.IThird;
import com.syvinor.market.third.interfaces.OnResultListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdChannelManager {

    /**
     * Shared by every method below. A key can map to null when the factory failed, and such
     * entries are skipped on dispatch rather than retried.
     */
    private final static Map<ThirdChannel,IThird> thirdInstances = new HashMap<>() ;
    /**
     * Set by each send or purchase call to the instance it looked up or created for the channel in
     * hand, so it can be null after a failed creation.
     */
    private static IThird currentThird = null;

    public static void initChannels(Context context, MkConfig config, List<ThirdChannel> channels) {
        // Clearing first means a second call drops every instance created earlier, including ones
        // added lazily by the send methods.
        thirdInstances.clear();
        for (int i = 0; i < channels.size(); i++) {
            try {
                ThirdChannel channel = channels.get(i);
                // Channels that report no support are left out of the map entirely, so the send
                // methods will try to create them lazily later.
                if (channel.isSupport()) {
                    SdkLog.info("init third channel: "+channel.getTag());
                    // The factory returns null rather than throwing on most failures, and that
                    // null is still stored below.
                    IThird third = ThirdFactory.createThird(context, channel, config.getThirdConfig());
                    thirdInstances.put(channel, third);
                }
            } catch (Exception e) {
                SdkLog.warn("init exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                // NoClassDefFoundError is caught separately because it is an Error, not an
                // Exception; a channel whose SDK classes are absent at runtime is logged and
                // skipped while the loop goes on.
                SdkLog.warn("init error(ignore):" + e.toString());
            }
        }
    }

    // A channel is enabled only when every one of its params has a third extra in the config.
    public static List<ThirdChannel> getEnabledChannels(MkConfig mkConfig){
        SdkLog.info("check channels");
        List<ThirdChannel> channels = new ArrayList<>();
        try {
            for (ThirdChannel channel : ThirdChannel.values()) {
                // Starts false so a channel with no params at all is never enabled. For example,
                // params {a, b} with an extra only for a gives true then false, and the break
                // stops the check.
                boolean isEnabled = false;
                for (String param : channel.getParams()) {
                    SdkLog.info("check channels third extra: " + mkConfig.getThirdExtra(param));
                    if (mkConfig.getThirdExtra(param) != null) {
                        isEnabled = true;
                    } else {
                        isEnabled = false;
                        break;
                    }
                }
                // Each enum value is checked independently, so the result keeps enum declaration
                // order.
                if (isEnabled) {
                    SdkLog.info(channel.getTag() + " is enable");
                    channels.add(channel);
                }
            }
        } catch (Exception e) {
            // A failure part way through still returns the channels already added before it.
            SdkLog.warn("check channel error:" + e.toString());
        }
        return channels;
    }

    public static void sendEventThird(String eventName, Bundle bundle, List<ThirdChannel> list) {
        // Without a context no instance can be created, so the event is reported through
        // trackDataEvent and dropped; the purchase methods below return silently instead.
        if (AppState.getInstance().getContext() == null) {
            MarketSDK.trackDataEvent("market_send_event_context_disabled", EventBuilder.buildBundleEvent(eventName, bundle, "sendEventThird"));
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            try {
                ThirdChannel channel = list.get(i);
                // containsKey rather than a null check from get, so a channel whose creation once
                // failed (stored as null) is not created again.
                if (thirdInstances.containsKey(channel)) {
                    IThird instance = thirdInstances.get(channel);
                    currentThird = instance;
                    if (instance != null) {
                        instance.sendEvent(eventName, bundle);
                    }
                }else {
                    // Lazy path. The context and the third config come from AppState, not from the
                    // config passed to initChannels.
                    IThird third = ThirdFactory.createThird(AppState.getInstance().getContext(), channel, AppState.getInstance().getConfig().getThirdConfig());
                    currentThird = third;
                    // Stored even when null, which marks the channel as tried.
                    thirdInstances.put(channel, currentThird);
                    if (third != null) {
                        third.sendEvent(eventName, bundle);
                    }
                }
            } catch (Throwable e) {
                SdkLog.warn("sendEventThird exception(ignore):" + e.toString());
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent(eventName, bundle, e.toString(), "sendEventThird"));
            }
        }
    }

    /**
     * Same lookup-or-create flow as sendEventThird, but calls the three-argument logPurchase.
     */
    public static void logPurchaseThird(String orderId, double amount, String currency, List<ThirdChannel> list) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                ThirdChannel channel = list.get(i);
                if (thirdInstances.containsKey(channel)) {
                    IThird instance = thirdInstances.get(channel);
                    currentThird = instance;
                    if (instance != null) {
                        instance.logPurchase(orderId, amount, currency);
                    }
                }else {
                    IThird third = ThirdFactory.createThird(AppState.getInstance().getContext(), channel, AppState.getInstance().getConfig().getThirdConfig());
                    currentThird = third;
                    thirdInstances.put(channel, currentThird);
                    if (third != null) {
                        third.logPurchase(orderId, amount, currency);
                    }
                }
            } catch (Throwable e) {
                SdkLog.warn("logPurchaseThird exception(ignore):" + e.toString());
                // The error event is built with the fixed name "logPurchase" and a null bundle,
                // since this variant has no bundle.
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent("logPurchase", null, e.toString(), "logPurchaseThird"));
            }
        }
    }


    /**
     * Bundle variant of logPurchaseThird.
     */
    public static void logPurchaseThirdWithBundle(Bundle bundle, String orderId, double amount, String currency,
                                                  List<ThirdChannel> list) {
        // Same flow again, passing the bundle through to the four-argument logPurchase and into
        // the error event.
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                ThirdChannel channel = list.get(i);
                if (thirdInstances.containsKey(channel)) {
                    IThird instance = thirdInstances.get(channel);
                    currentThird = instance;
                    if (instance != null) {
                        instance.logPurchase(bundle, orderId, amount, currency);
                    }
                }else {
                    IThird third = ThirdFactory.createThird(AppState.getInstance().getContext(), channel, AppState.getInstance().getConfig().getThirdConfig());
                    currentThird = third;
                    thirdInstances.put(channel, currentThird);
                    if (third != null) {
                        third.logPurchase(bundle, orderId, amount, currency);
                    }
                }
            } catch (Throwable e) {
                SdkLog.warn("logPurchaseThird..bundle exception(ignore):" + e.toString());
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent("logPurchase", bundle, e.toString(),
                        "logPurchaseThird"));
            }
        }
    }

    /**
     * Single-channel form of sendEventThird with an optional value. It has no try/catch, so
     * anything the instance throws reaches the caller.
     */
    public static void sendEventToChannel(ThirdChannel channel, String eventName, Double value, Bundle bundle) {
        if (AppState.getInstance().getContext() == null) {return;}

        // A channel stored as null is skipped here without a retry, just as in the list methods.
        if (thirdInstances.containsKey(channel)) {
            IThird instance = thirdInstances.get(channel);
            currentThird = instance;
            if (instance != null) {
                instance.sendEvent(eventName, value, bundle);
            }
        }else {
            IThird third = ThirdFactory.createThird(AppState.getInstance().getContext(), channel, AppState.getInstance().getConfig().getThirdConfig());
            currentThird = third;
            thirdInstances.put(channel, currentThird);
            if (third != null) {
                third.sendEvent(eventName, value, bundle);
            }
        }

    }

    /**
     * Single-channel purchase, same lookup-or-create flow as sendEventToChannel, and failures from
     * logPurchase likewise propagate to the caller.
     */
    public static void logPurchaseToChannel(ThirdChannel channel, String orderId, double amount, String currency) {
        if (AppState.getInstance().getContext() == null) {return;}

        if (thirdInstances.containsKey(channel)) {
            IThird instance = thirdInstances.get(channel);
            currentThird = instance;
            if (instance != null) {
                instance.logPurchase(orderId, amount, currency);
            }
        }else {
            IThird third = ThirdFactory.createThird(AppState.getInstance().getContext(), channel, AppState.getInstance().getConfig().getThirdConfig());
            currentThird = third;
            thirdInstances.put(channel, currentThird);
            if (third != null) {
                third.logPurchase(orderId, amount, currency);
            }
        }

    }


    /**
     * Forwards the activity's onCreate to every stored instance. Channels not yet in the map get
     * nothing, because none of the lifecycle methods create instances.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        // The map is never negative in size; this is just the empty case, where there is nothing
        // to forward.
        if (thirdInstances.size() <= 0) {
            return;
        }
        // HashMap key order is unspecified, so the order in which channels receive callbacks is
        // not fixed.
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onCreate(activity, savedInstanceState);
                }
            } catch (Exception e) {
                // The Exception and NoClassDefFoundError catches isolate each instance, so one
                // failing SDK does not stop the callback reaching the rest.
                SdkLog.warn("onCreate exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onCreate error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Same guarded fan-out as onCreate, for onStart.
     */
    public static void onStart(Activity activity) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onStart(activity);
                }
            } catch (Exception e) {
                SdkLog.warn("onStart exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onStart error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Same guarded fan-out, for onResume.
     */
    public static void onResume(Activity activity) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onResume(activity);
                }
            } catch (Exception e) {
                SdkLog.warn("onResume exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onResume error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Same guarded fan-out, for onRestart.
     */
    public static void onRestart(Activity activity) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onRestart(activity);
                }
            } catch (Exception e) {
                SdkLog.warn("onRestart exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onRestart error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Same guarded fan-out, for onPause.
     */
    public static void onPause(Activity activity) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onPause(activity);
                }
            } catch (Exception e) {
                SdkLog.warn("onPause exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onPause error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Same guarded fan-out, for onStop.
     */
    public static void onStop(Activity activity) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onStop(activity);
                }
            } catch (Exception e) {
                SdkLog.warn("onStop exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onStop error(ignore):" + e.toString());
            }
        }
    }


    /**
     * Same guarded fan-out, for onDestroy; instances stay in the map afterwards.
     */
    public static void onDestroy(Activity activity) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onDestroy(activity);
                }
            } catch (Exception e) {
                SdkLog.warn("onDestroy exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onDestroy error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Passes the request code, result code and intent unchanged to every instance; each one
     * decides whether the result is its own.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onActivityResult(activity, requestCode, resultCode, data);
                }
            } catch (Exception e) {
                SdkLog.warn("onActivityResult exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onActivityResult error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Same guarded fan-out, for onNewIntent.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onNewIntent(activity, intent);
                }
            } catch (Exception e) {
                SdkLog.warn("onNewIntent exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onNewIntent error(ignore):" + e.toString());
            }
        }
    }

    /**
     * The permissions and grantResults arrays are handed to every instance as the same objects,
     * not copied here.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        for (ThirdChannel key : thirdInstances.keySet()) {
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                }
            } catch (Exception e) {
                SdkLog.warn("onRequestPermissionsResult exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("onRequestPermissionsResult error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Returns null in each of these cases: no context, an empty map, a channel with no entry or a
     * null entry, or a failure inside the instance. Callers cannot tell them apart.
     */
    public static Bundle getData(Activity activity, ThirdChannel channel) {
        if (AppState.getInstance().getContext() == null) {
            return null;
        }
        if (thirdInstances.size() <= 0) {
            return null;
        }
        try {
            // Only looks up an existing instance and never creates one, unlike the send methods.
            IThird instance = thirdInstances.get(channel);
            if (instance != null) {
                return instance.getData(activity);
            }
        } catch (Exception e) {
            SdkLog.warn("getData exception(ignore):" + e.toString());
        } catch (NoClassDefFoundError e) {
            SdkLog.warn("getData error(ignore):" + e.toString());
        }
        return null;
    }

    /**
     * Result delivery is left to the instance through the listener. When the guards return early,
     * the channel is missing, or getUrl throws, the listener is never called by this method.
     */
    public static void getUrl(final Activity activity, final ThirdChannel channel, final Bundle bundle,
                              final OnResultListener listener){
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        if (thirdInstances.size() <= 0) {
            return;
        }
        try {
            IThird instance = thirdInstances.get(channel);
            if (instance != null) {
                instance.getUrl(activity, bundle, listener);
            }
        } catch (Exception e) {
            SdkLog.warn("getUrl exception(ignore):" + e.toString());
        } catch (NoClassDefFoundError e) {
            SdkLog.warn("getUrl error(ignore):" + e.toString());
        }
    }

    /**
     * Tells every stored instance to start. It is called directly and also from the AdMob consent
     * proxy below.
     */
    public static void start(){
        if (AppState.getInstance().getContext() == null) {
            return;
        }
        // Same empty-map early return as the other fan-out methods.
        if (thirdInstances.size() == 0) {
            return;
        }

        for(ThirdChannel key :thirdInstances.keySet()){
            try {
                IThird instance = thirdInstances.get(key);
                if (instance != null) {
                    instance.start();
                }
            } catch (Exception e) {
                SdkLog.warn("start exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                SdkLog.warn("start error(ignore):" + e.toString());
            }
        }
    }


    /**
     * HashMap.values() is a live view, so later puts and clears show through the returned
     * collection.
     */
    protected static Collection<IThird> getThirdInstances() {
        return thirdInstances != null ? thirdInstances.values() : null;
    }

    /**
     * Reports whether the optional CMP plugin class can be loaded; any Throwable, such as
     * ClassNotFoundException, means false.
     */
    public static boolean isAdmobCmpAvailable() {
        try {
            Class.forName("com.hu.plugin.ad.admobcmp.PluginManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    // Registers a reflective proxy listener on the optional AdMob CMP plugin that starts all channels once consent finishes.
    public static void registerAdmobConsentListener(Context context) {
        SdkLog.info("setAdmobCmpProxyConsentListener");

        try {
            // The plugin is reached only by reflection, so this class compiles and runs without
            // the plugin present.
            Class admobCmpSdkClass = Class.forName("com.hu.plugin.ad.admobcmp.AdmobCmpSdk" );
            Method getInstanceMethod = admobCmpSdkClass.getMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            // getInstance is static, so invoke takes null as the receiver.
            Object instance = getInstanceMethod.invoke(null);

            // The listener interface is loaded by name, so its type is known only at runtime and a
            // dynamic proxy is needed to implement it.
            Class onConsentFinishedListenerClass = Class.forName("com.hu.plugin.ad.admobcmp.OnConsentFinishedListener");
            Method setOnConsentFinishedListenerMethod = admobCmpSdkClass.getMethod(
                    "setOnConsentFinishedListener", onConsentFinishedListenerClass);
            setOnConsentFinishedListenerMethod.setAccessible(true);

            // The proxy is created in the given context's class loader and implements only the
            // consent listener interface.
            Object proxyConsentListener = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class[]{onConsentFinishedListenerClass}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                            try {
                                SdkLog.info("admobCmpProxyConsentListener invoke" );

                                // start checks the context and the map itself, so a consent signal
                                // that arrives before initChannels reaches no instance.
                                ThirdChannelManager.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return null;
                        }
                    });

            // Hands the proxy to the plugin's setter on the singleton; from then on the plugin
            // drives when channels start.
            setOnConsentFinishedListenerMethod.invoke(instance, proxyConsentListener);
        } catch (Throwable e) {
            // Any failure, such as an absent plugin or a renamed method, is only printed. No
            // listener is registered, and start must then be called some other way.
            e.printStackTrace();
        }

    }

}
