/*
 * Copies the seven payment fields of a server order response into a WeChat PayReq and sends it
 * through MyApplication.api; the result comes back later to WXPayEntryActivity.
 */
package com.elrarix.whatspb.utils;

import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.PayOrder4WechatResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付：把服务器下单返回的参数交给微信。结果由 wxapi.WXPayEntryActivity 收到后以 MessageEvent 1003/1004 发出。
 */
public class WechatPayUtil {

    public static void pay(PayOrder4WechatResponse order) {
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        // The sign is passed through unchanged, so every other field must stay exactly as the
        // server returned it.
        req.sign = order.getSign();
        MyApplication.api.sendReq(req);
    }
}
