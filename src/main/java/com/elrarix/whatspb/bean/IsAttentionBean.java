/*
 * Status code plus a Boolean that can be null; unboxing a null one into a boolean throws
 * NullPointerException.
 */
package com.elrarix.whatspb.bean;

/**
 * 是否已关注
 */
public class IsAttentionBean {

    private int code;
    private Boolean data;

    public int getCode() {
        return code;
    }

    public Boolean getData() {
        return data;
    }
}
