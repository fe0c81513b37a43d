/*
 * Shows the indoor run detail screen through BaseActivity's hooks for layout, status bar, views
 * and data; initData is empty, so no data is loaded.
 */
package com.elrarix.whatspb.activity.run;

import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;

//室内跑步详情
public class IndoorDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView image_return;    //返回
    private ImageView image_share;     //分享
    private ImageView image_zan;       //赞


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initView() {
        image_return = findViewById(R.id.image_return);
        image_share = findViewById(R.id.image_share);
        image_zan = findViewById(R.id.image_zan);

        image_return.setOnClickListener(this);
        image_share.setOnClickListener(this);
        image_zan.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // All three icons route here, but only image_return has an action, which closes the
        // screen; taps on image_share and image_zan do nothing.
        int k = v.getId();
        if(k == R.id.image_return){
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_detail;
    }
}
