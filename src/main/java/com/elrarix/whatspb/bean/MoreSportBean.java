/*
 * Holds one page of exercise records: a status code and a DataDTO with record rows plus a
 * PageInfoDTO total count.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 运动记录列表
 */
public class MoreSportBean {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;
        private PageInfoDTO pageInfo;

        public List<ListDTO> getList() {
            return list;
        }

        public PageInfoDTO getPageInfo() {
            return pageInfo;
        }

        public static class ListDTO {
            private String uuid;
            /**
             * type is an int code and reads 0 when unset.
             */
            private int type;
            private String createTime;
            /**
             * kilometre is a double distance, while useTime is an int, so useTime cannot hold
             * fractional units.
             */
            private double kilometre;
            private int useTime;
            private String thumbnail;
            /**
             * isLove is an int flag, not a boolean, and reads 0 when unset.
             */
            private int isLove;

            public String getUuid() {
                return uuid;
            }

            public int getType() {
                return type;
            }

            public String getCreateTime() {
                return createTime;
            }

            public double getKilometre() {
                return kilometre;
            }

            public int getUseTime() {
                return useTime;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public int getIsLove() {
                return isLove;
            }
        }

        public static class PageInfoDTO {
            private int totalSize;

            public int getTotalSize() {
                return totalSize;
            }
        }
    }
}
