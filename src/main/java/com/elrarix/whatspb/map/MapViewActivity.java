/*
 * Shows a map centred on latitude and longitude taken from the launching intent, lets the user tap
 * to move a single marker, and reverse-geocodes each tapped point into an address string and area
 * code. onCreate reads the coordinates, sets up the map view and geocoder, calls initData to place
 * the first marker and camera, then fetches user info through Retrofit; network failures reach the
 * handler as toasts. Taps update lat and lng at once, but city and adCode are only filled later by
 * the asynchronous onRegeocodeSearched callback. The lifecycle overrides forward each activity
 * event to the MapView.
 */
package com.elrarix.whatspb.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers itself as the map-click and geocode listener, and also implements the
 * location listener, so these callbacks all write the same lat, lng, city and adCode fields.
 */
public class MapViewActivity extends AppCompatActivity implements
        AMap.OnMapClickListener,
        AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = "ChooseLocationActivity";
    private Context context;
    private ImageView image_back;
    private MapView mMapView = null;
    private AMap aMap = null;
    /**
     * Start from the intent extras, defaulting to 0 when an extra is missing, and are overwritten
     * by every map tap or successful location fix.
     */
    double lat;
    double lng;
    /**
     * Empty until a reverse-geocode or location callback succeeds; the Success branch of the
     * handler returns this value to the caller as the "city" extra.
     */
    String city = "";
    String adCode = "";
    private GeocodeSearch geocodeSearch;
    public AMapLocationClient aMapLocationClient;

    public AMapLocationClientOption aMapLocationClientOption = null;

    /**
     * Stays 0 until getUserInfo receives a response with code 0, then holds the server's value.
     */
    private int confirm = 0;
    /**
     * Message codes matched by the handler switch, so each must be distinct.
     */
    private final int Network = 1; // 网络异常
    private final int Server = 2; // 服务器无响应
    private final int Success = 3;//提交成功
    private final int Fail = 4;//提交失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapview);
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        context = this;
        image_back = findViewById(R.id.image_back);
        mMapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before initData calls getMap.
        mMapView.onCreate(savedInstanceState);
        try {
            // Privacy show and agree flags are set first, then the geocoder is built and this
            // activity registered for its results; an AMapException is only printed.
            com.amap.api.services.core.ServiceSettings.updatePrivacyShow(this, true, true);
            com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(this, true);
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        initData();
        getUserInfo(); //获取到用户信息
    }

    private void initData() {
        // The null check keeps map setup to a single run, while the back button listener below is
        // attached on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setOnMapClickListener(this);
            LatLng latLng = new LatLng(lat, lng);
            aMap.addMarker(new MarkerOptions().position(latLng).title("北京").snippet("DefaultMarker"));
            UiSettings mUiSettings = aMap.getUiSettings();
// 设置缩放按钮对用户是否可见。
            mUiSettings.setZoomControlsEnabled(false);
//设置比例尺控件对用户视图是否可见
            mUiSettings.setScaleControlsEnabled(true);
            // Zoom level 15 is applied after centring: the first moveCamera centres on the point,
            // the second zooms.
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15);
// 缩放级别，取值一般在4到20之间，值越小地图显示范围越大，细节越小；值越大地图显示范围越小，细节也就越大
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(18).bearing(0).tilt(30).build();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(cameraUpdate);
        }
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing removes every overlay, including the initial marker, so only the tapped point
        // stays marked.
        aMap.clear();
        lat = latLng.latitude;
        lng = latLng.longitude;
        Log.e(TAG, "onMapClick: " + latLng.toString());
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        aMap.addMarker(markerOption);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // Queries addresses within radius 5 of the point using AMap coordinates; the answer
        // arrives later in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 5, GeocodeSearch.AMAP);
// 设置请求地址的参数包括地址的位置和位置点周围的范围

        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    private void getUserInfo() {
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                if (null != userInfoBean) {
                    // Code 0 means the server accepted the request; any other code shows the
                    // server's message. A null body produces no feedback.
                    if (userInfoBean.getCode() == 0) {
                        UserInfoBean.DataDTO data = userInfoBean.getData();
                        confirm = data.getConfirm();
                    } else {
                        Toasty.warning(context, DataUtil.deleteNull(userInfoBean.getMsg()), Toasty.LENGTH_SHORT, true).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                // A connected device means the server did not answer, otherwise the network is
                // down; both cases show the same no_server string.
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    public void toast_warn(String info) {
        Toasty.warning(this, info, Toasty.LENGTH_SHORT, true).show();
    }

    /**
     * 定义接收消息的handler对象
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs on the thread that created the handler, so the toasts and finish are issued
            // from there.
            switch (message.what) {
                case Network:
                    Toasty.warning(context, getResources().getString(R.string.no_server)).show();
                    break;
                case Server:
                    Toasty.warning(context, getResources().getString(R.string.no_server)).show();
                    break;
                case Success:
                    // Hands the current city string back with result code 10 to the activity that
                    // started this one, then closes the screen.
                    Intent data = getIntent();
                    data.putExtra("city",city);
                    setResult(10, data);
                    finish();
                    Toasty.success(context, getResources().getString(R.string.confirm_success)).show();
                    break;
                case Fail:
                    Toasty.warning(context, getResources().getString(R.string.confirm_fail)).show();
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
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


    /**
     * 实现定位完成监听
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        Log.e(TAG, "onRegeocodeSearched: 执行" + location.getCity());
        if (location != null) {
            //解析定位结果
            int code = location.getErrorCode();
            // Error code 0 marks a valid fix; e.g. a failed fix leaves lat, lng, city and adCode
            // with their earlier values.
            if (code == 0) {
                lat = (double) location.getLatitude();
                lng = (double) location.getLongitude();
                // Joins province, city, country and street address with no separators into one
                // string.
                city = location.getProvince() + location.getCity() + location.getCountry() + location.getAddress();
                adCode = location.getAdCode();
            }
        }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 1000 is the AMap search success code; other codes are only logged.
        if (i == 1000) {
            if (regeocodeResult.getRegeocodeAddress() != null) {
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                adCode = address.getAdCode();
                // Joins province, city and formatted address without separators, replacing any
                // value set by a location fix.
                city = address.getProvince() + address.getCity() + address.getFormatAddress();
                Log.d(TAG, "onRegeocodeSearched: 执行" + address.getAdCode() + "---" + address.getCity());
            }
            if (regeocodeResult.getRegeocodeQuery() != null) {
                Log.d(TAG, "onRegeocodeSearched: 执行" + regeocodeResult.getRegeocodeQuery());
            }
        } else {
            // Logs only the error code, so the previous city and adCode remain in place.
            Log.d(TAG, "onRegeocodeSearched: " + i);
        }
    }
}
