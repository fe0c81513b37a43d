/*
 * Carries one page of match entries: a result code, then a data object whose list holds this
 * page's entries and whose page info gives a total size for paging. Only getters exist, so values
 * are whatever the object was filled with. A missing number reads as 0, and a missing list or
 * object reads as null, which callers must check before iterating.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 我的赛事
 */
public class MyMatchBean {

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
             * A plain int, so a response without a status yields 0, which can't be told apart from
             * an explicit 0.
             */
            private int status;
            private String address;
            private String associationLogo;

            public String getUuid() {
                return uuid;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public String getAddress() {
                return address;
            }

            public String getAssociationLogo() {
                return associationLogo;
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
