/*
 * Constants shared across the SDK: a log tag, debug and log switches, version fields, and one
 * support flag per channel.
 */
package com.syvinor.market;

public class MkSDKConfig {
    public final static String SDK_TAG = "mksdk";


    public static final boolean DEBUG = false;

    /**
     * The only non-final field. MarketSDK.init overwrites it from MkConfig.isLog, so its true
     * default holds only until init runs.
     */
    public static boolean LOG = true;

    public final static int VERSION_CODE = 127;

    public static final String VERSION_NAME = "1.2.7";

    public static final String VERSION_DATE = "20251030_1408";
    
    public static final String VERSION_CONFIG_DESC = "v" + VERSION_NAME + "-" + VERSION_DATE;

    /**
     * Compile-time constants; none of the shown code reads these flags.
     */
    public static final boolean SUPPORT_APPSFLYER = true;
    public static final boolean SUPPORT_FACEBOOK = true;
    public static final boolean SUPPORT_FIREBASE = true;
    public static final boolean SUPPORT_ADJUST = true;
    public static final boolean SUPPORT_UNIFIED = true;

    // --- 添加渠道的配置开关 ---
    public static final boolean SUPPORT_RANGERS_APP_LOG = true;
    public static final boolean SUPPORT_GDT_ACTION = true;
    public static final boolean SUPPORT_KWAI = true;
    public static final boolean SUPPORT_BDC = true;
    public static final boolean SUPPORT_APPMETRICA = true;

}
