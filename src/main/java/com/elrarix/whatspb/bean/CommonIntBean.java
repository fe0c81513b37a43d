/*
 * Status code and an integer count, both reading 0 when unset.
 */
package com.elrarix.whatspb.bean;

/**
 * 返回 data 为整数的结果（角标数量）
 */
public class CommonIntBean {

    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
