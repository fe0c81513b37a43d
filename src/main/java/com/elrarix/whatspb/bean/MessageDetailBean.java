/*
 * Holds a status code, a message and a DataDTO with one message's title, sender face image,
 * creation time and content.
 */
package com.elrarix.whatspb.bean;

/**
 * 消息详情
 */
public class MessageDetailBean {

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

    /**
     * All four fields are strings with getters only, so each stays null when absent.
     */
    public static class DataDTO {
        private String title;
        private String senderFace;
        private String createTime;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getSenderFace() {
            return senderFace;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
