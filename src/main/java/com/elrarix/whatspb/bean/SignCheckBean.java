/*
 * Holds a list of sign-up entries, each linking an activity uuid to a user with name and face, and
 * a boxed signUp state that setSignUp can change in place. code is an Integer here, so comparing
 * it with an int unboxes it and throws if it is null.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 活动报名成员（审核、报名名单）
 */
public class SignCheckBean {

    private Integer code;
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String activeUuid;
        private String userUuid;
        private String username;
        private String userFace;
        private Integer signUp;

        public String getActiveUuid() {
            return activeUuid;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserFace() {
            return userFace;
        }

        public Integer getSignUp() {
            return signUp;
        }

        public void setSignUp(Integer signUp) {
            this.signUp = signUp;
        }
    }
}
