/*
 * Edits the user's signature text, held in the info field of the user data. Title-bar setup loads
 * the current info into edt_sign and shows a confirm button. Pressing it sends the trimmed text
 * through RetrofitHelper.updateUserInfo with 3 as the first argument. A zero result code posts an
 * EventBus event and finishes, and a non-zero one shows the server message. A failed call becomes
 * a handler message that shows a warning toast.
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

public class UpdateSignActivity extends BaseActivity {

    /**
     * Handler message codes; the connectivity check after a failed call chooses Network or Server,
     * and both show the no_server string.
     */
    private final int Network = 1;
    private final int Server = 2;
    @BindView(R.id.edt_sign)
    EditText edt_sign;

    private Button btn_title;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_sign;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.update_sign));
        getUserInfo();
        // btn_title is assigned only here but used by initView, so this setup must come first.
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

                // After trimming, input such as "   " has length 0 and triggers the enter_sign
                // warning with no request.
                String edt_text = edt_sign.getText().toString().trim();
                if(edt_text.length() == 0){
                    toast_warn(getResources().getString(R.string.enter_sign));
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
                // A null body, as Retrofit returns for non-2xx responses, is ignored.
                if(bean!=null){

                    // Only code 0 fills the field; otherwise the server message is shown.
                    if(bean.getCode() == 0){

                        UserInfoBean.DataDTO data = bean.getData();
                        ((EditText)findViewById(R.id.edt_sign)).setText(DataUtil.deleteNull(data.getInfo()));
                    }else{

                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()),Toast.LENGTH_SHORT,true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

                // isConn only decides the code; the toast itself is posted through handler.
                if(InternetUtils.isConn(mActivity)){

                    handler.sendEmptyMessage(Server);
                }else{

                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void setSubmit(String info){

        RetrofitHelper.updateUserInfo(3, MyApplication.userUuid,info, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {

                CommonBean bean = response.body();
                if(bean!=null){

                    if(bean.getCode() == 0) {

                        // On success the default EventBus gets a MessageEvent with 6 and this
                        // class's name before the toast and finish().
                        EventBus.getDefault().post(new MessageEvent(6, "UpdateSignActivity"));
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

        // Returning false lets the message fall through to Handler.handleMessage, which is not
        // overridden here.
        return false;
    });
}
