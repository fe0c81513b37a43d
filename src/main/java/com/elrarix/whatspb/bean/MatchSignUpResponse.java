/*
 * Holds a status code and a list of MatchSignUp rows. Each row gives a name, a mobile, an
 * entry-option name and a sex code for one sign-up.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 我在某赛事的报名信息
 */
public class MatchSignUpResponse {

    private int code;
    private List<MatchSignUp> data;

    public int getCode() {
        return code;
    }

    public List<MatchSignUp> getData() {
        return data;
    }

    public static class MatchSignUp {
        private String name;
        private String mobile;
        private String matchTypeName;
        /**
         * sex is an int code that reads 0 when unset.
         */
        private int sex;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMatchTypeName() {
            return matchTypeName;
        }

        public int getSex() {
            return sex;
        }
    }
}
