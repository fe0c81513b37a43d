/*
 * Hosts three fragment pages under a custom row of three tabs plus a back button. The page index
 * and the tab styling are kept in step from both sides. Tapping a tab restyles the row and jumps
 * to its page, while swiping fires onPageSelected, which applies the same styling for the new
 * index. Index 0 is sport, 1 is activity and 2 is run, fixed by the order fragments are added in
 * initData. initData uses the tab views found in initView, so initView must run first.
 */
package com.elrarix.whatspb.activity.my;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.fragment.MoreActivityFragment;
import com.elrarix.whatspb.activity.my.fragment.MoreRunFragment;
import com.elrarix.whatspb.activity.my.fragment.MoreSportFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeMoreActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Insertion order defines page positions 0, 1 and 2, which must match the indexes tested in
     * onPageSelected and onClick.
     */
    private List<Fragment> mFragmentList;
    /**
     * Anonymous adapter that serves the prebuilt fragments from mFragmentList instead of creating
     * new ones in getItem.
     */
    private FragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Tap targets for the three tabs and the back action; each uses this activity as its click
     * listener.
     */
    private LinearLayout lin_sport, lin_act, lin_run, lin_back;
    private TextView tv_sport, tv_act, tv_run;
    /**
     * Underline bars under each tab; only the selected tab's bar is VISIBLE, and the rest are
     * GONE.
     */
    private View view_sport, view_act, view_run;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_more;
    }

    @Override
    protected void initImmersionBar() {
        // Adds nothing to the base behaviour.
        super.initImmersionBar();
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewpager);
        lin_sport = findViewById(R.id.lin_sport);
        lin_act = findViewById(R.id.lin_act);
        lin_run = findViewById(R.id.lin_run);
        tv_sport = findViewById(R.id.tv_sport);
        tv_act = findViewById(R.id.tv_act);
        tv_run = findViewById(R.id.tv_run);
        view_sport = findViewById(R.id.view_sport);
        view_act = findViewById(R.id.view_act);
        view_run = findViewById(R.id.view_run);
        lin_back = findViewById(R.id.lin_back);

        lin_sport.setOnClickListener(this);
        lin_act.setOnClickListener(this);
        lin_run.setOnClickListener(this);
        lin_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Rebuilt on each call, so the adapter below always reads the fragments created here.
        mFragmentList = new ArrayList<>();
        //实例化Fragment

        MoreSportFragment moreSportFragment = new MoreSportFragment();
        MoreActivityFragment moreActivityFragment = new MoreActivityFragment();
        MoreRunFragment moreRunFragment = new MoreRunFragment();
        mFragmentList.add(moreSportFragment);
        mFragmentList.add(moreActivityFragment);
        mFragmentList.add(moreRunFragment);

        // FragmentPagerAdapter asks getItem only when the fragment manager holds no fragment for
        // that position yet. That is the only time these list instances are attached.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                // Always 3 here, so onPageSelected only ever receives 0, 1 or 2.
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
                //页面切换时,高亮对应的标签
                if (position == 0) {
                    tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_sport.setTextSize(17);
                    tv_sport.setTextColor(getResources().getColor(R.color.blackText));
                    tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_act.setTextSize(16);
                    tv_act.setTextColor(getResources().getColor(R.color.blackInput));
                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_run.setTextSize(16);
                    tv_run.setTextColor(getResources().getColor(R.color.blackInput));
                    view_sport.setVisibility(View.VISIBLE);
                    view_act.setVisibility(View.GONE);
                    view_run.setVisibility(View.GONE);
                } else if (position == 1) {
                    tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_sport.setTextSize(16);
                    tv_sport.setTextColor(getResources().getColor(R.color.blackInput));
                    tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_act.setTextSize(17);
                    tv_act.setTextColor(getResources().getColor(R.color.blackText));
                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_run.setTextSize(16);
                    tv_run.setTextColor(getResources().getColor(R.color.blackInput));
                    view_sport.setVisibility(View.GONE);
                    view_act.setVisibility(View.VISIBLE);
                    view_run.setVisibility(View.GONE);
                } else if (position == 2) {
                    tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_sport.setTextSize(16);
                    tv_sport.setTextColor(getResources().getColor(R.color.blackInput));
                    tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_act.setTextSize(16);
                    tv_act.setTextColor(getResources().getColor(R.color.blackInput));
                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_run.setTextSize(17);
                    tv_run.setTextColor(getResources().getColor(R.color.blackText));
                    view_sport.setVisibility(View.GONE);
                    view_act.setVisibility(View.GONE);
                    view_run.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab case applies exactly the styling that onPageSelected uses for its index, then
        // moves the pager.
        switch (v.getId()) {
            case R.id.lin_sport:
                tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_sport.setTextSize(17);
                tv_sport.setTextColor(getResources().getColor(R.color.blackText));
                tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_act.setTextSize(16);
                tv_act.setTextColor(getResources().getColor(R.color.blackInput));
                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_run.setTextSize(16);
                tv_run.setTextColor(getResources().getColor(R.color.blackInput));
                view_sport.setVisibility(View.VISIBLE);
                view_act.setVisibility(View.GONE);
                view_run.setVisibility(View.GONE);

                // Passing false skips the scroll animation. Because the page still changes,
                // onPageSelected also fires and reapplies identical styling, so the result is the
                // same.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.lin_act:
                tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_sport.setTextSize(16);
                tv_sport.setTextColor(getResources().getColor(R.color.blackInput));
                tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_act.setTextSize(17);
                tv_act.setTextColor(getResources().getColor(R.color.blackText));
                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_run.setTextSize(16);
                tv_run.setTextColor(getResources().getColor(R.color.blackInput));
                view_sport.setVisibility(View.GONE);
                view_act.setVisibility(View.VISIBLE);
                view_run.setVisibility(View.GONE);

                // Index 1 selects the second fragment added in initData.
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.lin_run:
                tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_sport.setTextSize(16);
                tv_sport.setTextColor(getResources().getColor(R.color.blackInput));
                tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_act.setTextSize(16);
                tv_act.setTextColor(getResources().getColor(R.color.blackInput));
                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_run.setTextSize(17);
                tv_run.setTextColor(getResources().getColor(R.color.blackText));
                view_sport.setVisibility(View.GONE);
                view_act.setVisibility(View.GONE);
                view_run.setVisibility(View.VISIBLE);

                // Index 2 selects the last fragment in the list.
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.lin_back:
                // The back row closes this screen without touching the pager.
                finish();
                break;
        }
    }

}
