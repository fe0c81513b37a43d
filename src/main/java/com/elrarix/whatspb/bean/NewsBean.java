/*
 * Carries one page of news entries, each with id, uuid, title, intro, creation time and image,
 * plus page info holding the total size. Values are only readable, and a missing id reads as 0. A
 * null list or page info must be checked by callers before use.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsBean {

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
            private int id;
            private String uuid;
            private String title;
            private String intro;
            /**
             * Kept as the server's string; no parsing or time-zone handling happens here, so any
             * formatting is up to the caller.
             */
            private String createTime;
            private String image;

            public int getId() {
                return id;
            }

            public String getUuid() {
                return uuid;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getImage() {
                return image;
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
