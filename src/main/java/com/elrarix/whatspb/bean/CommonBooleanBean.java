package com.elrarix.whatspb.bean;

/**
 * 返回 data 为 true/false 的结果（是否拉黑等）
 */
public class CommonBooleanBean {

    private int code;
    /**
     * A primitive boolean, so an absent value reads false. IsAttentionBean uses Boolean to keep
     * null.
     */
    private boolean data;

    public int getCode() {
        return code;
    }

    public boolean getData() {
        return data;
    }
}
