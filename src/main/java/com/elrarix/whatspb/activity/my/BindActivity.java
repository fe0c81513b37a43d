/*
 * Shows whether the signed-in account is linked to WeChat and toggles that link from a switch.
 * getUserInfo sets isBind and the switch from whether the returned WeChat union id is present.
 * Tapping while linked asks the server to unlink and then reloads user info. Tapping while
 * unlinked sends a WeChat authorization request, then reloads user info after a delay and again in
 * onResume because authPending was set.
 */
package com.elrarix.whatspb.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindActivity extends BaseActivity {
    @BindView(R.id.switchButton)
    SwitchButton switchButton;

    /**
     * isBind changes only in getUserInfo's success branch, so it stays false until the first
     * response and a tap then starts binding.
     */
    private boolean isBind = false;
    /**
     * Set just before the WeChat request, so that coming back to this screen triggers one extra
     * user-info reload.
     */
    private boolean authPending = false;
    private IWXAPI api;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.setting_account_bind));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void initView() {
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new API object is created and registered on every tap, and each call registers
                // one more broadcast receiver.
                initWx();
                if (isBind) {
                    unBindWx();
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    // The scope asks WeChat for user-info permission, and the state value "bind"
                    // is echoed back with the authorization response.
                    req.scope = "snsapi_userinfo";
                    req.state = "bind";
                    authPending = true;
                    api.sendReq(req);
                    // User info is fetched again after a fixed 1.5 s, and once more when the
                    // screen resumes after authorization.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getUserInfo();
                        }
                    }, 1500);
                }

            }
        });
    }

    /**
     * Any server response, whether success or an error code, leads to a user-info reload that
     * resets the switch; a network failure closes the screen instead.
     */
    private void unBindWx() {
        RetrofitHelper.unBindWx(new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                getUserInfo();
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                finish();
            }
        });
    }

    /**
     * The no-argument constructor ties this handler to the looper of the thread that creates the
     * activity, so the delayed reload runs there.
     */
    private Handler handler = new Handler();

    private void initWx() {
        // 通过WXAPIFactory工厂获取IWXApI的示例
        String APP_ID = "YOUR_WECHAT_APP_ID";
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
        //建议动态监听微信启动广播进行注册到微信
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    @Override
    protected void initData() {
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading, so later resumes with no new request make no extra fetch.
        if (authPending) {
            authPending = false;
            getUserInfo();
        }
    }

    private void getUserInfo() {
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        UserInfoBean.DataDTO data = bean.getData();
                        // A null or empty union id counts as not bound.
                        if (data.getWechatUnionid() == null || data.getWechatUnionid().isEmpty()) {
                            isBind = false;
                            switchButton.setChecked(false);
                        } else {
                            isBind = true;
                            switchButton.setChecked(true);
                        }
                        Log.e("userinfo", data.toString());
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            // A failed request leaves isBind and the switch as they were.
            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

            }
        });
    }
}
