/*
 * Registers a new account from a mobile number, an SMS code and a password entered twice, and
 * opens policy pages in XieyiActivity. Clicks route through onClick: the confirm button validates
 * input and posts JSON through setSubmit, while the code button calls queryCode, which requests an
 * SMS and on success starts countDown. countDown runs a background thread that sends a TIMER
 * message to handler each second. handler updates the code button's label and clears isQuering
 * when the time runs out. isQuering is the shared flag that blocks a second code request while one
 * is sending or counting down, and request failures become Network or Server messages for handler.
 */
package com.elrarix.whatspb.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last mobile number used for an SMS request, read fresh from the input on each request.
     */
    private String phone = "";
    /**
     * Message codes for handler: Network (1) and Server (2) both show the no_server text, and
     * TIMER (12) carries a countdown value.
     */
    private final int Network = 1;
    private final int Server = 2;
    private Handler handler;
    /**
     * Checked by the countdown thread on every tick; setting it true ends the loop after the
     * current second.
     */
    private boolean isInterrupted = false;
    /**
     * True from the start of a code request until the request fails or the countdown reaches zero;
     * queryCode returns early while it is set.
     */
    private boolean isQuering;
    private static final int TIMER = 12;

    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.edt_newPassword)
    EditText edt_newPassword;
    @BindView(R.id.text_getYZM)
    TextView text_getYZM;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.text_privacy)
    TextView text_privacy;
    @BindView(R.id.text_xieYi)
    TextView text_xieYi;
    @BindView(R.id.checkBox)
    CheckBox checkBox;

    public RegisterActivity() {
        // The callback returns false, so the Handler's own handleMessage also runs after it.
        handler = new Handler((Handler.Callback) message -> {
            switch (message.what) {
                case Network:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case Server:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case TIMER:
                    // arg1 holds the seconds left as sent by countDown; starting from 60, the
                    // first message carries 59.
                    int time = message.arg1;
                    // The values 0 and then -1 both land here, restoring the button's first label
                    // and style and clearing isQuering so a new request is allowed.
                    if (time <= 0) {        // 60秒定时已过
                        text_getYZM.setText(getResources().getString(R.string.first_get));
                        text_getYZM.setBackgroundResource(R.drawable.btn_yzm_bg);
                        text_getYZM.setTextColor(getResources().getColor(R.color.white));
                        isQuering = false;
                    } else {
                        text_getYZM.setText(time + "s");  // 剩余时间显示
                    }
                    break;
            }
            return false;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initImmersionBar() {
        initTitle(getResources().getString(R.string.register));
    }

    @Override
    protected void initView() {
        text_getYZM.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        text_xieYi.setOnClickListener(this);
        text_privacy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Built before the switch but used only by the two policy cases.
        Intent intent = new Intent(this, XieyiActivity.class);
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Hides the keyboard first so the validation toasts are not covered.
                SoftkeyboardUtil.hideSoftKeyboard(this);
                String mobile = edt_mobile.getText().toString().trim();
                String code = edt_code.getText().toString().trim();
                String password = edt_password.getText().toString().trim();
                String newPassword = edt_newPassword.getText().toString().trim();
                // Checks run in order and stop at the first empty or mismatched field, each with
                // its own warning; break leaves the switch without submitting.
                if (mobile.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_mobile));
                    break;
                }
                if (code.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_code));
                    break;
                }

                if (password.length() == 0) {
                    toast_warn(getResources().getString(R.string.register_input_password));
                    break;
                }

                if (newPassword.length() == 0) {
                    toast_warn(getResources().getString(R.string.register_input_re_password));
                    break;
                }

                // Both values were trimmed, so leading or trailing spaces don't make them differ.
                if (!password.equals(newPassword)) {
                    toast_warn(getResources().getString(R.string.new_old_password_check));
                    break;
                }
                // Registration is sent only if the agreement checkbox is ticked.
                if (!checkBox.isChecked()) {
                    toast_warn(getResources().getString(R.string.agreeAndPollcy));
                    break;
                }
                setSubmit(mobile, code, password);
                break;
            case R.id.text_getYZM:
                queryCode();
                break;
            case R.id.text_xieYi:
                // Passes the page address under "url", which XieyiActivity reads to choose its
                // title and the page it loads.
                intent.putExtra("url", "https://admin.app-portal.example/static/userPolicy.html");
                startActivity(intent);
                break;
            case R.id.text_privacy:
                intent.putExtra("url", "https://admin.app-portal.example/static/privacyPolicy.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends mobile, code and password as a JSON body to the register call; on code 0 it opens
     * PasswordLoginActivity and finishes, otherwise it shows the server's message.
     */
    private void setSubmit(String mobile, String code, String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("code", code);
            object.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.register(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString()), new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                // Retrofit gives a null body for non-success responses, and in that case nothing
                // is shown.
                if (bean != null) {
                    // Code 0 means success; any other code shows the bean's msg after passing it
                    // through DataUtil.deleteNull.
                    if (bean.getCode() == 0) {
                        Toasty.warning(mActivity, getResources().getString(R.string.register_success), Toast.LENGTH_SHORT, true).show();
                        startActivity(PasswordLoginActivity.class);
                        finish();
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable throwable) {
                // InternetUtils.isConn picks the message: with a connection the server is blamed,
                // without one the network.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void queryCode() {
        // Ignores repeated taps while a request or countdown is active.
        if (isQuering) { //  正在获取中
            return;
        }
        // Set before validation so a second tap during the check is ignored, and reset below when
        // the number is empty.
        isQuering = true;
        phone = edt_mobile.getText().toString().trim();
        if (phone.length() == 0) {
            dialog_warning(getResources().getString(R.string.enter_mobile));
            isQuering = false;
            return;
        }
        text_getYZM.setText(getResources().getString(R.string.is_sending));
        RetrofitHelper.sendSMS(phone, 1, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        // 启用倒计时60S
                        if (isQuering) {
                            countDown(60);
                        }

                    } else {
                        // A refused request resets the flag and the label so the user can try
                        // again.
                        isQuering = false;
                        text_getYZM.setText(getResources().getString(R.string.first_get));
                        toast_error(DataUtil.deleteNull(bean.getMsg()));
                    }
                } else {
                    isQuering = false;
                    text_getYZM.setText(getResources().getString(R.string.first_get));
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable throwable) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                // After a failure, both the flag and the label are reset, whichever message
                // handler shows.
                isQuering = false;
                text_getYZM.setText(getResources().getString(R.string.first_get));
            }
        });
    }

    /**
     * 倒计时
     *
     * @param setTime 倒计时起始时间
     */
    private void countDown(final int setTime) {
        // Set again so the button stays locked for the whole countdown.
        isQuering = true;
        text_getYZM.setBackgroundResource(R.drawable.btn_yzm_bg);
        text_getYZM.setTextColor(getResources().getColor(R.color.white));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop decrements before sleeping and then sends the new value, so from 60 it
                // posts 59, 58, … 0, and finally -1 before the condition fails.
                isInterrupted = false;
                int time = setTime;
                while (time >= 0 && !isInterrupted) {
                    time--;   // 秒数自减
                    try {
                        Thread.sleep(1000);  // 线程等待
                    } catch (InterruptedException e) {
                        Log.e("threadException", "thread interrupted when sleep", e);
                    }

                    // Each tick is a new Message passed to handler, which applies it on the
                    // handler's thread rather than on this worker thread.
                    Message message = new Message();
                    message.what = TIMER;
                    message.arg1 = time;
                    handler.sendMessage(message);  // 消息发送
                }
            }
        }).start();
    }
}
