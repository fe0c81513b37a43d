package com.elrarix.whatspb.utils;

/**
 * EventBus 事件：code 区分事件，detail 带附加内容。
 * 1 跑团列表刷新，2 公告刷新，3 跑团详情刷新，4 消息刷新，5 参赛人刷新，6 个人信息刷新，
 * 101 排行城市变化，1001/1002 取消/选中参赛组别，1003 支付成功，1004 支付失败（detail 为原因），
 * 1005/1006/1007 排行分享。
 */
public class MessageEvent {

    /**
     * Both fields are final and set only here. detail may be an empty string, as it is for 1003.
     */
    private final int code;
    private final String detail;

    public MessageEvent(int code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
