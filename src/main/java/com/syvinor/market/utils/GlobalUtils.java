package com.syvinor.market.utils;

public class GlobalUtils {
   public static void purchaseSuccess(String orderId, double amount,String currency){
   }
}
