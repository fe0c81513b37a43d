/*
 * Holds a parsed activity detail response: a status code, a message, and a DataDTO with the
 * activity's fields. Both classes define getters only, so the values are filled into the fields
 * directly rather than through methods here.
 */
package com.elrarix.whatspb.bean;

/**
 * 活动详情
 */
public class ActDetailBean {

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
     * Primitive fields default to 0, 0.0 or false when no value is filled in, so a missing status
     * or coordinate reads the same as a real zero.
     */
    public static class DataDTO {
        private String name;
        private int status;
        /**
         * banners and infoImages are held as single strings, not as lists.
         */
        private String banners;
        private String infoImages;
        private String activeTime;
        private String registrationStartTime;
        private String registrationEndTime;
        private String activeAddresss;
        private double addressLat;
        private double addressLon;
        private String contactPerson;
        private String contact;
        private String info;
        private String remark;
        private int maxNum;
        private int signUpNum;
        private String nickname;
        private String face;
        /**
         * The getter is named isCreator(), not getIsCreator(), which matters to any code that
         * finds properties by getter name.
         */
        private boolean isCreator;
        /**
         * signUp and signIn are Integer, unlike the int fields, so they can be null and callers
         * must check before unboxing.
         */
        private Integer signUp;
        private Integer signIn;

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getBanners() {
            return banners;
        }

        public String getInfoImages() {
            return infoImages;
        }

        public String getActiveTime() {
            return activeTime;
        }

        public String getRegistrationStartTime() {
            return registrationStartTime;
        }

        public String getRegistrationEndTime() {
            return registrationEndTime;
        }

        public String getActiveAddresss() {
            return activeAddresss;
        }

        public double getAddressLat() {
            return addressLat;
        }

        public double getAddressLon() {
            return addressLon;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public String getContact() {
            return contact;
        }

        public String getInfo() {
            return info;
        }

        public String getRemark() {
            return remark;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getSignUpNum() {
            return signUpNum;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public boolean isCreator() {
            return isCreator;
        }

        public Integer getSignUp() {
            return signUp;
        }

        public Integer getSignIn() {
            return signIn;
        }
    }
}
