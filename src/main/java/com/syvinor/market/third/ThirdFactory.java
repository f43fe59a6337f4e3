package com.syvinor.market.third;

import android.content.Context;

import com.syvinor.market.third.interfaces.IThird;

import java.util.Map;

public class ThirdFactory {
    
    /**
     * Returns null when the channel has no class, or its construction or config throws. The class
     * needs a public constructor taking a Context and must extend BaseThird.
     */
    public static IThird createThird(Context context, ThirdChannel thirdChannel, Map<String, Object> map) {
        BaseThird third = null;
        try {
            Class<?> thirdClass = thirdChannel.getThirdClass();
            if (thirdClass == null) {return null;}

            third = (BaseThird) thirdClass.getConstructor(Context.class).newInstance(context);
            // Runs only after the constructor succeeds, so a returned instance always has this
            // config.
            third.setThirdConfig(map);
        } catch (Exception e) {
            e.printStackTrace();
            third = null;
        }
        return third;
    }
}
