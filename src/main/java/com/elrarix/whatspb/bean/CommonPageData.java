/*
 * Generic page holder: a list of T plus a PageInfo giving the total page count.
 */
package com.elrarix.whatspb.bean;

import java.util.List;

/**
 * 通用分页数据：list 与 pageInfo
 */
public class CommonPageData<T> {

    private List<T> list;
    private PageInfo pageInfo;

    public List<T> getList() {
        return list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public static class PageInfo {
        /**
         * totalPage reads 0 when unset.
         */
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }
    }
}
