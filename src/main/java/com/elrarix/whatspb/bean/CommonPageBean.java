/*
 * Response type that adds a CommonPageData<T> payload to CommonBean, with T chosen by the caller.
 */
package com.elrarix.whatspb.bean;

/**
 * 返回结果实体类
 *
 */
public class CommonPageBean<T> extends CommonBean {

    private CommonPageData<T> data;

    public CommonPageData<T> getData() {
        return data;
    }

    public void setData(CommonPageData<T> data) {
        this.data = data;
    }



}
