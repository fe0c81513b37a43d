/*
 * Status code, message and a DataDTO holding the access token and its lifetime.
 */
package com.elrarix.whatspb.bean;

/**
 * 登录结果：access_token 与有效期（微信登录时 code 2 表示未绑定，msg 为 unionid）
 */
public class LoginBean {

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
        private String access_token;
        /**
         * expires_in is a long and reads 0 when unset. The field names use underscores, and so do
         * their getters.
         */
        private long expires_in;

        public String getAccess_token() {
            return access_token;
        }

        public long getExpires_in() {
            return expires_in;
        }
    }
}
