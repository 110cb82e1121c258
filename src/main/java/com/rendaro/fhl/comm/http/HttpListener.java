/*
 * Receives the parsed JSON with the request's tag on success, or a failure notice with no details.
 */
package com.rendaro.fhl.comm.http;

import org.json.JSONObject;

public interface HttpListener {

    void onParseSuccess(int tag, JSONObject js);

    void onParseFailed();
}
