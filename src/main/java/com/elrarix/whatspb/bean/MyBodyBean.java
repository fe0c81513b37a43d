/*
 * Holds a status code, a message and a DataDTO with body measurements, heart rates and an isOpen
 * flag. Each level prints through its own toString.
 */
package com.elrarix.whatspb.bean;

/**
 * 身体数据
 */
public class MyBodyBean {

    private int code;
    private String msg;
    private DataDTO data;

    /**
     * data prints through DataDTO.toString, so the whole tree appears in one string; when data is
     * null it prints data=null.
     */
    @Override
    public String toString() {
        return "MyBodyBean{" +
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

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Every measurement is a string, so callers must parse it before any arithmetic, and a
         * missing one stays null.
         */
        private String height;
        private String weight;
        private String bmi;
        private String bodyFatRate;
        private String bust;
        private String waistline;
        private String hips;
        private String restinHeartRate;
        private String maxHeartRate;
        /**
         * isOpen is the only int field in DataDTO and reads 0 when unset.
         */
        private int isOpen;

        /**
         * Measurements are quoted and isOpen is not; for example, height "170" prints as
         * height='170' and an unset isOpen as isOpen=0.
         */
        @Override
        public String toString() {
            return "DataDTO{" +
                    "height='" + height + '\'' +
                    ", weight='" + weight + '\'' +
                    ", bmi='" + bmi + '\'' +
                    ", bodyFatRate='" + bodyFatRate + '\'' +
                    ", bust='" + bust + '\'' +
                    ", waistline='" + waistline + '\'' +
                    ", hips='" + hips + '\'' +
                    ", restinHeartRate='" + restinHeartRate + '\'' +
                    ", maxHeartRate='" + maxHeartRate + '\'' +
                    ", isOpen=" + isOpen +
                    '}';
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getBmi() {
            return bmi;
        }

        public String getBodyFatRate() {
            return bodyFatRate;
        }

        public String getBust() {
            return bust;
        }

        public String getWaistline() {
            return waistline;
        }

        public String getHips() {
            return hips;
        }

        public String getRestinHeartRate() {
            return restinHeartRate;
        }

        public String getMaxHeartRate() {
            return maxHeartRate;
        }

        public int getIsOpen() {
            return isOpen;
        }
    }
}
