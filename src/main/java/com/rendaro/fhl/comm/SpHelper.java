/*
 * Reads and writes the first-launch flag in the tm_config preference file.
 */
package com.rendaro.fhl.comm;

import android.content.Context;

import com.rendaro.fhl.comm.util.SharedPreferenceUtil;

/**
 * access全局配置
 */
public class SpHelper {
    private static final String configFileName = "tm_config";

    public static boolean isFirst(Context context) {
        // true is passed as the default. The cast unboxes the returned object, so a stored value
        // that is not a Boolean would throw.
        return (boolean) SharedPreferenceUtil.getPreference(context, configFileName, "first", true);
    }

    public static void setFirst(Context context, boolean isFirst) {
        SharedPreferenceUtil.savePreference(context, configFileName, "first", isFirst);
    }

}
