package com.rendaro.fhl.comm.http;

public abstract class AbsDataParse<T> implements DataParse<T> {
    Class<T> clazz;//泛型的实际类型

    /**
     * Must be called before doParse, which reads the type through getDataType.
     */
    public final void setDataType(Class<T> realDataType) {
        this.clazz = realDataType;
    }

    protected final Class<T> getDataType() {
        return clazz;
    }
}
