/*
 * Holds a reply with a code, a message and a data object of five Integer switches: isOpenActive,
 * isOpenAttention, isOpenFans, isOpenExercise and isOpenRunningGroup. The sample shows only two of
 * them, with values 1 and 2. The other three are declared further down the class.
 */
package com.elrarix.whatspb.bean;

public class UserInfoOpenStatusResponse {

    /**
     * code : 0
     * msg : 请求成功
     * data : {"isOpenAttention":1,"isOpenFans":2}
     */

    private int code;
    private String msg;
    private UserInfoOpenStatus data;

    /**
     * code is a primitive int, so a reply without a code reads as 0, the value the sample pairs
     * with a success message.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserInfoOpenStatus getData() {
        return data;
    }

    public void setData(UserInfoOpenStatus data) {
        this.data = data;
    }

    /**
     * Each switch is an Integer and stays null when the reply leaves it out. Compare with
     * Integer.valueOf(1).equals(...) rather than unboxing, which throws on null.
     */
    public static class UserInfoOpenStatus {
        /**
         * isOpenAttention : 1
         * isOpenFans : 2
         */

        private Integer isOpenActive;
        private Integer isOpenAttention;
        private Integer isOpenFans;

        public Integer getIsOpenActive() {
            return isOpenActive;
        }

        public void setIsOpenActive(Integer isOpenActive) {
            this.isOpenActive = isOpenActive;
        }

        public Integer getIsOpenAttention() {
            return isOpenAttention;
        }

        public void setIsOpenAttention(Integer isOpenAttention) {
            this.isOpenAttention = isOpenAttention;
        }

        public Integer getIsOpenFans() {
            return isOpenFans;
        }

        public void setIsOpenFans(Integer isOpenFans) {
            this.isOpenFans = isOpenFans;
        }

        /**
         * Although declared among the accessors, this is an ordinary field like the three above;
         * its placement changes nothing.
         */
        private Integer isOpenExercise;

        public Integer getIsOpenExercise() {
            return isOpenExercise;
        }

        public void setIsOpenExercise(Integer isOpenExercise) {
            this.isOpenExercise = isOpenExercise;
        }

        private Integer isOpenRunningGroup;

        public Integer getIsOpenRunningGroup() {
            return isOpenRunningGroup;
        }

        public void setIsOpenRunningGroup(Integer isOpenRunningGroup) {
            this.isOpenRunningGroup = isOpenRunningGroup;
        }
    }
}
