/*
 * Wraps a list of Feedback entries with a status code and message; the list itself is null, not
 * empty, when unset.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 我的意见反馈列表
 */
public class FeedbacksResponse {

    private int code;
    private String msg;
    private List<Feedback> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Feedback> getData() {
        return data;
    }
}
