/*
 * Wraps one MyRunningRank entry (a ranking plus the user, time and distance behind it) on top of
 * the fields CommonBean supplies. The entry is plain storage; nothing here orders entries or
 * computes the rank.
 */
package com.elrarix.whatspb.bean;

public class MyRunningRankResponse extends CommonBean {

    private MyRunningRank data;

    public MyRunningRank getData() {
        return data;
    }

    public void setData(MyRunningRank data) {
        this.data = data;
    }

    public static class MyRunningRank {

        /**
         * Integer, so it is null when the reply omits it. Unbox only after a null check.
         */
        private Integer ranking;
        private String userUuid;
        private Integer useTime;
        private String userName;
        private String userFace;
        /**
         * Typed Object, so it holds whatever the parser builds for this value. Callers must check
         * its type before casting.
         */
        private Object nationalFlag;
        /**
         * A primitive double, so a missing distance reads as 0.0.
         */
        private double kilometre;

        /**
         * The text is labelled DataDTO and omits ranking, so log output of this entry won't show
         * its rank.
         */
        @Override
        public String toString() {
            return "DataDTO{" +
                    "userUuid='" + userUuid + '\'' +
                    ", useTime=" + useTime +
                    ", userName='" + userName + '\'' +
                    ", userFace='" + userFace + '\'' +
                    ", nationalFlag=" + nationalFlag +
                    ", kilometre=" + kilometre +
                    '}';
        }


        public Integer getRanking() {
            return ranking;
        }

        public void setRanking(Integer ranking) {
            this.ranking = ranking;
        }

        public double getKilometre() {
            return kilometre;
        }

        public void setKilometre(double kilometre) {
            this.kilometre = kilometre;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }

        public Integer getUseTime() {
            return useTime;
        }

        public void setUseTime(Integer useTime) {
            this.useTime = useTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public Object getNationalFlag() {
            return nationalFlag;
        }

        public void setNationalFlag(Object nationalFlag) {
            this.nationalFlag = nationalFlag;
        }
    }
}
