/*
 * Status code plus a DataDTO with two doubles: the best average pace and the longest distance.
 */
package com.elrarix.whatspb.bean;

/**
 * 最佳跑步记录：最快平均配速、最远距离
 */
public class ExcellentRunRecordBean {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Both doubles read 0.0 when unset, so a real 0.0 cannot be told apart from a missing
         * value.
         */
        private double avgPace;
        private double kilometre;

        public double getAvgPace() {
            return avgPace;
        }

        public double getKilometre() {
            return kilometre;
        }
    }
}
