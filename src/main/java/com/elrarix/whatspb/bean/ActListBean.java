/*
 * Holds one page of an activity list response: a code, the page's items as ListDTO, and a
 * PageInfoDTO with a total count. Only getters are defined, so the fields are filled from outside
 * the class.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 活动列表
 */
public class ActListBean {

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
            private String name;
            private String activeAddresss;
            /**
             * An int, so a status that was never filled in reads as 0.
             */
            private int status;
            private String activeTime;
            private String banners;

            public String getUuid() {
                return uuid;
            }

            public String getName() {
                return name;
            }

            public String getActiveAddresss() {
                return activeAddresss;
            }

            public int getStatus() {
                return status;
            }

            public String getActiveTime() {
                return activeTime;
            }

            public String getBanners() {
                return banners;
            }
        }

        public static class PageInfoDTO {
            /**
             * totalSize is a count of its own, separate from the length of list, so the page's
             * item count and the overall count are read separately.
             */
            private int totalSize;

            public int getTotalSize() {
                return totalSize;
            }
        }
    }
}
