/*
 * Carries one page of comments, each with the author's nickname and face, the comment text and its
 * creation time, plus a total size for paging. Every entry field is a String that is null when
 * missing, so display code should guard against null.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 资讯评论列表
 */
public class NewsCommentBean {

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
            private String nickname;
            private String face;
            /**
             * Entries hold no id, so a comment can't be referred back to through this type.
             */
            private String realContent;
            private String createTime;

            public String getNickname() {
                return nickname;
            }

            public String getFace() {
                return face;
            }

            public String getRealContent() {
                return realContent;
            }

            public String getCreateTime() {
                return createTime;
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
