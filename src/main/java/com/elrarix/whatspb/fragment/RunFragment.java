/*
 * Shows a two-page pager, outdoor at index 0 and indoor at index 1, with tab headers kept in step
 * with it. Tab taps and swipes both set the selected title to bold 17sp with its indicator
 * visible, and the other to normal 16sp with its indicator gone. Each time the view is built, the
 * fragment also asks the system to exempt the app from battery optimizations if it is not exempt
 * already.
 */
package com.elrarix.whatspb.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.fragment.run.IndoorFragment;
import com.elrarix.whatspb.fragment.run.OutdoorFragment;

import java.util.ArrayList;
import java.util.List;

public class RunFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout lin_outdoor,lin_indoor;
    private TextView tv_outdoor,tv_indoor;
    private ViewPager viewPager;
    private List<Fragment> mFragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private View view_outdoor,view_indoor;

    private final String TAG = "MainActivity";

    @Override
    protected int initLayout(){

        return R.layout.fragment_run;
    }

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.run_viewpager);
        lin_outdoor = view.findViewById(R.id.lin_outdoor);
        lin_indoor = view.findViewById(R.id.lin_indoor);
        tv_outdoor = view.findViewById(R.id.tv_outdoor);
        tv_indoor = view.findViewById(R.id.tv_indoor);
        view_outdoor = view.findViewById(R.id.view_outdoor);
        view_indoor = view.findViewById(R.id.view_indoor);

        lin_outdoor.setOnClickListener(this);
        lin_indoor.setOnClickListener(this);

        // Runs on every view creation, but opens the system prompt only while the app is not yet
        // exempt.
        ignoreBatteryOptimization(getActivity());
    }

    public  void ignoreBatteryOptimization(Activity activity) {
        // Only on API 23 and later, where isIgnoringBatteryOptimizations and this settings action
        // exist. Any exception, for example when no activity handles the intent, is printed and
        // swallowed so view setup goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
                if (!hasIgnored) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // The action needs the package URI so the system knows which app to exempt.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    startActivity(intent);
                }
            }catch (Exception e){

                e.printStackTrace();
            }

        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        mFragmentList = new ArrayList<>();
        OutdoorFragment outdoorFragment = new OutdoorFragment();
        IndoorFragment indoorFragment = new IndoorFragment();


        mFragmentList.add(outdoorFragment);
        mFragmentList.add(indoorFragment);

        // Returns the prebuilt pages by index from the child fragment manager, so the pages are
        // nested in this fragment.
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

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageScrolled: "+ position);

                // Keeps the header in sync on swipes, using the same styling that onClick applies
                // for taps.
                if(position == 0){
                    tv_outdoor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_outdoor.setTextSize(17);
                    tv_indoor.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_indoor.setTextSize(16);
                    view_outdoor.setVisibility(View.VISIBLE);
                    view_indoor.setVisibility(View.GONE);
                }else if(position == 1){
                    tv_indoor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_indoor.setTextSize(17);
                    tv_outdoor.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_outdoor.setTextSize(16);

                    view_outdoor.setVisibility(View.GONE);
                    view_indoor.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){

            // Styles the header directly, then jumps without animation, so the header updates even
            // if the pager is already on that page.
            case R.id.lin_outdoor:

                tv_outdoor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_outdoor.setTextSize(17);
                tv_indoor.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_indoor.setTextSize(16);

                view_outdoor.setVisibility(View.VISIBLE);
                view_indoor.setVisibility(View.GONE);

                viewPager.setCurrentItem(0,false);
                break;
            case R.id.lin_indoor:
                tv_indoor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_indoor.setTextSize(17);
                tv_outdoor.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_outdoor.setTextSize(16);

                view_outdoor.setVisibility(View.GONE);
                view_indoor.setVisibility(View.VISIBLE);

                viewPager.setCurrentItem(1,false);
                break;
        }
    }

}
