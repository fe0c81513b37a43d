/*
 * Holds one page of user rows: a status code and a DataDTO with ListDTO rows plus a PageInfoDTO
 * total count. Each row's isAttention can be replaced through setIsAttention, so a caller can
 * change one row in place without reloading the page.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 粉丝列表（也用于搜索用户）
 */
public class MyFansBean {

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
            private String fansUuid;
            private String username;
            private String userFace;
            private int attentionFansNum;
            /**
             * isAttention is a boxed Integer, so it may be null, and unboxing null into an int
             * throws NullPointerException.
             */
            private Integer isAttention;

            public String getFansUuid() {
                return fansUuid;
            }

            public String getUsername() {
                return username;
            }

            public String getUserFace() {
                return userFace;
            }

            public int getAttentionFansNum() {
                return attentionFansNum;
            }

            public Integer getIsAttention() {
                return isAttention;
            }

            public void setIsAttention(Integer isAttention) {
                this.isAttention = isAttention;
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
