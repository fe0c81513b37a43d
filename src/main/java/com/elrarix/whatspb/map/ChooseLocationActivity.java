/*
 * Lets the user pick a location on an AMap map and hands it back to the activity that launched
 * this one. A pick can come from four sources: the fixed default marker placed at start-up, a
 * one-shot device location fix, a tap on the map followed by reverse geocoding, or a tap on a row
 * of the keyword POI search results. Every source writes into the same fields (lat, lng, city,
 * cityCode, adCode), so whichever callback ran last decides what is returned. The place button,
 * shown unless the user info call reports confirm 3, opens a bottom dialog. Its OK button posts
 * Success to the handler, which puts city, lat, lng and cityCode on the launching intent, sets
 * result code 10 and finishes. The MapView's lifecycle is driven by forwarding each activity
 * lifecycle call to it.
 */
package com.elrarix.whatspb.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MapSearchResultAdapter;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves as the listener for map taps, location fixes, geocode results and POI search
 * results, and all of these callbacks write the same pick fields.
 */
public class ChooseLocationActivity extends AppCompatActivity implements AMap.OnMapClickListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    private static final String TAG = "ChooseLocationActivity";
    private MapView mMapView = null;
    private AMap aMap = null;
    private ImageView image_back;
    /**
     * Text shown in the confirm dialog and returned as the "city" extra. Despite the name it may
     * be the default "北京", a province+city+country+address string from a location fix, a formatted
     * address, or a POI item's text.
     */
    String city = "";
    /**
     * Used as the city filter of the next keyword search and returned to the caller. It stays at
     * its initial value until a location fix, a reverse geocode or a POI row tap sets it.
     */
    String cityCode = "";
    String adCode = "";
    private GeocodeSearch geocodeSearch;
    public AMapLocationClient aMapLocationClient = null;//声明AMapLocationClient类对象
    public AMapLocationClientOption aMapLocationClientOption = null;//声明AMapLocationClientOption对象定位参数
    /**
     * Coordinates of the current pick. They are seeded with the default marker's position in
     * initData, so a value always exists when the user confirms.
     */
    double lat, lng;
    private EditText et_search;
    private ImageView search_button;
    private PoiSearch.Query query;
    private MapSearchResultAdapter mSearchResultAdapter;
    private Button btn_place;
    /**
     * Taken from the user info response. The value 3 hides the place button, so the user cannot
     * confirm a location from this screen.
     */
    private int confirm = 0;
    private Context context;
    /**
     * Message codes for the handler. Network and Server both show the same no_server warning, and
     * Fail is posted nowhere in this class.
     */
    private final int Network = 1;
    private final int Server = 2;
    private final int Success = 3;
    private final int Fail = 4;
    /**
     * A Handler built without a Looper uses the one of the constructing thread, here the main
     * thread, because fields are initialised while the activity is being created. Its callback
     * therefore runs toasts and finish() on the UI thread.
     */
    private Handler handler = new Handler(message -> {
        switch (message.what) {
            case Network:
                Toasty.warning(this.context, getResources().getString(R.string.no_server)).show();
                break;
            case Server:
                Toasty.warning(this.context, getResources().getString(R.string.no_server)).show();
                break;
            case Success:
                // The launching intent is reused as the result data, so any extras it already
                // carried go back to the caller as well. The caller must check for result code 10.
                Intent intent = getIntent();
                intent.putExtra("city", city);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("cityCode", cityCode);
                setResult(10, intent);
                finish();
                Toasty.success(this.context, "确认成功！").show();
                break;
            case Fail:
                Toasty.warning(this.context, "确认失败！").show();
                break;
        }
        return false;
    });
    /**
     * List given to the adapter when it is created. onPoiSearched refills this same instance and
     * then notifies the adapter, and row clicks index into it.
     */
    private List<PoiItem> mSearchResults = new ArrayList<>();
    private RecyclerView rv_search_result;
    private LinearLayout ll_search_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        context = this;
        image_back = findViewById(R.id.image_back);
        et_search = findViewById(R.id.et_search);
        search_button = findViewById(R.id.search_button);
        mMapView = findViewById(R.id.map);
        btn_place = findViewById(R.id.btn_place);
        ll_search_result = findViewById(R.id.ll_search_result);
        rv_search_result = findViewById(R.id.rv_search_result);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        try {
            // Privacy consent flags are set before GeocodeSearch is built, because the AMap
            // services constructors can throw AMapException without them. On that exception the
            // error is only printed.
            ServiceSettings.updatePrivacyShow(this, true, true);
            ServiceSettings.updatePrivacyAgree(this, true);
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // initData must run first because it obtains aMap, which the search adapter's click
        // handler and the map callbacks use. getUserInfo only starts a network call, and the
        // button visibility changes later when the response arrives.
        initData();
        getUserInfo();
        initSearchResultAdapter();
    }

    private void initSearchResultAdapter() {
        rv_search_result.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultAdapter = new MapSearchResultAdapter(this, mSearchResults);
        rv_search_result.setAdapter(mSearchResultAdapter);
        // A tapped result becomes the pick. The marker is added without clearing the map, and
        // cityCode is taken from the item.
        mSearchResultAdapter.setOnPoiItemClickListener(position -> {
            ll_search_result.setVisibility(View.GONE);
            // The position refers to mSearchResults, the same list the adapter is showing. It is
            // valid only while that list has not been refilled.
            PoiItem poiItem = mSearchResults.get(position);
            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
            lat = latLonPoint.getLatitude();
            lng = latLonPoint.getLongitude();
            adCode = poiItem.getAdCode();
            cityCode = poiItem.getCityCode();
            city = poiItem.toString();
            LatLng latLng = new LatLng(lat, lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            aMap.addMarker(markerOptions);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        });
    }


    /**
     * 初始化AMap对象
     */
    private void initData() {
        // Map, location client and default marker are set up once per aMap. The button listeners
        // below are attached on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            //初始化定位
            aMapLocationClient = new AMapLocationClient(this);
            //初始化 定位 参数配置
            aMapLocationClientOption = new AMapLocationClientOption();
            //设置定位回调监听
            aMapLocationClient.setLocationListener(this);
            // 应用方法： 单次定位
            //如果您希望定位一次就结束，那么可以调用setOnceLocation(true)（默认是false）接口，
            //这样定位sdk会在明确获取到定位结果和errorcode，定位就会停止。
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With a one-shot fix the client stops after delivering one result to
            // onLocationChanged. If that result has error code 0, it overwrites the Beijing
            // defaults set further down.
            aMapLocationClientOption.setOnceLocation(true);
            //给定位客户端对象设置定位参数
            aMapLocationClient.setLocationOption(aMapLocationClientOption);
            //启动定位
            aMapLocationClient.startLocation();
            //设置定位蓝点的Style
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // Interval in milliseconds, 2000 = 2 s.
            myLocationStyle.interval(2000);
            //设置定位类型为定位一次
            myLocationStyle.myLocationType(1);
            // Alpha 0 for both stroke and fill makes the accuracy circle around the location dot
            // invisible.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            //设置定位蓝点的Style
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            // 在指定位置添加Marker点
            LatLng latLng = new LatLng(39.906901, 116.397972);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).
                    title("北京").snippet("DefaultMarker");
            aMap.addMarker(markerOptions);
            lat = latLng.latitude;
            lng = latLng.longitude;
            city = "北京";
            UiSettings settings = aMap.getUiSettings();
            settings.setZoomControlsEnabled(false);
            //显示比例尺控件
            settings.setScaleControlsEnabled(true);
            // 设置为14级
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(14);
            aMap.moveCamera(cameraUpdate);
            //地图的点击事件
            aMap.setOnMapClickListener(this);
        }
        // Opening the dialog does not wait for a pending reverse geocode. It shows whatever city
        // text is present at the moment of the tap.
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

        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //填写搜索关键字、Poi的分类、查询的城市
                String keyWord = et_search.getText().toString().trim();
                // Empty category, and the city comes from the latest pick's cityCode, so searching
                // after picking in another city searches there.
                query = new PoiSearch.Query(keyWord, "", cityCode);
                //构造 PoiSearch 对象，并设置监听
                PoiSearch poiSearch = null;
                try {
                    poiSearch = new PoiSearch(ChooseLocationActivity.this, query);
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                poiSearch.setOnPoiSearchListener(ChooseLocationActivity.this);
                //异步搜索
                query.setPageSize(10);
                query.setPageNum(1);
                poiSearch.searchPOIAsyn();
            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing removes every marker, including the default one and any added from search
        // results, so only the tapped point stays marked.
        aMap.clear();
        // lat and lng change right away, but city and cityCode still hold the previous pick until
        // onRegeocodeSearched runs. Confirming in between returns new coordinates with old text.
        lat = latLng.latitude;
        lng = latLng.longitude;
        //在新点添加标记
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // 地址查询
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // 获取逆地理编码查询监听
        RegeocodeQuery query2 = new RegeocodeQuery(latLonPoint, 5, GeocodeSearch.AMAP);
        // Search radius 5 m in AMap coordinates. A successful reply updates city, cityCode and
        // adCode in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query2);// 设置异步逆地理编码请求
    }

    private void getUserInfo() {
        // Code 0 counts as success and sets the place button from the confirm value. Another code
        // shows the server message, and a null body changes nothing.
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        UserInfoBean.DataDTO data = body.getData();
                        confirm = data.getConfirm();
                        if (confirm == 3) {
                            btn_place.setVisibility(View.GONE);
                        } else {
                            btn_place.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toasty.warning(context, DataUtil.deleteNull(body.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                // On failure the connectivity check decides the message: connected means the
                // server failed, not connected means a network problem. Both are routed through
                // the handler.
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }


    private void showConfirmDialog() {
        // Bottom-anchored full-width dialog. Touching outside does not close it.
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_confirm, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //背景不变暗
        window.getAttributes().dimAmount = 0f;
        dialog.show();
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_detail = view.findViewById(R.id.tv_detail);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        ImageView image_show = view.findViewById(R.id.image_show);
        tv_title.setText("选择地址");
        // The text is a snapshot of city when the dialog opens. Later callbacks do not refresh it
        // while it is showing.
        tv_detail.setText(city);
        image_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_detail.setText(city);
                // The result is built from the fields as they are when the handler processes
                // Success, not from what the dialog showed. The activity finishes without
                // dismissing this dialog.
                handler.sendEmptyMessage(Success);
            }
        });
    }

    public void toast_warn(String s) {
        Toasty.warning(this, s, Toast.LENGTH_SHORT, true).show();
    }


    private void showTipDialog() {
        // Help dialog opened from the image in the confirm dialog. Touching outside does not close
        // it, and the close icon dismisses it.
        Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        ImageView img_close = view.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 定位事件回调
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.e(TAG, "onRegeocodeSearched: 执行" + aMapLocation.getCity());
        // Only error code 0 updates the pick. Any other result leaves the defaults or an earlier
        // pick in place. A fix such as province "浙江省", city "杭州市" yields city = "浙江省杭州市" followed
        // by the country and address.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();
                city = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getCountry() + aMapLocation.getAddress();
                adCode = aMapLocation.getAdCode();
                cityCode = aMapLocation.getCityCode();
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the AMap services success code. Other codes are only logged, and the fields keep
        // the values of the previous pick.
        if (rCode == 1000) {
            if (result.getRegeocodeAddress() != null) {
                // A null address leaves the tapped coordinates paired with the previous text and
                // codes.
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                adCode = regeocodeAddress.getAdCode();
                cityCode = regeocodeAddress.getCityCode();
                // The formatted address replaces the text shown and returned. cityCode is taken
                // from the same address.
                city = regeocodeAddress.getFormatAddress();
                Log.d(TAG, "onRegeocodeSearched: 执行" + regeocodeAddress.getAdCode() +
                        "---" + regeocodeAddress.getCity());
            }
            if (result.getRegeocodeQuery() != null) {
                Log.d(TAG, "onRegeocodeSearched: 执行" + result.getRegeocodeQuery());
            }
        } else {
            Log.d(TAG, "onRegeocodeSearched: " + rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        Log.e(TAG, "onGeocodeSearched: " + new Gson().toJson(result));
        // Only the first address of the forward geocode result is used. Its marker is added
        // without clearing the map, and cityCode is not changed here.
        LatLonPoint latLonPoint = result.getGeocodeAddressList().get(0).getLatLonPoint();
        lat = latLonPoint.getLatitude();
        lng = latLonPoint.getLongitude();
        adCode = result.getGeocodeAddressList().get(0).getAdcode();
        city = result.getGeocodeAddressList().get(0).getFormatAddress();
        LatLng latLng = new LatLng(lat, lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // On an error code or an empty result object the previous list and panel state are kept.
        if (i != 1000 || poiResult == null || poiResult.getPois() == null) {
            Log.d(TAG, "onPoiSearched: " + i);
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        // Results replace the old ones rather than being appended. With zero POIs the list is
        // emptied and the panel hidden, so no earlier results remain visible.
        mSearchResults.clear();
        mSearchResults.addAll(pois);
        mSearchResultAdapter.notifyDataSetChanged();
        if (mSearchResults.size() > 0) {
            ll_search_result.setVisibility(View.VISIBLE);
        } else {
            ll_search_result.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
