/*
 * Maps JSON to Java objects and back with one shared Jackson ObjectMapper, configured once in a
 * static block. doParse reads an OkHttp response body into the class given by setDataType,
 * json2Java reads a string into a TypeReference target, and Java2Json writes an object out. On a
 * failed read or write each method logs the error and returns null.
 */
package com.rendaro.fhl.comm.http;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

import okhttp3.Response;

public class JacksonDataParse<T> extends AbsDataParse<T> {
    private static final String TAG = "JacksonDataParse";

    /**
     * An ObjectMapper is thread-safe once configured, so this single instance serves every parser
     * and the static helpers. Changing its settings later would affect all of them.
     */
    private static ObjectMapper objectMapper = null; // 可以重用,一旦配置完成

    static {
        objectMapper = new ObjectMapper(new JsonFactory());
        // 设置getter不输出null值,setter反设置
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // 设置map, list, array的null不输出
        objectMapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        // 忽略不能识别的属性
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // 如果是空对象的时候,不抛异常
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T doParse(Response response) {
        T data = null;
        // Requires setDataType to have been called first, because this class is the target passed
        // to readValue.
        Class<T> clazz = getDataType();
        String dataJson = "";

        if (response == null) {
            Log.e(TAG, "response is null");
        } else {
            try {
                // bytes() also closes the body, so the response cannot be read again. The bytes
                // are decoded with the platform default charset. If reading fails, dataJson stays
                // empty, the parse below fails and is logged, and null is returned.
                dataJson = new String(response.body().bytes());
            } catch (Throwable e) {
                Log.e(TAG, "response to String error", e);
            }
            try {
                // Example: the body {"id":1,"extra":2} read into a class with only an id field
                // yields that object with id 1, because unknown properties are ignored.
                data = objectMapper.readValue(dataJson, clazz);
            } catch (IOException e) {
                Log.e(TAG, "map JSON data error", e);
            }
        }
        return data;
    }

    /**
     * json转java
     */
    @SuppressWarnings("unchecked")
    public static <T> T json2Java(String json, TypeReference typeReference) {
        T obj = null;
        try {
            // The cast is unchecked, so a TypeReference that does not match T surfaces as a
            // ClassCastException at the caller, not here.
            obj = (T) objectMapper.readValue(json, typeReference);
        } catch (Exception e) {
            Log.e(TAG, "map JSON data error", e);
        }
        return obj;
    }

    /**
     * java转json
     */
    public static String Java2Json(Object obj) {
        String json = null;
        try {
            // Null properties are left out because of NON_NULL. For example, an object with id 1
            // and a null name gives {"id":1}.
            json = objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            Log.e(TAG, "map JSON data error", e);
        }
        return json;
    }
}
