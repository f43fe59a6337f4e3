package com.syvinor.market.third.interfaces;

import java.util.Map;

/**
 * 接口：定义 AppFlyer 归因结果回调。
 */
public interface OnProxyAppsFlyerConversionListener {
    /**
     * 转化数据获取成功回调。
     *
     * @param conversionData 归因数据原始 Map
     */
    void onConversionDataSuccess(Map<String, Object> conversionData);

    /**
     * 转化数据获取失败回调。
     *
     * @param error 错误信息
     */
    void onConversionDataFail(String error);

    /**
     * 应用打开归因回调。
     *
     * @param attributionData 归因数据
     */
    void onAppOpenAttribution(Map<String, String> attributionData);

    /**
     * 归因失败回调。
     *
     * @param error 错误信息
     */
    void onAttributionFailure(String error);
}
