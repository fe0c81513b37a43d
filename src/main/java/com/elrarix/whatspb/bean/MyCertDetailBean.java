/*
 * Holds a status code, a message and a DataDTO with one certificate's name, activity type, status,
 * times, grades and certificate string.
 */
package com.elrarix.whatspb.bean;

/**
 * 成绩证书详情
 */
public class MyCertDetailBean {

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
        private String name;
        /**
         * activeType and status are int codes, each 0 when unset; the other fields are strings
         * that stay null when absent.
         */
        private int activeType;
        private int status;
        private String activeTime;
        private String grades;
        /**
         * createTime and activeTime are separate strings, and nothing here relates them.
         */
        private String createTime;
        private String certificate;

        public String getName() {
            return name;
        }

        public int getActiveType() {
            return activeType;
        }

        public int getStatus() {
            return status;
        }

        public String getActiveTime() {
            return activeTime;
        }

        public String getGrades() {
            return grades;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCertificate() {
            return certificate;
        }
    }
}
