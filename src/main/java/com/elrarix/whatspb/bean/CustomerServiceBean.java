/*
 * Status code, message and a nested DataDTO holding one telephone string.
 */
package com.elrarix.whatspb.bean;

/**
 * 客服电话
 */
public class CustomerServiceBean {

    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * data may be null, so reading the telephone needs a null check first.
     */
    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String telephone;

        public String getTelephone() {
            return telephone;
        }
    }
}
