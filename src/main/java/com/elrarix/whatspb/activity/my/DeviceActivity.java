/*
 * Shows a device screen whose add_device button opens SelectDeviceTypeActivity; initView looks the
 * button up and then attaches its click listener.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.widget.TextView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;

/**
 * 我的设备页
 */
public class DeviceActivity extends BaseActivity {
    private TextView add_device;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.fragment_my_device));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // initWidget must run first, because initEvent dereferences add_device and would fail on
        // null.
        initWidget();
        initEvent();
    }

    private void initEvent() {

        add_device.setOnClickListener(v->{
            toSelectDeviceTypeActivity();
        });
    }

    private void toSelectDeviceTypeActivity() {
        Intent intent=new Intent(DeviceActivity.this,SelectDeviceTypeActivity.class);
        startActivity(intent);
    }

    private void initWidget() {

        add_device = findViewById(R.id.add_device);
    }
}
