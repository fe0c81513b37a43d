/*
 * A code and message pair with getters and a toString that prints both.
 */
package com.elrarix.whatspb.bean;

/**
 * 只有 code、msg 的通用返回结果（data 由子类自己声明）
 */
public class CommonBean {

    private int code;
    private String msg;

    /**
     * Example: code 200 with a null msg prints CommonBean{code=200, msg='null'}.
     */
    @Override
    public String toString() {
        return "CommonBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
