package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 意见反馈类型列表
 */
public class SuggestTypesResponse {

    private int code;
    private String msg;
    private List<SuggestType> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<SuggestType> getData() {
        return data;
    }
}
