/*
 * Holds one page of join requests as nested types. The outer object carries a status code and a
 * DataDTO, which in turn holds the request rows and a PageInfoDTO with a total count. Nothing in
 * these classes assigns a field, so every value is set from outside and read back only through the
 * getters.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 申请加入跑团的人
 */
public class AddApplyRunBean {

    /**
     * Left unset, code reads 0, the default for an int.
     */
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
         * list is null until something fills it, so callers must check it before iterating.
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
            private String userUuid;
            private String username;
            private String userFace;
            private String createTime;
            private String remark;

            /**
             * Each string value is wrapped in single quotes, and a null field prints as 'null',
             * for example uuid='null'.
             */
            @Override
            public String toString() {
                return "ListDTO{" +
                        "uuid='" + uuid + '\'' +
                        ", userUuid='" + userUuid + '\'' +
                        ", username='" + username + '\'' +
                        ", userFace='" + userFace + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", remark='" + remark + '\'' +
                        '}';
            }

            public String getUserUuid() {
                return userUuid;
            }

            public String getUsername() {
                return username;
            }

            public String getUserFace() {
                return userFace;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getRemark() {
                return remark;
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
