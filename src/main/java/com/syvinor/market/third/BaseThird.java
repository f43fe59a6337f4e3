/*
 * Base for third-party analytics channels. It keeps the context and a Handler on the main looper,
 * and setThirdConfig passes the channel's settings map to each subclass's package-private init.
 */
package com.syvinor.market.third;

import android.content.Context;
import android.os.Handler;

import com.syvinor.market.third.interfaces.IThird;

import java.util.Map;

public abstract class BaseThird implements IThird {

    public BaseThird(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
    }

    protected Context context;
    protected Handler handler;

    abstract void init(Map<String, Object> params);

    public void setThirdConfig(Map<String, Object> config) {
        init(config);
    }

    protected Context getContext() {
        return this.context;
    }
}
