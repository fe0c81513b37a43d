/*
 * Shows the user's activities in two swipeable pages under a pair of tab headers: page 0 holds a
 * MyCreateActFragment and page 1 a MyJoinActFragment. initData builds the fragment list and pager
 * adapter. The headers are kept in step two ways: the pager's onPageSelected handles swiping, and
 * onClick handles a tap on a header. Either way the chosen header turns bold with its indicator
 * shown, and the other turns normal with its indicator gone. A settings icon in the title bar
 * opens ManageInfoOpenStatusActivity.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.fragment.MyCreateActFragment;
import com.elrarix.whatspb.activity.my.fragment.MyJoinActFragment;

import java.util.ArrayList;
import java.util.List;

public class MyActActivity extends BaseActivity implements View.OnClickListener {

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

    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<Fragment> mFragmentList;

    /**
     * Not bound by ButterKnife; it is looked up in initImmersionBar, which has to run before
     * initView attaches its click listener, or that call hits null.
     */
    private LinearLayout lin_image;
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.fragment_my_active));
        lin_image = findViewById(R.id.lin_image);
        lin_image.setVisibility(View.VISIBLE);
        ImageView img_title = findViewById(R.id.img_title);
        img_title.setImageDrawable(getResources().getDrawable(R.mipmap.sport_setting_icon));
        img_title.setOnClickListener(v -> {
            toManageUserInfoOpenStatusActivity();
        });
    }
    private void toManageUserInfoOpenStatusActivity(){
        Intent intent = new Intent(this,ManageInfoOpenStatusActivity.class);
        // The "flag" extra carries 2 from this screen into ManageInfoOpenStatusActivity.
        intent.putExtra("flag",2);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        lin_image.setOnClickListener(this);
        lin_create.setOnClickListener(this);
        lin_join.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // List order fixes the page index: 0 is the created list and 1 the joined list, the
        // positions tested in onPageSelected and onClick.
        mFragmentList = new ArrayList<>();
        MyCreateActFragment act1 = new MyCreateActFragment();
        MyJoinActFragment act2 = new MyJoinActFragment();
        mFragmentList.add(act1);
        mFragmentList.add(act2);
        // getItem returns the same fragment instances held in mFragmentList, and getCount is the
        // list size, so the pager has exactly two pages.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist; any other value would leave both headers
                // unchanged.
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
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_create:
                tv_create.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_join.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view_create.setVisibility(View.VISIBLE);
                view_join.setVisibility(View.GONE);
                // false jumps straight to the page with no scroll animation; the header styling
                // above is set directly on tap rather than left to the page listener.
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.lin_join:
                tv_create.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_join.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view_create.setVisibility(View.GONE);
                view_join.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1,false);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_act;
    }
}
