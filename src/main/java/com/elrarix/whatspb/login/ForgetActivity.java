/*
 * Runs a password-reset screen: the user asks for an SMS code for a phone number, then submits the
 * number, the code and a new password typed twice. Taps are routed through onClick either to
 * queryCode or to validation and then setSubmit, and both call RetrofitHelper asynchronously. The
 * isQuering flag is shared by the request callbacks, the countdown thread and the handler, and it
 * blocks a second code request until the current one fails or its countdown ends. Network
 * callbacks and the background countdown thread report back through one Handler, which shows
 * toasts and updates the code button.
 */
package com.elrarix.whatspb.login;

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

public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set when a code is requested and kept until the request fails or the countdown reaches zero;
     * queryCode returns early while it is set.
     */
    private boolean isQuering;
    private String phone = "";
    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.text_getYZM)
    TextView text_getYZM;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.edt_newPassword)
    EditText edt_newPassword;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * Message code for countdown ticks, distinct from Network (1) and Server (2) so the handler
     * can tell them apart.
     */
    private static final int TIMER = 12;
    /**
     * Checked by the countdown loop on each pass; when it is true the thread stops posting ticks.
     */
    private boolean isInterrupted = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.find_password));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        text_getYZM.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_getYZM:
                queryCode();
                break;
            case R.id.btn_ok:
                SoftkeyboardUtil.hideSoftKeyboard(this);
                String str_mobile = edt_mobile.getText().toString().trim();
                String str_code = edt_code.getText().toString().trim();
                String str_word = edt_password.getText().toString().trim();
                String str_new_word = edt_newPassword.getText().toString().trim();

                // The checks run in order and only the first failing one is shown; the phone
                // number must be exactly 11 characters after trimming, and both password fields
                // must match exactly.
                if (str_mobile.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_mobile));
                } else if (str_mobile.length() != 11) {
                    toast_warn(getResources().getString(R.string.mobile_format_invalid));
                } else if (str_code.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_code));
                } else if (str_word.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_new_password));
                } else if (str_new_word.length() == 0) {
                    toast_warn(getResources().getString(R.string.re_enter_new_password));
                } else if (!str_word.equals(str_new_word)) {
                    toast_warn(getResources().getString(R.string.new_old_password_check));
                } else {
                    // The second password entry is sent, which equals the first once the check
                    // above has passed.
                    setSubmit(str_mobile, str_code, str_new_word);
                }
                break;
        }
    }

    private void setSubmit(String mobile, String code, String newPassword) {
        RetrofitHelper.findPassword(mobile, code, newPassword, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                // A response with no body is ignored without any message; a code of 0 means
                // success and closes the screen, and any other code shows the server's message.
                CommonBean entity = response.body();
                if (entity != null) {
                    if (entity.getCode() != 0) {
                        Toasty.warning(mActivity, DataUtil.deleteNull(entity.getMsg()), Toast.LENGTH_SHORT, true).show();
                    } else {
                        toast_success(getResources().getString(R.string.reset_pasword_success));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // Failures are posted to the handler instead of being shown here, so both failure
                // cases end up in the same message switch.
                if (InternetUtils.isConn(mActivity)) {  //连不到服务器
                    handler.sendEmptyMessage(Server);
                } else {//未连接到网络
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }


    /**
     * 获取验证码
     */
    private void queryCode() {
        // Ignores taps while a request or countdown is in progress; the flag is cleared again if
        // no number was entered.
        if (isQuering) return;
        isQuering = true;
        phone = edt_mobile.getText().toString().trim();
        if (phone.length() == 0) {
            dialog_warning(getResources().getString(R.string.enter_mobile));
            isQuering = false;
            return;
        }
        text_getYZM.setText(getResources().getString(R.string.is_sending));
        // The button keeps the sending label until a callback resets it or the countdown starts
        // replacing it.
        RetrofitHelper.sendSMS(phone, 2, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean entity = response.body();
                if (entity != null) {
                    if (entity.getCode() != 0) {
                        isQuering = false;
                        text_getYZM.setText(getResources().getString(R.string.first_get));
                        toast_error(DataUtil.deleteNull(entity.getMsg()));
                    } else {
                        // Starts counting down only if nothing cleared the flag while the request
                        // was in flight.
                        if (isQuering) {
                            countDown(60);
                        }
                    }
                } else {
                    // An empty body is treated like a rejection, so the button is released for
                    // another attempt.
                    isQuering = false;
                    text_getYZM.setText(getResources().getString(R.string.first_get));
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {  //连不到服务器
                    handler.sendEmptyMessage(Server);
                } else {//未连接到网络
                    handler.sendEmptyMessage(Network);
                }
                // Unlike an error reply, a failure also posts a handler message before it releases
                // the button.
                isQuering = false;
                text_getYZM.setText(getResources().getString(R.string.first_get));
            }
        });


    }


    /**
     * 使按钮发生倒计时
     */
    private void countDown(final int count) {
        // Starts a background thread that ticks once per second and posts each remaining value to
        // the handler, which is the only place that touches the views during the countdown.
        isQuering = true;
        text_getYZM.setBackgroundResource(R.drawable.btn_yzm_bg);
        text_getYZM.setTextColor(getResources().getColor(R.color.white));
        new Thread(() -> {
            int clock = count;
            isInterrupted = false;
            // Example: with count 60 the value is decremented before each one-second sleep, so the
            // messages carry 59, 58 … 0 and finally -1; the handler restores the button at the
            // first value of 0 or less.
            while (clock >= 0) {
                if (isInterrupted) {//若当前线程被打断了
                    break;
                }
                clock = clock - 1;
                try {
                    Thread.sleep(1000);  //让线程休眠1000ms
                } catch (InterruptedException exx) {
                    // An interrupted sleep is only logged; the loop still posts the tick and
                    // continues.
                    Log.e("threadException", "thread interrupted when sleep", exx);
                }
                Message msg = new Message();
                msg.what = TIMER;
                msg.arg1 = clock;
                handler.sendMessage(msg);//向主线程发消息
            }
        }).start();
    }


    private final int Network = 1;
    private final int Server = 2;
    /**
     * Bound to the looper of the thread that constructs the activity, so messages from the
     * Retrofit callbacks and the countdown thread are handled there.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case Network:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Server:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case TIMER:
                int clock = msg.arg1;
                // A value of zero or below ends the countdown and allows new requests; above zero
                // it only shows the seconds left, so 42 becomes "42s".
                if (clock <= 0) {
                    text_getYZM.setText(getResources().getString(R.string.first_get));
                    text_getYZM.setBackgroundResource(R.drawable.btn_yzm_bg);
                    text_getYZM.setTextColor(getResources().getColor(R.color.white));
                    isQuering = false;
                } else {
                    text_getYZM.setText(clock + "s");
                }
                break;
        }
        // Returning false leaves the message unconsumed by this callback, so Handler.handleMessage
        // still runs after it.
        return false;
    });


}
