package com.elrarix.whatspb.bean;

/**
 * 返回 data 为整数的结果（角标数量）
 */
public class CommonIntBean {

    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
