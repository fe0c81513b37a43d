/*
 * Edits the user's nickname. While the title bar is set up it requests the current user info,
 * shows the stored nickname in the edit field and turns the title button into a confirm button.
 * Pressing it sends the trimmed text through RetrofitHelper.updateUserInfo. A zero result code
 * posts an EventBus event and closes the screen, and a non-zero code shows the server message. A
 * failed call is turned into a handler message that shows a warning toast.
 */
package com.elrarix.whatspb.activity.my;

import android.os.Handler;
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
import com.elrarix.whatspb.utils.MessageEvent;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateNameActivity extends BaseActivity {

    /**
     * Message codes for handler: Network when no connection is found after a failed call, Server
     * when one is; both show the same no_server text.
     */
    private final int Network = 1;
    private final int Server = 2;
    @BindView(R.id.edt_name)
    EditText edt_name;

    private Button btn_title;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_name;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.update_nickname));
        getUserInfo();
        // btn_title is only assigned here, and initView calls setOnClickListener on it, so this
        // method must run before initView.
        btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.VISIBLE);
        btn_title.setText(getResources().getString(R.string.ok2));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, e.g. "  " gives length 0 and
                // a warning instead of a request.
                String edt_text = edt_name.getText().toString().trim();
                if(edt_text.length() == 0){
                    toast_warn(getResources().getString(R.string.enter_nickname));
                }else{
                    setSubmit(edt_text);
                }
            }
        });
    }


    private void getUserInfo(){

        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {

                UserInfoBean bean = response.body();
                // Retrofit gives a null body for non-2xx responses, and in that case nothing is
                // shown.
                if(bean!=null){

                    // Code 0 means success; any other code shows the server's message as a
                    // warning.
                    if(bean.getCode() == 0){

                        UserInfoBean.DataDTO data = bean.getData();
                        ((EditText)findViewById(R.id.edt_name)).setText(DataUtil.deleteNull(data.getNickname()));
                    }else{

                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()),Toast.LENGTH_SHORT,true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

                // The connection check only picks which code is sent; the toast itself is posted
                // through handler.
                if(InternetUtils.isConn(mActivity)){

                    handler.sendEmptyMessage(Server);
                }else{

                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void setSubmit(String nickname){

        RetrofitHelper.updateUserInfo(2, MyApplication.userUuid,nickname, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {

                CommonBean bean = response.body();
                if(bean!=null){

                    if(bean.getCode() == 0) {

                        // Posts 6 with this class's name to the default EventBus, then confirms
                        // with a toast and closes the screen.
                        EventBus.getDefault().post(new MessageEvent(6, "UpdateNameActivity"));
                        toast_success(getResources().getString(R.string.update_success));
                        finish();
                    }else{

                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()),Toast.LENGTH_SHORT,true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {

                if(InternetUtils.isConn(mActivity)){

                    handler.sendEmptyMessage(Server);
                }else{

                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private Handler handler = new Handler(message -> {

        switch (message.what){

            case Network:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Server:
                toast_warn(getResources().getString(R.string.no_server));
                break;

        }

        // Returning false leaves the message to Handler.handleMessage, which this Handler does not
        // override.
        return false;
    });
}
