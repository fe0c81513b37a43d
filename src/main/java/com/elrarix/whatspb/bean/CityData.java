package com.elrarix.whatspb.bean;

/**
 * 行政区编码对应的城市
 */
public class CityData {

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
        private String adcode;
        private String name;
        private String cityName;
        private String provinceName;

        public String getAdcode() {
            return adcode;
        }

        public String getName() {
            return name;
        }

        public String getCityName() {
            return cityName;
        }

        public String getProvinceName() {
            return provinceName;
        }
    }
}
