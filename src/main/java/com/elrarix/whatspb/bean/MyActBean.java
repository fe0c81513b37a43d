/*
 * Holds one page of activities: a status code and a DataDTO with activity rows plus a PageInfoDTO
 * total count.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 我的活动（创建的、参与的）
 */
public class MyActBean {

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
            private int status;
            /**
             * signUpNum is a primitive int that reads 0 when unset. enable, below it, is a boxed
             * Integer that can be null, so it must be null-checked before unboxing.
             */
            private int signUpNum;
            private Integer enable;
            /**
             * banners is one string rather than a list.
             */
            private String banners;
            private String activeAddresss;

            public String getUuid() {
                return uuid;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public int getSignUpNum() {
                return signUpNum;
            }

            public Integer getEnable() {
                return enable;
            }

            public String getBanners() {
                return banners;
            }

            public String getActiveAddresss() {
                return activeAddresss;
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
