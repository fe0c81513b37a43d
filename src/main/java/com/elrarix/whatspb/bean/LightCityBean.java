package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 各城市的跑者人数（点亮城市）
 */
public class LightCityBean {

    private int code;
    private String msg;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String cityCode;
        private String cityName;
        private int count;
        private double lat;
        private double lng;

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public int getCount() {
            return count;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
