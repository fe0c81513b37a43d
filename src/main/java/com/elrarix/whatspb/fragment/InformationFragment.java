/*
 * Shows an information screen with two tab headers above a ViewPager that holds a single news
 * page. initView binds the headers and underline markers, hides the shared search icon and routes
 * header clicks to onClick. initData, which needs viewPager from initView, then builds the
 * one-item adapter and a listener that restyles the headers when page 0 is selected. A header
 * click restyles the labels and moves the pager, and the second header only acts once the adapter
 * holds more than one page.
 */
package com.elrarix.whatspb.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.fragment.information.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int initLayout() {
        return R.layout.fragment_information;
    }

    private final String TAG = "InformationFragment";

    /**
     * Header labels. The selected one is bold at 17sp and the other is normal at 16sp.
     */
    private TextView tv_news;
    private TextView tv_trend;

    /**
     * Underline markers under the two headers, with only the selected one visible.
     */
    private View view_news;
    private View view_trend;
    private ImageView searchIcon;

    private LinearLayout lin_news;
    private LinearLayout lin_trend;

    private ViewPager viewPager;
    private List<Fragment> mFragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        lin_news = view.findViewById(R.id.lin_news);
        lin_trend = view.findViewById(R.id.lin_trend);
        tv_news = view.findViewById(R.id.tv_news);
        tv_trend = view.findViewById(R.id.tv_trend);
        view_news = view.findViewById(R.id.view_news);
        view_trend = view.findViewById(R.id.view_trend);
        // 资讯顶部不用搜索，只留gone
        searchIcon = view.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.GONE);
        // init 点击事件
        lin_news.setOnClickListener(this);
        lin_trend.setOnClickListener(this);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        NewsFragment newsFragment;
        // The news page is the only entry, so getCount returns 1 and the pager has a single page
        // at index 0.
        mFragmentList = new ArrayList<>();
        //init data
        newsFragment = new NewsFragment();
        mFragmentList.add(newsFragment);

        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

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
        // The page-change listener is added only after this call, so selecting position 0 here
        // never reaches it. The headers keep their layout-defined look until a click or swipe.
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //do nothing
            }

            @Override
            public void onPageSelected(int i) {
                Log.d(TAG, "onPageScrolled: "+ i);
                // Only index 0 is handled, because the adapter has only that page.
                if(i == 0){
                    // 倾情资讯 Selected
                    tv_news.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_news.setTextSize(17);
                    tv_news.setTextColor(getResources().getColor(R.color.blackText));

                    tv_trend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_trend.setTextSize(16);
                    tv_trend.setTextColor(getResources().getColor(R.color.blackTip));

                    view_news.setVisibility(View.VISIBLE);
                    view_trend.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //do nothing
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_news:
                // 点击了 倾情资讯
                tv_news.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_news.setTextSize(17);

                tv_trend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_trend.setTextSize(16);

                view_news.setVisibility(View.VISIBLE);
                view_trend.setVisibility(View.GONE);
                viewPager.setCurrentItem(0, false);

                break;
            case R.id.lin_trend:
                // 点击了 明星新势
                if (fragmentPagerAdapter.getCount() <= 1) {
                    break;
                }
                tv_trend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_trend.setTextSize(17);

                tv_news.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_news.setTextSize(16);

                view_news.setVisibility(View.GONE);
                view_trend.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1, false);

                break;
            default:
                break;
        }
    }
}
