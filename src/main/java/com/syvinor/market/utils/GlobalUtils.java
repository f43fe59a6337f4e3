/*
 * Reports a successful purchase as revenue unless the auto-track switch in the config is off.
 */
package com.syvinor.market.utils;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.third.ThirdExtraKey;

public class GlobalUtils {
   public static void purchaseSuccess(String orderId, double amount,String currency){
      // Like is_fb_track_purchase_event, a missing switch counts as true.
      Object is_auto_track_purchase_event = MarketSDK.getConfig().getThirdExtra(ThirdExtraKey.IS_AUTO_TRACK_PURCHASE_EVENT);
      // A non-null value that is not a Boolean throws ClassCastException here.
      if (is_auto_track_purchase_event == null || (Boolean) is_auto_track_purchase_event) {
         MarketSDK.trackRevenue(orderId, amount, currency);
      }
   }
}
