/*
 * Callback base whose getActualType reads the type argument given by its direct subclass.
 */
package com.rendaro.fhl.comm.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbsDataCallback<T> implements DataCallback<T> {
    @SuppressWarnings("unchecked")
    public final Class<T> getActualType() {
        Type genType = getClass().getGenericSuperclass();
        Class cla = null;
        if (!(genType instanceof ParameterizedType)) {
            // 如果没有实现ParameterizedType接口，即不支持泛型，返回Object.class
            cla = Object.class;
        } else {
            Type[] pt = ((ParameterizedType) genType).getActualTypeArguments();
            // 返回ParameterizedType接口中的泛型实际类型的第一个数组
            if (!(pt[0] instanceof Class)) {
                cla = Object.class;
            } else {
                cla = (Class<T>) pt[0];
            }
        }
        return cla;

    }
}
