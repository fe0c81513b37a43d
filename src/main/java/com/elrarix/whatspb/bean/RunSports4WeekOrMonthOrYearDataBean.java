/*
 * Holds chart data for run distance over a period: a total allKilometre plus a list of label/value
 * points. Each level has a toString that includes the one below, so logging the bean prints the
 * total and every point.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 按日/周/月/年统计的跑量柱状图
 */
public class RunSports4WeekOrMonthOrYearDataBean {

    private int code;
    private String msg;
    private DataDTO data;

    @Override
    public String toString() {
        return "RunSports4WeekOrMonthOrYearDataBean{" +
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
         * Sent as its own field, so it need not equal the sum of the list values; this class
         * computes nothing.
         */
        private double allKilometre;
        private List<ListDTO> list;

        @Override
        public String toString() {
            return "DataDTO{" +
                    "allKilometre=" + allKilometre +
                    ", list=" + list +
                    '}';
        }

        public double getAllKilometre() {
            return allKilometre;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private String label;
            /**
             * Defaults to 0.0 when absent.
             */
            private double value;

            @Override
            public String toString() {
                return "ListDTO{" +
                        "label='" + label + '\'' +
                        ", value=" + value +
                        '}';
            }

            public String getLabel() {
                return label;
            }

            public double getValue() {
                return value;
            }
        }
    }
}
