/*
 * Shows a four-tab community screen. The first three tabs page through a ViewPager of child
 * fragments that are built in advance. initView binds the tab rows, labels and underline markers,
 * and routes their clicks and the search button to onClick. initData then builds the page list,
 * the adapter and a page-change listener, and it needs viewPager to have been set by initView
 * first. Tab clicks restyle the labels and move the pager, and swipes restyle them through
 * onPageSelected, so both paths give the same selected look. The search button toggles a search
 * bar inside whichever child fragment is current, which it reaches through fragment fields the
 * adapter keeps up to date.
 */
package com.elrarix.whatspb.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.fragment.community.ActivityFragment;
import com.elrarix.whatspb.fragment.community.MatchFragment;
import com.elrarix.whatspb.fragment.community.RunningFragment;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int initLayout() {
        return R.layout.fragment_community;
    }

    /**
     * Tab labels. The selected one is drawn bold, blackText and 17sp; the others are normal,
     * blackTip and 16sp.
     */
    private TextView tv_activity;
    private TextView tv_match;
    private TextView tv_run;
    private TextView tv_square;
    /**
     * Underline markers, one under each tab label. After any tab click exactly one of them is
     * VISIBLE.
     */
    private View view_activity;
    private View view_match;
    private View view_run;
    private View view_square;
    private RelativeLayout search_community;
    /**
     * Clickable rows that wrap each label and marker. Their ids are the cases onClick switches on.
     */
    private LinearLayout lin_activity;
    private LinearLayout lin_match;
    private LinearLayout lin_run;
    private LinearLayout lin_square;
    private ViewPager viewPager;
    /**
     * Pages in tab order: index 0 activity, 1 match, 2 running. instantiateItem can overwrite an
     * entry with the instance the pager actually shows.
     */
    private List<Fragment> mFragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;

    /**
     * These are created along with this fragment so getItem can hand back these instances.
     * instantiateItem reassigns them, and onClick reads them to reach each page's search bar.
     */
    private ActivityFragment activityFragment = new ActivityFragment();
    private MatchFragment matchFragment = new MatchFragment();
    private RunningFragment runningFragment = new RunningFragment();


    @Override
    protected void initView(View view) {
        // Each lookup here is used later without a null check, so every id must exist in
        // fragment_community.
        viewPager = view.findViewById(R.id.community_viewpager);
        lin_activity = view.findViewById(R.id.lin_activity);
        lin_match = view.findViewById(R.id.lin_match);
        lin_run = view.findViewById(R.id.lin_run);
        lin_square = view.findViewById(R.id.lin_square);
        tv_activity = view.findViewById(R.id.tv_activity);
        tv_match = view.findViewById(R.id.tv_match);
        tv_run = view.findViewById(R.id.tv_run);
        tv_square = view.findViewById(R.id.tv_square);
        view_activity = view.findViewById(R.id.view_activity);
        view_match = view.findViewById(R.id.view_match);
        view_run = view.findViewById(R.id.view_run);
        view_square = view.findViewById(R.id.view_square);
        search_community = view.findViewById(R.id.search_community);
        // All five clickable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        search_community.setOnClickListener(this);
        lin_activity.setOnClickListener(this);
        lin_match.setOnClickListener(this);
        lin_run.setOnClickListener(this);
        lin_square.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each tab case sets all four labels and all four markers, not only the new one, so the
        // result does not depend on which tab was selected before.
        switch (v.getId()) {
            case R.id.lin_activity:
                tv_activity.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_activity.setTextColor(getResources().getColor(R.color.blackText));
                tv_activity.setTextSize(17);

                tv_match.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_match.setTextColor(getResources().getColor(R.color.blackTip));
                tv_match.setTextSize(16);

                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_run.setTextColor(getResources().getColor(R.color.blackTip));
                tv_run.setTextSize(16);

                tv_square.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_square.setTextColor(getResources().getColor(R.color.blackTip));
                tv_square.setTextSize(16);

                view_activity.setVisibility(View.VISIBLE);
                view_match.setVisibility(View.GONE);
                view_run.setVisibility(View.GONE);
                view_square.setVisibility(View.GONE);
                // Passing false jumps without the scroll animation. If the page actually changes,
                // onPageSelected still fires and applies the same styling again.
                viewPager.setCurrentItem(0, false);

                break;
            case R.id.lin_match:
                tv_activity.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_activity.setTextColor(getResources().getColor(R.color.blackTip));
                tv_activity.setTextSize(16);

                tv_match.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_match.setTextColor(getResources().getColor(R.color.blackText));
                tv_match.setTextSize(17);

                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_run.setTextColor(getResources().getColor(R.color.blackTip));
                tv_run.setTextSize(16);

                tv_square.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_square.setTextColor(getResources().getColor(R.color.blackTip));
                tv_square.setTextSize(16);
                view_activity.setVisibility(View.GONE);
                view_match.setVisibility(View.VISIBLE);
                view_run.setVisibility(View.GONE);
                view_square.setVisibility(View.GONE);

                // Same pattern as the first case, with index 1 selecting the match page.
                viewPager.setCurrentItem(1, false);

                break;
            case R.id.lin_run:
                tv_activity.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_activity.setTextColor(getResources().getColor(R.color.blackTip));
                tv_activity.setTextSize(16);

                tv_match.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_match.setTextColor(getResources().getColor(R.color.blackTip));
                tv_match.setTextSize(16);

                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_run.setTextColor(getResources().getColor(R.color.blackText));
                tv_run.setTextSize(17);

                tv_square.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_square.setTextColor(getResources().getColor(R.color.blackTip));
                tv_square.setTextSize(16);
                view_activity.setVisibility(View.GONE);
                view_match.setVisibility(View.GONE);
                view_run.setVisibility(View.VISIBLE);
                view_square.setVisibility(View.GONE);

                viewPager.setCurrentItem(2, false);
                break;
            case R.id.lin_square:
                tv_activity.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_activity.setTextColor(getResources().getColor(R.color.blackTip));
                tv_activity.setTextSize(16);

                tv_match.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_match.setTextColor(getResources().getColor(R.color.blackTip));
                tv_match.setTextSize(16);

                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_run.setTextColor(getResources().getColor(R.color.blackTip));
                tv_run.setTextSize(16);

                tv_square.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_square.setTextColor(getResources().getColor(R.color.blackText));
                tv_square.setTextSize(17);
                view_activity.setVisibility(View.GONE);
                view_match.setVisibility(View.GONE);
                view_run.setVisibility(View.GONE);
                view_square.setVisibility(View.VISIBLE);

                viewPager.setCurrentItem(3, false);
                break;
            case R.id.search_community:
                // The pager's position, not the tab styling, decides which child fragment's search
                // bar is toggled.
                Integer currentItem = viewPager.getCurrentItem();
                Log.e("当前Position", "" + currentItem);
                LinearLayout searchWidget = null;
                TextView searchInput = null;
                // Positions 0 to 2 follow the order the fragments were added in initData. For any
                // other position searchWidget stays null and the click has no effect.
                if (currentItem == 0) {
                    // 活动
                    searchWidget = activityFragment.getView().findViewById(R.id.search_widget);
                    searchInput = activityFragment.getView().findViewById(R.id.search_input);
                } else if (currentItem == 1) {
                    // 赛事
                    searchWidget = matchFragment.getView().findViewById(R.id.search_widget);
                    searchInput = matchFragment.getView().findViewById(R.id.search_input);
                } else if (currentItem == 2){
                    // 跑路
                    searchWidget = runningFragment.getView().findViewById(R.id.search_widget);
                    searchInput = runningFragment.getView().findViewById(R.id.search_input);
                }
                // A hidden bar is shown with its input cleared, so an earlier query does not
                // reappear. A shown bar is hidden and its text is left as it was.
                if (null != searchWidget){
                    if (searchWidget.getVisibility() == View.GONE){
                        searchWidget.setVisibility(View.VISIBLE);
                        searchInput.setText("");
                    }else{
                        searchWidget.setVisibility(View.GONE);
                    }
                }


                break;
            default:
                break;

        }
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The list order fixes the page index of each fragment, and it must match the position
        // checks in instantiateItem and in both click and page handlers.
        mFragmentList = new ArrayList<>();
        //init data
        mFragmentList.add( activityFragment);
        mFragmentList.add( matchFragment);
        mFragmentList.add( runningFragment);

        // Returns the pre-built instances instead of creating new ones. instantiateItem points the
        // fields above at the fragments the pager is showing, including restored ones.
        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the child FragmentManager has no
                // fragment tagged for this position yet, so after a restore the listed instance
                // may never be added.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                // Three entries, so the pager has pages 0 to 2.
                return mFragmentList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The superclass looks for a fragment already added under this position's tag and
                // reattaches it; otherwise it adds the one from getItem. Either way, the returned
                // fragment is the one the page shows.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Writing the fragment back keeps later getItem calls in step with the displayed
                // instance.
                mFragmentList.set(position, fragment);
                // The casts hold because positions 0, 1 and 2 were filled with ActivityFragment,
                // MatchFragment and RunningFragment in that order.
                if (position == 0) {
                    activityFragment = (ActivityFragment) fragment;
                } else if (position == 1) {
                    matchFragment = (MatchFragment) fragment;
                } else if (position == 2) {
                    runningFragment = (RunningFragment) fragment;
                }
                return fragment;
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);


        // Keeps the tab styling in step when the user swipes. Only positions 0 to 2 are handled,
        // which are the adapter's three pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Example: swiping from page 0 to page 1 runs the i == 1 branch, so tv_match
                // becomes bold, blackText and 17sp, and view_match is the only visible marker.
                if (i == 0) {
                    tv_activity.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_activity.setTextColor(getResources().getColor(R.color.blackText));
                    tv_activity.setTextSize(17);

                    tv_match.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_match.setTextColor(getResources().getColor(R.color.blackTip));
                    tv_match.setTextSize(16);

                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_run.setTextColor(getResources().getColor(R.color.blackTip));
                    tv_run.setTextSize(16);

                    tv_square.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_square.setTextColor(getResources().getColor(R.color.blackTip));
                    tv_square.setTextSize(16);

                    view_activity.setVisibility(View.VISIBLE);
                    view_match.setVisibility(View.GONE);
                    view_run.setVisibility(View.GONE);
                    view_square.setVisibility(View.GONE);
                }else if(i == 1){
                    tv_activity.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_activity.setTextColor(getResources().getColor(R.color.blackTip));
                    tv_activity.setTextSize(16);

                    tv_match.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_match.setTextColor(getResources().getColor(R.color.blackText));
                    tv_match.setTextSize(17);

                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_run.setTextColor(getResources().getColor(R.color.blackTip));
                    tv_run.setTextSize(16);

                    tv_square.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_square.setTextColor(getResources().getColor(R.color.blackTip));
                    tv_square.setTextSize(16);

                    view_activity.setVisibility(View.GONE);
                    view_match.setVisibility(View.VISIBLE);
                    view_run.setVisibility(View.GONE);
                    view_square.setVisibility(View.GONE);
                }else if(i == 2){
                    tv_activity.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_activity.setTextColor(getResources().getColor(R.color.blackTip));
                    tv_activity.setTextSize(16);

                    tv_match.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_match.setTextColor(getResources().getColor(R.color.blackTip));
                    tv_match.setTextSize(16);

                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_run.setTextColor(getResources().getColor(R.color.blackText));
                    tv_run.setTextSize(17);

                    tv_square.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_square.setTextColor(getResources().getColor(R.color.blackTip));
                    tv_square.setTextSize(16);

                    view_activity.setVisibility(View.GONE);
                    view_match.setVisibility(View.GONE);
                    view_run.setVisibility(View.VISIBLE);
                    view_square.setVisibility(View.GONE);
                }

            }

            // Scroll offsets and scroll state are ignored. Only the final page selection changes
            // the tabs.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //do nothing
            }
        });

    }

}
