/*
 * Shows two fragment pages, runs the user created and runs the user joined, under a tab header of
 * two labels with underline views. Tabs and pager stay in step in both directions. Tapping a tab
 * restyles the header and jumps the pager without animation, and swiping fires onPageSelected,
 * which applies the same styling. A settings icon in the title bar opens
 * ManageInfoOpenStatusActivity.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.fragment.MyCreateRunFragment;
import com.elrarix.whatspb.activity.my.fragment.MyJoinRunFragment;

import java.util.ArrayList;
import java.util.List;

public class MyRunActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lin_create)
    LinearLayout lin_create;
    @BindView(R.id.tv_create)
    TextView tv_create;
    @BindView(R.id.view_create)
    View view_create;
    @BindView(R.id.lin_join)
    LinearLayout lin_join;
    @BindView(R.id.tv_join)
    TextView tv_join;
    @BindView(R.id.view_join)
    View view_join;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * This field is looked up in initImmersionBar, not bound, and initView registers a listener on
     * it. So that method must run before initView, or this field is still null.
     */
    private LinearLayout lin_image;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<Fragment> mFragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_run;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.fragment_my_running_group));
        lin_image = findViewById(R.id.lin_image);
        lin_image.setVisibility(View.VISIBLE);
        ImageView img_title=findViewById(R.id.img_title);
        img_title.setImageDrawable(getResources().getDrawable(R.mipmap.sport_setting_icon));
        img_title.setVisibility(View.VISIBLE);
        img_title.setOnClickListener(v -> toManageUserInfoOpenStatusActivity());
    }

    private void toManageUserInfoOpenStatusActivity() {
        Intent intent = new Intent(MyRunActivity.this, ManageInfoOpenStatusActivity.class);
        intent.putExtra("flag", 0x03);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        // All three views share onClick, which dispatches by view id.
        lin_image.setOnClickListener(this);
        lin_create.setOnClickListener(this);
        lin_join.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // The index in this list is the pager position: 0 is the created-runs fragment and 1 the
        // joined-runs fragment, matching the tab checks below.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new MyCreateRunFragment());
        mFragmentList.add(new MyJoinRunFragment());
        // getItem returns the prebuilt fragment at each position, and the count stays 2 because
        // the list is not changed after this.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any edit to this styling must be mirrored in the tab cases of onClick, which set
                // the same fonts and underline visibility.
                if (position == 0) {
                    tv_create.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_join.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    view_create.setVisibility(View.VISIBLE);
                    view_join.setVisibility(View.GONE);
                } else if (position == 1) {
                    tv_create.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_join.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    view_create.setVisibility(View.GONE);
                    view_join.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_apply:
                startActivity(ApplyRunActivity.class);
                break;
            case R.id.lin_create:
                tv_create.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_join.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view_create.setVisibility(View.VISIBLE);
                view_join.setVisibility(View.GONE);
                // Passing false skips the slide animation. onPageSelected still fires when the
                // page changes and reapplies the same styling.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.lin_join:
                tv_create.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_join.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view_create.setVisibility(View.GONE);
                view_join.setVisibility(View.VISIBLE);
                // Page 1 holds MyJoinRunFragment, matching its place in mFragmentList.
                viewPager.setCurrentItem(1, false);
                break;
        }
    }
}
