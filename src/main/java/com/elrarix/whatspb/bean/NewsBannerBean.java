/*
 * Holds a banner list whose data is a bare list, not a paged object, so there is no total size.
 * Each entry carries an int id, a uuid and two string fields.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 资讯轮播图
 */
public class NewsBannerBean {

    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private int id;
        private String uuid;
        private String banner;
        private String image;

        public int getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getBanner() {
            return banner;
        }

        public String getImage() {
            return image;
        }
    }
}
