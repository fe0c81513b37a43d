/*
 * Shows one on/off switch for whether a single category of the user's profile is open, picked by
 * the "flag" extra (1 to 5, default 1). initData reads the flag, then fetches the current open
 * statuses for MyApplication.userUuid, and the field for that flag sets the switch. Only after
 * that is isOperate raised, so later toggles are sent back through RetrofitHelper.setOpen. A
 * checked switch stands for a server value of 0, and each toggle writes the same mapping back:
 * checked sends 0, unchecked sends 1.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.util.Log;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.UserInfoOpenStatusResponse;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.kyleduo.switchbutton.SwitchButton;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageInfoOpenStatusActivity extends BaseActivity {
    private SwitchButton switchButton;
    private int mPageFlag;
    /**
     * Mirrors the switch; true means the server value for the chosen category is 0.
     */
    private boolean isChecked = false;
    /**
     * Keeps the listener from writing to the server until the fetched state has been applied or
     * the fetch has failed.
     */
    private boolean isOperate = false;
    private static final String TAG = "ManageInfoOpenStatusAct";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_info_open_status;
    }

    @Override
    protected void initView() {
        initTitle(getResources().getString(R.string.my_home_setting));
        initWidget();
        initEvent();
    }

    private void initEvent() {
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.e(TAG, "initEvent: " + isChecked);
            // Stored before the gate check, so the value is kept even when nothing is sent.
            this.isChecked = isChecked;
            if(isOperate)
                changeUserInfoOpenStatus();
        });

    }

    private void changeUserInfoOpenStatus() {
        // Sends 0 when checked and 1 when unchecked; for example, turning the switch off on the
        // flag 2 page sends the pair (2, 1).
        RetrofitHelper.setOpen(mPageFlag, !isChecked ? 1 : 0, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                if (response.body() == null) return;
                CommonBean body = response.body();
                if (body.getCode() != 0) {
                    Toasty.error(ManageInfoOpenStatusActivity.this, body.getMsg()).show();
                } else {
                    Toasty.success(ManageInfoOpenStatusActivity.this,
                            getResources().getString(R.string.update_success)).show();

                }


            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {

            }
        });
    }

    private void initWidget() {
        switchButton = findViewById(R.id.switchButton);
    }

    @Override
    protected void initData() {
        getDataFromIntent();
        getDataFromRemote();

    }

    private void getDataFromRemote() {
        RetrofitHelper.getOpen(MyApplication.userUuid, new Callback<UserInfoOpenStatusResponse>() {
            @Override
            public void onResponse(Call<UserInfoOpenStatusResponse> call, Response<UserInfoOpenStatusResponse> response) {

                if (response.body() == null) return;

                UserInfoOpenStatusResponse body = response.body();
                if (body.getCode() != 0) return;

                UserInfoOpenStatusResponse.UserInfoOpenStatus data = body.getData();
                if (data == null) return;

                parseUserInfoOpenStatus(data);
            }

            @Override
            public void onFailure(Call<UserInfoOpenStatusResponse> call, Throwable t) {
                // With the remote state unknown, the switch keeps its default unchecked position,
                // yet every toggle from here on is sent.
                isOperate = true;

            }
        });
    }

    private void parseUserInfoOpenStatus(UserInfoOpenStatusResponse.UserInfoOpenStatus data) {
        // A flag outside 1 to 5 matches no case, so isChecked keeps its prior value.
        switch (mPageFlag) {
            case 1: //运动数据
                isChecked = DataUtil.deleteNull(data.getIsOpenExercise()) == 0;
                break;
            case 2: //动态信息
                isChecked = DataUtil.deleteNull(data.getIsOpenActive()) == 0;
                break;
            case 3: //跑团信息
                isChecked = DataUtil.deleteNull(data.getIsOpenRunningGroup()) == 0;
                break;
            case 4: //粉丝信息
                isChecked = DataUtil.deleteNull(data.getIsOpenFans()) == 0;
                break;
            case 5: //关注信息
                isChecked = DataUtil.deleteNull(data.getIsOpenAttention()) == 0;
                break;
        }
        // setChecked may fire the change listener, but isOperate is still false here, so this
        // programmatic change is not sent back as a write.
        switchButton.setChecked(isChecked);
        isOperate = true;
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // Falls back to 1 when the extra is absent.
        mPageFlag = intent.getIntExtra("flag", 1);
    }


}
