/*
 * Holds one item's picM1 and url read from JSON. optString leaves an empty string, not null, when
 * a key is missing.
 */
package com.rendaro.fhl.bean;

import org.json.JSONObject;

/**
 * Describe:板块内容子项对应的每一个activity
 */

public class JYActivityInfo {

    public String picM1;
    public String url;

    public void loadWithJson(JSONObject item) {
        picM1 = item.optString("picM1");
        url = item.optString("url");
    }

}
