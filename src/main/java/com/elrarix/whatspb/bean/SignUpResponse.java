/*
 * data stays a raw String, so any payment parameters inside it must be parsed by the caller.
 */
package com.elrarix.whatspb.bean;

/**
 * 报名下单 / 支付的结果：data 为订单号，或支付参数
 */
public class SignUpResponse {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
