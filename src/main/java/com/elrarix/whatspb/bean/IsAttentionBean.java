package com.elrarix.whatspb.bean;

/**
 * 是否已关注
 */
public class IsAttentionBean {

    private int code;
    private String msg;
    private Boolean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getData() {
        return data;
    }
}
