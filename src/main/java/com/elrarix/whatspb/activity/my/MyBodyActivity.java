/*
 * Displays and edits the user's body measurements. setData fetches them for
 * MyApplication.userUuid, fills the text views with units, caches height and weight for BMI math
 * and sets the visibility switch. Tapping a value opens showEdtDialog, whose flag becomes the type
 * code that setSaveBodyData sends; a saved height or weight then triggers a recomputed BMI save
 * through setSaveBodyBMI. Network results are turned into handler messages: Success reloads
 * everything through setData, and the failure codes show warnings. Toggling the switch sends the
 * new open state through setBodyIsOpen.
 */
package com.elrarix.whatspb.activity.my;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.MyBodyBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.kyleduo.switchbutton.SwitchButton;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBodyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_height)
    TextView tv_height;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_BMI)
    TextView tv_BMI;
    @BindView(R.id.tv_tiZhi)
    TextView tv_tiZhi;
    @BindView(R.id.tv_chest)
    TextView tv_chest;
    @BindView(R.id.tv_waist)
    TextView tv_waist;
    @BindView(R.id.tv_buttock)
    TextView tv_buttock;
    @BindView(R.id.tv_xinLu)
    TextView tv_xinLu;
    @BindView(R.id.tv_xinLv)
    TextView tv_xinLv;

    @BindView(R.id.switchButton)
    SwitchButton switchButton;

    /**
     * Height in cm, cached from the last setData; it is the divisor when a new weight is saved,
     * and 0 when the server sent no height.
     */
    private double nHeight = 0; //身高
    /**
     * Weight in kg, cached from the last setData; it is the numerator when a new height is saved,
     * and 0 when none was sent.
     */
    private double nWeight = 0; //体重

    /**
     * Sent as-is as the argument to RetrofitHelper.setMyBodyData.
     */
    private int isOpen = 1; //1关闭，2开启，默认为1
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.my_home_body_data));
    }

    @Override
    protected void initView() {
        tv_height.setOnClickListener(this);
        tv_weight.setOnClickListener(this);
        tv_BMI.setOnClickListener(this);
        tv_tiZhi.setOnClickListener(this);
        tv_chest.setOnClickListener(this);
        tv_waist.setOnClickListener(this);
        tv_buttock.setOnClickListener(this);
        tv_xinLu.setOnClickListener(this);
        tv_xinLv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setData();
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Checked maps to 2 and unchecked to 1, the reverse of the mapping setData applies
                // from the server value, and each change is sent at once.
                if (isCheck){
                    isOpen = 2;
                }else{
                    isOpen = 1;
                }
                setBodyIsOpen();
            }
        });
    }

    //开启或关闭体态
    private void setBodyIsOpen(){
        // A zero code shows nothing, a nonzero code posts mFail with the server message, and a
        // null body is ignored. On a transport failure InternetUtils.isConn picks mServer when a
        // connection exists and mNetwork otherwise.
        RetrofitHelper.setMyBodyData(isOpen, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean == null)return;
                if (commonBean.getCode() != 0) {
                    Message message = new Message();
                    message.obj = DataUtil.deleteNull(commonBean.getMsg());
                    message.what = mFail;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }

    //保存修改的身体数据
    private void setSaveBodyData(int type,String data){
        // type is the field code from showEdtDialog and data the trimmed text. On a success reply,
        // types 1 and 2 do not post Success here; they leave it to setSaveBodyBMI, so the screen
        // reloads only after BMI is stored. Every other type posts Success directly.
        RetrofitHelper.setSaveBodyData(type, data, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean == null)return;
                if (commonBean.getCode() == 0) {
                    if (type == 1){
                        //修改身高后用体重重新计算BMI并保存，体重为0时BMI保存为0
                        if (nWeight == 0){
                            setSaveBodyBMI(3,"0");
                        }else {
                            // BMI is kg divided by metres squared, using the new height and the
                            // cached weight. Entering 175 with nWeight 70 gives 70 / 1.75² = 70 /
                            // 3.0625 ≈ 22.857 before DataUtil.formatNumber_two. Text that does not
                            // parse as a number throws NumberFormatException here.
                            String bmi = DataUtil.formatNumber_two(nWeight / Math.pow(Double.parseDouble(data) / 100, 2));
                            setSaveBodyBMI(3,bmi);
                        }
                    }else if (type == 2){
                        // Testing the cached height for 0 first avoids dividing by zero. Here the
                        // new weight comes from data: with nHeight 180 and data 81 the result is
                        // 81 / 3.24 = 25.
                        if (nHeight == 0){
                            setSaveBodyBMI(3,"0");
                        }else {
                            String bmi = DataUtil.formatNumber_two(Double.valueOf(data)/ Math.pow(nHeight / 100, 2));
                            setSaveBodyBMI(3,bmi);
                        }
                    }else {
                        handler.sendEmptyMessage(Success);
                    }
                } else {
                    Message message = new Message();
                    message.obj = DataUtil.deleteNull(commonBean.getMsg());
                    message.what = mFail;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }

    //保存BMI
    private void setSaveBodyBMI(int type,String data){
        // Sends type code 3 no matter which type is passed. Any non-null body posts Success
        // whatever its code, and a failed call does nothing, so no warning appears if only the BMI
        // save fails.
        RetrofitHelper.setSaveBodyData(3, data, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean != null){
                    handler.sendEmptyMessage(Success);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {

            }
        });
    }

    /**
     * Reads every field as text through DataUtil.deleteNull and appends its unit; a null body,
     * null data or a failed call leaves the views as they were.
     */
    private void setData(){
        RetrofitHelper.getMyBodyData(MyApplication.userUuid, new Callback<MyBodyBean>() {
            @Override
            public void onResponse(Call<MyBodyBean> call, Response<MyBodyBean> response) {
                MyBodyBean myBodyBean = response.body();
                if (myBodyBean == null)return;
                if (myBodyBean.getCode() == 0){
                    MyBodyBean.DataDTO dataDTO = myBodyBean.getData();
                    if (dataDTO == null)return;
                    tv_height.setText(DataUtil.deleteNull(dataDTO.getHeight()) + "cm");
                    // When the height text is empty, nHeight becomes 0, which setSaveBodyData
                    // treats as no height and saves BMI as "0"; otherwise it is parsed from the
                    // raw value.
                    nHeight = "".equals(DataUtil.deleteNull(dataDTO.getHeight()))? 0:Double.valueOf(dataDTO.getHeight());

                    tv_weight.setText(DataUtil.deleteNull(dataDTO.getWeight()) + "kg");
                    nWeight = !"".equals(DataUtil.deleteNull(dataDTO.getWeight()))?Double.valueOf(dataDTO.getWeight()):0;

                    // BMI is shown as the server stored it, with no unit appended.
                    tv_BMI.setText(DataUtil.deleteNull(dataDTO.getBmi()));

                    tv_tiZhi.setText(DataUtil.deleteNull(dataDTO.getBodyFatRate()) + "%");

                    tv_chest.setText(DataUtil.deleteNull(dataDTO.getBust()) + "cm");

                    tv_waist.setText(DataUtil.deleteNull(dataDTO.getWaistline()) + "cm");

                    tv_buttock.setText(DataUtil.deleteNull(dataDTO.getHips()) + "cm");

                    tv_xinLu.setText(DataUtil.deleteNull(dataDTO.getRestinHeartRate()) + "次/min");

                    tv_xinLv.setText(DataUtil.deleteNull(dataDTO.getMaxHeartRate()) + "次/min");

                    //判断开关是否开启
                    if (dataDTO.getIsOpen() == 1){
                        // A server value of 1 leaves the switch off; any other value turns it on.
                        switchButton.setChecked(false);
                    }else{
                        switchButton.setChecked(true);
                    }
                }else {
                    // A nonzero code shows the server message here directly rather than going
                    // through handler.
                    Toasty.warning(mActivity, DataUtil.deleteNull(myBodyBean.getMsg()), Toast.LENGTH_SHORT,true).show();
                }
            }

            @Override
            public void onFailure(Call<MyBodyBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each flag is the type code later sent to the server. 3 is left out because
        // setSaveBodyBMI uses it for BMI, and tv_BMI has no case, so tapping it opens nothing.
        switch (v.getId()){
            case R.id.tv_height:
                //身高
                showEdtDialog(1,"cm",getResources().getString(R.string.height_hint));
                break;
            case R.id.tv_weight:
                //体重
                showEdtDialog(2,"kg",getResources().getString(R.string.weight_hint));
                break;
            case R.id.tv_tiZhi:
                //体脂
                showEdtDialog(4,"%",getResources().getString(R.string.tizhi_hint));
                break;
            case R.id.tv_chest:
                //胸围
                showEdtDialog(5,"cm",getResources().getString(R.string.chest_hint));
                break;
            case R.id.tv_waist:
                //腰围
                showEdtDialog(6,"cm",getResources().getString(R.string.waist_hint));
                break;
            case R.id.tv_buttock:
                //臀围
                showEdtDialog(7,"cm",getResources().getString(R.string.buttock_hint));
                break;
            case R.id.tv_xinLu:
                //静息心率
                showEdtDialog(8,"次/min",getResources().getString(R.string.xinlu_hint));
                break;
            case R.id.tv_xinLv:
                //最大心率
                showEdtDialog(9,"次/min",getResources().getString(R.string.xinlv_hint));
                break;
        }
    }

    /**
     * Message codes for handler; mNetwork and mServer both show the same no_server warning.
     */
    private final int mNetwork = 0x01;
    private final int mServer = 0x02;
    private final int mFail = 0x04;
    private final int Success = 0x05;

    /**
     * Created with the activity, so it uses the looper of the thread that builds it. Returning
     * false lets the Handler's own handleMessage run after this callback.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case mNetwork:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case mServer:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case mFail:
                toast_warn(getResources().getString(R.string.set_fail)+ msg.obj);
                break;
            case Success:
                // Reloading refreshes both the shown values and the cached nHeight and nWeight
                // that the next BMI calculation uses.
                setData();
                toast_success(getResources().getString(R.string.set_success));
                break;
        }
        return false;
    });
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_body;
    }

    /**
     * flag is passed through as the save type, unit labels the input and nickname becomes the
     * dialog title.
     */
    private void showEdtDialog(int flag,String unit,String nickname){
        Dialog dialog = new Dialog(this,R.style.dialogOne);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edt_body,null);
        EditText edt = dialogView.findViewById(R.id.edt_data);
        TextView tv_unit = dialogView.findViewById(R.id.tv_unit);
        TextView edt_title = dialogView.findViewById(R.id.edt_title);
        edt_title.setText(nickname);
        tv_unit.setText(unit);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        Button btn_OK = dialogView.findViewById(R.id.btn_OK);
        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btn_OK.setOnClickListener(v -> {
            String s = edt.getText().toString().trim();
            // Blank input after trimming shows a warning and keeps the dialog open. Otherwise the
            // dialog closes right after the save request is sent, before any reply arrives.
            if (s.length() == 0){
                toast_warn(getResources().getString(R.string.data_hint));
            }else {
                setSaveBodyData(flag,s);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();
    }
}
