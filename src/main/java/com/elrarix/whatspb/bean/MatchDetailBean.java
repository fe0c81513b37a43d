/*
 * Holds one event's detail: a status code, a message and a DataDTO with the event's names, banner,
 * coordinates, times, address, status, description and a list of MatchTypesDTO entries. Each
 * MatchTypesDTO is one entry option with a price, current and maximum counts, and an isSelected
 * flag. Unlike the other fields, isSelected can be changed through a setter, so the same object
 * can track a choice made after it is filled.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 赛事详情
 */
public class MatchDetailBean {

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

    public static class DataDTO {
        private String uuid;
        private String name;
        private String banner;
        private String associationName;
        private String associationLogo;
        /**
         * Latitude and longitude are strings, so callers must parse them before using them as
         * numbers.
         */
        private String lat;
        private String lng;
        private String playTime;
        /**
         * Sign-up start and end are separate strings; nothing here compares them with each other
         * or with playTime.
         */
        private String signUpStartTime;
        private String signUpEndTime;
        private String address;
        private int status;
        private String info;
        private List<MatchTypesDTO> matchTypes;

        /**
         * matchTypes prints through the list's own toString. MatchTypesDTO defines no toString, so
         * each entry shows as its class name and hash code.
         */
        @Override
        public String toString() {
            return "DataDTO{" +
                    "uuid='" + uuid + '\'' +
                    ", name='" + name + '\'' +
                    ", banner='" + banner + '\'' +
                    ", associationName='" + associationName + '\'' +
                    ", associationLogo='" + associationLogo + '\'' +
                    ", lat='" + lat + '\'' +
                    ", lng='" + lng + '\'' +
                    ", playTime='" + playTime + '\'' +
                    ", signUpStartTime='" + signUpStartTime + '\'' +
                    ", signUpEndTime='" + signUpEndTime + '\'' +
                    ", address='" + address + '\'' +
                    ", status=" + status +
                    ", info='" + info + '\'' +
                    ", matchTypes=" + matchTypes +
                    '}';
        }

        public String getName() {
            return name;
        }

        public String getBanner() {
            return banner;
        }

        public String getAssociationName() {
            return associationName;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getPlayTime() {
            return playTime;
        }

        public String getSignUpStartTime() {
            return signUpStartTime;
        }

        public String getSignUpEndTime() {
            return signUpEndTime;
        }

        public String getAddress() {
            return address;
        }

        public int getStatus() {
            return status;
        }

        public String getInfo() {
            return info;
        }

        public List<MatchTypesDTO> getMatchTypes() {
            return matchTypes;
        }

        public static class MatchTypesDTO {
            private String uuid;
            private String name;
            /**
             * money, currentNum and maxNum are boxed, so each can be null, and unboxing a null one
             * into a primitive throws NullPointerException.
             */
            private Float money;
            private Integer currentNum;
            private Integer maxNum;
            /**
             * isSelected is a primitive int that starts at 0, and it is the only field in this
             * class with a setter.
             */
            private int isSelected;

            public String getUuid() {
                return uuid;
            }

            public String getName() {
                return name;
            }

            public Float getMoney() {
                return money;
            }

            public Integer getCurrentNum() {
                return currentNum;
            }

            public Integer getMaxNum() {
                return maxNum;
            }

            public int getIsSelected() {
                return isSelected;
            }

            public void setIsSelected(int isSelected) {
                this.isSelected = isSelected;
            }
        }
    }
}
