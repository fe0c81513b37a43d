/*
 * Wraps a single Feedback with a status code and message; data is null when nothing fills it.
 */
package com.elrarix.whatspb.bean;

/**
 * 意见反馈详情
 */
public class FeedbackDetailResponse {

    private int code;
    private String msg;
    private Feedback data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Feedback getData() {
        return data;
    }
}
