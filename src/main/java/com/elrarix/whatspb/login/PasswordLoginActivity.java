/*
 * Runs the password login screen, which also offers a language toggle and a WeChat sign-in button.
 * onClick checks the mobile, the password and the agreement box, then setLogin sends the
 * credentials. On success the token is stored in MyApplication and in the user_info preferences
 * before the main screen opens. The language icon flips the isEN preference and recreates the
 * activity, and initData then shows the icon for the new value. The WeChat button builds the SDK
 * API object, registers the app id and sends an authorization request.
 */
package com.elrarix.whatspb.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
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
import com.elrarix.whatspb.bean.LoginBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.LoadingDialog;
import com.elrarix.whatspb.utils.SPUtil;
import com.elrarix.whatspb.utils.SoftkeyboardUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordLoginActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = PasswordLoginActivity.class.getSimpleName();

    /**
     * Static reference set in initView to the most recently created instance.
     */
    public static PasswordLoginActivity intance;
    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.text_forgetPassword)
    TextView text_forgetPassword;
    @BindView(R.id.text_messageLogin)
    TextView text_messageLogin;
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
    @BindView(R.id.img_language)
    ImageView img_language;

    /**
     * The private user_info preferences, opened in initView. setLogin writes the token there under
     * refreshToken.
     */
    public SharedPreferences userInfo;
    /**
     * WeChat API object. It stays null until the first WeChat tap, and each tap's call to initWx
     * replaces it.
     */
    private IWXAPI api;
    private LoadingDialog dialog;

    /**
     * What-codes posted by the login callbacks. Network and Server show the same toast, and Fail
     * opens a dialog. Unlike the SMS screen, there is no countdown case.
     */
    private final int Network = 1, Server = 2, Fail = 3;
    /**
     * Built on the main thread during creation, so its callback runs on the main looper and may
     * show toasts and dialogs.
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
        return R.layout.activity_password_login;
    }

    @Override
    protected void initView() {
        // This screen wires its listeners in initView. Its initData only sets the language icon.
        intance = this;

        userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
        text_messageLogin.setOnClickListener(this);
        text_forgetPassword.setOnClickListener(this);
        text_xieYi.setOnClickListener(this);
        text_privacy.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        text_register.setOnClickListener(this);
        img_weiXin.setOnClickListener(this);

        // Both watchers switch the button to its enabled background only when this field's
        // untrimmed text and the other field's trimmed text are both non-empty.
        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0 && edt_password.getText().toString().trim().length() > 0) {
                    btn_login.setBackgroundResource(R.drawable.btn_login_enable_bg);
                } else {
                    btn_login.setBackgroundResource(R.drawable.btn_login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0 && edt_mobile.getText().toString().trim().length() > 0) {
                    // Only the password watcher resets alpha to 1.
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

        img_language.setOnClickListener(v -> {
            checkEn();
        });
    }

    /**
     * Trace: isEN is false, so chinese_icon is set, true is saved, and recreate() rebuilds the
     * screen; initData then reads true and shows english_icon. The icon set here reflects the old
     * value and is replaced once the screen is rebuilt.
     */
    private void checkEn() {
        boolean isEN = SPUtil.getBoolean(this, "isEN");
        if (isEN) {
            img_language.setImageResource(R.mipmap.english_icon);
        } else {
            img_language.setImageResource(R.mipmap.chinese_icon);
        }
        // Saved before recreate() so the rebuilt activity reads the new value.
        SPUtil.put(this, "isEN", !isEN);
        recreate();
    }

    @Override
    protected void initData() {
        // true shows english_icon and false shows chinese_icon, the same mapping checkEn uses.
        boolean isEN = SPUtil.getBoolean(this, "isEN");
        if (isEN) {
            img_language.setImageResource(R.mipmap.english_icon);
        } else {
            img_language.setImageResource(R.mipmap.chinese_icon);
        }
    }

    /**
     * Left empty, so the back key does not leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // One XieyiActivity intent is built per click. Only the privacy and agreement cases use
        // it, with different url extras.
        Intent intent = new Intent(this, XieyiActivity.class);
        switch (v.getId()) {
            case R.id.btn_login:
                SoftkeyboardUtil.hideSoftKeyboard(PasswordLoginActivity.this);
                String mobile = edt_mobile.getText().toString().trim();
                String password = edt_password.getText().toString().trim();
                // Checks run in this order: mobile, then password, then the agreement box. The
                // first one that fails warns and returns before any dialog is shown or request is
                // made.
                if (mobile.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_mobile));
                    return;
                }
                if (password.length() == 0) {
                    toast_warn(getResources().getString(R.string.register_input_password));
                    return;
                }
                if (!checkBox.isChecked()) {
                    toast_warn(getResources().getString(R.string.agreeAndPollcy));
                    return;
                }
                dialog = new LoadingDialog(mActivity);
                dialog.ShowLoadingDialog(getResources().getString(R.string.is_logining));
                setLogin(mobile, password);
                break;
            case R.id.text_forgetPassword:
                startActivity(ForgetActivity.class);
                break;
            case R.id.text_messageLogin:
                // Switching to SMS login finishes this screen, so the two login screens replace
                // each other.
                startActivity(MessageLoginActivity.class);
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
            case R.id.img_weiXin:
                // WeChat sign-in requires the agreement box too, with a warning built from three
                // strings separated by spaces.
                if (!checkBox.isChecked()) {
                    toast_warn(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.message_login_user_agree) + " " + getResources().getString(R.string.message_login_private_agree));
                    return;
                } else {
                    initWx();
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "login";
                    // sendReq returns false when the request could not be handed to WeChat, and an
                    // error toast is shown in that case.
                    boolean result = api.sendReq(req);
                    if (!result) {
                        Toasty.error(this, "请检查微信客户端是否安装").show();
                    }
                }
                break;
        }
    }

    private void initWx() {
        // Passes true as the third argument, which turns on signature checking in the WeChat SDK.
        // Then it registers the app id and a receiver for the WeChat refresh broadcast, which
        // registers the id again whenever that broadcast arrives.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将应用的appId注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        };

        registerReceiver(broadcastReceiver, new IntentFilter(
                "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }


    /**
     * Sends the mobile and password with 1 as the third argument. The dialog is closed before the
     * body is read. A null body does nothing more. Code 0 with data logs in. Code 0 without data
     * posts Fail. Any other code shows the server message as a warning toast.
     */
    private void setLogin(String mobile, String password) {
        RetrofitHelper.login(mobile, password, 1, new Callback<LoginBean>() {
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
                            MyApplication.token = dataDTO.getAccess_token();
                            Log.e(TAG, "onResponse:token received");
                            ((MyApplication) getApplication()).setExpiredAt(dataDTO.getExpires_in());

                            // commit writes synchronously, so the token is in preferences before
                            // MainActivity starts and this screen finishes.
                            SharedPreferences.Editor editor = userInfo.edit();
                            editor.putString("refreshToken", MyApplication.token);
                            editor.commit();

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
                removeDialog();
                // Transport failure: Server is posted if InternetUtils.isConn reports a
                // connection, and Network otherwise.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void removeDialog() {
        // dialog stays null until the first valid login tap.
        if (dialog != null) {
            dialog.removeDialog();
        }
    }
}
