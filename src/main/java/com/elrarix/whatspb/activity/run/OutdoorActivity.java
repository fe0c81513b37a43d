/*
 * Runs an outdoor run session on a map: it requests location permissions, binds and starts
 * LocationService, waits for a usable fix, plays a short countdown, then records each accepted fix
 * as a route point while a one-second timer and the step sensors run alongside. Fixes enter
 * through the service's data callback in LocationConnection. Before isStart that callback only
 * gates the countdown; afterwards it hands each fix to updateStatic, which updates distance, pace,
 * calories, climb and the drawn path on the bottom panel dialogRun. Pause and resume in that panel
 * stop and restart the location client, the timer and the step tally through shared activity
 * fields. The finish dialog stops the service and uploads everything through saveSportRecord.
 */
package com.elrarix.whatspb.activity.run;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.MyBodyBean;
import com.elrarix.whatspb.bean.SaveSportBean;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.DateUtil;
import com.elrarix.whatspb.utils.LocationService;
import com.elrarix.whatspb.utils.PathSmoothTool;
import com.elrarix.whatspb.utils.ScreenListener;
import com.elrarix.whatspb.utils.SystemUtil;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the AMap location and map-click listeners. onLocationChanged and the LocationService
 * callback both hand fixes to updateStatic, and map taps toggle the stats panel.
 */
public class OutdoorActivity extends AppCompatActivity implements AMapLocationListener, AMap.OnMapClickListener {

    //GPStextview
    TextView run_gps_log;
    //上一公里提示
    TextView last_km_tip;
    //倒计时
    LinearLayout run_count_down;
    //倒计时数字
    TextView run_count_down_text;
    //速度页面统计字段
    TextView tv_data;
    //显示弹窗
    private Dialog dialogRun = null;

    //地图
    private MapView mapView;
    // AMap是地图对象
    private AMap aMap;
    private UiSettings uiSettings;

    /**
     * Popup for the previous km's pace. showLastMilePace replaces it at each km, and
     * lastMilePaceRunner closes it 10 s later.
     */
    private SweetAlertDialog sweetAlertDialog;

    //存储定位点
    private List<LatLng> runPosition = new ArrayList<>();

    /**
     * Not created here: the LocationService callback passes in its client with every fix, and
     * pause and resume stop and restart that client through this reference. It stays null until
     * the first callback arrives.
     */
    public AMapLocationClient aMapLocationClient = null;

    /**
     * Rebuilt on every resume with sport purpose, mock locations off and high accuracy, then
     * applied to aMapLocationClient.
     */
    public AMapLocationClientOption aMapLocationClientOption = null;

    /**
     * Intent used both to bind and to start LocationService. It is non-null from
     * initLocationService until stopLocationService clears it, and that null check is what lets
     * the stop run only once.
     */
    Intent locationService = null;
    //屏幕状态监听
    private ScreenListener screenListener;

    /**
     * Receives the service binder and installs the data callback that drives the signal check and
     * updateStatic.
     */
    LocationConnection locationConnection;
    //MyApplication 定时广播 LOCATION_CLOCK 的接收器
    AlarmReceiver alarmReceiver = new AlarmReceiver();
    //定位次数
    Integer locateTimes = 0;

    //计时器
    Integer timeStatic = 0;
    //起跑倒计时
    Integer countDownStatic = 4;

    //判断是否需要将计时器加一
    private boolean timeStaticGoing = true;
    /**
     * Cleared when the countdown message reaches -1, which stops countDownRunner from posting
     * itself again.
     */
    private boolean countDownGoing = true;

    //距离
    private float distance = 0;
    //公里数
    double kilometre = 0d;
    //上一公里配速
    double lastKilometerPace = 0d;
    //上一公里结束时的计时
    int lastKmTime = 0;
    //整体配速
    double avgPace = 0d;
    //当前瞬时配速
    double currentPace = 0d;
    //运动时长
    int useTime = 0;
    //热量
    int heatQuantity = 0;
    //起点
    String startingPoint = "";
    //终点
    String finishingPoint = "";

    LocationService.MyBinder binder = null;

    /**
     * Set once in startRunning; the null check there keeps the wake lock block from running a
     * second time.
     */
    PowerManager powerManager = null;

    //用户体重
    private float userWeight = 0;

    /**
     * Becomes true when a fix passes the signal check or the user forces the run. From then on,
     * service fixes go to updateStatic instead of the check.
     */
    Boolean isStart = false;

    /**
     * False while paused. updateStatic then logs each fix as an error and drops it, and
     * saveSportRecord adds the open step segment only while this is true.
     */
    Boolean isRunning = true;
    //是否处于确认状态
    Boolean isConfirming = false;
    //是否强制跑步
    Boolean isForceRun = false;

    /**
     * Runs countRunner, the one-second elapsed-time tick.
     */
    private Handler countHandler;

    private Runnable countRunner;

    /**
     * Runs countDownRunner, the start countdown.
     */
    private Handler countDownHandler;

    private Runnable countDownRunner;
    //
    private Handler lastMilePaceHandler;

    /**
     * Dismisses the pace popup. It is built in startRunning, so it exists before the first km can
     * be crossed.
     */
    private Runnable lastMilePaceRunner;

    //上一个高度
    double cacheAltitude = 0;
    //累计爬升
    double climb = 0;
    //累计下降
    double decline = 0;


    //该运动耗时最短的1km。单位：秒。
    Integer mOneKilometer = null;
    //累计长度有5km以上时计算
    //该运动耗时最短的5km。单位：秒。
    Integer mFiveKilometer = null;
    //累计长度有10km以上时计算
    //该运动耗时最短的10km。单位：秒。
    Integer mTenKilometer = null;
    //累计长度有21.1km以上时计算
    //该运动耗时最短的半程马拉松。单位：秒。
    Integer mFastestHalfMarathon = null;
    //累计长度有42.2km以上时计算
    //该运动耗时最短的全程马拉松。单位：秒。
    Integer mFastestMarathon = null;
    /**
     * Seconds taken for each completed km, in order, with index 0 as the first km. The best 1, 5,
     * 10, half and full marathon times are computed from it on save.
     */
    List<Double> list_speed = new ArrayList<>();

    private int mStepDetector = 0;  // 注册监听后探测到的步数
    private int mStepCounter = 0;  // 自开机后时时步数累计步数

    /**
     * Next distance threshold in metres. It starts at 1000 and grows by 1000 each time
     * updateStatic crosses it.
     */
    int kCount = 1000;

    /**
     * Both times come from DateUtil.getNowDateTime: the begin time when the countdown ends, the
     * finish time when finishing is confirmed. Both are sent with the record.
     */
    private String beginTime = "";
    private String finishTime = "";

    private String error = "";

    private int minusKm = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor);
        run_gps_log =findViewById(R.id.run_gps_log);
        last_km_tip =findViewById(R.id.last_km_tip);
        run_count_down = findViewById(R.id.run_count_down);
        tv_data =findViewById(R.id.tv_data);
        Log.e("logcat执行","success");
        run_count_down.setVisibility(View.VISIBLE);
        run_count_down_text = findViewById(R.id.run_count_down_text);

        ImmersionBar.with(this).init();

        // Three separate main-looper handlers, one each for the elapsed timer, the countdown and
        // the popup dismissal. removeCallbacks on one handler therefore leaves the other
        // runnables' posts in place.
        countHandler = new Handler();
        countDownHandler = new Handler();
        lastMilePaceHandler = new Handler();

        //显示地图组件
        mapView = findViewById(R.id.map);
        // MapView needs every lifecycle call forwarded; onResume, onPause, onSaveInstanceState and
        // onDestroy below pass on the rest.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        locationConnection = new LocationConnection();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(alarmReceiver, new IntentFilter("LOCATION_CLOCK"));
        //开启计步传感器
        if(hasStepCounter(getPackageManager())){
            // 获取传感器管理器的实例
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // 开启计步传感器
            mListener = new MySensorEventListener();
            // Both sensors feed the same listener. The detector counts steps since registration.
            // The counter reports the since-boot total, which the pause and save arithmetic uses
            // only as differences.
            mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
        }else{
            // Without the sensors the run still proceeds, but mStepCounter stays 0, so every step
            // total and the step length sent on save come out as 0.
            Toast.makeText(this, getResources().getString(R.string.mobile_version), Toast.LENGTH_SHORT).show();
        }
        // The permission request triggers initLocationService when the permissions are granted,
        // and shows the denial dialog otherwise. The service callback then drives the whole GPS
        // check and the countdown.
        PermissionCheck();
    }
    /**
     * Requires API 19 and both step features; with either sensor feature absent, step counting
     * stays off.
     */
    private Boolean hasStepCounter(PackageManager packageManager){
        return Build.VERSION.SDK_INT >= 19 && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
    }
    /**
     * The runnable reposts itself one second ahead and decrements before sending. Starting from 4,
     * the handler therefore sees 3, 2, 1, 0 and then -1. The direct run() call makes the first
     * tick immediate, so the -1 message that starts the run arrives about four seconds after this
     * call.
     */
    private void countDownStart() {
        countDownRunner = new Runnable() {
            public void run() {
                if (countDownGoing) {
                    run_count_down_text.clearAnimation();
                    countDownHandler.postDelayed(this, 1000);
                    countDownStatic--;
                    Message message = new Message();
                    message.what = COUNTTIMER;
                    message.arg1 = countDownStatic;
                    handler.sendMessage(message);
                }
            }
        };
        countDownRunner.run();
    }
    /**
     * Called once, from the countdown handler. showTextDialog must create dialogRun before
     * timeStart's TIMER messages write into it. lastMilePaceCount builds the popup dismisser
     * before any km can be crossed.
     */
    public void startRunning(){
        beginTime = DateUtil.getNowDateTime();
        run_count_down.setVisibility(View.GONE);
       //开始跑步方法
        setData();
        showTextDialog();
        timeStart();
        lastMilePaceCount();

        // Lets the activity show over the lock screen and turn the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                Log.e("screenListener", "屏幕打开了");
            }

            @Override
            public void onScreenOff() {
                Log.e("screenListener", "屏幕关闭了");
            }

            @Override
            public void onUserPresent() {
                Log.e("screenListener", "解锁了");
            }
        });
        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
            wakeLock.acquire();
            wakeLock.release();
        }
        // Marks the since-boot step total at the start of the run. Every later step delta is
        // measured from this value, which is also logged into mapSuccesss.
        lastStepNum = mStepCounter;
        Map<String, String> map_success = new HashMap<>();
        map_success.put("lastStepNum",""+lastStepNum);
        mapSuccesss.add(map_success);
    }

    /**
     * 点击显示时间轴
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // dialogRun is created by startRunning. initData, which registers this listener, is only
        // reached from setData's response.
        if (dialogRun.isShowing()){
            dialogRun.dismiss();
        } else {
            dialogRun.show();
        }
    }

    /**
     * Enables the rotating location dot with a fully transparent accuracy circle, hides the zoom
     * buttons, shows the scale and zooms to level 17.
     */
    private void initData(){
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类

        //连续定位、视角移动到地图中心点，定位点依照设备方向旋转并跟随设备移动
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.strokeColor(Color.argb(0,0,0,0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        CameraUpdate cu = CameraUpdateFactory.zoomTo(17);
        aMap.setOnMapClickListener(this);
        aMap.moveCamera(cu);
    }

    //打印日志
    private String tempStr = "";
    //定位成功/计步记录
    private List<Map<String, String>> mapSuccesss = new ArrayList<>();
    //定位异常记录
    private List<Map<String, String>> mapErrors = new ArrayList<>();
    //设置数据
    private void setData(){
        RetrofitHelper.getMyBodyData(MyApplication.userUuid, new Callback<MyBodyBean>() {
            @Override
            public void onResponse(Call<MyBodyBean> call, Response<MyBodyBean> response) {
                // initData runs only when the body is non-null with code 0. A null body, a
                // non-zero code or a failed call leaves the map unstyled and the weight at 0, so
                // calories come out as 0.
                MyBodyBean myBodyBean = response.body();
                if (myBodyBean != null) {
                    if (myBodyBean.getCode() == 0) {
                        MyBodyBean.DataDTO bean = myBodyBean.getData();
                        Log.e("MyBodyBean", myBodyBean.toString());
                        if (bean != null) {
                            // A null weight string is parsed as "0.00", giving 0 kg.
                            userWeight = new Float(bean.getWeight() == null ? "0.00": bean.getWeight());
                        }
                        //初始化地图
                        initData();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyBodyBean> call, Throwable t) {
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.e("OutdoorActivity", "onLocationChanged: "+aMapLocation.toString());
        updateStatic(aMapLocation);
    }
    /**
     * Shown when the first fixes fail the signal check. OK forces the run: isStart sends later
     * fixes to updateStatic, isForceRun keeps this dialog from reappearing, and the countdown
     * starts. The other button closes the activity.
     */
    private void confirmRun(){
        final Dialog dialog = new Dialog(OutdoorActivity.this, R.style.dialog);
        View view = LayoutInflater.from(OutdoorActivity.this).inflate(R.layout.dialog_outdoor_tip, null);
        Button btn_finish = view.findViewById(R.id.btn_finish);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        TextView alert_title = view.findViewById(R.id.alert_title);
        alert_title.setText(getResources().getString(R.string.weak_signal));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStart = true;
                isForceRun=true;
                isConfirming=false;
                dialog.dismiss();
                countDownStart();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        // Set once the dialog is shown, so the service callback does not open a second copy while
        // this one is up.
        isConfirming=true;
    }
    /**
     * Processes one fix during the run and returns at once while dialogRun is still null, which
     * covers the whole countdown. Every other fix updates the instantaneous pace and increments
     * locateTimes. A fix is then rejected while paused, when either coordinate is not positive,
     * when its location type is not 1, or when its accuracy exceeds 30 m. Accepted fixes extend
     * the route and update altitude, distance, km splits, calories, average pace and the drawn
     * line.
     */
    private void updateStatic(AMapLocation aMapLocation){
        if (dialogRun == null) {
            return;
        }
        initGps();
        Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        double latitude = aMapLocation.getLatitude();//纬度
        double longitude = aMapLocation.getLongitude();//经度
        Log.e("OutdoorActivity", "updateStatic: "+latitude+"--"+longitude);
        if (aMapLocation.getSpeed()>0) {
            // Converts speed in m/s into seconds per km: 4 m/s gives 1000 / 4 = 250 s, formatted
            // by DataUtil.timeLongFormat.
            currentPace=(float) 1000 / aMapLocation.getSpeed();
            ((TextView) dialogRun.findViewById(R.id.tv_speed)).setText(DataUtil.timeLongFormat((long) currentPace));
        }else{
            ((TextView) dialogRun.findViewById(R.id.tv_speed)).setText("--/--");
        }
        // Counts every fix, rejected ones included. The count is the index stored with each error
        // record and the basis of the every-fifth-fix altitude sampling.
        locateTimes++;
        //定位异常统计
        Map<String, String> map_error = new HashMap<>();
        // Each rejection is logged with its fix index and, on API 26+, the clock time. The
        // weak-signal banner stays visible until a fix is accepted.
        if (!isRunning||latitude <= 0 || longitude <= 0||aMapLocation.getLocationType()!=1||aMapLocation.getAccuracy()>30) {
            map_error.put("index",""+locateTimes);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                LocalDateTime dt = LocalDateTime.now();
                DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                map_error.put("time",""+dt.format(dateTimeFormatter));
            }
            mapErrors.add(map_error);
            run_gps_log.setVisibility(View.VISIBLE);
            run_gps_log.setText(getResources().getString(R.string.weak_signal_tip));
            return;
        }
        double speed = aMapLocation.getSpeed();//速度 米/秒
        double bearing = aMapLocation.getBearing();
        LatLng newPoint = new LatLng(latitude, longitude);
        //记录当前的定位点
        double altitude = aMapLocation.getAltitude();
        // Altitude is sampled on every fifth fix only. A change strictly between 0.5 and 1 m
        // counts as climb or descent; any other change is dropped as noise, but the sample still
        // becomes the new reference. Example: reference 50.0 and sample 50.7 add 0.7 to climb,
        // while sample 53.0 adds nothing and becomes the reference.
        if (altitude>0&&aMapLocation.getLocationType()==1&&locateTimes%5==0) {
            double tempAltitude = altitude - cacheAltitude;
            //海拔异常点过滤
            if (Math.abs(tempAltitude) < 1&&Math.abs(tempAltitude) > 0.5) {
                if (tempAltitude > 0) {
                    climb += tempAltitude;
                } else if (tempAltitude < 0) {
                    decline += Math.abs(tempAltitude);
                }
            }
            cacheAltitude = altitude;
        }else{
            // On non-sampled fixes, the reference follows the raw altitude during the first 60
            // fixes only.
            if (locateTimes<=60){
                cacheAltitude = altitude;
            }
        }
        //将定位点添加到坐标点中
        float distance2=0f;
        // The first point has nothing to measure from, so its distance is taken from the point to
        // itself, which is 0.
        if (runPosition.size() == 0) {
            distance2 = AMapUtils.calculateLineDistance(newPoint, newPoint);
        }else {
            distance2 = AMapUtils.calculateLineDistance(runPosition.get(runPosition.size() - 1), newPoint);
        }
        runPosition.add(newPoint);
        // Start marker, placed once at the first accepted point.
        if (runPosition.size() == 1) {
            aMap.addMarker(new MarkerOptions().position(runPosition.get(0)).title("起点").snippet(""));
        }
        //更新距离
        distance = distance + distance2;
        // kCount is the next whole-km threshold in metres. Each time it is crossed, the seconds
        // taken since the previous threshold are recorded as that km's pace, the phone vibrates,
        // and a 10 s popup appears. Only one threshold is handled per fix. If a single jump covers
        // more than one km, the remaining thresholds fire on later fixes.
        if (distance > kCount){
            kCount+=1000;
            // Records the seconds since the previous threshold. Crossing 1000 m at timeStatic 320
            // with lastKmTime 0 records 320 and moves the next threshold to 2000.
            lastKilometerPace = timeStatic - lastKmTime;
            lastKmTime = timeStatic;
            long [] pattern = {500,1000,500,1000};   // 停止 开启 停止 开启
            vib.vibrate(pattern,-1);
            showLastMilePace(DataUtil.timeLongFormat((long) lastKilometerPace));
            list_speed.add(lastKilometerPace);
        }
        // Calorie example: 60 kg over 5 km gives 60 × 5 × 1.036 = 310.8, shown as 310.80 and
        // stored in heatQuantity as 311 after rounding up.
        float tempKilometre = distance/1000;
        //卡路里计算公式  体重 公斤 * 距离 公里 * 1.036  float
        float calorie=(float)(userWeight*tempKilometre*1.036);

        //设置界面数据
        TextView tv_kim=dialogRun.findViewById(R.id.tv_km);
        DecimalFormat df=new DecimalFormat("0.00");
        tv_kim.setText(df.format(tempKilometre));
        // Keeps the last accepted distance in km. saveSportRecord uses it for the best-split
        // checks and the step length.
        kilometre = tempKilometre;
        // Average pace is elapsed seconds divided by km. For example, 1500 s over 5 km gives 300
        // s/km.
        if (distance > 0) {
            //公式  （t/distance）*1000
            avgPace = (float)timeStatic / tempKilometre;
        }
        TextView tv_heat=dialogRun.findViewById(R.id.tv_heat);
        tv_heat.setText(df.format(calorie));
        heatQuantity = (int)Math.ceil(calorie);
        //定位终点
        finishingPoint = "("+latitude+","+longitude+")";

        run_gps_log.setVisibility(View.GONE);
        run_gps_log.setText("");
        drawLines();
    }
    /**
     * Replaces sweetAlertDialog with a new popup and schedules lastMilePaceRunner to close it
     * after 10 s.
     */
    private void showLastMilePace(String lastPace){
        sweetAlertDialog=new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setContentText(getResources().getString(R.string.last_km_speed)+lastPace);
        sweetAlertDialog.show();
        lastMilePaceHandler.postDelayed(lastMilePaceRunner,10000);
    }
    /**
     * 画线
     */
    private void drawLines() {
        // Rebuilds the line from all of runPosition on every accepted fix. PathSmoothTool, at
        // intensity 7 and noise threshold 1, filters the points, and the result is drawn 15 px
        // wide with a red-yellow-green gradient.
        List<Integer> colorValues = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        colorValues.add(Color.RED);
        colorValues.add(Color.YELLOW);
        colorValues.add(Color.GREEN);
        polylineOptions.colorValues(colorValues);
        polylineOptions.useGradient(true);
        polylineOptions.width(15);
        PathSmoothTool mpathSmoothTool = new PathSmoothTool();
        mpathSmoothTool.setIntensity(7);
        mpathSmoothTool.setNoiseThreshhold(1f);
        mpathSmoothTool.setNoiseThreshhold(1f);
        List<LatLng> path = mpathSmoothTool.pathOptimize(runPosition);
        polylineOptions.addAll(path);
        if (path!=null) {
           if(path.size()>0) {
               aMap.addPolyline(polylineOptions);
           }
        }
    }
    /**
     * Builds bounds that enclose every point of the list.
     */
    private LatLngBounds getBounds(List<LatLng> pointList) {
        //通过 LatLngBounds.Builder 来决定显示区域。
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (pointList == null) {
            return builder.build();
        }
        for (int i = 0; i < pointList.size(); i++) {
            //把所有点都include进去（LatLng类型）
            builder.include(pointList.get(i));
        }
        return builder.build();
    }
    //下面查看服务器返回code,
    //code==0，则认为结束记录，跳转至【运动详情页】面；
    private void saveSportRecord(){
        // A final step snapshot joins the mapSuccesss log, which Gson serializes into a JSON array
        // and sends as successStr.
        Map<String, String> map_success = new HashMap<>();
        map_success.put("mStepCounter",""+mStepCounter);
        map_success.put("lastStepNum",""+lastStepNum);
        mapSuccesss.add(map_success);
        Gson gson_success = new Gson();
        String successStr = gson_success.toJson(mapSuccesss);
        //该运动耗时最短的1km。单位：秒。
        if (kilometre>1&&list_speed.size()>1) {
            mOneKilometer = Collections.min(list_speed).intValue();
        }
        //累计长度有5km以上时计算
        //该运动耗时最短的5km。单位：秒。
        Integer sectionLength = 5;
        // Sliding window over list_speed: five consecutive splits are summed, the counter overflow
        // stores the sum, and i jumps back so the next window starts one split later. Example with
        // splits 300, 310, 290, 305, 295, 320: window 0-4 gives 1500 and window 1-5 gives 1520, so
        // mFiveKilometer is 1500. Needs more than 5 km and at least six splits.
        if (kilometre>sectionLength&&list_speed.size()>sectionLength) {
            //每连续五公里求累计用时
            int count = 0;
            double totalTime = 0;
            List<Double> list = new ArrayList<>();
            for (int i = 0, x=0; i < list_speed.size() + 1; i++) {
                count++;
                if (count > sectionLength) {
                    list.add(totalTime);
                    totalTime = 0;
                    count = 0;
                    // i is set to the old start x; the loop's i++ then moves it to x + 1, the
                    // start of the next window.
                    i = x;
                    x += 1;
                    // Stops once fewer than five splits remain from the new start.
                    if (x + sectionLength > list_speed.size()) {
                        break;
                    }
                } else {
                    totalTime += list_speed.get(i);
                }
            }
            mFiveKilometer = Collections.min(list).intValue();
        }
        //累计长度有10km以上时计算
        //该运动耗时最短的10km。单位：秒。
        sectionLength = 10;
        // The same window loop with ten splits per window. Needs more than 10 km and at least
        // eleven splits.
        if (kilometre>sectionLength&&list_speed.size()>sectionLength) {
            //每连续十公里求累计用时
            int count = 0;
            double totalTime = 0d;
            List<Double> list = new ArrayList<>();
            for (int i = 0,x = 0; i < list_speed.size() + 1; i++) {
                count++;
                if (count > sectionLength) {
                    list.add(totalTime);
                    totalTime = 0d;
                    count = 0;
                    i = x;
                    x += 1;
                    if (x + sectionLength > list_speed.size()) {
                        break;
                    }
                } else {
                    totalTime += list_speed.get(i);
                }
            }
            mTenKilometer = Collections.min(list).intValue();
        }
        //累计长度有21.1km以上时计算
        //该运动耗时最短的半程马拉松。单位：秒。
        double sectionLengthD = 21.1;
        // The same loop with a fractional length. count > 21.1 closes a window after 21 splits,
        // and list_speed.size() > 21.1 requires at least 22 splits.
        if (kilometre>sectionLengthD&&list_speed.size()>sectionLengthD) {
            //每连续半程马拉松距离求累计用时
            int count = 0;
            double totalTime = 0;
            List<Double> list = new ArrayList<>();
            for (int i = 0, x = 0; i < list_speed.size() + 1; i++) {
                count++;
                if (count > sectionLengthD) {
                    list.add(totalTime);
                    totalTime = 0d;
                    count = 0;
                    i = x;
                    x = x + 1;
                    if (x + sectionLengthD > list_speed.size()) {
                        break;
                    }
                } else {
                    totalTime += list_speed.get(i);
                }
            }
            mFastestHalfMarathon = Collections.min(list).intValue();
        }
        //累计长度有42.2km以上时计算
        //该运动耗时最短的全程马拉松。单位：秒。
        sectionLengthD = 42.2;
        // As above: windows close after 42 splits, and at least 43 splits are required.
        if (kilometre>sectionLengthD&&list_speed.size()>sectionLengthD) {
            //每连续全程马拉松距离求累计用时
            int count = 0;
            double totalTime = 0d;
            List<Double> list = new ArrayList<>();
            for (int i = 0, x=0; i < list_speed.size() + 1; i++) {
                count++;
                if (count > sectionLengthD) {
                    list.add(totalTime);
                    totalTime = 0d;
                    count = 0;
                    i = x;
                    x = x + 1;
                    if (x + sectionLengthD > list_speed.size()) {
                        break;
                    }
                } else {
                    totalTime += list_speed.get(i);
                }
            }
            mFastestMarathon = Collections.min(list).intValue();
        }
        String token = MyApplication.userUuid;
        // Nothing is uploaded without at least one accepted point; the else branch only warns and
        // closes the activity.
        if (runPosition.size()> 0){
            //定位起点
            startingPoint = "("+runPosition.get(0).latitude+","+runPosition.get(0).longitude+")";
            //运动时长  单位秒
            useTime = timeStatic;
            // countStepNum includes the steps that were folded in on pause. Steps taken since
            // the last resume are added here before upload.
            if (isRunning) {
                countStepNum += (mStepCounter - lastStepNum);
                lastStepNum = mStepCounter;
            }
            int count_sportz = countStepNum;
            // Average step length in metres: 1.56 km over 780 steps gives 1560 / 780 = 2.0 m.
            double avgSportStep = 0;
            if (count_sportz>0){
                //运动时的平均步长m
                avgSportStep =(kilometre*1000/count_sportz);
            }
            double avgFrequency = 0;
            // Cadence in steps per second: 780 steps in 600 s gives 1.3.
            if (useTime>0){
                //平均步频 步/秒
                avgFrequency = (double)count_sportz/useTime;
            }
            String mPhoneMode = "";
            mPhoneMode = android.os.Build.MODEL;
            String mSystemIOS="android"+ android.os.Build.VERSION.RELEASE;
            // The system string is replaced when SystemUtil reports HarmonyOS.
            if (SystemUtil.isHarmonyOs()) {
                mSystemIOS = "Harmony" + SystemUtil.getHarmonyVersion();
            }
            Gson gson = new Gson();
            // The route goes up as the Gson JSON of the LatLng list.
            String positionList = gson.toJson(runPosition);
            RetrofitHelper.saveDataRecord(token,
                          useTime,
                          1,
                          2,
                          startingPoint,
                          0,
                          0,
                          0,
                          count_sportz,
                          kilometre,
                          heatQuantity,
                          finishingPoint,
                          (int)decline,
                          (int)climb,
                          0,
                          0,
                          0,
                          avgSportStep,
                          avgFrequency,
                          avgPace,
                          3,
                          positionList,
                          mOneKilometer,
                          mFiveKilometer,
                          mTenKilometer,
                          mFastestHalfMarathon,
                          mFastestMarathon,
                          countStepNum,
                          mPhoneMode,
                          mSystemIOS,
                          beginTime,
                          finishTime,
                          successStr,
                new Callback<SaveSportBean>() {
                    @Override
                    public void onResponse(Call<SaveSportBean> call, Response<SaveSportBean> response) {
                        // On code 0, the detail screen opens with the returned record id and this
                        // activity closes. Any other code shows the server message and leaves this
                        // screen open. onFailure does nothing, so a failed call also leaves the
                        // screen open.
                        SaveSportBean saveSportBean = response.body();
                        if (saveSportBean != null) {
                            if (saveSportBean.getCode() == 0) {
                                Intent intent = new Intent(OutdoorActivity.this, OutdoorDetailActivity.class);
                                String sportid = saveSportBean.getData();
                                intent.putExtra("sportid", sportid);
                                startActivity(intent);
                                if (dialogRun != null && dialogRun.isShowing()) {
                                    dialogRun.dismiss();
                                }
                                finish();
                            } else {
                                Toasty.warning(OutdoorActivity.this, DataUtil.deleteNull(saveSportBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                            }
                            
                        }
                    }
                    @Override
                    public void onFailure(Call<SaveSportBean> call, Throwable t) {
                    }
                });
        } else {
            Toasty.warning(this,getResources().getString(R.string.no_data_no_submit),Toast.LENGTH_SHORT,true).show();
            if (dialogRun != null && dialogRun.isShowing()) {
                dialogRun.dismiss();
            }
            finish();
        }
    }
    /**
     * Builds the bottom stats panel that shows distance, pace, time and calories. Back presses are
     * swallowed, a tap outside closes it, and onMapClick or onResume bring it back. Its stop,
     * start and finish buttons drive pause, resume and the finish dialog.
     */
    private void showTextDialog(){
            dialogRun = new Dialog(this, R.style.DialogTheme);
            View view = View.inflate(this, R.layout.dialog_outdoor, null);
            dialogRun.setContentView(view);
            //点击返回键是否可以关闭该对话框
            dialogRun.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Returning true consumes the first back press, so back does not close the
                    // panel.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
            //点击屏幕是否可以关闭该对话框
            dialogRun.setCanceledOnTouchOutside(true);

            //Window对话框独立窗口，新建对话框的确在屏幕下面弹出
            Window window = dialogRun.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_menu_animStyle);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            //设置阴影0
            WindowManager.LayoutParams lp = window.getAttributes();
            // Zero dim keeps the map behind the panel fully visible.
            lp.dimAmount = 0.0f;
             // Errors from show are printed. The panel's fields are still initialised afterwards.
             try {
                dialogRun.show();
            }catch (Exception e){
                e.printStackTrace();
            }
            ((TextView)view.findViewById(R.id.tv_km)).setText("--/--");
            ((TextView)view.findViewById(R.id.tv_speed)).setText("--/--");
            ((TextView)view.findViewById(R.id.tv_time)).setText("--/--");
            ((TextView)view.findViewById(R.id.tv_heat)).setText("--/--");

            LinearLayout lin_stop = view.findViewById(R.id.lin_stop);

            ImageView image_stop = view.findViewById(R.id.image_stop);
            // Pause stops the location client and lets the timer runnable end at its next tick. It
            // also folds the steps since lastStepNum into countStepNum and logs the values before
            // and after. Example: lastStepNum 10000 and counter 10500 add 500.
            image_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    image_stop.setVisibility(View.GONE);
                    lin_stop.setVisibility(View.VISIBLE);
                    if (aMapLocationClient != null) {
                        aMapLocationClient.stopLocation();
                    }
                    timeStaticGoing = false;
                    Map map_stop_success = new HashMap<>();
                    map_stop_success.put("mStepCounter",""+mStepCounter);
                    map_stop_success.put("lastStepNum",""+lastStepNum);
                    map_stop_success.put("countStepNum",""+countStepNum);
                    mapSuccesss.add(map_stop_success);
                    countStepNum+=(mStepCounter-lastStepNum);
                    Map map_success = new HashMap<>();
                    map_success.put("mStepCounter",""+mStepCounter);
                    map_success.put("lastStepNum",""+lastStepNum);
                    map_success.put("countStepNum",""+countStepNum);
                    mapSuccesss.add(map_success);
                    // With isRunning false, any fix still delivered is logged as an error by
                    // updateStatic and not added to the route.
                    isRunning = false;
                }
            });
            // Resume applies a fresh sport option and restarts the client, then restarts the
            // timer. It moves lastStepNum to the current counter, so steps taken while paused are
            // not counted. Continuing the example: resuming at 10520 and finishing at 10800 adds
            // 280, for 780 in all.
            view.findViewById(R.id.image_start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isRunning = true;
                    lin_stop.setVisibility(View.GONE);
                    image_stop.setVisibility(View.VISIBLE);
                    //开始记录跑步距离
                    aMapLocationClientOption = new AMapLocationClientOption();
                    // 设置定位场景为运动
                    aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
                     //设置是否允许模拟位置
                     aMapLocationClientOption.setMockEnable(false);
                     // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                     aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                     aMapLocationClientOption.setOnceLocationLatest(true);
                     //启用传感器辅助定位
                     aMapLocationClientOption.setSensorEnable(true);

                   // Stopping before starting makes the new option apply to a fresh locating
                   // session.
                   if (aMapLocationClient != null) {
                        aMapLocationClient.setLocationOption(aMapLocationClientOption);
                        aMapLocationClient.stopLocation();
                        aMapLocationClient.startLocation();
                     }
                     timeStaticGoing = true;
                     // Removing queued callbacks first keeps two timer chains from running if a
                     // tick was still pending.
                     countHandler.removeCallbacks(countRunner);
                     countRunner.run();
                     lastStepNum = mStepCounter;
                    initGps();
                }
            });
            view.findViewById(R.id.image_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //结束跑步
                    showFinishDialog();
                }
            });
    }

    /**
     * On API 24+ with fine location granted, registers an NMEA listener. It reads the
     * mean-sea-level altitude from field 9 of the next GGA sentence, then unregisters itself.
     * Every updateStatic call and every resume call this, so a new listener is added each time.
     */
    private void initGps(){
        LocationManager locationManager = getSystemService(LocationManager.class);
        if (Build.VERSION.SDK_INT >= 24) {
            /**
             * 这里注意如果不注册监听器是获取不到数据的，本来打算单独写实现的，但是这个方法必须在这里主动注册，否则回调不会被触发。。
             */
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.addNmeaListener(new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String nmea, long timestamp) {
                    //只处理GGA语句
                    if ((nmea.startsWith("$GPGGA")) || (nmea.startsWith("$GNGGA"))) {

                        String[] items = nmea.split(",");
                        // GGA sentences with fewer than ten fields or an empty altitude field are
                        // skipped, and the listener stays registered.
                        if(items.length<10){
                            return ;
                        }
                        String msl = items[9];
                        if(msl.isEmpty()){
                            return ;
                        }
                        Double altitude = Double.valueOf(Double.parseDouble(msl));
                        //使用完毕移除
                        locationManager.removeNmeaListener(this);
                    }
                }
            });
        }
    }
    /**
     * Each tick reposts itself one second ahead, increments timeStatic and sends a TIMER message
     * that writes the formatted time into dialogRun. Clearing timeStaticGoing ends the chain at
     * the next tick. timeStatic counts the elapsed seconds used for splits, average pace and
     * useTime.
     */
    private void timeStart(){
        countRunner = new Runnable() {
            public void run() {
                if (timeStaticGoing) {
                    countHandler.postDelayed(this, 1000);
                    timeStatic++;
                    Message message = new Message();
                    message.what = TIMER;
                    message.arg1 = timeStatic;
                    handler.sendMessage(message);
                }
            }
        };
        countRunner.run();
    }

    /**
     * Only builds the runnable; showLastMilePace schedules it.
     */
    private void lastMilePaceCount(){
        lastMilePaceRunner = new Runnable() {
            public void run() {
                if (sweetAlertDialog!=null&&sweetAlertDialog.isShowing()){
                    sweetAlertDialog.dismiss();
                }
            }
        };
    }
    /**
     * Confirmation before finishing. Its cancel button just closes it, and the run continues.
     */
    private void showFinishDialog(){
        final Dialog dialog = new Dialog(OutdoorActivity.this, R.style.dialog);
        View view = LayoutInflater.from(OutdoorActivity.this).inflate(R.layout.dialog_outdoor_tip, null);
        Button btn_finish = view.findViewById(R.id.btn_finish);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service is unbound and stopped before saving.
                stopLocationService();
                finishTime = DateUtil.getNowDateTime();
                saveSportRecord();
                // Stops the timer chain so timeStatic no longer changes once the upload has begun.
                if (countHandler != null && countRunner != null) {
                    countHandler.removeCallbacks(countRunner);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * Applies the runnables' messages to the views. TIMER writes the elapsed time into dialogRun.
     * COUNTTIMER shows the countdown digit, then "GO!" at 0, and at -1 ends the countdown and
     * starts the run.
     */
    private Handler handler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case TIMER:
                    int arg1 = msg.arg1;
                    String timeLongFormat = DataUtil.timeLongFormat(arg1);
                    TextView tv_time=dialogRun.findViewById(R.id.tv_time);
                    tv_time.setText(timeLongFormat);
                    break;
                case COUNTTIMER:
                    int arg = msg.arg1;
                    Animation loadAnimation = AnimationUtils.loadAnimation(OutdoorActivity.this,
                            R.anim.translate);
                    run_count_down_text.setAnimation(loadAnimation);
                    run_count_down_text.clearAnimation();
                    if (arg>0) {
                        run_count_down_text.setText(String.valueOf(arg));
                    } else if (arg==0){
                        run_count_down_text.setText("GO!");
                    } else {
                        // Clearing the flag first makes countDownRunner's already-posted next tick
                        // send nothing.
                        countDownGoing=false;
                        startRunning();
                    }
                    loadAnimation = AnimationUtils.loadAnimation(OutdoorActivity.this,
                            R.anim.translate_down);
                    run_count_down_text.setAnimation(loadAnimation);

                    break;
            }
            return false;
        }
    });
    /**
     * Message codes shared by the runnables and the handler; they only need to differ from each
     * other.
     */
    private static final int TIMER = 12580;
    private static final int COUNTTIMER = 12581;
    private static final String TAG = "OutdoorActivity";
    @Override
    protected void onStop() {
        super.onStop();
    }
    private double initAltitude = 0;

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Shows the stats panel again on return, since a tap outside may have closed it.
        if(dialogRun != null ){
            dialogRun.show();
        }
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
        // Releases the receiver, the screen listener, the location service and the step listener.
        // stopLocationService does nothing if the finish dialog already stopped the service.
        super.onDestroy();
        mapView.onDestroy();
        unregisterReceiver(alarmReceiver);
        if (screenListener != null) {
            screenListener.end();
        }
        stopLocationService();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mListener);
        }
    }

    /**
     * Unbinds and stops the location service, once: the finish dialog does it before saving, and
     * onDestroy then finds nothing left to do. unbindService is wrapped in a try because it throws
     * if the connection was never bound.
     */
    private void stopLocationService() {
        if (locationService != null) {
            try {
                unbindService(locationConnection);
            }catch (Exception e){
                e.printStackTrace();
            }
            stopService(locationService);
            // Clearing the intent is what turns a second call into a no-op.
            locationService = null;
        }
    }

    /*
    PermissionCheck
     */
    private void PermissionCheck(){
        // Three independent PermissionX requests. Only the fine-plus-coarse location result
        // decides anything: it either starts the service or shows the denial dialog. The
        // background-location and activity-recognition requests on API 29+ ignore their results.
        List<String> permissionList = Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
        PermissionX.init(this).
                permissions(permissionList).
                request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            initLocationService();
                        } else {
                            showNotenoughPermission();
                        }
                    }
                });

        // android 10.0后台定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<String> permissionList2 = Arrays.asList(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            );
            PermissionX.init(this).
                    permissions(permissionList2).
                    request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        }
                    });
        }
        // android 10.0活动识别权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<String> permissionList2 = Arrays.asList(
                    Manifest.permission.ACTIVITY_RECOGNITION
            );
            PermissionX.init(this).
                    permissions(permissionList2).
                    onExplainRequestReason(new ExplainReasonCallback() {
                        @Override
                        public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                            scope.showRequestReasonDialog(deniedList
                                    , "Whatspb需要您同意以下权限才能正常使用", "确定", "取消");
                        }
                    }).
                    request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        }
                    });
        }
    }
    /**
     * Binds to receive the data callback through LocationConnection and also starts the service,
     * as a foreground service on API 26+.
     */
    private void initLocationService(){
        //定位服务
        locationService = new Intent(OutdoorActivity.this, LocationService.class);
        bindService(locationService, locationConnection, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(OutdoorActivity.this, locationService);
        } else {
            startService(locationService);
        }
    }
    /**
     * Denial dialog. OK tries to start the service anyway and hides the dialog, which does not
     * fire the dismiss listener. The other button, and any dismissal, closes the activity.
     */
    private void showNotenoughPermission() {
        final Dialog dialog = new Dialog(OutdoorActivity.this, R.style.dialog);
        View view = LayoutInflater.from(OutdoorActivity.this).inflate(R.layout.dialog_outdoor_tip, null);
        Button btn_finish = view.findViewById(R.id.btn_finish);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        TextView alert_title = view.findViewById(R.id.alert_title);
        alert_title.setText(getResources().getString(R.string.no_permission_use_fail));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initLocationService();
                dialog.hide();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            //对话框消失回调
            @Override
            public void onDismiss(DialogInterface startDialog) {
                finish();
            }

        });
        dialog.setContentView(view);
        dialog.show();
    }

    //屏蔽返回键
    @Override
    public void onBackPressed() {

    }
    /**
     * 定位服务连接
     */
    public class LocationConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (LocationService.MyBinder) service;
            //设置回调
            binder.getService().setDataCallback(new LocationService.DataCallback() {
                @Override
                public void dataChanged(AMapLocation aMapLocation,AMapLocationClient aMapLocationClient) {
                    // Keeps the service's client so pause and resume can stop and restart it.
                    OutdoorActivity.this.aMapLocationClient = aMapLocationClient;
                    if (!isStart) {
                        //gps信号检测成功之前一直进行gps信号校验
                        double latitude2 = aMapLocation.getLatitude();//纬度
                        double longitude2 = aMapLocation.getLongitude();//经度
                        //gps信号强则开始倒计时，否则提示弱信号
                        if (latitude2 > 0 && longitude2 > 0 && aMapLocation.getAccuracy() < 20) {
                            isStart = true;
                            countDownStart();
                        } else if (!isConfirming &&!isForceRun){
                            confirmRun();
                        }

                    } else {
                        updateStatic(aMapLocation);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "被杀了");
            binder = null;
        }
    }

    /**
     * 广播接收器
     * @description 接收定时广播，重启定位服务
     */
    public class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts LocationService again on each LOCATION_CLOCK broadcast, using plain
            // startService rather than the foreground variant.
            if (intent.getAction().equals("LOCATION_CLOCK")) {
                //接收定时发来的广播,重启定位服务
                context.startService(new Intent(context, LocationService.class));
            }
        }

    }

    private SensorManager mSensorManager;
    private MySensorEventListener mListener;
    //运动期间累计的步数
    private int countStepNum = 0;
    //本段运动开始时的系统累计步数
    private int lastStepNum = 0;

    /**
     * Keeps the two step fields current. Only mStepCounter feeds the saved totals; mStepDetector
     * is only logged.
     */
    class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 步行检测
            if(event.sensor.getType()== Sensor.TYPE_STEP_DETECTOR) {
                // Each step detector event reports 1.0 for a step.
                if(event.values[0]==1.0f){
                    // 有步行发生的时候，步数累加
                    mStepDetector++;
                }
            }else if(event.sensor.getType()== Sensor.TYPE_STEP_COUNTER){
                // 从系统开机到当前的步数
                mStepCounter = (int) event.values[0];
            }
            Log.e("计步", String.format("设备检测到您当前走了%d步，自开机以来总数为%d步", mStepDetector, mStepCounter));
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Log.e("计步 onAccuracyChanged", sensor.toString());
        }
    }

}
