/*
 * A save result: an int code, a message, and data as a plain String rather than an object.
 */
package com.elrarix.whatspb.bean;

/**
 * 保存运动记录的结果，data 为记录 uuid
 */
public class SaveSportBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
