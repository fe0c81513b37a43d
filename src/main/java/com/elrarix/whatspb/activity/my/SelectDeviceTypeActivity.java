/*
 * Shows a fixed, locally built list of six device brands, each a name and an icon, in a
 * three-column grid. Tapping any brand only shows a please-wait message. initView finds the grid
 * and attaches the adapter over deviceTypes. initData then fills that list and refreshes the
 * adapter, so initView must run first.
 */
package com.elrarix.whatspb.activity.my;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.DeviceTypeSelectAdapter;
import com.elrarix.whatspb.bean.DeviceType;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：常用配件品牌选择activity
 */
public class SelectDeviceTypeActivity extends BaseActivity {

    /**
     * Given to the adapter. Rows appear only after getDataFromLocal adds to this list and notifies
     * the adapter.
     */
    private List<DeviceType> deviceTypes = new ArrayList<>();

    private RecyclerView rv_device_type;
    private DeviceTypeSelectAdapter mDeviceTypeSelectAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_device_type;
    }

    @Override
    protected void initView() {
        initTitle(getResources().getString(R.string.fragment_my_device));
        initWidget();
        setDeviceTypeAdapter();
    }

    private void setDeviceTypeAdapter() {
        rv_device_type.setLayoutManager(new GridLayoutManager(this, 3));

        mDeviceTypeSelectAdapter = new DeviceTypeSelectAdapter(this, deviceTypes);
        rv_device_type.setAdapter(mDeviceTypeSelectAdapter);

        mDeviceTypeSelectAdapter.setOnDetailClickListener(position -> {
            ToastUtils.s(this, getResources().getString(R.string.please_loading));
        });
    }

    private void initWidget() {
        rv_device_type = findViewById(R.id.rv_device_type);
    }

    @Override
    protected void initData() {
        getDataFromLocal();
    }

    private void getDataFromLocal() {
        // Clearing first keeps repeated calls from duplicating the six entries. The order here is
        // the grid order: three per row, so two rows.
        deviceTypes.clear();
        deviceTypes.add(new DeviceType("佳明", R.mipmap.icon_garmin));
        deviceTypes.add(new DeviceType("Apple Watch", R.mipmap.icon_apple_watch));
        deviceTypes.add(new DeviceType("小米", R.mipmap.icon_mi));
        deviceTypes.add(new DeviceType("高驰", R.mipmap.icon_gaochi));
        deviceTypes.add(new DeviceType("颂拓", R.mipmap.icon_suunto));
        deviceTypes.add(new DeviceType("华为", R.mipmap.icon_huawei));
        mDeviceTypeSelectAdapter.notifyDataSetChanged();
    }
}
