/*
 * Shows one saved run from the server: a map with the smoothed route, a bottom sheet of the run's
 * stats, and a way to delete the record. Loading is chained. onCreate sets up the map, and
 * initData styles it and calls setData, which fetches the user's body data. Only a code-0 reply to
 * that call triggers initSportData, which fetches the run by sportid. That reply fills
 * runPosition, which drawLines turns into markers, a gradient polyline and a fitted camera, and it
 * also builds dialogRun through showTextDialog. After that, map taps toggle dialogRun, and each
 * lifecycle override forwards its call to the MapView.
 */
package com.elrarix.whatspb.activity.run;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.MyBodyBean;
import com.elrarix.whatspb.bean.SportBean;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.PathSmoothTool;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class implements OnMapClickListener so that initData can register the activity itself as the
 * map's click listener.
 */
public class OutdoorDetailActivity extends AppCompatActivity implements AMap.OnMapClickListener {
    private static final String TAG = "OutdoorDetailActivity";
    private AMap aMap;
    private ImageView sport_delete;
    private MapView mapView;
    /**
     * Record id sent to the fetch and delete calls. onCreate replaces the empty default with the
     * "sportid" intent extra, which is null when that extra is absent.
     */
    private String sportid = "";
    /**
     * Route points parsed from the record's JSON path in initSportData and read only by drawLines.
     */
    private List<LatLng> runPosition;
    String path = "";
    private UiSettings mUiSettings;
    /**
     * Stats sheet. It stays null until the record has loaded, which onMapClick checks before using
     * it.
     */
    private Dialog dialogRun = null;
    /**
     * Set from the weight string in the body-data reply; it stays 0 when the reply has no data
     * object, and becomes 0.0 when the weight string is null.
     */
    private float userWeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor_detail);

        ImmersionBar.with(this)
                .init();

        sportid = getIntent().getStringExtra("sportid");

        sport_delete = findViewById(R.id.sport_delete);
        mapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is called, and the
        // lifecycle overrides below keep forwarding to it.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // initData must run after getMap because it configures aMap directly; initAction only
        // wires the delete button.
        initData();
        initAction();
    }

    private void initAction() {
        sport_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new confirmation dialog is built on every click, and only its OK button starts
                // the deletion.
                final Dialog dialog = new Dialog(OutdoorDetailActivity.this, R.style.dialog);
                View view1 = LayoutInflater.from(OutdoorDetailActivity.this).inflate(R.layout.dialog_outdoor_tip, null);
                //找到这个布局的控件，并赋予它相应的动作
                Button btn_finish = view1.findViewById(R.id.btn_finish);
                Button btn_ok = view1.findViewById(R.id.btn_ok);
                TextView alert_title = view1.findViewById(R.id.alert_title);
                alert_title.setText(OutdoorDetailActivity.this.getResources().getString(R.string.confirm_delete_run_sport));
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delete call is asynchronous, so the dialog closes at once, and the
                        // activity finishes later only if the server answers with code 0.
                        deleteSportData();
                        dialog.dismiss();
                    }
                });
                btn_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(view1);
                dialog.show();
            }
        });
    }

    private void deleteSportData() {
        // Code 0 finishes the activity; any other code shows the server message as a warning
        // toast; a null body or a network failure leaves the screen unchanged.
        RetrofitHelper.deleteDataRecord(sportid, new Callback<SportBean>() {
            @Override
            public void onResponse(Call<SportBean> call, Response<SportBean> response) {
                SportBean res = response.body();
                if (res != null){
                    if(res.getCode() == 0){
                        OutdoorDetailActivity.this.finish();
                    }else{
                        Toasty.warning(OutdoorDetailActivity.this,DataUtil.deleteNull(res.getMsg()),0,true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SportBean> call, Throwable t) {

            }
        });
    }

    private void initData() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(2000);
        // 设置圆形的边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        // The location layer stays off, so no live position is drawn over the stored route.
        aMap.setMyLocationEnabled(false);

        // 调整标准
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);

        //添加点击事件
        aMap.setOnMapClickListener(this);

        // setData starts the network chain, and the map is already configured by this point when
        // any route arrives.
        setData();
    }

    /**
     * Parses the stored path as a JSON list of LatLng, then draws the route and opens the stats
     * sheet. An empty or missing path skips the route and only opens the sheet.
     */
    private void initSportData() {
        // The record is fetched before anything is parsed. Only a code-0 reply is handled; a
        // non-zero code shows the server message instead.
        RetrofitHelper.getDataRecordInfo(sportid, new Callback<SportBean>() {
            @Override
            public void onResponse(Call<SportBean> call, Response<SportBean> response) {
                SportBean res = response.body();
                if (res != null){
                    if(res.getCode() == 0){
                        SportBean.SportData sportData = res.getData();
                        Log.e("sportData",sportData.toString());
                        String pathStr = sportData.getPath();
                        Gson gson = new Gson();
                        // Gson maps each JSON object onto LatLng fields. A null or empty path
                        // string yields null, which the check below treats as no route.
                        runPosition = gson.fromJson(pathStr, new TypeToken<List<LatLng>>(){}.getType());
                        if (runPosition != null && !runPosition.isEmpty()) {
                            drawLines();
                        }
                        // The sheet opens even when there is no route, so the stats still appear.
                        showTextDialog(sportData);
                    }else{
                        Toasty.warning(OutdoorDetailActivity.this,DataUtil.deleteNull(res.getMsg()),0,true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SportBean> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.toString() );

            }
        });
    }

    private void drawLines() {
        // The start and end markers use the raw first and last points, not the smoothed ones; the
        // caller only gets here with a non-empty list.
        aMap.addMarker(new MarkerOptions()
                    .position(runPosition.get(0))
                    .title("起点")
                    .snippet(""));
        aMap.addMarker(new MarkerOptions()
                    .position(runPosition.get(runPosition.size() - 1))
                    .title("终点")
                    .snippet(""));

        List<Integer> colorList = new ArrayList<Integer>();
        PolylineOptions options = new PolylineOptions();

        colorList.add(Color.RED);
        colorList.add(Color.YELLOW);
        colorList.add(Color.GREEN);
        options.colorValues(colorList);
        // With useGradient on, the red, yellow and green values are blended along the polyline
        // rather than drawn as solid segments.
        options.useGradient(true);
        options.width(15);

        PathSmoothTool pathSmoothTool = new PathSmoothTool();
        pathSmoothTool.setIntensity(7);
        pathSmoothTool.setNoiseThreshhold(1f);
        pathSmoothTool.setNoiseThreshhold(1f);
        // Smoothing uses intensity 7 and noise threshold 1, and the smoothed list, not
        // runPosition, is what gets drawn and used for the bounds.
        List<LatLng> optimizePath = pathSmoothTool.pathOptimize(runPosition);
        options.addAll(optimizePath);
        if (optimizePath != null && optimizePath.size() > 0) {
            aMap.addPolyline(options);
            // The camera fits the box around every smoothed point, padded by 200, so the whole
            // route is in view.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(optimizePath), 200));
        }
    }

    /**
     * Builds the smallest box containing the points by including each one in turn; a null list
     * returns a builder with nothing included.
     */
    private LatLngBounds getBounds(List<LatLng> mPathLinePoints) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (mPathLinePoints == null) {
            return b.build();
        }
        for (int i = 0; i < mPathLinePoints.size(); i++) {
            b.include(mPathLinePoints.get(i));
        }
        return b.build();
    }

    private void showTextDialog(SportBean.SportData data) {
        dialogRun = new Dialog(this, R.style.DialogTheme);
        //填充对话框的布局
        View inflate = View.inflate(this, R.layout.dialog_outdoor_detail, null);
        //将布局设置给Dialog
        dialogRun.setContentView(inflate);

        // Back presses with repeat count 0 return true, so back neither closes the sheet nor
        // reaches the activity; repeated events fall through to default handling.
        dialogRun.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        Window dialogWindow = dialogRun.getWindow();

        // The sheet sits at the bottom, spans the full width and takes the height of its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_menu_animStyle);

        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // A dim amount of 0 keeps the map behind the sheet undarkened.
        params.dimAmount = 0f;
        try {
            // The sheet is shown only when it is not already showing. Any exception from show is
            // printed, and the fields below are still filled.
            if (dialogRun != null && !dialogRun.isShowing()) {
                dialogRun.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        TextView close_window = inflate.findViewById(R.id.close_window);
        close_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close control finishes the whole activity, not just the sheet.
                OutdoorDetailActivity.this.finish();
            }
        });

        ImageView img_userHead = inflate.findViewById(R.id.img_userHead);
        // Loads the face URL into a circular crop, with head_icon shown while loading and again on
        // error.
        Glide.with(inflate)
                .load(DataUtil.deleteNull(data.getFace()))
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon))
                .circleCrop()
                .into(img_userHead);

        TextView tv_userName = inflate.findViewById(R.id.tv_userName);
        tv_userName.setText(data.getNickname());
        TextView tvRunType = inflate.findViewById(R.id.tv_run_type);
        String tvRunStr = getResources().getString(R.string.fragment_run_outdoor);
        // Type 2 selects the indoor label; any other type keeps the outdoor label.
        if (data.getType() == 2) {
            tvRunStr = getResources().getString(R.string.fragment_run_indoor);
        }
        tvRunType.setText(tvRunStr + " | 示例品牌");
        TextView tv_run_time = inflate.findViewById(R.id.tv_run_time);
        tv_run_time.setText(data.getCreateTime());
        TextView tv_km = inflate.findViewById(R.id.tv_km);
        tv_km.setText(data.getKilometre() + "");
        TextView tv_speed = inflate.findViewById(R.id.tv_speed);
        // The average pace is cast to long, dropping any fraction, before timeLongFormat2 formats
        // it.
        tv_speed.setText(DataUtil.timeLongFormat2((long) data.getAvgPace()));
        TextView tv_time = inflate.findViewById(R.id.tv_time);
        tv_time.setText(DataUtil.timeLongFormat(data.getUseTime()));

        float heatQuantity = data.getHeatQuantity();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        TextView tv_heat = inflate.findViewById(R.id.tv_heat);
        // The "0.00" pattern always keeps two decimals, for example 123.456 becomes "123.46" and 5
        // becomes "5.00".
        tv_heat.setText(decimalFormat.format(heatQuantity));

        TextView tv_climb = inflate.findViewById(R.id.tv_climb);
        tv_climb.setText(data.getClimb()+"m");
        TextView tv_decline = inflate.findViewById(R.id.tv_decline);
        tv_decline.setText(data.getDecline()+"m");
        TextView tv_avg_stride = inflate.findViewById(R.id.tv_avg_stride);
        tv_avg_stride.setText(data.getAvgStride()+"m");

        TextView tv_opt_speed = inflate.findViewById(R.id.tv_opt_speed);
        tv_opt_speed.setText(DataUtil.timeLongFormat2((long) data.getBestPace()));
        TextView tv_avg_speed = inflate.findViewById(R.id.tv_avg_speed);
        // Multiplying by 3.6 turns metres per second into km/h, for example 2.5 becomes 9.0 before
        // formatNumber_two formats it.
        tv_avg_speed.setText(DataUtil.formatNumber_two(data.getAvgVelocity()*3.6) + "km/h");
        TextView tv_big_speed = inflate.findViewById(R.id.tv_big_speed);
        tv_big_speed.setText(DataUtil.formatNumber_two(data.getMaxVelocity()*3.6) + "km/h");
        //平均步频
        TextView tv_avg_step = inflate.findViewById(R.id.tv_avg_step);
        // The frequency is multiplied by 60, floored, then cast to int, for example 2.95 gives
        // 177.0 and prints "177/min".
        tv_avg_step.setText((int)(Math.floor(data.getAvgStepFrequency()*60))+"/min");
        TextView tv_high_step = inflate.findViewById(R.id.tv_high_step);
        tv_high_step.setText((int)(Math.floor(data.getMaxStepFrequency()*60))+"/min");
        TextView tv_step = inflate.findViewById(R.id.tv_step);
        // A null step count prints "0" instead of "null".
        tv_step.setText(data.getStepCount() == null?"0":(data.getStepCount()+""));

    }

    private void setData() {
        // Body data is fetched for MyApplication.userUuid. The run record is requested only after
        // a code-0 reply, so a null body, a non-zero code or a failure leaves the map empty with
        // no sheet.
        RetrofitHelper.getMyBodyData(MyApplication.userUuid, new Callback<MyBodyBean>() {
            @Override
            public void onResponse(Call<MyBodyBean> call, Response<MyBodyBean> response) {
                MyBodyBean bodyData = response.body();
                if (bodyData != null) {
                    if (bodyData.getCode() == 0) {
                        MyBodyBean.DataDTO weight = bodyData.getData();
                        Log.e("MyBodyBean", bodyData.toString());
                        if (weight != null){
                            // A null weight string falls back to "0.00", which parses to 0.0.
                            userWeight = new Float(weight.getWeight() == null?"0.00":weight.getWeight());
                        }
                        initSportData();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyBodyBean> call, Throwable t) {

            }
        });
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed after the activity's own onDestroy, completing the forwarding
        // that started in onCreate.
        mapView.onDestroy();
    }

    /**
     * Any tap on the map toggles the stats sheet, hiding it if it is showing and showing it
     * otherwise.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // 数据尚未加载时对话框还不存在
        if (dialogRun == null) {
            return;
        }
        if (dialogRun.isShowing()){
            dialogRun.dismiss();
        }else {
            dialogRun.show();
        }
    }
}
