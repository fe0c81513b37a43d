/*
 * Starts a new thread per pay call, blocks that thread in the Alipay SDK, then posts one
 * MessageEvent through the main Looper.
 */
package com.elrarix.whatspb.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.elrarix.whatspb.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起支付，结果在主线程以 MessageEvent 发出：1003 已支付，1004 未支付（detail 为原因）。
 */
public class AliPayUtil {

    /**
     * 支付宝表示支付成功的 resultStatus。
     */
    private static final String PAID = "9000";

    public static void pay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes or leaves the payment screen, which is why
                // it runs off the main thread. The true argument asks the SDK to show its loading
                // UI.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final MessageEvent event;
                // Calling equals on the constant sends a missing resultStatus (null) down the
                // failure branch instead of throwing.
                if (PAID.equals(result.get("resultStatus"))) {
                    event = new MessageEvent(1003, "");
                } else {
                    String memo = result.get("memo");
                    event = new MessageEvent(1004, TextUtils.isEmpty(memo) ? activity.getString(R.string.alipay_fail) : memo);
                }
                // Posting through the main Looper makes EventBus deliver on the main thread for
                // subscribers in its default mode.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(event);
                    }
                });
            }
        }).start();
    }
}
