/*
 * Status code, message and a string result, read through getters; the string stays null when
 * nothing assigns it.
 */
package com.elrarix.whatspb.bean;

/**
 * 验证原手机号的结果，data 为换绑凭证 validStr
 */
public class CheckOldPhoneBean {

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
