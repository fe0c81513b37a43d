/*
 * Holds one news item's detail: a code, a message, and data with title, loveNumber, love, creation
 * time and body. love is a primitive boolean read through getLove, so a missing value reads as
 * false, and loveNumber reads as 0 when absent.
 */
package com.elrarix.whatspb.bean;

/**
 * 资讯详情
 */
public class NewsDetailBean {

    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String title;
        private int loveNumber;
        private boolean love;
        private String createTime;
        private String content;

        public String getTitle() {
            return title;
        }

        public int getLoveNumber() {
            return loveNumber;
        }

        public boolean getLove() {
            return love;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
