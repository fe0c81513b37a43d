/*
 * Carries one page of running groups, each with uuid, name, member count, info, logo and an int
 * role, plus a total size for paging. Fields are read-only except role. setRole lets code change
 * an entry's role in place without reloading the page.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 跑团列表
 */
public class RunningBean {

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
             * Primitive here, so a missing count reads as 0. The matching field in MyRunBean is a
             * boxed Integer and may be null instead.
             */
            private int memberNum;
            private String info;
            private String logo;
            private int role;

            public String getUuid() {
                return uuid;
            }

            public String getName() {
                return name;
            }

            public int getMemberNum() {
                return memberNum;
            }

            public String getInfo() {
                return info;
            }

            public String getLogo() {
                return logo;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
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
