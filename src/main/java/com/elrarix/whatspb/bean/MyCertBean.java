/*
 * Holds a status code and a list of certificate rows. Each row has an id, name, grades,
 * certificate string, status code and activity time.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 我的成绩证书列表
 */
public class MyCertBean {

    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String uuid;
        private String name;
        private String grades;
        private String certificate;
        /**
         * status is an int code that reads 0 when unset.
         */
        private int status;
        private String activeTime;

        /**
         * Builds one line with every field; null strings print as 'null', for example
         * grades='null'.
         */
        @Override
        public String toString() {
            return "DataDTO{" +
                    "uuid='" + uuid + '\'' +
                    ", name='" + name + '\'' +
                    ", grades='" + grades + '\'' +
                    ", certificate='" + certificate + '\'' +
                    ", status=" + status +
                    ", activeTime='" + activeTime + '\'' +
                    '}';
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getGrades() {
            return grades;
        }

        public String getCertificate() {
            return certificate;
        }

        public int getStatus() {
            return status;
        }

        public String getActiveTime() {
            return activeTime;
        }
    }
}
