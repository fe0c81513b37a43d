/*
 * Verifies the old phone number as the first step of changing the account's mobile number. On
 * setup it sets the title, fetches the user profile to prefill the current number, and stores
 * itself in a static field. Tapping the code link requests an SMS code and starts a 60-second
 * countdown on a background thread, whose ticks the Handler turns into label updates. Tapping next
 * sends the number and code to the server and, on success, opens SetPhoneActivity with the
 * returned data. isQuering blocks repeat code requests until the countdown ends or the request
 * fails.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.CheckOldPhoneBean;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.SoftkeyboardUtil;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handler message codes: TIMER carries the remaining seconds in arg1, and Network, Server and
     * Fail below report errors. The values only need to differ from one another.
     */
    private static final int TIMER = 12;
    @BindView(R.id.text_getYZM)
    TextView text_getCode;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_code)
    EditText edt_code;
    private final String TAG = "PasswordLoginActivity";
    /**
     * Set in initImmersionBar to the latest instance. Because the field is static, it keeps that
     * activity referenced until reassigned.
     */
    public static PhoneUpdateActivity instance = null;
    private String phone = "";
    /**
     * True from a code tap until the request fails, the server rejects it, or the countdown
     * reaches zero. queryCode returns early while it is set.
     */
    private boolean isQuering;
    private boolean isInterrupted = false;
    private final int Network = 0x1;
    private final int Server = 0x2;
    private final int Fail = 0x3;

    @Override
    protected void initData() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.setting_phone_update));
        // Prefills the number asynchronously, so a response that arrives after the user has typed
        // overwrites the field.
        getUserInfo();
        instance = this;
    }

    @Override
    protected void initView() {
        btn_next.setOnClickListener(this);
        text_getCode.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_update;
    }

    private void getUserInfo() {
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean bean = response.body();
                if (bean != null) {
                    // Code 0 means success. Any other code shows the server message as a warning
                    // toast, and a null body is ignored.
                    if (bean.getCode() == 0) {
                        UserInfoBean.DataDTO data = bean.getData();
                        ((EditText) findViewById(R.id.edt_mobile)).setText(DataUtil.deleteNull(data.getMobile()));
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                // Failures go through the handler, which picks a message by whether the device has
                // a connection. Both cases show the same no-server text.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                SoftkeyboardUtil.hideSoftKeyboard(this);
                // Both inputs are trimmed, so whitespace-only entries count as empty and the
                // server gets values without surrounding spaces.
                String Mobile = edt_mobile.getText().toString().trim();
                String Code = edt_code.getText().toString().trim();
                if (Mobile.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_old_mobile));
                } else if (Code.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_code));
                } else {
                    setNext(Mobile, Code);
                }
                break;
            case R.id.text_getYZM:
                queryCode();
                break;
        }
    }

    private void setNext(String oldmobile, String code) {
        RetrofitHelper.checkOldPhone(oldmobile, code, new Callback<CheckOldPhoneBean>() {
            @Override
            public void onResponse(Call<CheckOldPhoneBean> call, Response<CheckOldPhoneBean> response) {
                CheckOldPhoneBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        Intent intent = new Intent(PhoneUpdateActivity.this, SetPhoneActivity.class);
                        // Passes along the server's data and the number read from the field when
                        // next was tapped.
                        intent.putExtra("data", bean.getData());
                        intent.putExtra("oldMobile", oldmobile);
                        startActivity(intent);
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<CheckOldPhoneBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void queryCode() {

        // The guard is set before the empty check and cleared again when the number is empty, so
        // an empty field never blocks later taps.
        if (isQuering) {
            return;
        }
        isQuering = true;
        phone = edt_mobile.getText().toString().trim();
        if (phone.length() == 0) {
            dialog_warning(getResources().getString(R.string.enter_mobile));
            isQuering = false;
            return;
        }
        // The label shows the sending text while the request is in flight, and it reverts to
        // first_get on every failure path.
        text_getCode.setText(getResources().getString(R.string.is_sending));
        RetrofitHelper.sendSMS(phone, 2, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        // Starts the countdown only if the guard is still set when the response
                        // arrives.
                        if (isQuering) {
                            countDown(60);
                        }
                    } else {
                        isQuering = false;
                        text_getCode.setText(getResources().getString(R.string.first_get));
                        toast_error(DataUtil.deleteNull(bean.getMsg()));
                    }
                } else {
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

    /**
     * Ticks run on a new thread that sleeps one second between posts. For setTime 60 it posts arg1
     * values 59 down to 0 and then -1, so the label reads 59s to 1s and resets at 0. The loop
     * stops early once isInterrupted is true. An interrupted sleep is only logged, and the next
     * tick is still sent.
     */
    private void countDown(final int setTime) {
        isQuering = true;
        text_getCode.setBackgroundResource(R.drawable.btn_yzm_bg);
        text_getCode.setTextColor(getResources().getColor(R.color.white));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = setTime;
                isInterrupted = false;
                while (i >= 0 && !isInterrupted) {
                    i--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e("threadException", "thread interrupted when sleep", e);
                    }
                    Message message = new Message();
                    message.what = TIMER;
                    message.arg1 = i;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Created on the thread that constructs the activity, normally the main thread, so messages
     * posted from the countdown thread and the callbacks update the views there. Returning false
     * lets the Handler's own handleMessage run as well, which does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case TIMER:
                    int waitTime = msg.arg1;
                    // At zero or below, the label returns to first_get and the guard clears, so
                    // the -1 tick repeats this harmlessly.
                    if (waitTime <= 0) {
                        text_getCode.setText(getResources().getString(R.string.first_get));
                        text_getCode.setBackgroundResource(R.drawable.btn_yzm_bg);
                        text_getCode.setTextColor(getResources().getColor(R.color.white));
                        isQuering = false;
                    } else {
                        text_getCode.setText(waitTime + "s");
                    }
                    break;
                case Network:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case Server:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case Fail:
                    dialog_warning(getResources().getString(R.string.login_fail));
                    break;
            }
            return false;
        }
    });

}
