/*
 * Holds the region tree: a status code and a list of top-level AreaDTO nodes, each with a name and
 * its own child nodes.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 全部省、市、区
 */
public class AreaBean {

    private int code;
    private List<AreaDTO> data;

    public int getCode() {
        return code;
    }

    public List<AreaDTO> getData() {
        return data;
    }

    public static class AreaDTO {
        private String name;
        /**
         * children uses the same type, so the tree nests to whatever depth the data has.
         */
        private List<AreaDTO> children;

        public String getName() {
            return name;
        }

        public List<AreaDTO> getChildren() {
            return children;
        }
    }
}
