/*
 * Collects a mobile number, an SMS code and a third field, sends the code with a 60-second resend
 * countdown, and submits an account-cancellation request. Network callbacks and a background
 * countdown thread report through one Handler, whose message code selects a toast, a countdown
 * label update or the post-cancellation steps. isQuering is shared by queryCode, countDown and the
 * handler, so a new code request is ignored until the previous one fails or its countdown ends. A
 * successful cancellation clears the token and stored user info, opens password login and finishes
 * this screen and MainActivity's instance.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.login.PasswordLoginActivity;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.SoftkeyboardUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelApplicationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for countdown ticks, kept distinct from the codes 1 to 4 declared further down.
     */
    private static final int TIMER = 12;
    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.edt_id)
    EditText edt_id;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.text_getYZM)
    TextView text_getYZM;

    private String phone = "";
    /**
     * Checked by the countdown thread on every tick and reset to false whenever a countdown
     * starts.
     */
    private boolean isInterrupted = false;
    /**
     * True from a tap on the code label until the request fails or the countdown ends; while it is
     * true further taps do nothing.
     */
    private boolean isQuering;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.cancel_application));
    }

    @Override
    protected void initView() {
        text_getYZM.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_getYZM:
                queryCode();
                break;
            case R.id.btn_continue:
                SoftkeyboardUtil.hideSoftKeyboard(this);
                // Fields are checked in order and only the first empty one is reported; the prompt
                // for the third field uses the password string.
                String mobile,code, id;
                mobile = edt_mobile.getText().toString().trim();
                code = edt_code.getText().toString().trim();
                id = edt_id.getText().toString().trim();
                if (mobile.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_mobile));
                }else if (code.length()==0){
                    toast_warn(getResources().getString(R.string.enter_code));
                } else if (id.length() == 0) {
                    toast_warn(getResources().getString(R.string.register_input_password));
                } else {
                    doCancel(mobile, code, id);
                }
                break;
            default:
                break;

        }
    }


    /**
     * A code of 0 posts Success and any other code posts Fail; a null body posts no message, so
     * the user sees nothing.
     */
    private void doCancel(String mobile, String code, String id) {
        RetrofitHelper.cancelAccount(mobile, code, id, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        handler.sendEmptyMessage(Success);
                    } else {
                        handler.sendEmptyMessage(Fail);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable e) {
                // The connectivity check only chooses between Server and Network; the handler
                // shows the same no_server toast for both.
                if (InternetUtils.isConn(mActivity)){
                    handler.sendEmptyMessage(Server);
                }else{
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void queryCode() {
        // Guard against a second tap while a send or countdown is already running.
        if (isQuering) return;
        isQuering = true;
        phone = edt_mobile.getText().toString().trim();
        if (phone.length() == 0) {
            dialog_warning(getResources().getString(R.string.enter_mobile));
            // An empty number resets the flag so the next tap can retry.
            isQuering = false;
        } else {
            text_getYZM.setText(getResources().getString(R.string.is_sending));
            RetrofitHelper.sendSMS(phone, 2, new Callback<CommonBean>() {
                @Override
                public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                    CommonBean bean = response.body();
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            // The countdown starts only if the flag is still set when the response
                            // arrives.
                            if (isQuering)
                                countDown(60);
                        } else {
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
                public void onFailure(Call<CommonBean> call, Throwable e) {
                    if (InternetUtils.isConn(mActivity)){
                        handler.sendEmptyMessage(Server);
                    }else{
                        handler.sendEmptyMessage(Network);
                    }
                    isQuering = false;
                    text_getYZM.setText(getResources().getString(R.string.first_get));
                }
            });
        }
    }

    /**
     * Message codes handled by the handler
     */
    private final int Network = 0x01, Server = 0x02, Success = 0x03, Fail = 0x04;
    /**
     * Created during construction of the activity on the main thread, so messages from the
     * countdown thread and network callbacks are handled on the thread that owns the views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case 2:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case 3:
                    toast_warn(getResources().getString(R.string.cancel_account_success));
                    // The token is cleared first, then the whole "user_info" preferences file;
                    // apply writes it in the background.
                    MyApplication.token="";
                    SharedPreferences namePreferences = getSharedPreferences("user_info", 0);
                    SharedPreferences.Editor edit = namePreferences.edit();
                    edit.clear();
                    edit.apply();

                    Intent intent = new Intent(CancelApplicationActivity.this, PasswordLoginActivity.class);
                    startActivity(intent);
                    finish();
                    // intance can be null when the main screen is not running, hence the check.
                    if (MainActivity.intance != null) {
                        MainActivity.intance.finish();
                    }
                    break;
                case 4:
                    toast_warn(getResources().getString(R.string.cancel_account_fail));
                    break;
                case TIMER:
                    int time = msg.arg1;
                    // Reset branch: restores the label, background and colour and clears isQuering
                    // so a new code can be requested.
                    if (time <= 0) {
                        text_getYZM.setText(getResources().getString(R.string.first_get));
                        text_getYZM.setBackgroundResource(R.drawable.btn_yzm_bg);
                        text_getYZM.setTextColor(getResources().getColor(R.color.white));
                        isQuering = false;
                    } else {
                        text_getYZM.setText(time + "s");
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Ticks are posted once a second from a background thread; the handler updates the label on
     * the main thread.
     */
    private void countDown(int setTime) {
        isQuering = true;
        text_getYZM.setBackgroundResource(R.drawable.btn_yzm_bg);
        text_getYZM.setTextColor(getResources().getColor(R.color.white));
        new Thread(new Runnable() {
            @Override
            public void run() {
                isInterrupted = false;
                int time = setTime;
                while (time >= 0) {
                    if (isInterrupted) {
                        break;
                    }
                    // Decrementing before the sleep and send means setTime 60 posts 59, 58, … 0
                    // and then -1, so the label shows 59s down to 1s and the reset branch runs for
                    // both 0 and -1.
                    time--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only logged; the loop still posts the tick and
                        // continues.
                        Log.e("threadException", "thread interrupted when sleep", e);
                    }
                    Message message = new Message();
                    message.what = TIMER;
                    message.arg1 = time;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_application;
    }

    @Override
    protected void initData() {

    }
}
