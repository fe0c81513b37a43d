/*
 * Binds a WeChat account, identified by the unionid passed in the launching intent, to a mobile
 * number confirmed by an SMS code. The send-code link asks the server for a code. On success it
 * starts a background thread that ticks once a second and posts the seconds left to a handler,
 * which updates the link text. The isSending flag blocks new requests until the request fails or
 * the countdown ends. The bind button checks both inputs, shows a loading dialog and submits code,
 * mobile and unionid; a successful reply stores the access token, closes the password login screen
 * and opens the main screen.
 */
package com.elrarix.whatspb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.LoginBean;
import com.elrarix.whatspb.login.PasswordLoginActivity;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.LoadingDialog;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindWechatActivity extends BaseActivity {
    private String mobile;


    /**
     * Replaced in getDataFromIntent by the intent's "unionid" extra, which is then sent with the
     * bind request.
     */
    private String unionid = "";

    private EditText etMobile;
    private EditText etCode;
    private TextView tvSendCode;

    /**
     * Message.what value that marks countdown ticks; the handler ignores any other message.
     */
    private static final int TIMER = 12;
    /**
     * True from the moment a code is requested until the request fails or the countdown reaches
     * zero; sendSMS returns early while it is set.
     */
    private boolean isSending = false;
    /**
     * Read by the countdown loop before each tick and reset to false each time a countdown thread
     * starts.
     */
    private boolean isInterrupted = false;
    /**
     * Trimmed text of the code field, filled in bind() and sent to the server.
     */
    private String code = "";

    /**
     * Opened in initData on the "user_info" preferences file; bindWechat writes the token into it.
     */
    public SharedPreferences userInfo;

    /**
     * Created in bind() just before the request, so it stays null until the first bind attempt.
     */
    private LoadingDialog dialog;

    private Button btnBind;



    @Override
    protected void initView() {

        initTitle(getResources().getString(R.string.bind_wechat));
        // Views must be looked up before initEvent, because the listeners are set on these fields.
        initWedget();
        initEvent();
    }

    private void initEvent(){



         tvSendCode.setOnClickListener(view -> {
             sendSMS();
         });

         btnBind.setOnClickListener(view -> {
             bind();
         });
    }

    private void bind(){

         mobile = etMobile.getText().toString().trim();
         code = etCode.getText().toString().trim();
         if (mobile.length() == 0){
             toast_warn(getResources().getString(R.string.enter_mobile));
             return;
         }

        if (code.length() == 0){
            toast_warn(getResources().getString(R.string.enter_code));
            return;
        }

        // A new dialog is made for each attempt; removeDialog closes whichever one is current when
        // the request returns.
        dialog = new LoadingDialog(mActivity);
        dialog.ShowLoadingDialog(getResources().getString(R.string.binding));
        bindWechat();
    }

    private void bindWechat(){
        RetrofitHelper.wxBindMobile(code,mobile,unionid,new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                // The dialog is closed first on every outcome; a null body then shows nothing at
                // all.
                removeDialog();
                LoginBean loginBean = response.body();
                if(loginBean!=null){
                    // Code 0 means success; any other code shows the server's message, passed
                    // through deleteNull, as a warning.
                    if (loginBean.getCode() == 0) {
                        LoginBean.DataDTO data = loginBean.getData();

                        MyApplication.token = data.getAccess_token();
                        ((MyApplication) getApplication()).setExpiredAt(data.getExpires_in());
                        // The access token is saved under the "refreshToken" key, and commit
                        // writes it synchronously before this screen is left.
                        SharedPreferences.Editor editor = userInfo.edit();
                        editor.putString("refreshToken", MyApplication.token);
                        editor.commit();
                        // The password login screen is closed through its static instance so it
                        // does not stay under the main screen.
                        PasswordLoginActivity.intance.finish();
                        Intent intent = new Intent(BindWechatActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(loginBean.getMsg()), Toasty.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // On a network failure only the dialog is closed, so the user can press bind
                // again.
                removeDialog();
            }
        });
    }

    private void removeDialog() {
        if (dialog != null) {
            dialog.removeDialog();
        }
    }


    private void initWedget(){
        etMobile = findViewById(R.id.edt_mobile);
        etCode = findViewById(R.id.edt_code);
        tvSendCode = findViewById(R.id.text_getCode);
        btnBind = findViewById(R.id.btn_bind);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx;
    }


    @Override
    protected void initData() {
        // Mode 0 is Context.MODE_PRIVATE.
        userInfo = getSharedPreferences("user_info", 0);
        getDataFromIntent();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        unionid = intent.getStringExtra("unionid");
    }

    private void sendSMS() {
        if (isSending) {
            return;
        }
        mobile = etMobile.getText().toString().trim();
        if (mobile.length() == 0) {
            dialog_warning(getResources().getString(R.string.enter_mobile));
            return;
        }

        // Set before the request so a second tap during the network call is dropped.
        isSending = true;
        tvSendCode.setText(getResources().getString(R.string.is_sending));
        RetrofitHelper.sendSMS(mobile, 1, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                // A null body clears isSending and restores the first-get text, so another code can
                // be requested.
                if (commonBean != null) {
                    if (commonBean.getCode() == 0) {
                        // Starts a 60-second countdown; isSending stays true until the handler
                        // sees zero.
                        if(isSending) {
                            countDown(60);
                        }
                    }else{
                        isSending = false;
                        tvSendCode.setText(getResources().getString(R.string.first_get));
                        toast_error(DataUtil.deleteNull(commonBean.getMsg()));
                    }
                } else {
                    isSending = false;
                    tvSendCode.setText(getResources().getString(R.string.first_get));
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                isSending = false;
                tvSendCode.setText(getResources().getString(R.string.first_get));
            }
        });
    }

    /**
     * 倒计时
     *
     * @param second seconds to count down from
     */
    private void countDown(final int second) {
        isSending = true;
        tvSendCode.setBackgroundResource(R.drawable.btn_yzm_bg);
        tvSendCode.setTextColor(getResources().getColor(R.color.white));
        // Each pass sleeps a second and posts the seconds left. With second = 60 it sends 59, 58
        // and so on down to 0, then -1, and leaves when i drops below 0. The 0 message resets the
        // link after about 60 seconds and the -1 message repeats that reset.
        Thread thread = new Thread(() -> {
            int i = second;
            isInterrupted = false;
            while (i >= 0 && !isInterrupted) {
                i -= 1;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop carries on and still posts the tick.
                    Log.e("threadException", "thread interrupted when sleep", e);
                }
                Message msg = new Message();
                msg.what = TIMER;
                msg.arg1 = i;
                handler.sendMessage(msg);
            }
        });
        thread.start();
    }


  /**
   * Takes the looper of the thread that builds the activity, so ticks from the countdown thread
   * are handled on that thread, where the views can be changed.
   */
  private Handler handler = new Handler( message -> {
      if (message.what == TIMER) {
          int i = message.arg1;
          // Zero or below restores the first-get text and clears isSending, allowing a new
          // request; otherwise the link shows text such as "42s".
          if (i <= 0) {
              tvSendCode.setText(getResources().getString(R.string.first_get));
              tvSendCode.setBackgroundResource(R.drawable.btn_yzm_bg);
              tvSendCode.setTextColor(getResources().getColor(R.color.white));
              isSending = false;
          } else {
              tvSendCode.setText(i + "s");
          }
      }
      // Returning false lets the Handler's own handleMessage run as well.
      return false;
  });


}
