/*
 * An upload result with an int code, a message and a String data that is null if the response
 * lacks it.
 */
package com.elrarix.whatspb.bean;

/**
 * 上传文件的结果，data 为文件地址
 */
public class UploadBean {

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
