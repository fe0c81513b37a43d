/*
 * Runs the SMS-code login screen: the user enters a phone number, asks for a one-time code, then
 * sends the number and code to log in. Every tap goes through onClick. queryCode sends the code
 * request, and when it succeeds countDown starts a background thread that posts one TIMER message
 * per second to the shared handler, which updates the code label on the main thread. isQuering
 * blocks overlapping code requests until the countdown ends or a request fails. setLogin sends the
 * login call, closes the loading dialog, and on success stores the returned token and expiry on
 * the application before opening the main screen.
 */
package com.elrarix.whatspb.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.LoginBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.LoadingDialog;
import com.elrarix.whatspb.utils.SoftkeyboardUtil;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by setLogin when the token arrives. It is built from PasswordLoginActivity's
     * simple name, so log entries from both login screens share one tag.
     */
    private final String TAG = PasswordLoginActivity.class.getSimpleName();

    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.text_getCode)
    TextView text_getCode;
    @BindView(R.id.text_passwordLogin)
    TextView text_passwordLogin;
    @BindView(R.id.text_xieYi)
    TextView text_xieYi;
    @BindView(R.id.text_privacy)
    TextView text_privacy;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.text_register)
    TextView text_register;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.img_weiXin)
    ImageView img_weiXin;

    /**
     * Set from the moment a code request starts until the countdown reaches zero or the request
     * fails. While it is set, queryCode returns at once, so repeated taps send no extra SMS
     * requests. It is only written from click handling, Retrofit callbacks and the handler, all on
     * the main thread.
     */
    private boolean isQuering;
    /**
     * Trimmed number from the latest code request. It stays empty until queryCode reads the field.
     */
    private String phone = "";
    /**
     * Stop flag read by the countdown thread on every pass. The thread resets it to false when it
     * starts, and the loop ends early only while it is true.
     */
    private boolean isInterrupted = false;
    /**
     * what-code for countdown ticks. It differs from 1–3, so the handler switch can tell ticks
     * apart from error messages.
     */
    private final static int TIMER = 12;
    /**
     * Loading dialog created on each valid login tap. removeDialog closes whichever one is
     * current.
     */
    private LoadingDialog dialog;

    /**
     * What-codes posted by the network callbacks. Network and Server show the same warning toast,
     * while Fail opens a warning dialog.
     */
    private final int Network = 1, Server = 2, Fail = 3;
    /**
     * Built while the activity is being created on the main thread, so it is bound to the main
     * looper and its callback may touch views. The countdown thread relies on this to change the
     * label safely. Returning false passes the message on to Handler.handleMessage, which does
     * nothing by default.
     */
    private Handler handler = new Handler(message -> {
        switch (message.what) {
            case Network:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Server:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Fail:
                dialog_warning(getResources().getString(R.string.login_fail));
                break;
            // arg1 holds the remaining seconds. A positive value shows as, for example, "42s". At
            // zero or below, the label text, background and colour are restored and isQuering is
            // cleared, so a new code can be requested.
            case TIMER:
                int time = message.arg1;
                if (time <= 0) {
                    text_getCode.setText(getResources().getString(R.string.first_get));
                    text_getCode.setBackgroundResource(R.drawable.btn_yzm_bg);
                    text_getCode.setTextColor(getResources().getColor(R.color.white));
                    isQuering = false;
                } else {
                    text_getCode.setText(time + "s");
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
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_login;
    }

    /**
     * Routes each clickable view to onClick. The field watchers are set up separately, in
     * initView.
     */
    @Override
    protected void initData() {
        text_getCode.setOnClickListener(this);
        text_passwordLogin.setOnClickListener(this);
        text_xieYi.setOnClickListener(this);
        text_privacy.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        text_register.setOnClickListener(this);
        img_weiXin.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Both watchers switch the login button between its enabled and normal background
        // according to whether both fields hold text. Each one checks its own new text together
        // with the other field's trimmed text, because either field may be the last one edited.
        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // charSequence is not trimmed, so a number made only of spaces still turns the
                // button to its enabled look here. onClick trims the number and rejects it.
                if (charSequence.length() > 0 && edt_code.getText().toString().trim().length() > 0) {
                    btn_login.setBackgroundResource(R.drawable.btn_login_enable_bg);
                } else {
                    btn_login.setBackgroundResource(R.drawable.btn_login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0 && edt_mobile.getText().toString().trim().length() > 0) {
                    // Only the code watcher resets alpha to 1. The mobile watcher changes just the
                    // background.
                    btn_login.setAlpha(1.0f);
                    btn_login.setBackgroundResource(R.drawable.btn_login_enable_bg);
                } else {
                    btn_login.setBackgroundResource(R.drawable.btn_login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Left empty, so the back key does not leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * One XieyiActivity intent is built up front. Only the privacy and agreement cases use it, and
     * they differ only in the url extra.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, XieyiActivity.class);
        switch (v.getId()) {
            case R.id.btn_login:
                SoftkeyboardUtil.hideSoftKeyboard(MessageLoginActivity.this);
                String mobile = edt_mobile.getText().toString().trim();
                String code = edt_code.getText().toString().trim();
                // Checks run in this order: mobile, then code, then the agreement box. The first
                // one that fails shows its warning and returns before any dialog is shown or
                // request is made.
                if (mobile.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_mobile));
                    return;
                }
                if (code.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_code));
                    return;
                }
                if (!checkBox.isChecked()) {
                    toast_warn(getResources().getString(R.string.please_select) + getResources().getString(R.string.message_login_user_agree) + getResources().getString(R.string.message_login_private_agree));
                    return;
                }
                // A new dialog replaces the field on each tap. The login callbacks close it
                // through removeDialog.
                dialog = new LoadingDialog(mActivity);
                dialog.ShowLoadingDialog(getResources().getString(R.string.is_logining));
                setLogin(mobile, code);
                break;
            case R.id.text_getCode:
                queryCode();
                break;
            case R.id.text_passwordLogin:
                // The screen finishes after opening password login, so the two login screens
                // replace each other and do not stack.
                startActivity(PasswordLoginActivity.class);
                finish();
                break;
            case R.id.text_privacy:
                intent.putExtra("url", "https://admin.portal.example/static/privacyPolicy.html");
                startActivity(intent);
                break;
            case R.id.text_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.text_xieYi:
                intent.putExtra("url", "https://admin.portal.example/static/userPolicy.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the mobile and code with 2 as the third argument, where the password screen passes 1.
     * The dialog is closed before the body is read, so it goes away on every reply. A null body
     * does nothing more. Code 0 with data logs in. Code 0 without data posts Fail. Any other code
     * shows the server message as a warning toast.
     */
    private void setLogin(String mobile, String code) {
        RetrofitHelper.login(mobile, code, 2, new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean loginBean = response.body();
                removeDialog();
                if (loginBean != null) {
                    if (loginBean.getCode() == 0) {
                        if (loginBean.getData() == null) {
                            handler.sendEmptyMessage(Fail);
                        } else {
                            LoginBean.DataDTO dataDTO = loginBean.getData();
                            // The token goes into the static MyApplication.token and the expiry
                            // goes to the application. This screen does not write the token to
                            // preferences, as the password screen does.
                            MyApplication.token = dataDTO.getAccess_token();
                            Log.d(TAG, "onResponse:token received");
                            ((MyApplication) getApplication()).setExpiredAt(dataDTO.getExpires_in());

                            // MainActivity is started, then this screen finishes, so back from the
                            // main screen does not return here.
                            startActivity(MainActivity.class);
                            finish();
                        }
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(loginBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // Transport failure: the dialog is closed, then Server is posted if
                // InternetUtils.isConn reports a connection, and Network otherwise.
                removeDialog();
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void queryCode() {
        if (isQuering) {
            return;
        }
        // The flag is set before the empty-number check and cleared again when that check fails,
        // so an empty field does not block later taps.
        isQuering = true;
        phone = edt_mobile.getText().toString().trim();
        if (phone.length() == 0) {
            dialog_warning(getResources().getString(R.string.enter_mobile));
            isQuering = false;
            return;
        }
        // The label shows the sending text until the reply arrives. Each failure path below puts
        // first_get back.
        text_getCode.setText(getResources().getString(R.string.is_sending));
        RetrofitHelper.sendSMS(phone, 2, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                // When the body is null, isQuering is cleared and the label is reset, so a new
                // code can be requested.
                if (commonBean != null) {
                    if (commonBean.getCode() == 0) {
                        // isQuering is checked again before the countdown starts. With 60, the
                        // label counts down from 59s.
                        if (isQuering) {
                            countDown(60);
                        }
                    } else {
                        isQuering = false;
                        text_getCode.setText(getResources().getString(R.string.first_get));
                        toast_error(DataUtil.deleteNull(commonBean.getMsg()));
                    }
                } else {
                    isQuering = false;
                    text_getCode.setText(getResources().getString(R.string.first_get));
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // Same Server/Network choice as in login. Then the guard and the label are reset
                // so the user can try again.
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
     * Runs the countdown on a new thread so the one-second sleeps do not block the main thread.
     * Each tick goes through handler, so views are only touched on the main thread. Trace with 60:
     * time is decremented before each sleep, so the messages carry 59, 58, …, 0, -1. At 0, about
     * 60 s in, the handler restores the label and clears isQuering, and the last message, -1,
     * repeats that reset.
     */
    private void countDown(final int setTime) {
        isQuering = true;
        // Sets the same background and colour that the handler restores when the countdown ends.
        text_getCode.setBackgroundResource(R.drawable.btn_yzm_bg);
        text_getCode.setTextColor(getResources().getColor(R.color.white));
        new Thread(new Runnable() {

            @Override
            public void run() {
                isInterrupted = false;
                int time = setTime;
                while (time >= 0 && !isInterrupted) {
                    time--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e("threadException", "thread interrupted when sleep", e);
                    }
                    // A fresh Message is built for each tick, because a Message that has been sent
                    // cannot be sent again while it is queued.
                    Message message = new Message();
                    message.what = TIMER;
                    message.arg1 = time;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void removeDialog() {
        // dialog stays null until the first valid login tap.
        if (dialog != null) {
            dialog.removeDialog();
        }
    }
}
