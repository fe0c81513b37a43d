/*
 * Lets the user pick a home city on an AMap map and records it on the server. On create it starts
 * a single high-accuracy location fix and fetches the user's profile. The fix fills lat, lng,
 * city, adCode and confirmAddress. The profile's confirm value decides the place button's label,
 * whether it is enabled, and the dialog wording. Tapping the map drops a marker and starts an
 * asynchronous reverse geocode, whose result is returned to the caller with result code 10 before
 * the activity finishes. The place button opens a bottom dialog whose OK posts adCode and city,
 * and network outcomes are reported as toasts through the handler.
 */
package com.elrarix.whatspb.map;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import es.dmoral.toasty.Toasty;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers itself as the map click listener, the location listener and the geocode
 * listener, so all three callbacks arrive on this object and share its fields.
 */
public class MapLocationActivity extends AppCompatActivity implements AMap.OnMapClickListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    //声明AMapLocationClient类对象
    public AMapLocationClient aMapLocationClient;
    private static final String TAG = "MapLocationActivity";
    private MapView mMapView = null;
    private AMap aMap = null;
    private GeocodeSearch geocodeSearch;
    private Context context;
    private ImageView iv_reset;

    /**
     * Written both by the location fix and by every map tap, so they hold whichever happened last;
     * onRegeocodeSearched sends them as extras.
     */
    double lat, lng;
    /**
     * city and adCode are overwritten by the location fix and by reverse geocoding; setConfirm
     * sends whatever they hold when OK is pressed.
     */
    String city = "";
    String adCode = "";

    private TextView tv_address;

    /**
     * Set only from the location fix as province plus city, so a map tap does not change the city
     * shown in the confirm dialog; it stays empty until a fix succeeds.
     */
    String confirmAddress = "";
    private Button btn_place;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption aMapLocationClientOption = null;

    private ImageView image_back;

    /**
     * Filled from the server profile; it stays 0 until the profile response arrives, so an early
     * dialog uses the 0 wording.
     */
    private int confirm = 0;//0:未确认  1:第一次确认  2：第二次确认


    /**
     * Used as Message.what codes for the handler below; Success sets the city result without
     * finishing the activity.
     */
    private final int Network = 1, Server = 2, Success = 3, Success2 = 5, Fail = 4;
    //创建Handler处理数据
    private Handler handler = new Handler(message -> {
        switch (message.what) {
            case Network:
                // Network and Server show the same resource string; only the case that triggered
                // them differs.
                Toasty.warning(context, getResources().getString(R.string.no_server)).show();
                break;
            case Server:
                Toasty.warning(context, getResources().getString(R.string.no_server)).show();
                break;
            case Success:
                // getIntent returns the same Intent each time, so extras put here remain on it for
                // later setResult calls.
                Intent intent = getIntent();
                intent.putExtra("city", city);
                setResult(10, intent);
                Toasty.success(context, "\u786e\u8ba4\u6210\u529f\uff01").show();
                break;
            case Success2:
                toast_success("\u786e\u8ba4\u6210\u529f\uff01");
                break;
            case Fail:
                Toasty.warning(context, "\u786e\u8ba4\u5931\u8d25\uff01").show();
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//生命周期方法
        setContentView(R.layout.activity_map_location);
        context = this;
        image_back = findViewById(R.id.image_back);
        iv_reset = findViewById(R.id.iv_reset);
        mMapView = findViewById(R.id.map);//获取控件试图对象
        btn_place = findViewById(R.id.btn_place);
        tv_address = findViewById(R.id.tv_address);
        // The MapView must get onCreate with the saved state before initData calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        //初始化逆地理编码查询
        try {
            // The privacy flags are set before the GeocodeSearch is built; a thrown AMapException
            // is only printed and the screen continues.
            ServiceSettings.updatePrivacyShow(this, true, true);
            ServiceSettings.updatePrivacyAgree(this, true);
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // initData runs before getUserInfo, so the buttons already have listeners while the
        // profile request is in flight.
        initData();

        getUserInfo();


    }

    /**
     * 初始化AMap对象
     */
    private void initData() {
        // The guard builds the map, the location client and the style only once, but the three
        // click listeners below are attached on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            Log.e("\u521d\u59cb\u5316\u5730\u56fe", aMap.toString());
            //初始化定位
            aMapLocationClient = new AMapLocationClient(this);

            //初始化AMapLocationClientOption对象
            aMapLocationClientOption = new AMapLocationClientOption();

            //设置定位回调监听
            aMapLocationClient.setLocationListener(this);
            //设置高精度定位模式
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);


            //设置定位参数
            aMapLocationClientOption.setOnceLocation(true);
            aMapLocationClient.setLocationOption(aMapLocationClientOption);

            //启动定位
            aMapLocationClient.startLocation();

            //初始化定位蓝点样式类
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // The blue-dot style is separate from the client: it refreshes every 2000 ms and, with
            // LOCATE, recentres on the first fix.
            myLocationStyle.interval(2000);
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。

            aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            //设置定位蓝点的style
            aMap.setMyLocationStyle(myLocationStyle);

            // 地图控件设置
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(true);//比例尺控件
            //是否设置显示定位按钮 如果设置true 这显示默认的
            uiSettings.setMyLocationButtonEnabled(true);
            // Starts at zoom level 7 before any fix; the location layer later moves the camera to
            // the device position.
            float zoomTo = 7;
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomTo);
            aMap.moveCamera(cameraUpdate);

            // 点击地图选点
            aMap.setOnMapClickListener(this);

        }
        // Opens the confirm dialog with whatever city and adCode hold at that moment.
        btn_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showConfirmDialog();


            }
        });

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returns result code 10 on the launching intent, carrying any extras earlier steps put on
        // it, then closes.
        iv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                setResult(10, intent);
                finish();
            }
        });

    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // Called at start and again after a successful confirm, so the button and address text are
        // refreshed from the server.
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                if (userInfoBean != null) {
                    Log.e("userInfoBean", userInfoBean.toString());
                    if (userInfoBean.getCode() == 0) {
                        //请求成功
                        UserInfoBean.DataDTO data = userInfoBean.getData();
                        // The server value selects one of three layouts: 2 is the time-limited
                        // layout, 1 shows the first city, and 0 hides the address.
                        confirm = data.getConfirm();
                        if (confirm == 2) {
                            btn_place.setText("\u4fee\u6539\u5f52\u5c5e\u5730");
                            String confirmTime = data.getConfirmTime();
                            // The text must match yyyy-MM-dd HH:mm:ss exactly; the lock ends one
                            // calendar year after that moment.
                            LocalDateTime dateTime = LocalDateTime.parse(confirmTime + "", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                            LocalDateTime localDateTime = dateTime.plusYears(1);
                            String tip_change = "";
                            // For example, a confirmation made 100 days ago puts the end of the
                            // lock about 265 days ahead, so the button is grey and disabled and
                            // the tip starts with 265.
                            if (localDateTime.compareTo(LocalDateTime.now()) > 0) {
                                //在1年之内，且已经确认过位置，不可修改归属地
                                btn_place.setVisibility(View.VISIBLE);
                                btn_place.setBackgroundResource(R.drawable.btn_sign_grey_bg);
                                btn_place.setEnabled(false);
                                // toDays truncates, so 1 day and 23 hours remaining shows as 1.
                                long days = Duration.between(LocalDateTime.now(), localDateTime).toDays();
                                tip_change = days + "\u5929\u540e\u53ef\u4fee\u6539";
                            } else {
                                //超过1年
                                btn_place.setVisibility(View.VISIBLE);
                                btn_place.setBackgroundResource(R.drawable.btn_sign_bg);
                                btn_place.setEnabled(true);
                                tip_change = "";
                            }
                            // In the expired branch tip_change is empty, so the text ends with
                            // empty parentheses.
                            tv_address.setText("\u5f52\u5c5e\u5730:" + data.getCityName() + "(" + tip_change + ")");
                            tv_address.setVisibility(View.VISIBLE);
                        } else {
                            if (confirm == 1) {
                                tv_address.setText("(\u7b2c\u4e00\u6b21)\u5f52\u5c5e\u5730:" + data.getCityName());
                                tv_address.setVisibility(View.VISIBLE);
                            } else {
                            tv_address.setVisibility(View.GONE);
                            }
                            btn_place.setText("\u786e\u8ba4\u5f52\u5c5e\u5730");
                            btn_place.setVisibility(View.VISIBLE);

                        }


                    } else {

                        // A non-zero code shows the server message as a warning; a null body is
                        // ignored with no feedback.
                        Toasty.warning(context, DataUtil.deleteNull(userInfoBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                // InternetUtils.isConn separates a missing connection from a server failure before
                // posting to the handler.
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing first keeps a single marker on the map per tap.
        aMap.clear();

        lat = latLng.latitude;
        lng = latLng.longitude;
        Log.d(TAG, "onMapClick: " + latLng.toString());
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.point_icon));
        markerOption.position(latLng);
        aMap.addMarker(markerOption);
        CameraUpdate cu = CameraUpdateFactory.changeLatLng(latLng);
        aMap.moveCamera(cu);
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // The search uses a 200 m radius around the tapped point in AMap coordinates; the answer
        // comes back in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二次参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

    }

    /**
     * 展示确认归属地dialog
     */
    private void showConfirmDialog() {
        //全屏弹窗样式
        Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        // Touching outside does not close the dialog; only Cancel, or a successful confirm, hides
        // it.
        bottomDialog.setCanceledOnTouchOutside(false); // 外部点击取消
        View contentView = View.inflate(this, R.layout.dialog_confirm, null);
        bottomDialog.setContentView(contentView);
        //获得dialog的window窗口
        Window window = bottomDialog.getWindow();
        //设置window的对齐方式
        window.setGravity(Gravity.BOTTOM);
        //设置window的动画样式 menu_anim
        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        //设置window的宽度 高度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A dim amount of zero leaves the screen behind the bottom sheet undimmed.
        window.getAttributes().dimAmount = 0f;//去除背景滤镜
        bottomDialog.show();
        ImageView image_show = contentView.findViewById(R.id.image_show);
        TextView tv_detail = contentView.findViewById(R.id.tv_detail);
        TextView tv_location = contentView.findViewById(R.id.tv_location);
        // The city shown is confirmAddress from the location fix, empty if no fix has succeeded
        // yet.
        tv_location.setText("\u5f52\u5c5e\u57ce\u5e02\uff1a" + confirmAddress);
        // The hint text depends on the confirm stage; stage 2 sets the location text again to the
        // same value.
        if (confirm == 0) {
            tv_detail.setText("\u786e\u8ba4\u5f52\u5c5e\u5f53\u524d\u57ce\u5e02\uff1f\u5f53\u524d\u4e3a\u7b2c\u4e00\u6b21\u786e\u8ba4");
        } else if (confirm == 1) {
            tv_detail.setText("\u786e\u8ba4\u5f52\u5c5e\u5f53\u524d\u57ce\u5e02\uff1f\u5f53\u524d\u4e3a\u7b2c\u4e8c\u6b21\u786e\u8ba4");
        } else if (confirm == 2) {
            tv_location.setText("\u5f52\u5c5e\u57ce\u5e02\uff1a" + confirmAddress);
            tv_detail.setText("\u786e\u8ba4\u5f52\u5c5e\u5f53\u524d\u57ce\u5e02\uff1f");
        }
        image_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info icon opens a separate tip dialog on top of this one.
                showTipDialog();
            }
        });
        Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
        Button btn_ok = contentView.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current adCode and city, which come from the latest fix or the latest
                // reverse geocode.
                setConfirm(bottomDialog, adCode, city);
            }
        });

    }

    /**
     * 确认归属城市
     */
    private void setConfirm(Dialog dialog, String code, String city) {
        // The user is identified by the static MyApplication.userUuid.
        RetrofitHelper.setConfirm(MyApplication.userUuid, code, city, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean != null) {
                    Log.e("commonBean", commonBean.toString());
                    if (commonBean.getCode() == 0) {
                        //请求成功
                        dialog.hide();
                        handler.sendEmptyMessage(Success2);
                        getUserInfo();

                    } else
                    //有失败返回
                    {
                        // On a rejected request the server message is shown and then the generic
                        // failure toast, so two warnings appear.
                        toast_warn(commonBean.getMsg());
                        handler.sendEmptyMessage(Fail);

                    }
                } else {
                    // A null body, which Retrofit gives for non-2xx responses, is treated as a
                    // failure.
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }


    public void toast_warn(String message) {
        Toasty.warning(this, message, Toast.LENGTH_SHORT, true).show();
    }

    public void toast_success(String message) {
        Toasty.success(this, message, Toast.LENGTH_SHORT, true).show();
    }


    /**
     * 展示提示dialog
     */
    private void showTipDialog() {
        // Only the close icon dismisses this tip, because outside touches are disabled.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);

        ImageView image_close = contentView.findViewById(R.id.img_close);
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView needs each lifecycle event forwarded from the activity; these overrides do
        // that.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 12 starts a permission request; once it is granted, the client is restarted
        // and this callback fires again.
        if (aMapLocation.getErrorCode() == 12) {
            PermissionCheck();
        }

        if (aMapLocation != null) {
            // Only error code 0 updates the coordinates, the city fields and the confirm text, and
            // it makes the place button visible.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();
                city = aMapLocation.getCity();
                confirmAddress = aMapLocation.getProvince() + aMapLocation.getCity();
                adCode = aMapLocation.getAdCode();
                Log.e("MapLocationActivity onLocationChanged", confirmAddress);
                btn_place.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * 动态权限
     */
    private void PermissionCheck() {
        // Fine, coarse and background location are requested together, and location restarts only
        // if all three are granted; a partial grant does nothing.
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION,//手机精确定位
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION)//后台定位

                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            //所有权限申请成功调用这里
                            //高德地图启动定位
                            aMapLocationClient.startLocation();
                        }
                    }
                });
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only result code 1000 with a non-null address is handled; other codes are just logged.
        if (i == 1000) {
            if (regeocodeResult.getRegeocodeAddress() != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                adCode = regeocodeAddress.getAdCode();
                String cityCode = regeocodeAddress.getCityCode();
                city = regeocodeAddress.getCity();
                Log.d(TAG, "onRegeocodeSearched: \u6267\u884c" + regeocodeAddress.getAdCode() + "---" + regeocodeAddress.getCity());

                // The cityCode extra carries adCode, not the cityCode read above; result code 10
                // matches the other return paths.
                Intent intent = getIntent();
                intent.putExtra("city", city);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("cityCode", adCode);
                setResult(10, intent);
                finish();


            }
            // finish does not return early, so this logging still runs after a successful result.
            if (regeocodeResult.getRegeocodeQuery() != null) {
                Log.d(TAG, "onRegeocodeSearched: \u6267\u884c" + regeocodeResult.getRegeocodeQuery());

            }

        } else {
            Log.d(TAG, "onRegeocodeSearched: " + i);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
