/*
 * Wraps the feedback types as a bare list of SuggestType entries under an int code.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 意见反馈类型列表
 */
public class SuggestTypesResponse {

    private int code;
    private List<SuggestType> data;

    public int getCode() {
        return code;
    }

    public List<SuggestType> getData() {
        return data;
    }
}
