/*
 * Forwards game events and activity lifecycle calls to RecordSDK. init controls everything through
 * the configured flag: it checks that two access-key entries exist in the app's manifest
 * meta-data, stores channel values from config and installs CrashHandler. onCreate then
 * initializes RecordSDK with those channel values, and onResume, onPause and
 * onRequestPermissionsResult forward to it. sendEvent maps numeric event codes to a string map of
 * event id, event name, branch-specific fields and common ids, then calls toRecordAction.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.AppState;
import app.util.SdkLog;
import app.util.StringUtils;

import com.yingxiong.common.ConfigSDK;
import com.yingxiong.common.CrashHandler;
import com.yingxiong.recordsdk.RecordSDK;

import java.util.HashMap;
import java.util.Map;

public class ThirdBdc extends BaseThird {

    /**
     * Starts true, so calls made before init are not gated. init sets it false when a key is
     * missing or any step throws.
     */
    private boolean configured = true;
    private String channelName;
    private String channelId;
    private String cpsId;

    public ThirdBdc(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> config) {
        try {
            // If the manifest has no meta-data, metaData is null and the getString call below
            // throws; the catch then clears configured, the same result as missing keys.
            ApplicationInfo applicationInfo =
                    AppState.getInstance().getApplication().getPackageManager().getApplicationInfo(
                            AppState.getInstance().getApplication().getPackageName(),
                            PackageManager.GET_META_DATA);

            String bdcAccesskeyID = applicationInfo.metaData.getString("bdcAccesskeyID");
            String bdcAccessKeySecret = applicationInfo.metaData.getString("bdcAccessKeySecret");

            // The two key values are only tested for being non-blank here; a blank one leaves the
            // channel values unset and skips CrashHandler.
            if (StringUtils.isBlank(bdcAccesskeyID) || StringUtils.isBlank(bdcAccessKeySecret)) {
                configured = false;
                SdkLog.warn("init...Not config bdc params");
                return;
            }
            // Each value may be null if absent from config; all go to RecordSDK in onCreate. A
            // non-String value throws ClassCastException, which also clears configured.
            channelName = (String) config.get("bdc_channel_name");
            channelId = (String) config.get("bdc_channel_id");
            cpsId = (String) config.get("bdc_cps_id");
            // CrashHandler is installed only after both keys are found and the channel values are
            // read.
            CrashHandler.getInstance().init(AppState.getInstance().getApplication());
        } catch (Exception exception) {
            exception.printStackTrace();
            configured = false;
        }
    }

    @Override
    public void sendEvent(String eventname, Bundle event) {
        try {
            // With configured false, as after a failed init, every event is dropped with a
            // warning.
            if (!configured) {
                SdkLog.warn("sendEvent...Not config bdc params");
                return;
            }
            SdkLog.info("bdc event: " + eventname);
            // The event name must parse as an int; text such as "login" throws
            // NumberFormatException, which the outer catch prints, so nothing is recorded. Codes
            // outside the listed cases fall to default and are ignored.
            switch (Integer.parseInt(eventname)) {
                case EventConstant.LAUNCH:
                case EventConstant.LOGIN_SUCCESS:
                case EventConstant.LOGIN_CANCEL:
                case EventConstant.LOGIN_FAIL:
                case EventConstant.CREATE_NEW_ROLE:
                case EventConstant.AD_BUTTON_CLICK:
                case EventConstant.AD_SHOW_BEGIN:
                case EventConstant.AD_SHOW_END:
                case EventConstant.GAME_UPDATE:
                case EventConstant.MAIN_ACTIVITY_OPEN:
                case EventConstant.AFTER_LOGIN_PAGE:
                case EventConstant.SERVER_STATE:
                case EventConstant.WAIT_STATE:
                case EventConstant.ENTER_GAME:
                case EventConstant.ROLE_LOGIN:
                case EventConstant.ENTER_GAME_HALL:
                case EventConstant.AWARD_RECEIVE_CLICK:
                case EventConstant.CREATE_ORDER:
                case EventConstant.NEW_USER_GUIDE:
                case EventConstant.GAME_PAGE_OPERATION: {

                    // Every listed code builds one map; each if below matches one code or a group,
                    // sets eid and en and adds its own fields. A branch that reads from event
                    // throws on a null bundle, the outer catch swallows it, and no record is sent.
                    Map<String, String> map = new HashMap<String, String>();

                    String eid = "";
                    String en = "";

                    if (Integer.parseInt(eventname) == EventConstant.LAUNCH) {
                        eid = "20001";
                        en = "open_game";
                    }
                    if (Integer.parseInt(eventname) == EventConstant.GAME_UPDATE) {
                        eid = "20002";
                        en = "update_game";
                        map.put("update_id",  event.getString("update_id", ""));
                        map.put("update_state",  event.getString("update_state", ""));
                        map.put("duration_time",  event.getString("duration_time", ""));
                    }
                    if (Integer.parseInt(eventname) == EventConstant.MAIN_ACTIVITY_OPEN) {
                        eid = "20013";
                        en = "game_first_page";
                    }
                    // The three login outcomes share one event id and name; the outcome itself is
                    // sent as login_state, copied from login_status.
                    if (Integer.parseInt(eventname) == EventConstant.LOGIN_SUCCESS || Integer.parseInt(eventname) == EventConstant.LOGIN_CANCEL || Integer.parseInt(eventname) == EventConstant.LOGIN_FAIL) {
                        eid = "20003";
                        en = "sdk_login";
                        map.put("login_state",  event.getString("login_status", ""));//登录状态
                        map.put("ads_json",  ConfigSDK.instance().getAdsJson());//广告字段
                    }
                    if (Integer.parseInt(eventname) == EventConstant.AFTER_LOGIN_PAGE) {
                        eid = "20014";
                        en = "after_sdklogin_page";
                    }
                    if (Integer.parseInt(eventname) == EventConstant.SERVER_STATE) {
                        eid = "20004";
                        en = "service_state";
                        map.put("sl_server_id",  event.getString("server_id", ""));//服务器ID
                        map.put("service_state",  event.getString("server_state", ""));//服务器状态
                    }
                    if (Integer.parseInt(eventname) == EventConstant.WAIT_STATE) {
                        eid = "20005";
                        en = "wait_state";
                        map.put("sl_server_id",  event.getString("server_id", ""));//服务器ID
                        // The waiting status is remapped: "0" becomes "1" and "3" becomes "2"; any
                        // other value, including the empty default, is sent unchanged.
                        String wait_state_tmp = event.getString("wait_status", "");
                        if (wait_state_tmp.equals("0")) {
                            wait_state_tmp = "1";
                        } else if (wait_state_tmp.equals("3")) {
                            wait_state_tmp = "2";
                        }
                        map.put("waiting_state",  wait_state_tmp);//服务器状态
                    }
                    if (Integer.parseInt(eventname) == EventConstant.CREATE_NEW_ROLE) {
                        eid = "20006";
                        en = "creat_role";
                        // Because this is an else-if chain, "1" becomes "2" and stops there
                        // instead of going on to "3"; "2" becomes "3"; other values pass through
                        // unchanged.
                        String creat_role_state_tmp = event.getString("create_new_role_status", "");
                        if (creat_role_state_tmp.equals("1")) {
                            creat_role_state_tmp = "2";
                        } else if (creat_role_state_tmp.equals("2")) {
                            creat_role_state_tmp = "3";
                        }
                        map.put("creat_role_state",  creat_role_state_tmp);//创建角色状态
                        map.put("creat_fail_reason",  event.getString("fail_reason", ""));//创建角色失败原因
                    }
                    if (Integer.parseInt(eventname) == EventConstant.ROLE_LOGIN) {
                        eid = "20007";
                        en = "role_login";
                        map.put("role_login_state",  event.getString("role_login_status", ""));//角色登录状态
                        map.put("role_login_reason",  event.getString("fail_reason", ""));//角色登录失败原因
                        map.put("ads_json",  ConfigSDK.instance().getAdsJson());//广告字段
                    }
                    if (Integer.parseInt(eventname) == EventConstant.ENTER_GAME) {
                        eid = "20008";
                        en = "enter_game";
                        map.put("role_name",  event.getString("role_name", ""));//角色名称
                        // getInt returns 0 for a missing role_level, so the field is sent as "0"
                        // rather than empty; the ad branch behaves the same way.
                        map.put("role_level",  String.valueOf(event.getInt("role_level")));//角色等级
                        map.put("vip_level",  event.getString("vip_level", ""));//vip等级
                        map.put("phy_balance",  event.getString("phy_balance", ""));//体力值
                        map.put("currency_info",  event.getString("currency_info", ""));//金币数
                    }
                    if (Integer.parseInt(eventname) == EventConstant.ENTER_GAME_HALL) {
                        eid = "20009";
                        en = "into_game";
                        map.put("duration_time",  event.getString("duration_time", ""));//进入游戏耗时
                    }
                    if (Integer.parseInt(eventname) == EventConstant.AWARD_RECEIVE_CLICK) {
                        eid = "20010";
                        en = "award_button_click";
                        map.put("taskid",  event.getString("task_id", ""));//任务ID
                        // Unlike the other fields, a missing task_state defaults to "1" rather
                        // than empty.
                        map.put("get_award_state",  event.getString("task_state", "1"));//任务领取状态
                    }
                    if (Integer.parseInt(eventname) == EventConstant.CREATE_ORDER) {
                        eid = "20011";
                        en = "create_order";
                        map.put("product_id",  event.getString("goods_id", ""));//商品ID
                        map.put("product_type",  event.getString("goods_type", ""));//商品类型
                        map.put("order_create_time",  event.getString("order_create_time", ""));//订单创建时间
                        map.put("game_order_id",  event.getString("game_order_id", ""));//游戏订单号
                    }
                    if (Integer.parseInt(eventname) == EventConstant.NEW_USER_GUIDE) {
                        eid = "20012";
                        en = "user_guide";
                        map.put("guide_id",  event.getString("guide_id", ""));//教程ID
                        map.put("guide_num",  event.getString("guide_num", ""));//步骤ID
                    }
                    if (Integer.parseInt(eventname) == EventConstant.GAME_PAGE_OPERATION) {
                        eid = "20020";
                        en = "page_do";
                        map.put("leave_page_id",  event.getString("leave_page_id", ""));//当前页面id
                        map.put("arrive_page_id",  event.getString("arrive_page_id", ""));//跳转页面id
                        map.put("leave_page_name",  event.getString("leave_page_name", ""));//当前页面名称
                        map.put("arrive_page_name",  event.getString("arrive_page_name", ""));//跳转页面名称
                        map.put("operate_way",  event.getString("operate_way", ""));//跳转方式
                    }
                    // The three ad codes share event id 20021 and differ only in event name;
                    // duration_time is added only for AD_SHOW_END, taken from ad_duration_time.
                    if (Integer.parseInt(eventname) == EventConstant.AD_SHOW_BEGIN || Integer.parseInt(eventname) == EventConstant.AD_SHOW_END || Integer.parseInt(eventname) == EventConstant.AD_BUTTON_CLICK) {
                        eid = "20021";
                        if (Integer.parseInt(eventname) == EventConstant.AD_SHOW_BEGIN) {
                            en = "ads_page_open";
                        } else if (Integer.parseInt(eventname) == EventConstant.AD_SHOW_END) {
                            en = "ads_page_close";
                            map.put("duration_time",  event.getString("ad_duration_time", ""));//广告页面停留时长
                        } else {
                            en = "ads_page_click";
                        }
                        map.put("role_level",  String.valueOf(event.getInt("role_level")));//角色等级
                        map.put("vip_level",  event.getString("vip_level", ""));//vip等级
                        map.put("position_id",  event.getString("ad_position_id", ""));//广告位ID
                        map.put("content_id",  event.getString("ad_content_id", ""));//广告内容ID
                    }
                    // Common fields are written last and would replace any branch key with the
                    // same name. The branches use sl_server_id, so it stays distinct from
                    // server_id. The ids come from the event's bundle; a null bundle (10001, 10024,
                    // 10025) sends them empty.
                    Bundle ids = event != null ? event : Bundle.EMPTY;
                    map.put("event_id",  eid);//事件id
                    map.put("event_name",  en);//事件名称
                    map.put("server_id",  ids.getString("server_id", ""));//服务器ID
                    map.put("user_id",  ids.getString("user_id", ""));//用户ID
                    map.put("role_id",  ids.getString("role_id", ""));//角色ID
                    // role_key carries the same role_id value as role_id.
                    map.put("role_key",  ids.getString("role_id", ""));//角色key
                    // toRecordAction runs after the common fields are added, so every record has
                    // them, even if they are empty strings.
                    RecordSDK.getInstance().toRecordAction(map);
                    break;
                }
                case EventConstant.REPORT_OAID:
                    // These two codes update RecordSDK state instead of recording an action; a
                    // null bundle throws here and is caught below.
                    RecordSDK.getInstance().updataOaid(event.getString("oaid"));
                    break;
                case EventConstant.REPORT_AD_JSON:
                    RecordSDK.getInstance().updataAdsJson(event.getString("ad_json"));
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void sendEvent(String eventname, Double eventValue, Bundle event) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.BDC;
    }

    @Override
    public void logPurchase(String orderId, double amount, String currency) {

    }

    /**
     * This method catches nothing. channelName, channelId and cpsId come from init, so init must
     * run first.
     */
    @Override
    public void onCreate(Activity activity, Bundle metaData) {
        // When unconfigured, RecordSDK is never initialized, and the other forwarding methods also
        // return early on the same flag.
        if (!configured) {
            SdkLog.warn("onCreate...Not config bdc params");
            return;
        }
        RecordSDK.getInstance().init(activity, channelName, channelId, cpsId);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!configured) {
            SdkLog.warn("onResume...Not config bdc params");
            return;
        }
        RecordSDK.getInstance().onResume();
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        // Both onResume and onPause check configured, so after a failed init no lifecycle call
        // reaches RecordSDK.
        if (!configured) {
            SdkLog.warn("onPause...Not config bdc params");
            return;
        }
        RecordSDK.getInstance().onPause();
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
        if (!configured) {
            SdkLog.warn("onRequestPermissionsResult...Not config bdc params");
            return;
        }
        // Only requestCode is forwarded; permissions and grantResults are not passed to RecordSDK.
        RecordSDK.getInstance().onRequestPermissionsResult(requestCode);
    }
}
