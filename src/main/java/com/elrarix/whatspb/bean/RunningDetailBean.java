/*
 * Holds a running group's detail: identity, logo, group number, creation time, info, member count,
 * an int role and a list of member faces. DataDTO and MembersDTO both implement Serializable, so a
 * DataDTO can be written with Java serialization as long as the runtime List in members is
 * serializable too. The outer bean is not Serializable.
 */
package com.elrarix.whatspb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 跑团详情
 */
public class RunningDetailBean {

    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private String uuid;
        private String name;
        private String logo;
        private String groupNumber;
        private String createTime;
        private String info;
        private int memberNum;
        private int role;
        /**
         * May be null if the payload omits it. memberNum is a separate field, so it need not match
         * members.size().
         */
        private List<MembersDTO> members;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getGroupNumber() {
            return groupNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getInfo() {
            return info;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public int getRole() {
            return role;
        }

        public List<MembersDTO> getMembers() {
            return members;
        }

        public static class MembersDTO implements Serializable {
            private String userUuid;
            private String userFace;

            public String getUserUuid() {
                return userUuid;
            }

            public String getUserFace() {
                return userFace;
            }
        }
    }
}
