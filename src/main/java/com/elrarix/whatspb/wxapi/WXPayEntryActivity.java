/*
 * Receives WeChat's callback intent, lets MyApplication.api.handleIntent pass it to onReq or
 * onResp, and turns a payment response into a MessageEvent on the default EventBus. The activity
 * closes itself after a response, or when WeChat does not handle the intent, whether the page was
 * newly created or reused through onNewIntent.
 */
package com.elrarix.whatspb.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.utils.MessageEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果入口：微信带着 WechatPayUtil 发出的支付请求的结果启动本页，
 * 结果以 MessageEvent 发出：1003 已支付，1004 未支付（detail 为原因），然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /**
     * 原因文字与其他页面一样按保存的 "isEN" 使用英文或简体中文。
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before anything else makes getString resolve in the chosen
        // language.
        super.attachBaseContext(BaseActivity.withLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是微信发来的 intent 不处理，直接关闭
        if (!MyApplication.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        if (!MyApplication.api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are not acted on here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onResp: " + resp.errCode);
        // Responses of other types post nothing but still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new MessageEvent(1003, ""));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new MessageEvent(1004, getString(R.string.wx_pay_cancel)));
            } else {
                // WeChat's own error text is preferred; when it is empty, the localised failure
                // message is used.
                EventBus.getDefault().post(new MessageEvent(1004,
                        TextUtils.isEmpty(resp.errStr) ? getString(R.string.wx_pay_fail) : resp.errStr));
            }
        }
        // Every response finishes the page, so it never stays on screen.
        finish();
    }
}
