package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 活动签到成员
 */
public class SignPeopleBean {

    private int code;
    private String msg;
    private List<DataDTO> data;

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
        private String username;
        private String userFace;
        private Integer signIn;

        public String getUserUuid() {
            return userUuid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserFace() {
            return userFace;
        }

        public Integer getSignIn() {
            return signIn;
        }
    }
}
