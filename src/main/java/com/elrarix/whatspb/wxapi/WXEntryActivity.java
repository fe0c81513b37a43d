/*
 * Handles WeChat SDK callbacks and turns a successful authorization code into either a server
 * login or an account bind. WeChat delivers its result through the launching intent or through
 * onNewIntent. Both paths hand the intent to the SDK, which calls back into onResp. onResp maps
 * the error code and checks the auth state string. It then calls login or bind, which post the
 * code to the server and finish this activity once the reply or failure arrives. A successful
 * login also stores the token, closes the password login screen and opens the main screen.
 */
package com.elrarix.whatspb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.activity.BindWechatActivity;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.LoginBean;
import com.elrarix.whatspb.login.PasswordLoginActivity;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "MicroMsg.WXEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;
    /**
     * Opened in onCreate and used by login to persist the token returned by the server.
     */
    public SharedPreferences userInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        userInfo = getSharedPreferences("user_info", 0);

        // The third argument turns off the SDK's signature check for the calling app.
        api = WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WECHAT_APP_ID", false);
        // If handleIntent throws, the trace is printed and the activity stays open because onResp
        // is never reached to finish it.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest callback before the
        // SDK dispatches it to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);

    }


    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onResp: " + resp);
        // 1 = success, 2 = cancelled, 3 = denied, 4 = unsupported, 0 = other
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = 1;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = 2;
                Toast.makeText(WXEntryActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = 3;
                Toast.makeText(WXEntryActivity.this, "授权拒绝", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = 4;
                Toast.makeText(WXEntryActivity.this, "不支持", Toast.LENGTH_SHORT).show();
                break;
            default:
                result = 0;
                break;
        }

        // Only an OK result for an auth response continues. For example, ERR_USER_CANCEL sets
        // result to 2, shows a toast and finishes. A state of "login" selects login, and any other
        // state selects bind.
        if (result == 1) {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                String code = sendAuthResp.code;
                if (sendAuthResp.state.equals("login")){
                    login(code);
                }else {
                    bind(code);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Finishes the activity on either a response or a failure, whatever body the server returns.
     */
    private void bind(String code) {
        RetrofitHelper.bindWx(code, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean loginBean = response.body();
                if (loginBean != null){
                    loginBean.getCode();
                }

                finish();

            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                finish();

            }
        });
    }

    /**
     * Server code 0 is a successful login. Code 2 routes to the bind screen, and any other code
     * shows the server message as a warning.
     */
    public void login(String code){
        RetrofitHelper.wxLogin(code, new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean loginBean = response.body();
                if (loginBean != null) {

                    if (loginBean.getCode() == 0){
                        LoginBean.DataDTO data = loginBean.getData();
                        MyApplication.token = data.getAccess_token();
                        Log.e(TAG, "onResponse:token received");
                        ((MyApplication)getApplication()).setExpiredAt(data.getExpires_in());

                        SharedPreferences.Editor edit = userInfo.edit();
                        // The access token from the reply is written under the key "refreshToken",
                        // using a synchronous commit.
                        edit.putString("refreshToken",MyApplication.token);
                        edit.commit();


                        // Relies on the password login screen's static instance being set, so that
                        // screen is removed before the main screen opens.
                        PasswordLoginActivity.intance.finish();

                        Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                        startActivity(intent);
                    }else if (loginBean.getCode() == 2){
                        // In this branch the message field holds the unionid, which is passed on
                        // to the bind screen.
                        String unionid = loginBean.getMsg();

                        Intent wechatFailIntent = new Intent(WXEntryActivity.this, BindWechatActivity.class);
                        wechatFailIntent.putExtra("unionid", unionid);
                        startActivity(wechatFailIntent);
                    }else {
                        Toasty.warning(WXEntryActivity.this, DataUtil.deleteNull(loginBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }

                }

                // Runs after every branch, including a null body, so this screen never stays on
                // top.
                finish();

            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // A network failure closes the screen without showing any message.
                finish();
            }
        });

    }
}
