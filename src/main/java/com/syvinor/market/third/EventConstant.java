package com.syvinor.market.third;

/**
 * Integer event codes run contiguously from LAUNCH 10001 to WATCH_AWARD_VIDEO 10038, so a new code
 * should take 10039. Codes must stay unique, since each one stands for exactly one event. The
 * string keys below repeat com.syvinor.market.constant.EventConstant and must hold the same values
 * as those.
 */
public class EventConstant {
     
    public static final int LAUNCH = 10001;
    public static final int LOGIN = 10002;
    public static final int LOGIN_SUCCESS = 10003;

    public static final int LOGIN_CANCEL = 10004;

    public static final int LOGIN_FAIL = 10005;

    public static final int REGISTER = 10006;

    public static final int PAY_SUCCESS = 10007;
    public static final int PAY_CANCEL = 10008;
    public static final int PAY_FAIL = 10009;
 
    public static final int LEVEL_UP = 10010;
    public static final int GET_COINS = 10011;
    public static final int COAST_COINS = 10012;
    /**
     * CREATE_NEW_ROLE pairs with the CREATE_NEW_ROLE_STATUS key below, and ROLE_LOGIN with
     * ROLE_LOGIN_STATUS.
     */
    public static final int CREATE_NEW_ROLE = 10013;
    public static final int COMPLETE_LEVEL = 10014;
    
    //绑定社交账号
    public static final int BIND_SOCIAL_ACCOUNT = 10015;

    //广告按钮点击
    public static final int AD_BUTTON_CLICK = 10016;

    //广告使用开始
    public static final int AD_SHOW_BEGIN = 10017;

    //广告使用结束
    public static final int AD_SHOW_END = 10018;

    //退出登录
    public static final int LOGOUT_SUCCESS = 10019;

    //oaid
    public static final int REPORT_OAID = 10020;

    //gaid
    public static final int REPORT_GAID = 10021;

    //广告相关 json 数据
    public static final int REPORT_AD_JSON = 10022;

    //游戏更新
    public static final int GAME_UPDATE = 10023;

    //启动主页面
    public static final int MAIN_ACTIVITY_OPEN = 10024;

    //登录后页面
    public static final int AFTER_LOGIN_PAGE = 10025;

    //服务器选择页面
    public static final int SERVER_STATE = 10026;

    //预分配服务器
    public static final int WAIT_STATE = 10027;

    //进入游戏
    public static final int ENTER_GAME = 10028;

    //产品角色登录
    public static final int ROLE_LOGIN = 10029;

    //进入游戏大厅
    public static final int ENTER_GAME_HALL = 10030;

    //奖励领取页领取按钮点击
    public static final int AWARD_RECEIVE_CLICK = 10031;

    //创建支付订单
    public static final int CREATE_ORDER = 10032;

    //新手引导完成
    public static final int NEW_USER_GUIDE = 10033;

    //游戏内关键页面操作
    public static final int GAME_PAGE_OPERATION = 10034;

    //进入游戏内某页面
    public static final int GAME_PAGE_VIEW  = 10035;

    //查看游戏内容
    public static final int GAME_CONTENT_VIEW = 10036;

    //分享
    public static final int SHARE = 10037;

    //观看激励广告
    public static final int WATCH_AWARD_VIDEO = 10038;

    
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


    
}
