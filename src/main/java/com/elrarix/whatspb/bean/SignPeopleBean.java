/*
 * Holds a bare list of sign-in entries, each with username, face and a boxed signIn that is null
 * when absent. Unboxing such a null throws NullPointerException.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 活动签到成员
 */
public class SignPeopleBean {

    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String username;
        private String userFace;
        private Integer signIn;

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
