/*
 * Carries one page of group members, each with user uuid, username, face and an int role, plus the
 * total size for paging. There are only getters, and the list or page info may be null when the
 * payload lacks them.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 跑团成员
 */
public class RunPeopleBean {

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
            private String userUuid;
            private String username;
            private String userFace;
            /**
             * Reads 0 when the field is missing, so a missing role can't be told apart from an
             * explicit 0.
             */
            private int role;

            public String getUserUuid() {
                return userUuid;
            }

            public String getUsername() {
                return username;
            }

            public String getUserFace() {
                return userFace;
            }

            public int getRole() {
                return role;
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
