/*
 * Holds the SDK's log tag and its file-system paths. Path builds its directories once, in a static
 * initializer that runs on first use, under the external storage root, so the log and data
 * directories both sit inside the cache directory.
 */
package com.syvinor.market.constant;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static final class Path {

        public static final String PATH_SD_CACHE;
        public static String PATH_LOG;
        public static String PATH_DATA;
        public static String SDK_DIR;

        static {
            PATH_SD_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mksdk"
                    + File.separator;
            PATH_LOG = PATH_SD_CACHE + File.separator + "log" + File.separator;
            PATH_DATA = PATH_SD_CACHE + File.separator + "data" + File.separator;
            SDK_DIR = "mksdk";
        }
    }

    /**
     * 配置
     *
     */
    public static final class Config {

        public final static String TAG = "mksdk";
    }
}
