/*
 * Lets the user submit a real name for verification. On start it fetches the user's profile: some
 * verification states lock the OK button, and otherwise a stored real name fills the name field.
 * Pressing OK checks that the name is not empty and sends it with the user id. Success closes the
 * screen, a refusal shows the server's message, and a failed call reports through the Handler.
 */
package com.elrarix.whatspb.activity.my;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NameAuthActivity extends BaseActivity {

    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.edt_realName)
    EditText edt_realName;
    @BindView(R.id.edt_id)
    EditText edt_id;

    /**
     * onFailure posts Network or Server depending on connectivity, and both show the no_server
     * text.
     */
    private final int Network = 1, Server = 2;
    private Handler handler = new Handler(message -> {
        switch (message.what) {
            case Network:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Server:
                toast_warn(getResources().getString(R.string.no_server));
                break;
        }
        return false;
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name_auth;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.my_info_verified));
        btn_ok.setText(getResources().getString(R.string.ok2));
        // The button starts enabled, and getUserInfo may disable it once the profile arrives.
        btn_ok.setEnabled(true);
    }

    @Override
    protected void initView() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String realName = edt_realName.getText().toString();
                String id = edt_id.getText().toString();
                // Only an empty name is rejected. Whitespace-only text passes because the text is
                // not trimmed.
                if (realName.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_name));
                    return;
                }
                setSubmit(realName);
            }
        });
    }

    private void setSubmit(String realName) {
        // The request carries MyApplication.userUuid and the typed name.
        RetrofitHelper.certifyUser(
                MyApplication.userUuid,
                realName,
                new Callback<CommonBean>() {
                    @Override
                    public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                        CommonBean commonBean = response.body();
                        // A null body is ignored with no feedback to the user.
                        if (commonBean != null) {
                            // Code 0 shows a success toast and finish closes the screen. Any other
                            // code leaves the screen open and shows the server's message through
                            // DataUtil.deleteNull.
                            if (commonBean.getCode() == 0) {
                                toast_success(getResources().getString(R.string.ver_success));
                                finish();
                            } else {
                                Toasty.warning(mActivity, DataUtil.deleteNull(commonBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonBean> call, Throwable t) {
                        if (InternetUtils.isConn(mActivity)) {
                            handler.sendEmptyMessage(Server);
                        } else {
                            handler.sendEmptyMessage(Network);
                        }
                    }
                });
    }

    private void getUserInfo() {
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                if (userInfoBean != null) {
                    if (userInfoBean.getCode() == 0) {
                        UserInfoBean.DataDTO dataDTO = userInfoBean.getData();
                        // Example: isVerified 2 passes both tests, so the button is dimmed to half
                        // alpha, relabelled and disabled. A value of 1, 3 or null takes the else
                        // branch, which only prefills the name when one exists.
                        if (dataDTO.getIsVerified() != null &&
                                dataDTO.getIsVerified() != 1 &&
                                dataDTO.getIsVerified() != 3) {
                            Log.e("userinfo", dataDTO.toString());
                            btn_ok.setAlpha(0.5f);
                            btn_ok.setText(getResources().getString(R.string.valited));
                            btn_ok.setEnabled(false);
                        } else if (dataDTO.getRealname() != null) {
                            String realname = dataDTO.getRealname().toString();
                            edt_realName.setText(realname);
                        }
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(userInfoBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }


            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                // Uses the same connectivity split as setSubmit.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });

    }


    @Override
    protected void initData() {
        // Only the initial profile load starts here. The submit path starts from the button
        // listener set in initView.
        getUserInfo();
    }
}
