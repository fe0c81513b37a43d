/*
 * Holds a ranking: a code, a message and a list of entries, each with user uuid, name, face, a
 * boxed useTime and a double kilometre. The outer toString prints the list through each
 * DataDTO.toString, so the whole ranking can be logged at once.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 排行榜
 */
public class RankBean {

    private int code;
    private String msg;
    private List<DataDTO> data;

    @Override
    public String toString() {
        return "RankBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String userUuid;
        private String userName;
        private String userFace;
        /**
         * Integer rather than int, so an entry may carry null. setUseTime lets callers overwrite
         * it, and unboxing a null value throws NullPointerException.
         */
        private Integer useTime;
        /**
         * Defaults to 0.0 when absent.
         */
        private double kilometre;

        @Override
        public String toString() {
            return "DataDTO{" +
                    "userUuid='" + userUuid + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userFace='" + userFace + '\'' +
                    ", useTime=" + useTime +
                    ", kilometre=" + kilometre +
                    '}';
        }

        public String getUserUuid() {
            return userUuid;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserFace() {
            return userFace;
        }

        public Integer getUseTime() {
            return useTime;
        }

        public void setUseTime(Integer useTime) {
            this.useTime = useTime;
        }

        public double getKilometre() {
            return kilometre;
        }
    }
}
