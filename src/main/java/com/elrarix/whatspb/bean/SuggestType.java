/*
 * Pairs a display name with a code. The no-argument constructor leaves both null, and the other
 * constructor sets both.
 */
package com.elrarix.whatspb.bean;

/**
 * 意见反馈类型，也用作下拉选项
 */
public class SuggestType {

    private String name;
    private String code;

    public SuggestType() {
    }

    public SuggestType(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
