/*
 * Wraps a running-career summary: a code and a message around a data object of three double
 * totals. The outer toString nests DataDTO.toString, so logging the bean prints every value, and a
 * null data prints as "null".
 */
package com.elrarix.whatspb.bean;

/**
 * 跑步生涯：平均配速、总时长（秒）、总里程
 */
public class MyRunLifeBean {

    private int code;
    private String msg;
    private DataDTO data;

    @Override
    public String toString() {
        return "MyRunLifeBean{" +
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
        /**
         * Doubles default to 0.0 when absent, so an empty record reads as 0.0 in all three fields
         * rather than as null.
         */
        private double avgPace;
        private double min;
        private double km;

        @Override
        public String toString() {
            return "DataDTO{" +
                    "avgPace=" + avgPace +
                    ", min=" + min +
                    ", km=" + km +
                    '}';
        }

        public double getAvgPace() {
            return avgPace;
        }

        public double getMin() {
            return min;
        }

        public double getKm() {
            return km;
        }
    }
}
