/*
 * Holds a reply made of a code, a message and a DataDTO of numeric statistics, in the shape of the
 * sample in its comments. Fields are plain storage with getters and setters. Nothing is computed
 * or checked, so values arrive exactly as the parser sets them.
 */
package com.elrarix.whatspb.bean;

public class MyRunSportStatisticDataBean {
    /**
     * code : 0
     * msg : 请求成功
     * data : {"avgPace":18.91,"avgVelocity":5.7,"halfMarathonNum":0,"heatQuantity":53,"marathonNum":0,"runNum":4,"useTime":1771}
     */

    private Integer code;
    private String msg;
    private DataDTO data;

    @Override
    public String toString() {
        return "MyRunSportStatisticDataBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * code is an Integer, so it is null when the reply has no code. A test such as getCode() == 0
     * then unboxes null and throws NullPointerException.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Mixes primitives and wrappers. avgPace and avgVelocity read 0.0 when absent, so a missing
     * value can't be told from a real zero, while every Integer field stays null when absent.
     */
    public static class DataDTO {
        /**
         * avgPace : 18.91
         * avgVelocity : 5.7
         * halfMarathonNum : 0
         * heatQuantity : 53
         * marathonNum : 0
         * runNum : 4
         * useTime : 1771
         */

        private double avgPace;
        private double avgVelocity;
        /**
         * The sample shows 0 for halfMarathonNum and marathonNum alongside a runNum of 4. A null
         * here is different from such a 0, and display code that unboxes must handle both.
         */
        private Integer halfMarathonNum;
        private Integer heatQuantity;
        private Integer marathonNum;
        private Integer runNum;
        private Integer useTime;
        /**
         * oneKilometer, fastestHalfMarathon, fastestMarathon, fiveKilometer and tenKilometer are
         * not in the sample above. Like the other Integer fields, they can be null.
         */
        private Integer oneKilometer;
        private Integer fastestHalfMarathon;
        private Integer fastestMarathon;
        private Integer fiveKilometer;
        private Integer tenKilometer;

        /**
         * Prints only avgPace through useTime, so the five fields from oneKilometer on never
         * appear in log output. Check them through their getters.
         */
        @Override
        public String toString() {
            return "DataDTO{" +
                    "avgPace=" + avgPace +
                    ", avgVelocity=" + avgVelocity +
                    ", halfMarathonNum=" + halfMarathonNum +
                    ", heatQuantity=" + heatQuantity +
                    ", marathonNum=" + marathonNum +
                    ", runNum=" + runNum +
                    ", useTime=" + useTime +
                    '}';
        }

        public double getAvgPace() {
            return avgPace;
        }

        public void setAvgPace(double avgPace) {
            this.avgPace = avgPace;
        }

        public double getAvgVelocity() {
            return avgVelocity;
        }

        public void setAvgVelocity(double avgVelocity) {
            this.avgVelocity = avgVelocity;
        }

        public Integer getHalfMarathonNum() {
            return halfMarathonNum;
        }

        public void setHalfMarathonNum(Integer halfMarathonNum) {
            this.halfMarathonNum = halfMarathonNum;
        }

        public Integer getHeatQuantity() {
            return heatQuantity;
        }

        public void setHeatQuantity(Integer heatQuantity) {
            this.heatQuantity = heatQuantity;
        }

        public Integer getMarathonNum() {
            return marathonNum;
        }

        public void setMarathonNum(Integer marathonNum) {
            this.marathonNum = marathonNum;
        }

        public Integer getRunNum() {
            return runNum;
        }

        public void setRunNum(Integer runNum) {
            this.runNum = runNum;
        }

        /**
         * The sample value is 1771, and no unit is stated for this class. SportBean documents its
         * useTime in milliseconds, but nothing here shows the two use the same scale.
         */
        public Integer getUseTime() {
            return useTime;
        }

        public void setUseTime(Integer useTime) {
            this.useTime = useTime;
        }

        public Integer getOneKilometer() {
            return oneKilometer;
        }

        public void setOneKilometer(Integer oneKilometer) {
            this.oneKilometer = oneKilometer;
        }

        public Integer getFastestHalfMarathon() {
            return fastestHalfMarathon;
        }

        public void setFastestHalfMarathon(Integer fastestHalfMarathon) {
            this.fastestHalfMarathon = fastestHalfMarathon;
        }

        public Integer getFastestMarathon() {
            return fastestMarathon;
        }

        public void setFastestMarathon(Integer fastestMarathon) {
            this.fastestMarathon = fastestMarathon;
        }

        public Integer getFiveKilometer() {
            return fiveKilometer;
        }

        public void setFiveKilometer(Integer fiveKilometer) {
            this.fiveKilometer = fiveKilometer;
        }

        public Integer getTenKilometer() {
            return tenKilometer;
        }

        public void setTenKilometer(Integer tenKilometer) {
            this.tenKilometer = tenKilometer;
        }
    }
}
