/*
 * Status code, message and an int result, read through getters; an unset result reads 0.
 */
package com.elrarix.whatspb.bean;

/**
 * 是否已报名赛事（2 表示已报名）
 */
public class CheckMatchName {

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
