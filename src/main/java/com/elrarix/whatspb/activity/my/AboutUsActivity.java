/*
 * Shows a fixed layout under a title taken from a string resource; the view and data hooks are
 * empty, so the screen only displays it.
 */
package com.elrarix.whatspb.activity.my;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.setting_about_us));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
