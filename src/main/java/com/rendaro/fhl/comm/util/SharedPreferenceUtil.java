/*
 * Saves and reads one value at a time in a named SharedPreferences file opened in private mode.
 * The typed put or get call is chosen from the runtime class of the value or default that is
 * passed in. Only Integer, Long, Float, Boolean and String are handled; any other class, and null,
 * raise IllegalArgumentException.
 */
package com.rendaro.fhl.comm.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

    /**
     * context Activity的上下文
     * name    保存的数据的key
     * value   保存的值
     */
    public static void savePreference(Context context, String preferenceName, String name, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(name, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (Float) value);

        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);

        } else if (value instanceof String) {
            editor.putString(name, String.valueOf(value));

        } else {
            throw new IllegalArgumentException("不能存储这种类型");

        }
        // apply() updates the in-memory copy at once and writes the file in the background, so a
        // read made right after this already sees the value.
        editor.apply();
    }

    /**
     * The default picks the getter, so it must have the class the value was saved with; the boxed
     * result needs a cast, e.g. (Integer) getPreference(ctx, file, key, 0).
     */
    public static Object getPreference(Context context,String preferenceName, String name, Object defaultValue) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

        if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(name, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(name, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(name, (Float) defaultValue);

        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(name, (Boolean) defaultValue);

        } else if (defaultValue instanceof String) {
            return sharedPreferences.getString(name, String.valueOf(defaultValue));

        } else {
            throw new IllegalArgumentException("不能得到这种类型");
        }
    }
}
