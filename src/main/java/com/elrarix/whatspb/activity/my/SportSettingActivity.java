/*
 * Settings screen holding one switch button bound from activity_sport_setting; the title comes
 * from the fragment_my_setting string after the base immersion-bar setup, and initData attaches a
 * checked-change listener to the switch.
 */
package com.elrarix.whatspb.activity.my;

import android.widget.CompoundButton;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SportSettingActivity extends BaseActivity {

    @BindView(R.id.switchButton)
    SwitchButton switchButton;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Runs after super so the title is set once the base bar setup has finished.
        initTitle(getResources().getString(R.string.fragment_my_setting));
    }

    @Override
    protected void initData() {

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    protected void initView() {

    }
}
