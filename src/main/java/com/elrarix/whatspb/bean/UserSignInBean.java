/*
 * Wraps sign-in info: a code, a message and a UserSignIn data with an int count and the last
 * sign-in date as a string. The outer toString embeds UserSignIn.toString, and a null data prints
 * as "null".
 */
package com.elrarix.whatspb.bean;

/**
 * 签到信息
 */
public class UserSignInBean {

    private int code;
    private String msg;
    private UserSignIn data;

    @Override
    public String toString() {
        return "UserSignInBean{" +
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

    public UserSignIn getData() {
        return data;
    }

    public static class UserSignIn {
        private int signInNum;
        private String lastSignInDate;

        @Override
        public String toString() {
            return "UserSignIn{" +
                    "signInNum=" + signInNum +
                    ", lastSignInDate='" + lastSignInDate + '\'' +
                    '}';
        }

        public int getSignInNum() {
            return signInNum;
        }

        public String getLastSignInDate() {
            // The date stays a string and is not parsed here, so comparing it with today is left
            // to callers.
            return lastSignInDate;
        }
    }
}
