/*
 * Shows one certificate, identified by a uuid taken from the intent. initImmersionBar reads the
 * uuid, so the detail request in initData depends on that hook running first. A code-0 response
 * fills the name, type, date, grade, creation time, review badge and certificate image. On
 * failure, a Handler receives one of two codes chosen by whether the device is connected, then
 * shows a toast. The annotated fields are filled by LookCertActivity_ViewBinding.
 */
package com.elrarix.whatspb.activity.my;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.MyCertDetailBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查看证书
 */
public class LookCertActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_grade)
    TextView tv_grade;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.image_cert)
    ImageView image_cert;
    @BindView(R.id.image_check)
    ImageView image_check;

    /**
     * Replaced from the intent; getStringExtra returns null when the extra is absent, so the empty
     * default does not survive that case.
     */
    private String uuid = "";
    /**
     * Message codes for the handler below: mNetwork when there is no connection, mServer when
     * there is one.
     */
    private final int mNetwork = 1;
    private final int mServer = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_cert;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.look_cert));
        uuid = getIntent().getStringExtra("uuid");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        RetrofitHelper.getMyCertDetail(uuid, new Callback<MyCertDetailBean>() {
            @Override
            public void onResponse(Call<MyCertDetailBean> call, Response<MyCertDetailBean> response) {
                MyCertDetailBean bean = response.body();
                // The isDestroyed check skips all view updates when the screen closed while the
                // request was in flight.
                if (bean != null && !isDestroyed()) {
                    if (bean.getCode() == 0) {
                        MyCertDetailBean.DataDTO  dataDTO= bean.getData();
                        tv_name.setText(DataUtil.deleteNull(dataDTO.getName()));

                        // Type 1 maps to the full marathon text and 2 to the half marathon text;
                        // any other value shows the "other" string.
                        if (dataDTO.getActiveType() == 1){
                            tv_type.setText(getResources().getString(R.string.cert_all_marathon));
                        } else if (dataDTO.getActiveType() == 2){
                            tv_type.setText(getResources().getString(R.string.cert_half_marathon));
                        } else {
                            tv_type.setText(getResources().getString(R.string.other));
                        }

                        // Status 2 hides the badge; INVISIBLE still reserves its space. Status 1
                        // and 3 show different icons. Any other status shows the view with its
                        // current drawable.
                        if (dataDTO.getStatus() == 2){
                            image_check.setVisibility(View.INVISIBLE);
                        }else {
                            image_check.setVisibility(View.VISIBLE);
                            if (dataDTO.getStatus() == 1){
                                image_check.setImageDrawable(getResources().getDrawable(R.mipmap.checking_icon));
                            }else if (dataDTO.getStatus() == 3){
                                image_check.setImageDrawable(getResources().getDrawable(R.mipmap.checking_no_icon));
                            }
                        }

                        tv_date.setText(DataUtil.deleteNull(dataDTO.getActiveTime()));
                        // Grades go through timeFormat rather than deleteNull, unlike the other
                        // text fields.
                        tv_grade.setText(DataUtil.timeFormat(dataDTO.getGrades()));
                        tv_time.setText(DataUtil.deleteNull(dataDTO.getCreateTime()));
                        // The same error image is used both while loading and when the load fails.
                        Glide.with((Activity) mActivity).load(DataUtil.deleteNull(dataDTO.getCertificate()))
                                .apply(new RequestOptions().placeholder(R.mipmap.banner_error_img).error(R.mipmap.banner_error_img))
                                .into(image_cert);
                    }else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyCertDetailBean> call, Throwable t) {
                // Connectivity at failure time decides which code is sent to the handler.
                if (InternetUtils.isConn(mActivity))
                    handler.sendEmptyMessage(mServer);
                else
                    handler.sendEmptyMessage(mNetwork);
            }
        });
    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper.
     */
    private Handler handler = new Handler(message -> {
        switch (message.what) {
            case mNetwork:
                toast_warn(getResources().getString(R.string.no_server));
                break;

            case mServer:
                toast_warn(getResources().getString(R.string.no_server));
                break;
        }
        // Returning false means the Handler's own handleMessage also runs after this callback.
        return false;
    });
}
