/*
 * Holds one page of events: a status code and a DataDTO with event rows, plus a PageInfoDTO whose
 * totalSize gives the overall count. Rows are read through getters.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 赛事列表
 */
public class MatchBean {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * list and pageInfo are independent fields, so either may be null while the other is set.
         */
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
             * status is an int code and reads 0 when unset.
             */
            private int status;
            private String address;
            private String playTime;
            private String banner;
            private String associationName;
            private String associationLogo;

            /**
             * Strings are quoted and status is not. For example, uuid "a" and status 1, with the
             * other fields null, print as ListDTO{uuid='a', name='null', status=1, ...}.
             */
            @Override
            public String toString() {
                return "ListDTO{" +
                        "uuid='" + uuid + '\'' +
                        ", name='" + name + '\'' +
                        ", status=" + status +
                        ", address='" + address + '\'' +
                        ", playTime='" + playTime + '\'' +
                        ", banner='" + banner + '\'' +
                        ", associationName='" + associationName + '\'' +
                        ", associationLogo='" + associationLogo + '\'' +
                        '}';
            }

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
