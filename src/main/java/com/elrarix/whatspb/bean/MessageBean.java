/*
 * Holds one page of messages: a status code, a message and a DataDTO with message rows plus a
 * PageInfoDTO total count.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MessageBean {

    private int code;
    private String msg;
    private DataDTO data;

    /**
     * DataDTO has no toString of its own, so data prints as its class name and hash code, or as
     * null. For example, code 0, msg null and data null give MessageBean{code=0, msg='null',
     * data=null}.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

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
            /**
             * id is an int and reads 0 when unset.
             */
            private int id;
            private String title;
            private String content;
            private String createTime;
            /**
             * status is an int code read through getStatus, and reads 0 when unset.
             */
            private int status;
            private String senderFace;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getStatus() {
                return status;
            }

            public String getSenderFace() {
                return senderFace;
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
