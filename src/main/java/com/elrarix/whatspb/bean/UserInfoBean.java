/*
 * Holds a user's profile: a code and a message around a data object of identity, display, contact,
 * location, verification, follow counts and a few boxed values. Primitive ints such as confirm,
 * sex, attentionNum and fansNum read 0 when absent, while isVerified and pmoney are Integer and
 * may be null. toString lists every field, including mobile, realname and wechatUnionid, so
 * logging it writes those values out.
 */
package com.elrarix.whatspb.bean;

/**
 * 用户信息
 */
public class UserInfoBean {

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
        /**
         * uuid and uid are separate fields; neither is derived from the other here.
         */
        private String uuid;
        private String uid;
        private String nickname;
        private String face;
        private String bg;
        private String info;
        private String mobile;
        private String cityName;
        /**
         * City name and code are separate strings; nothing here keeps them consistent.
         */
        private String cityCode;
        private int confirm;
        /**
         * Kept as the server's string; no parsing happens here.
         */
        private String confirmTime;
        private int sex;
        /**
         * Boxed, so null means absent. Check it before comparing with an int, because unboxing a
         * null throws NullPointerException.
         */
        private Integer isVerified;
        private String realname;
        private int attentionNum;
        private int fansNum;
        /**
         * Boxed and read through getpmoney, whose lowercase p is the name callers must use.
         */
        private Integer pmoney;
        private String wechatUnionid;

        @Override
        public String toString() {
            // Concatenation prints null fields as the text "null".
            return "DataDTO{" +
                    "uuid='" + uuid + '\'' +
                    ", uid='" + uid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", face='" + face + '\'' +
                    ", bg='" + bg + '\'' +
                    ", info='" + info + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", cityName='" + cityName + '\'' +
                    ", cityCode='" + cityCode + '\'' +
                    ", confirm=" + confirm +
                    ", confirmTime='" + confirmTime + '\'' +
                    ", sex=" + sex +
                    ", isVerified=" + isVerified +
                    ", realname='" + realname + '\'' +
                    ", attentionNum=" + attentionNum +
                    ", fansNum=" + fansNum +
                    ", pmoney=" + pmoney +
                    ", wechatUnionid='" + wechatUnionid + '\'' +
                    '}';
        }

        public String getUuid() {
            return uuid;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public String getBg() {
            return bg;
        }

        public String getInfo() {
            return info;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public int getConfirm() {
            return confirm;
        }

        public String getConfirmTime() {
            return confirmTime;
        }

        public int getSex() {
            return sex;
        }

        public Integer getIsVerified() {
            return isVerified;
        }

        public String getRealname() {
            return realname;
        }

        public int getAttentionNum() {
            return attentionNum;
        }

        public int getFansNum() {
            return fansNum;
        }

        public Integer getpmoney() {
            return pmoney;
        }

        public String getWechatUnionid() {
            return wechatUnionid;
        }
    }
}
