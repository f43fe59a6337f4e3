/*
 * Holds the settings passed to MarketSDK.init: a debug flag, a log flag and a map of channel
 * settings keyed by string. MarketSDK keeps a clone, so later map edits on the caller's instance
 * do not reach the SDK.
 */
package com.syvinor.market;

import java.util.HashMap;
import java.util.Map;

public class MkConfig implements Cloneable{

    private boolean debug = false;

    private boolean log = false;

    /**
     * Lookups use exact keys; MarketSDK checks "af_dev_key" and "fb_app_id".
     */
    private Map<String, Object> thirdConfig = new HashMap<>();

    public boolean isLog() {
        return log;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public Map<String, Object> getThirdConfig() {
        return thirdConfig;
    }

    /**
     * 设置第三方额外的参数
     */
    public Map<String, Object> putThirdExtra(String key, Object value) {
        // Returns the live map, not a copy, so writes through it change this config.
        thirdConfig.put(key, value);
        return thirdConfig;
    }

    public boolean isDebug() {
        return debug;
    }

    public Object getThirdExtra(String key){
        return thirdConfig.get(key);
    }


    /**
     * Clears log and every map entry but leaves debug unchanged.
     */
    public void reset() {
        log = false;
        thirdConfig.clear();
    }

    @Override
    protected Object clone() {
        MkConfig copy = null;
        try {
            // MkConfig implements Cloneable, so the catch is not reached in practice. The copy
            // gets a thirdConfig map of its own.
            copy = (MkConfig) super.clone();
            copy.thirdConfig = new HashMap<>(thirdConfig);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
