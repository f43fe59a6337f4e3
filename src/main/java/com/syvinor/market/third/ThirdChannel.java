/*
 * Each constant ties a channel to a number, a lowercase tag, a support flag from MkSDKConfig, the
 * BaseThird subclass that drives it, and the ThirdExtraKey names it needs. The constructor sets
 * all fields once and nothing changes them afterwards, so every getter returns a fixed value. Keys
 * are counted as set by presence, not by value.
 */
package com.syvinor.market.third;

import com.syvinor.market.MkSDKConfig;

/**
 * The channels the SDK can drive. A channel is enabled only when every key of getParams() is set
 * as a third extra in the config (see ThirdChannelManager.getEnabledChannels).
 */
public enum ThirdChannel {
    APPSFLYER(1, "appsflyer", MkSDKConfig.SUPPORT_APPSFLYER, ThirdAppsflyer.class,
            ThirdExtraKey.AF_DEV_KEY),
    FACEBOOK(2, "facebook", MkSDKConfig.SUPPORT_FACEBOOK, ThirdFacebook.class,
            ThirdExtraKey.FB_APP_ID),
    FIREBASE(3, "firebase", MkSDKConfig.SUPPORT_FIREBASE, ThirdFirebase.class,
            ThirdExtraKey.IS_FIREBASE_EVENT),
    ADJUST(4, "adjust", MkSDKConfig.SUPPORT_ADJUST, ThirdAdjust.class,
            ThirdExtraKey.ADJ_APP_TOKEN),
    UNIFIED(5, "unified", MkSDKConfig.SUPPORT_UNIFIED, ThirdUnified.class,
            ThirdExtraKey.IS_UNIFIED_EVENT),
    /**
     * The game-mode key must be present, but its value does not matter. InitTest enables this
     * channel with the key set to false.
     */
    RANGERS_APP_LOG(6, "rangers_app_log", MkSDKConfig.SUPPORT_RANGERS_APP_LOG, ThirdRangersAppLog.class,
            ThirdExtraKey.RANGERS_APP_ID, ThirdExtraKey.RANGERS_IS_GAME_MODE),
    GDT_ACTION(7, "gdt_action", MkSDKConfig.SUPPORT_GDT_ACTION, ThirdGdtAction.class,
            ThirdExtraKey.GDT_USER_ACTION_SET_ID, ThirdExtraKey.GDT_APP_SECRET_KEY),
    /**
     * All three keys are needed. InitTest shows app id and name alone leave it disabled, yet
     * EventsTest shows it still starts on its first event.
     */
    Kwai(8, "kwai", MkSDKConfig.SUPPORT_KWAI, ThirdKwai.class,
            ThirdExtraKey.KWAI_APP_ID, ThirdExtraKey.KWAI_APP_NAME, ThirdExtraKey.KWAI_IS_DEBUG),
    /**
     * All three bdc keys must be present for the channel to be enabled.
     */
    BDC(9, "bdc", MkSDKConfig.SUPPORT_BDC, ThirdBdc.class,
            ThirdExtraKey.BDC_CHANNEL_NAME, ThirdExtraKey.BDC_CHANNEL_ID, ThirdExtraKey.BDC_CPS_ID),
    APPMETRICA(10, "appmetrica", MkSDKConfig.SUPPORT_APPMETRICA, ThirdAppMetrica.class,
            ThirdExtraKey.APPMETRICA_API_KEY);

    /**
     * The numbers run from 1 to 10 in declaration order, unlike ordinal(), which starts at 0.
     */
    private final int valueInt;
    private final String tag;
    /**
     * The value is read from MkSDKConfig when the enum is initialised and stays fixed for the life
     * of the class.
     */
    private final boolean support;
    private final Class<? extends BaseThird> thirdClass;
    private final String[] params;

    ThirdChannel(int valueInt, String tag, boolean support, Class<? extends BaseThird> thirdClass, String... params) {
        this.valueInt = valueInt;
        this.tag = tag;
        this.support = support;
        this.thirdClass = thirdClass;
        this.params = params;
    }

    public int getValueInt() {
        return valueInt;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSupport() {
        return support;
    }

    public Class<? extends BaseThird> getThirdClass() {
        return thirdClass;
    }

    /**
     * Returns the array itself, so a caller that writes into it changes the keys seen by every
     * later check.
     */
    public String[] getParams() {
        return params;
    }
}
