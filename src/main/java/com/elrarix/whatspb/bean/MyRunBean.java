/*
 * Carries one page of running groups, each with uuid, name, member count, info, logo and an int
 * counter, plus the page's total size. Like the other list beans it exposes only getters. Lists
 * and objects may be null when the payload lacks them, and int fields fall back to 0.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 我的跑团（创建的、加入的）
 */
public class MyRunBean {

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
            /**
             * Boxed Integer, unlike the int fields beside it, so it is null when the value is
             * absent, and unboxing that null into an int throws NullPointerException.
             */
            private Integer memberNum;
            private String info;
            private String logo;
            private int watitingForApproved;

            public String getUuid() {
                return uuid;
            }

            public String getName() {
                return name;
            }

            public Integer getMemberNum() {
                return memberNum;
            }

            public String getInfo() {
                return info;
            }

            public String getLogo() {
                return logo;
            }

            public int getWatitingForApproved() {
                return watitingForApproved;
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
