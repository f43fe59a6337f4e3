/*
 * Names for market statistics events and for the keys of their parameters, as plain string
 * constants. Top-level names cover login, registration, logout and payment results. Nested classes
 * group the stages of sending to third-party channels, the state codes, and the device, user,
 * login-channel and goods/order keys. Nothing is computed; each constant is only a name that
 * senders and readers must agree on.
 */
package com.syvinor.market.constant;

/**
 * Event names and parameter keys for market statistics. Several keys here repeat
 * com.syvinor.market.third.EventConstant with the same strings; change both together so senders and
 * readers keep matching.
 */
public class EventConstant {

    // 注册类型
    public static final String REGISTER_TYPE = "register_type";

    // 登录类型
    public static final String LOGIN_TYPE = "login_type";

    // 账户绑定类型
    public static final String BIND_SOCIAL_ACCOUNT_TYPE = "bind_social_account_type";

    // oaid,Open Anonymous Device Identifier 安卓设备匿名标识符。
    public static final String OAID = "oaid";

    // gaid,Google Advertising ID 谷歌广告ID。
    public static final String GAID = "gaid";

    // 广告返回的json 数据
    public static final String AD_JSON = "ad_json";

    // 登录状态
    public static final String LOGIN_STATUS = "login_status";

    // 预分配状态
    public static final String WAIT_STATUS = "wait_status";

    // 创建新角色状态
    public static final String CREATE_NEW_ROLE_STATUS = "create_new_role_status";

    // 产品角色登录状态
    public static final String ROLE_LOGIN_STATUS = "role_login_status";

    // 失败原因
    public static final String FAIL_REASON = "fail_reason";

    //耗时时长
    public static final String DURATION_TIME = "duration_time";
    /**
     * 市场统计事件
     */
    //所有事件集合
    public static final String MARKET_ALL = "market_all";
    //注册事件
    public static final String MARKET_REGISTER_SUCCESS = "market_register_success";
    //登录事件
    public static final String MARKET_LOGIN_SUCCESS = "market_login_success";

    /**
     * Failure and cancel outcomes of a login, paired with MARKET_LOGIN_SUCCESS above, so a login
     * attempt can end in any one of three events.
     */
    public static final String MARKET_LOGIN_FAILED = "market_login_failed";

    public static final String MARKET_LOGIN_CANCEL = "market_login_cancel";

    //登出事件
    public static final String MARKET_LOGOUT_SUCCESS = "market_logout_success";
    //支付事件
    public static final String MARKET_PAY_SUCCESS = "market_pay_success";

    /**
     * The pay outcomes follow the same success, failed and cancel split as login.
     */
    public static final String MARKET_PAY_FAILED = "market_pay_failed";

    public static final String MARKET_PAY_CANCEL = "market_pay_cancel";

    /**
     * Names the step before a payment, as opposed to the three payment results around it.
     */
    public static final String MARKET_BEFORE_PAY = "market_before_pay";

    /**
     * Unlike the names beside it, the value has no market_ prefix, so look it up through this
     * constant and not by matching the prefix.
     */
    public static final String MARKET_PAY_FAILED_MSG = "pay_failed_msg";

    /**
     * Event names that trace each step of sending to a third-party channel. Appsflyer has start,
     * end, success and failed steps, while Facebook and Firebase only have start and end, so only
     * Appsflyer can report the result of one send.
     */
    public static final class TrackEvent {

        public static final String MarketSendEventContextDisabled = "market_send_event_context_disabled";

        public static final String MarketAppsflyerStart = "market_appsflyer_start";
        public static final String MarketAppsflyerEventStart = "market_appsflyer_event_start";
        public static final String MarketAppsflyerEventEnd = "market_appsflyer_event_end";
        public static final String MarketAppsflyerEventSuccess = "market_appsflyer_event_success";
        public static final String MarketAppsflyerEventFailed = "market_appsflyer_event_failed";

        public static final String MarketFacebookEventStart = "market_facebook_event_start";
        public static final String MarketFacebookEventEnd = "market_facebook_event_end";

        public static final String MarketFirebaseEventStart = "market_firebase_event_start";
        public static final String MarketFirebaseEventEnd = "market_firebase_event_end";

        /**
         * General failures of the send path, kept apart from the per-channel names above.
         */
        public static final String MarketSendEventException = "market_send_event_exception";
        /**
         * A send that the blacklist stopped, as opposed to the next name, which covers an error
         * raised while the blacklist itself was being checked.
         */
        public static final String MarketSendEventBlacklistBlocked = "market_send_event_blacklist_blocked";
        public static final String MarketBlackListException = "market_blacklist_exception";
    }

    /**
     * The codes are digit strings, not ints, so compare them with equals. They run from "0" to "4"
     * in call order, from START to END.
     */
    public static final class StateCode {
        public static final String START = "0"; // 调用
        public static final String SUCCESS = "1";  // 成功
        public static final String FAIL = "2";  // 失败
        public static final String CANCEL = "3";  // 取消
        public static final String END = "4"; // 结束
    }

    /**
     * Device keys use three different prefixes (usdk_, market_, n_), so copy the exact value
     * rather than building it from a pattern.
     */
    public static final class DeviceInfo {

        //设备id
        public static final String DEVICE_ID = "usdk_device_id";
        public static final String DEVICE_ANDROID_ID = "market_android_id";
        public static final String DEVICE_DATA_ID = "n_device_id";
    }

    public static final class UserInfo {

        //用户id
        public static final String USER_ID = "user_id";
        //用户名称
        public static final String USER_NAME = "user_name";
    }

    /**
     * Each value is a short lowercase channel name, and OTHER stands for any channel not listed
     * here.
     */
    public static final class ThirdType {

        public static final String WECHAT = "wechat";
        public static final String ALIPAY = "alipay";
        public static final String QQ = "qq";
        public static final String MOBILE = "mobile";  //手机号码
        public static final String ACCOUNT = "account";   //账号
        public static final String TAPTAP = "taptap";   //taptap
        public static final String OTHER = "other"; //其他
    }

    /**
     * Keys for order and goods fields. There are three separate time keys, for order creation,
     * payment start and payment end, and two separate order ids, for the game's order and the
     * server's order.
     */
    public static final class GoodsInfo {

        //游戏充值商品的类型
        public static final String GOODS_TYPE = "goods_type";
        //商品的名称
        public static final String GOODS_NAME = "goods_name";
        //商品id
        public static final String GOODS_ID = "goods_id";
        //商品的数量
        public static final String GOODS_COUNT = "goods_count";
        //支付渠道类型
        public static final String GOODS_PAY_TYPE = "goods_pay_type";
        //货币单位
        public static final String GOODS_CURRENCY = "goods_currency";
        //充值金额
        public static final String GOODS_AMOUNT = "goods_amount";
        //订单创建时间
        public static final String ORDER_CREATE_TIME = "order_create_time";
        //支付开始时间
        public static final String ORDER_PAY_START_TIME = "order_pay_start_time";
        //支付结束时间
        public static final String ORDER_PAY_END_TIME = "order_pay_end_time";
        //游戏方自己的订单号
        public static final String GAME_ORDER_ID = "game_order_id";
        //自己服务器的订单号
        public static final String USDK_ORDER_ID = "usdk_order_id";
        //渠道在购买商品时，是否使用虚拟货币
        public static final String IS_USE_VIRTUAL_CURRENCY = "is_use_virtual_currency";
        //虚拟货币的名称
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
        //是否成功创建订单
        public static final String IS_CREATE_ORDER_SUCCESS = "is_create_order_success";
    }
}
