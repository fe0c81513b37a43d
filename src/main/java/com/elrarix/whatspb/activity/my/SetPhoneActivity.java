/*
 * Lets the user change the account's phone number. They request an SMS code for the new number,
 * then submit the number and code together with the old number and the "data" value passed in by
 * the intent. Network callbacks and a background countdown thread report to the UI through
 * handler, which runs messages on the thread that created it. isQuering keeps one code request or
 * countdown active at a time and is cleared on each failure path, so the button works again. On
 * success this screen and PhoneUpdateActivity's stored instance are both closed.
 */
package com.elrarix.whatspb.activity.my;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.SoftkeyboardUtil;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：手机号重置activity
 */
public class SetPhoneActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "PasswordLoginActivity";

    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.text_getYZM)
    TextView text_getCode;
    @BindView(R.id.btn_Ok)
    Button btn_Ok;

    /**
     * Set by queryCode to the trimmed number the code is requested for; setOK reads the field text
     * again instead.
     */
    private String phone="";
    //定时器
    private static final int TIMER = 12;
    //是否正在获取验证码或倒数中
    private boolean isQuering;
    //获取验证码后的倒数线程是否被打断，true为是,false为否
    private boolean isInterrupted = false;
    //网络错误
    private final int Network = 0x001;
    //服务器端报错
    private final int Server = 0x002;
    //登录失败
    private final int Fail = 0x003;

    private String oldString;
    private String data;

    //向Activity传递消息的
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case Network:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Server:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Fail:
                dialog_warning(getResources().getString(R.string.login_fail));
                break;
            case TIMER:
                int count = msg.arg1;
                // A count of 0 or below resets the label, background and colour and clears
                // isQuering, so a new code can be requested. Larger counts show as, for example,
                // "42s".
                if (count <= 0) {
                    text_getCode.setText(getResources().getString(R.string.first_get));
                    text_getCode.setBackgroundResource(R.drawable.btn_yzm_bg);
                    text_getCode.setTextColor(getResources().getColor(R.color.white));
                    isQuering = false;
                }else{
                    text_getCode.setText(count+"s");
                }
                break;
            default:
                break;
        }
        return false;
    });

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.set_new_mobile));
        // oldMobile and data are only forwarded to setNewPhone; both stay null if the starting
        // intent lacks them.
        oldString = getIntent().getStringExtra("oldMobile");
        data = getIntent().getStringExtra("data");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_phone;
    }

    @Override
    protected void initView() {
        text_getCode.setOnClickListener(this);
        btn_Ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_getYZM:
                queryCode();
                break;

            case R.id.btn_Ok:
                SoftkeyboardUtil.hideSoftKeyboard(SetPhoneActivity.this);
                String account = edt_mobile.getText().toString().trim();
                String password = edt_code.getText().toString().trim();
                // Both fields are trimmed, so input of only spaces counts as empty and no request
                // is sent.
                if (account.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_new_mobile));
                } else if (password.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_code));
                } else {
                    setOK(account, password);
                }
                break;

            default:
                break;
        }
    }

    private void setOK(String account, String password) {
        // A null body does nothing and leaves the screen open. Code 0 closes both this screen and
        // the PhoneUpdateActivity instance; any other code shows the server's message.
        RetrofitHelper.setNewPhone(account, password, oldString, data, new Callback<CommonBean>(){

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if(bean != null){
                    if(bean.getCode()==0){
                        toast_success(getResources().getString(R.string.set_success));
                        finish();
                        PhoneUpdateActivity.instance.finish();
                    }else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // A reachable network means the server failed. Both cases show the same no_server
                // warning.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void queryCode() {
        // Ignores taps while a request or countdown is running. The flag is set before the empty
        // check, so that path must clear it again.
        if(isQuering){
            return;
        }
        isQuering = true;
        phone = edt_mobile.getText().toString().trim();
        if(phone.length() == 0){
            dialog_warning(getResources().getString(R.string.enter_mobile));
            isQuering = false;
            return;
        }

        //显示发送中
        text_getCode.setText(getResources().getString(R.string.is_sending));
        //获取验证码的请求
        RetrofitHelper.sendSMS(phone, 3, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                // With a null body the flag is cleared and the label reset, so a new code can be
                // requested.
                if(bean != null){
                    if(bean.getCode() == 0){
                        // Starts the 60-second countdown only if the flag was not cleared in the
                        // meantime.
                        if(isQuering){
                           countDown(60);
                        }
                    }else {
                        isQuering = false;
                        text_getCode.setText(getResources().getString(R.string.first_get));
                        toast_error(DataUtil.deleteNull(bean.getMsg()));
                    }
                }else {
                    isQuering = false;
                    text_getCode.setText(getResources().getString(R.string.first_get));
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                isQuering = false;
                text_getCode.setText(getResources().getString(R.string.first_get));
            }
        });
    }

    /*调用一次这个方法代表获取一次验证码并开启一个倒数线程*/
    private void countDown(final int setTime){
        isQuering = true;
        text_getCode.setBackgroundResource(R.drawable.btn_yzm_bg);
        text_getCode.setTextColor(getResources().getColor(R.color.white));
        Thread threadCountdown = new Thread(new Runnable() {
            @Override
            public void run() {
                // With setTime 60 the loop runs 61 times, sending 59, 58 ... 0 and then -1 about
                // one second apart, so the label resets on the tick for 0. An interrupted sleep is
                // logged and the count goes on.
                isInterrupted = false;//设置标志位为未被打断状态
                int i = setTime;
                while (i >= 0 && !isInterrupted) {//打断时停止倒数
                    i--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e("threadException", "thread interrupted when sleep", e);
                    }
                    // A fresh Message is built each tick because a sent Message belongs to the
                    // queue until it is handled.
                    Message message = new Message();
                    message.what = TIMER;
                    message.arg1 = i;
                    handler.sendMessage(message);
                }
            }
        });
        threadCountdown.start();
    }
}
