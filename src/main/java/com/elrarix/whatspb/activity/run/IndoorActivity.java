/*
 * Runs an indoor run session: an AMap map shows the current position while a bottom dialog shows
 * distance, pace, elapsed time and calories. onCreate starts the AMap location client at one fix
 * per second, opens the stats dialog and launches a timer thread. Each location fix goes through
 * onLocationChanged into updateStatic, which adds to the track and the stat fields, while timer
 * ticks reach the main thread through handler. The dialog's stop, start and finish buttons pause,
 * resume or end the session. Confirming the finish prompt calls saveSportRecord, which posts the
 * collected fields through RetrofitHelper and, on success, opens OutdoorDetailActivity and closes
 * this screen.
 */
package com.elrarix.whatspb.activity.run;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.SaveSportBean;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.DateUtil;
import com.elrarix.whatspb.utils.SystemUtil;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//室内跑步
public class IndoorActivity extends AppCompatActivity implements AMapLocationListener {

    //高德地图
    private MapView mapView;             //高德地图mapView
    private AMap aMap;                   //高德地图
    private UiSettings uiSettings;       //定义一个UiSettings对象
    TextView run_gps_log;

    private Dialog dialogRun = null;
    /**
     * Message code that tags timer ticks so handleMessage can pick them out.
     */
    private static final int TIMER = 12580;

    /**
     * One point is appended per location fix; saveSportRecord reads element 0 as the start point
     * when at least one fix has arrived.
     */
    private List<LatLng> runPosition = new ArrayList<>();//运动轨迹(经纬度)
    public AMapLocationClient aMapLocationClient = null; //定位客户端
    public AMapLocationClientOption aMapLocationClientOption = null;//定位参数

    Integer locateTimes = 0;     //定位次数
    /**
     * Elapsed seconds. The timer thread advances it once per loop; updateStatic reads it for pace
     * and calories, and saveSportRecord sends it as the run's duration.
     */
    Integer timeStatic = 0;      //记时器 秒钟
    /**
     * Written on the UI thread by the stop, start and onDestroy paths and read by the timer
     * thread, hence volatile; false makes the timer loop exit.
     */
    private volatile boolean timeStaticGoing = true;//时间递增状态
    /**
     * Reference to the current timer thread. A thread stops looping once this no longer points to
     * itself, so start can replace a paused timer without two threads counting at once.
     */
    private volatile Thread timerThread;//计时线程

    /**
     * Sum of per-fix speeds. With one fix per second, each speed value is treated as the metres
     * covered since the previous fix.
     */
    private float distance = 0;         //距离(米) 里程
    /**
     * kilometre, avgPace and heatQuantity hold the latest values computed in updateStatic, and
     * saveSportRecord sends them as they are.
     */
    double kilometre = 0;               //公里
    double avgPace = 0;                 //配速
    int useTime = 0;                    //用时
    int heatQuantity = 0;               //消耗热量
    String startingPoint = "";          //起点
    String finishingPoint = "";         //终点
    private String beginTime = "";                                 //开始时间
    private String finishTime = "";                                //结束时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor);

        run_gps_log = findViewById(R.id.run_gps_log);


        ImmersionBar.with(this).init();

        mapView = findViewById(R.id.map);
        // The MapView must get each lifecycle call from this activity (onCreate here; onResume,
        // onPause, onSaveInstanceState and onDestroy in the overrides below).
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // initData starts location before the dialog exists, but updateStatic reads views from
        // dialogRun, so showTextDialog must have run before the first fix is handled.
        initData();

        showTextDialog();
        // Time starts counting as soon as the screen opens, not when the first fix arrives.
        timeStart();

        // Start timestamp for the record; finishTime is set only when the finish prompt is
        // confirmed.
        beginTime = DateUtil.getNowDateTime();


    }

    private void initData(){

        aMapLocationClient = new AMapLocationClient(this);
        aMapLocationClientOption = new AMapLocationClientOption();
        //设置定位回调监听
        aMapLocationClient.setLocationListener(this);
        //设置高精度定位模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置海拔
        aMapLocationClientOption.setSensorEnable(true);
        //设置定位间隔 1 秒
        aMapLocationClientOption.setInterval(1000);

        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        // Location is started here whatever the permission state; PermissionCheck starts it again
        // once every requested permission is granted.
        aMapLocationClient.startLocation();
        PermissionCheck();
        //创建 MyLocationStyle 对象。可自定义定位类型和图标样式,用于显示定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 定位 以可视区域为中心,可在不同定位类型间切换
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        //自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.point_icon));
        //自定义精度圈边框颜色
        myLocationStyle.strokeColor(Color.argb(0,0,0,0));
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,0));

        //将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);


        //初始化UiSettings对象
        uiSettings = aMap.getUiSettings();
        //隐藏缩放按钮
        uiSettings.setZoomControlsEnabled(false);
        //显示比例尺
        uiSettings.setScaleControlsEnabled(true);

        CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(17);
        aMap.moveCamera(zoomTo);
    }


    //在定位结果监听函数中获取定位结果
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        updateStatic(aMapLocation);
    }

    //运动逻辑
    private void updateStatic(AMapLocation aMapLocation){
            // Failed fixes (non-zero error code) are dropped before they touch the track or any
            // stat.
            if (aMapLocation.getErrorCode() != 0) return;

            //获取经纬度
            Double lantitude = aMapLocation.getLatitude();
            Double longitude = aMapLocation.getLongitude();
            float speed = aMapLocation.getSpeed();
            // Speeds below 0.2 are set to zero, so jitter while standing still adds no distance
            // and gives no calorie figure.
            if(speed < (float) 0.2) speed = 0;
            float bearing = aMapLocation.getBearing();
            double altitude = aMapLocation.getAltitude();

        LatLng cenpt = new LatLng(lantitude,longitude);
            runPosition.add(cenpt);

            // The calorie value below is recomputed on every fix from elapsed time and current
            // speed, not added up: with timeStatic 1800 and speed 2.5 it is 1800/3600 × 70 ×
            // 30/2.5 = 420, and a zero speed gives 0.
            locateTimes = locateTimes+1;
            //累计移动的距离
            distance = distance + speed;
            //消耗卡路里
            float calorie = speed > 0 ? ((timeStatic)/3600f)*70*(30*1/(speed)) : 0;
            //里程
            TextView tv_km = dialogRun.findViewById(R.id.tv_km);
            // Metres to kilometres, shown with one decimal, e.g. 1260 m gives 1.26, shown as
            // "1.3".
            float km = distance / 1000;
            DecimalFormat df = new DecimalFormat("0.0");
            tv_km.setText(df.format(km));
            kilometre =  km;
            //当前配速
            TextView tv_speed = dialogRun.findViewById(R.id.tv_speed);
            // Pace is only computed after 10 m, so km in the division is never zero or tiny. It is
            // seconds per kilometre, e.g. 600 s over 2.0 km gives 300.
            if(distance>10){
                float pace = timeStatic/km;
                tv_speed.setText(DataUtil.timeLongFormat((long)pace));
                avgPace = pace;
            }
            //消耗热量
            TextView tv_heat = dialogRun.findViewById(R.id.tv_heat);
            // A non-positive calorie keeps the placeholder text.
            if(calorie>0){
                tv_heat.setText(df.format(calorie));
            }
            // Rounded up for the record, so 420.2 becomes 421. Because calorie is not added up, a
            // stationary fix sets heatQuantity back to 0.
            heatQuantity = (int) Math.ceil(calorie);
            // Overwritten on every fix, so the last accepted fix becomes the end point.
            finishingPoint = "(" + lantitude + "," + longitude + ")";
    }

        //保存运动记录
        private void saveSportRecord(){

            String userId = MyApplication.userUuid;

            // Left empty if no location fix was ever received.
            if (!runPosition.isEmpty()) {
                startingPoint = "(" + runPosition.get(0).latitude + "," + runPosition.get(0).longitude + ")";
            }

            int userTime = timeStatic;
            useTime = userTime;
            int sportType = 2;
            int sportSubType = 2;
            String startPoint = startingPoint;

            Gson gson = new Gson();
            // The whole track is serialized to JSON by Gson and sent as the route string.
            String lineRing = gson.toJson(runPosition);

            String model = Build.MODEL;
            String version = "android" + android.os.Build.VERSION.RELEASE;
            // On HarmonyOS devices the OS string changes from "android" plus the release to
            // "Harmony" plus the HarmonyOS version.
            if (SystemUtil.isHarmonyOs()) {
                version = "Harmony" + SystemUtil.getHarmonyVersion();
            }
            String startTime = beginTime;
            String endTime = finishTime;
            String appVersion = "";



            Callback<SaveSportBean> callback = new Callback<SaveSportBean>() {
                @Override
                public void onResponse(Call<SaveSportBean> call, Response<SaveSportBean> response) {
                    SaveSportBean saveSportBean = response.body();
                    // A null body, as Retrofit returns for a non-successful response, leaves the
                    // screen as it is; only code 0 moves on.
                    if(saveSportBean !=null){
                        if(saveSportBean.getCode()==0){
                            // The returned data goes to OutdoorDetailActivity as the "sportid"
                            // extra. The run dialog is dismissed before finish() so its window
                            // does not stay attached to a finishing activity.
                            Intent intent = new Intent(IndoorActivity.this, OutdoorDetailActivity.class);
                            intent.putExtra("sportid", saveSportBean.getData());
                            startActivity(intent);

                            dialogRun.dismiss();
                            finish();

                        }else{
                            // A non-zero code shows the server message, passed through
                            // DataUtil.deleteNull, as a warning toast and keeps the user on this
                            // screen.
                            Toasty.warning(IndoorActivity.this, DataUtil.deleteNull(saveSportBean.getMsg()),
                                    Toasty.LENGTH_SHORT,true).show();
                        }
                    }
                }
                @Override
                public void onFailure(Call<SaveSportBean> call, Throwable t) {
                }};

            // Positional arguments: their order must match saveDataRecord's parameter list, so
            // adding or moving a field means editing both.
            RetrofitHelper.saveDataRecord(userId, userTime,
                    sportType, sportSubType, startPoint, 0.0, 0.0, 0.0, 0.0,
                    kilometre, heatQuantity, finishingPoint, 0, 0,
                    0.0, 0.0, 0.0, 0.0, 0.0, avgPace, 3,
                    lineRing, null, null, null, null, null, null, model, version,
                    startTime, endTime, appVersion, callback);

        }

    //运动数据弹窗
    private void showTextDialog() {
        // This dialog is the run's whole control panel; dialogRun keeps it for updateStatic, the
        // timer handler and onResume.
        dialogRun = new Dialog(this,R.style.DialogTheme);
        View view = View.inflate(IndoorActivity.this, R.layout.dialog_outdoor, null);
        dialogRun.setContentView(view);
        //添加key监听
        dialogRun.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The down and up events of a normal back press both have repeat count 0 and are
                // consumed, so back never closes the dialog; other keys pass through.
                if (keyCode==KeyEvent.KEYCODE_BACK&& event.getRepeatCount()==0){ //code为4
                    return true;
                }
                return false;
            }
        });

        dialogRun.setCanceledOnTouchOutside(false);
        Window window = dialogRun.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // No dimming, so the map stays fully visible behind the panel.
        window.getAttributes().dimAmount = 0.0f;
        dialogRun.show();

        TextView tvKM = view.findViewById(R.id.tv_km);
        // The "--/--" placeholders stay until the first fix or timer tick replaces them.
        tvKM.setText("--/--");

        TextView tvSpeed = view.findViewById(R.id.tv_speed);
        tvSpeed.setText("--/--");

        TextView tvTime = view.findViewById(R.id.tv_time);
        tvTime.setText("--/--");

        TextView tvHeat = view.findViewById(R.id.tv_heat);
        tvHeat.setText("--/--");

        LinearLayout lin_stop = view.findViewById(R.id.lin_stop);
        ImageView image_stop = view.findViewById(R.id.image_stop);
        image_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing swaps the stop icon for the resume/finish row, stops fixes and clears
                // the flag. The timer thread still counts the second it is sleeping through before
                // it exits.
                image_stop.setVisibility(View.GONE);
                lin_stop.setVisibility(View.VISIBLE);
                //停止定位
                aMapLocationClient.stopLocation();
                //记时器停止
                timeStaticGoing = false;
            }
        });

        ImageView image_start = view.findViewById(R.id.image_start);
        image_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_stop.setVisibility(View.GONE);
                image_stop.setVisibility(View.VISIBLE);
                aMapLocationClient.startLocation();
                // Starts a new timer thread; the old one exits after its current sleep.
                timeStaticGoing = true;
                timeStart();
            }
        });

        ImageView finish = view.findViewById(R.id.image_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFinishDialog();
            }
        });

    }

    //定时的计时器逻辑
    private void timeStart() {

            // Each call creates a new thread and overwrites timerThread, which retires any older
            // thread at its next loop check.
            timerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs until timeStaticGoing turns false or a newer timer thread replaces it.
                    while (timeStaticGoing && Thread.currentThread() == timerThread){
                        try {
                            // An interrupted sleep is logged and the tick is still counted.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.e("threadException","thread interrupted when sleep",e);
                        }
                        timeStatic = timeStatic + 1;

                        // The count goes in arg1 to handler, which updates the time text on the
                        // main thread.
                        Message message = new Message();
                        message.what = TIMER;
                        message.arg1 = timeStatic;
                        handler.sendMessage(message);
                    }
                }
            });
            timerThread.start();
    }

    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * handleMessage may touch views; onDestroy clears its queue.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TIMER)
            {
                String madianywei = DataUtil.timeLongFormat(msg.arg1);
                TextView tvTime = dialogRun.findViewById(R.id.tv_time);
                tvTime.setText(madianywei);
                }
            // Returning false lets Handler's own handleMessage run too; it is not overridden here,
            // so that step does nothing.
            return false;
        }
    });

    //结束跑步
    private void showFinishDialog() {
        final Dialog dialog = new Dialog(this,R.style.dialog);
        View contentView = LayoutInflater.from(IndoorActivity.this).inflate(R.layout.dialog_outdoor_tip, null);
        Button finish = contentView.findViewById(R.id.btn_finish);
        Button iknow = contentView.findViewById(R.id.btn_ok);

        // btn_ok ends the run: it stamps finishTime before saveSportRecord reads it. btn_finish
        // below only closes the prompt, and the run goes on.
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishTime = DateUtil.getNowDateTime();
                saveSportRecord();
            }
        });

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Shows the stats dialog again on every resume; dialogRun always exists here because
        // onCreate creates it first.
        dialogRun.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the timer loop, and removing queued messages keeps ticks already
        // posted from reaching the views after destroy.
        timeStaticGoing = false;
        handler.removeCallbacksAndMessages(null);
        aMapLocationClient.stopLocation();
        aMapLocationClient.onDestroy();
        mapView.onDestroy();
    }


    //获取地图权限函数
    private void PermissionCheck() {
        // Requests fine, coarse and background location together. Location is restarted only when
        // every one is granted; on denial nothing happens.
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            aMapLocationClient.startLocation();
                        }
                    }
                });
    }

}
