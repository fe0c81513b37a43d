package com.elrarix.whatspb.bean;

/**
 * 待审核的入团申请数
 */
public class ApplyRunNumBean {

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
