/*
 * Gathers name/value pairs in insertion order and appends them to a url as a UTF-8 URL-encoded
 * query.
 */
package com.rendaro.fhl.comm.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects request parameters and appends them to a url as a URL-encoded query.
 */
public class ParamBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public ParamBuilder addParam(String name, String value) {
        // A null value becomes empty, so the pair still appears as "name=". A repeated name keeps
        // its first position but takes the last value.
        params.put(name, value == null ? "" : value);
        return this;
    }

    public String buildGetUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        // A url that already has a query continues with &: adding b=2 to "/pay?a=1" gives
        // "/pay?a=1&b=2".
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                sb.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
