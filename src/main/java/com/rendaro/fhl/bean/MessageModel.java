/*
 * Immutable holder for one message string, set once in the constructor.
 */
package com.rendaro.fhl.bean;

public class MessageModel {
    private final String msg;

    public MessageModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
