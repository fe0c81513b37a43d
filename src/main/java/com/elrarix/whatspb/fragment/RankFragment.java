/*
 * Hosts a three-page ranking pager (all, half, runLiang) whose tab headers stay in step with the
 * pager, plus a city selector and two dialogs. A tab tap and a swipe both apply the same header
 * styling and set flag. The share button then reads flag to choose which share event to post on
 * the EventBus. The city is filled first from the user-info request in initData and later from the
 * MapLocationActivity result. It is kept in the static selectedCity/selectedCityCode fields, and a
 * map pick posts event 101 so subscribers can reload. Opening the map needs a location provider
 * turned on and both location permissions granted.
 */
package com.elrarix.whatspb.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.map.MapLocationActivity;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.fragment.rank.AllFragment;
import com.elrarix.whatspb.fragment.rank.HalfFragment;
import com.elrarix.whatspb.fragment.rank.RunLiangFragment;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.MessageEvent;
import com.elrarix.whatspb.utils.ShareUtil;
import com.permissionx.guolindev.PermissionX;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Opens the list-rules tip dialog, not a share sheet.
     */
    private RelativeLayout rl_share;

    /**
     * Static, so the value is shared by every instance and readable from other classes without a
     * reference to this fragment. It is written by getUserInfo and onActivityResult, and stays an
     * empty string until one of them runs.
     */
    public static String selectedCity = "";
    public static String selectedCityCode = "";
    // 排行榜选项卡
    private LinearLayout lin_all, lin_runLiang, lin_half;
    // 标题
    private TextView tv_all, tv_half, tv_runLiang;
    // 辅助view
    private View view_all, view_runLiang, view_half;

    // 中间ViewPager 和子碎片
    private ViewPager viewPager;
    /**
     * List order fixes the page index: 0 all, 1 half, 2 runLiang, which makes flag equal to
     * position + 1.
     */
    private List<Fragment> mFragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;

    //城市选择
    private TextView tv_city;//城市选择
    private LinearLayout lin_city;//城市选择
    /**
     * Tapping it posts the share event for the current tab (see onClick).
     */
    private RelativeLayout rel_edt;//编辑按钮
    //当前选项卡, 1是混跑 2是半马 3是跑量
    private int flag = 1;
    /**
     * Built lazily on the first rl_share tap, then kept and re-shown rather than rebuilt.
     */
    private Dialog tipDialog;

    @Override
    protected int initLayout() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initView(View view) {
        // All six clickable views route to this fragment's onClick, which switches on the view ID.
        viewPager = view.findViewById(R.id.viewpager);
        lin_all = view.findViewById(R.id.lin_all);
        lin_half = view.findViewById(R.id.lin_half);
        lin_runLiang = view.findViewById(R.id.lin_runLiang);
        tv_all = view.findViewById(R.id.tv_all);
        tv_half = view.findViewById(R.id.tv_half);
        tv_runLiang = view.findViewById(R.id.tv_runLiang);
        view_all = view.findViewById(R.id.view_all);
        view_half = view.findViewById(R.id.view_half);
        view_runLiang = view.findViewById(R.id.view_runLiang);
        rl_share = view.findViewById(R.id.rl_share);

        tv_city = view.findViewById(R.id.tv_city); //城市选择
        lin_city = view.findViewById(R.id.lin_city); //城市选择
        rel_edt = view.findViewById(R.id.rel_edt);// 编辑按钮

        lin_all.setOnClickListener(this);
        lin_half.setOnClickListener(this);
        lin_runLiang.setOnClickListener(this);
        lin_city.setOnClickListener(this);//城市选择
        rel_edt.setOnClickListener(this); // 编辑按钮
        rl_share.setOnClickListener(this);
    }


    private void getUserInfo() {

        // Fetches the user's profile. On code 0 it stores the city name and code, after
        // DataUtil.deleteNull, in the static fields and shows the name. A non-zero code shows the
        // server msg as a warning toast. A null body or a failed call changes nothing.
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {

                UserInfoBean userInfoBean = response.body();

                if (userInfoBean != null) {

                    if (userInfoBean.getCode() == 0) {

                        UserInfoBean.DataDTO data = userInfoBean.getData();

                        String cityName = data.getCityName();
                        cityName = DataUtil.deleteNull(cityName);
                        selectedCity = cityName;

                        String cityCode = data.getCityCode();
                        cityCode = DataUtil.deleteNull(cityCode);
                        selectedCityCode = cityCode;

                        tv_city.setText(cityName);
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(userInfoBean.getMsg()), Toasty.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

                if (!InternetUtils.isConn(mActivity)) {
                    return;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Started before the pager is built. Its response arrives later on the callback, so
        // tv_city is filled asynchronously.
        getUserInfo();

        // 子碎片
        mFragmentList = new ArrayList<>();
        AllFragment allFragment = new AllFragment();
        HalfFragment halfFragment = new HalfFragment();
        RunLiangFragment runLiangFragment = new RunLiangFragment();

        // 添加至列表
        mFragmentList.add(allFragment);
        mFragmentList.add(halfFragment);
        mFragmentList.add(runLiangFragment);

        // Returns the prebuilt fragments by index. Using getChildFragmentManager nests the pages
        // inside this fragment's lifecycle.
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

        // Keeps the header in sync when the user swipes. It also runs after onClick's
        // setCurrentItem whenever the page actually changes, so both paths end in the same state.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The selected title becomes bold at 17sp and the others normal at 16sp; the
                // one-argument setTextSize is in sp units. setSelected toggles the selected state
                // that state-list resources on the titles can react to, and only the selected
                // tab's indicator view stays visible.
                if (position == 0) {
                    tv_all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_all.setTextSize(17);
                    tv_half.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_half.setTextSize(16);
                    tv_runLiang.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_runLiang.setTextSize(16);
                    view_all.setVisibility(View.VISIBLE);
                    view_half.setVisibility(View.GONE);
                    view_runLiang.setVisibility(View.GONE);

                    tv_all.setSelected(true);
                    tv_half.setSelected(false);
                    tv_runLiang.setSelected(false);

                    // flag is position + 1, e.g. swiping to page 2 gives flag 3.
                    flag = 1;

                } else if (position == 1) {
                    tv_all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_all.setTextSize(16);
                    tv_half.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_half.setTextSize(17);
                    tv_runLiang.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_runLiang.setTextSize(16);

                    tv_all.setSelected(false);
                    tv_half.setSelected(true);
                    tv_runLiang.setSelected(false);

                    view_all.setVisibility(View.GONE);
                    view_half.setVisibility(View.VISIBLE);
                    view_runLiang.setVisibility(View.GONE);

                    flag = 2;

                } else if (position == 2) {
                    tv_all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_all.setTextSize(16);
                    tv_half.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_half.setTextSize(16);
                    tv_runLiang.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_runLiang.setTextSize(17);

                    tv_all.setSelected(false);
                    tv_half.setSelected(false);
                    tv_runLiang.setSelected(true);


                    view_all.setVisibility(View.GONE);
                    view_half.setVisibility(View.GONE);
                    view_runLiang.setVisibility(View.VISIBLE);

                    flag = 3;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A second user-info request, separate from getUserInfo. It writes MyApplication.cityName
        // and tv_city only when confirm equals 2. Both responses set tv_city, so whichever arrives
        // last decides the shown text.
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {

                UserInfoBean userInfoBean = response.body();
                if (userInfoBean == null) {

                } else if (userInfoBean.getCode() == 0) {
                    UserInfoBean.DataDTO data = userInfoBean.getData();
                    if (data.getConfirm() == 2) {
                        MyApplication.cityName = data.getCityName();
                        tv_city.setText(MyApplication.cityName);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lin_all:
                // Applies the same styling as onPageSelected directly, then jumps to the page
                // without animation (false). The header therefore updates even if the pager is
                // already on that page.
                tv_all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_all.setTextSize(17);
                tv_half.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_half.setTextSize(16);
                tv_runLiang.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_runLiang.setTextSize(16);

                tv_all.setSelected(true);
                tv_half.setSelected(false);
                tv_runLiang.setSelected(false);

                view_all.setVisibility(View.VISIBLE);
                view_half.setVisibility(View.GONE);
                view_runLiang.setVisibility(View.GONE);

                flag = 1;

                viewPager.setCurrentItem(0, false);
                break;
            case R.id.lin_half:
                tv_all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_all.setTextSize(16);
                tv_half.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_half.setTextSize(17);
                tv_runLiang.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_runLiang.setTextSize(16);

                tv_all.setSelected(false);
                tv_half.setSelected(true);
                tv_runLiang.setSelected(false);

                view_all.setVisibility(View.GONE);
                view_half.setVisibility(View.VISIBLE);
                view_runLiang.setVisibility(View.GONE);

                flag = 2;

                viewPager.setCurrentItem(1, false);
                break;

            case R.id.lin_runLiang:

                tv_all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_all.setTextSize(16);
                tv_half.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_half.setTextSize(16);
                tv_runLiang.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_runLiang.setTextSize(17);

                tv_all.setSelected(false);
                tv_half.setSelected(false);
                tv_runLiang.setSelected(true);


                view_all.setVisibility(View.GONE);
                view_half.setVisibility(View.GONE);
                view_runLiang.setVisibility(View.VISIBLE);

                flag = 3;

                viewPager.setCurrentItem(2, false);
                break;
            //城市选择
            case R.id.lin_city:
                // Choice 1 leads to MapLocationActivity once the location checks pass.
                permissionCheck(1);
                break;

            case R.id.rel_edt:
                // 按当前选项卡发出分享事件
                int type;
                // Maps the tab to an event type: flag 1 gives 1005, 2 gives 1006, anything else
                // 1007. For example, on the half tab flag is 2, so MessageEvent(1006, "share") is
                // posted to every subscriber.
                if (flag == 1) {
                    type = 1005;
                } else if (flag == 2) {
                    type = 1006;
                } else {
                    type = 1007;
                }
                EventBus.getDefault().post(new MessageEvent(type, "share"));
                break;
            case R.id.rl_share:
                // The first tap builds and shows the dialog; later taps re-show the same instance.
                if (tipDialog == null) {
                    showTipDialog();
                } else {
                    tipDialog.show();
                }
                break;
        }
    }

    private void showTipDialog() {
        // Inflates dialog_tip with the list-rules title and the confirm-city text. Outside touches
        // do not close it, only the close icon does. The dialog is stored in tipDialog so onClick
        // can reuse it.
        tipDialog = new Dialog(getActivity(), R.style.dialog);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip, null);
        ImageView img_close = inflate.findViewById(R.id.img_close);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_tip = inflate.findViewById(R.id.tv_tip);
        tv_title.setText(getResources().getString(R.string.list_rules));
        tv_tip.setText(requireContext().getResources().getString(R.string.confirm_city_tip));

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setContentView(inflate);
        tipDialog.show();
    }

    //城市选择
    public boolean isOPen(final Context context) {
        // Returns true if either the GPS or the network provider is enabled; one of them is
        // enough.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsProvider || isNetWorkProvider;
    }

    //城市选择
    private void permissionCheck(int choice) {
        //1. 检查GPS是否打开
        if (!isOPen(requireActivity())) {

            // Stops early with a warning when neither provider is on, so no permission prompt
            // appears in that case.
            Toasty.warning(requireActivity(), "检测到您未打开GPS定位，请确认").show();
            return;
        }

        // Requests fine and coarse location together, and allGranted is true only when both are
        // granted. Choices 1 and 2 both start MapLocationActivity with request code 10; any other
        // choice does nothing. A denial shows the no-permission toast.
        List<String> permissionList = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionX.init(this).permissions(permissionList).request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                if (choice == 1) {
                    Intent intent = new Intent(mActivity, MapLocationActivity.class);
                    startActivityForResult(intent, 10);
                } else if (choice == 2) {
                    Intent intent = new Intent(mActivity, MapLocationActivity.class);
                    startActivityForResult(intent, 10);
                }

            } else {

                Toast.makeText(getContext(), getResources().getString(R.string.no_permission_use_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showShareDialog() {
        // Builds a full-width bottom sheet from dialog_share with a slide animation style, which
        // outside touches do not close. The two share entries differ only in the last boolean
        // passed to ShareUtil.shareToWX. The other three entries have empty handlers, and cancel
        // dismisses the sheet.
        Dialog bootomDialog = new Dialog(mActivity, R.style.DialogTheme);
        View view = View.inflate(mActivity, R.layout.dialog_share, null);

        bootomDialog.setContentView(view);
        bootomDialog.setCanceledOnTouchOutside(false);
        Window window = bootomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        bootomDialog.show();
        LinearLayout lin_wx = view.findViewById(R.id.lin_wx);
        LinearLayout lin_friend = view.findViewById(R.id.lin_friend);
        LinearLayout lin_wb = view.findViewById(R.id.lin_wb);
        LinearLayout lin_QQ = view.findViewById(R.id.lin_QQ);
        LinearLayout lin_web = view.findViewById(R.id.lin_web);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);

        lin_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fills placeholders by plain text replacement, with sex fixed to 1 and flag as
                // the tab number. CITYCODE must be replaced before CITY, or the CITY pass would
                // rewrite the CITY inside CITYCODE. MyApplication.userName, cityCode and cityName
                // must be non-null here, because String.replace throws NullPointerException on a
                // null replacement.
                String shareUrl = "https://poster.example/share/poster_Ranking.html?userName=USERNAME&flag=FLAG&sex=SEX&cityCode=CITYCODE&city=CITY"
                        .replace("USERNAME", MyApplication.userName)
                        .replace("FLAG", flag + "")
                        .replace("SEX", "1")
                        .replace("CITYCODE", MyApplication.cityCode)
                        .replace("CITY", MyApplication.cityName);

                boolean isSend = ShareUtil.shareToWX(shareUrl, "我的排行榜分享", "快来看看我的排行榜吧", false);

                // shareToWX returns false when the send could not be made, and an error toast asks
                // the user to check that the client is installed.
                if (!isSend) {

                    Toasty.error(requireActivity(), "请检查微信客户端是否安装").show();
                }
            }
        });
        lin_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same URL building as the previous entry; only the final shareToWX argument
                // (true) differs.
                String shareUrl = "https://poster.example/share/poster_Ranking.html?userName=USERNAME&flag=FLAG&sex=SEX&cityCode=CITYCODE&city=CITY"
                        .replace("USERNAME", MyApplication.userName)
                        .replace("FLAG", flag + "")
                        .replace("SEX", "1")
                        .replace("CITYCODE", MyApplication.cityCode)
                        .replace("CITY", MyApplication.cityName);

                boolean isSend = ShareUtil.shareToWX(shareUrl, "我的排行榜分享", "快来看看我的排行榜吧", true);

                if (!isSend) {

                    Toasty.error(requireActivity(), "请检查微信客户端是否安装").show();
                }
            }
        });
        lin_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lin_QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lin_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cancel button closes the sheet, since outside touches are disabled.
                bootomDialog.dismiss();
            }
        });
    }

    // 城市选择
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only when both the request code and the result code are 10. Any other result,
        // such as the user backing out, leaves the city unchanged.
        if (requestCode == 10 && resultCode == 10) {

            String city = data.getStringExtra("city");
            // The static fields take the raw extras, which may be null or empty. Only the
            // displayed text falls back to MyApplication.cityName when city is null or empty.
            selectedCity = city;
            String cityCode = data.getStringExtra("cityCode");
            selectedCityCode = cityCode;
            if (city == null || city.isEmpty()) {

                city = MyApplication.cityName;
            }
            tv_city.setText(city);

            //更新选择后的各city排行榜
            EventBus.getDefault().post(new MessageEvent(101, ""));
        }


    }
}
