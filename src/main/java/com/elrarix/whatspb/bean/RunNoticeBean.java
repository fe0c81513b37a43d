/*
 * Wraps a running group's notice: a code and a data object holding only the notice text, which is
 * null when absent.
 */
package com.elrarix.whatspb.bean;

/**
 * 跑团公告
 */
public class RunNoticeBean {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
