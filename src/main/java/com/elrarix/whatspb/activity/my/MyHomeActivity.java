/*
 * Shows a user profile page: header details and body measurements fetched once at start, and below
 * them a paged list that switches between sport records, joined activities and joined running
 * groups. initData starts the two profile requests, builds the sport list, and wires up the
 * fragment pager and the load-more listener. Tab clicks reset the paging flags and rebuild the
 * list for the chosen type. All three list loaders share page, pageFlag, FIRST_DATA and MORE_OVER,
 * and typeModule decides which loader a load-more pull calls. Request failures and empty or filled
 * lists are passed to the handler as message codes, which it turns into warning toasts or
 * tip-layout changes.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.fragment.MoreActivityFragment;
import com.elrarix.whatspb.activity.my.fragment.MoreRunFragment;
import com.elrarix.whatspb.activity.my.fragment.MoreSportFragment;
import com.elrarix.whatspb.adapter.MoreSportAdapter;
import com.elrarix.whatspb.adapter.MyJoinActAdapter;
import com.elrarix.whatspb.adapter.MyJoinRunAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.MoreSportBean;
import com.elrarix.whatspb.bean.MyActBean;
import com.elrarix.whatspb.bean.MyBodyBean;
import com.elrarix.whatspb.bean.MyRunBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.CustomBubbleAttachPopup;
import com.elrarix.whatspb.utils.DataUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides getLayoutId, initView and initData. mActivity, toast_warn, showTipLayout and
 * showTipBigLayout are used but not declared here, so they are inherited. Clicks on the tab bar,
 * the more link and the more-menu row all arrive in onClick.
 */
public class MyHomeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Holds the pager pages in order: 0 sport, 1 activities, 2 running groups. The pager adapter
     * reads getItem and getCount straight from this list, so indexes must stay in step with the
     * tab positions handled in onPageSelected.
     */
    private List<Fragment> mFragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private ViewPager viewPager;
    private ImageView image_head, image_vip, image_sex, my_background;
    private TextView tv_name, tv_place, tv_group, tv_detail, tv_focus, tv_fans, tv_dynamic, tv_height, tv_weight, tv_BMI, tv_tiZhi,
            tv_chest, tv_waist, tv_buttock, tv_xinLu, tv_xinLv, tv_sport, tv_act, tv_run, tv_more;
    private LinearLayout lin_more, lin_sport, lin_act, lin_run, my_body_data;
    private View view_sport, view_act, view_run;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Starts as the empty list handed to the sport adapter, then is replaced by each response's
     * page. After a response it therefore holds only the latest page, not every row the adapter
     * shows.
     */
    private List<MoreSportBean.DataDTO.ListDTO> mDataList;
    private MoreSportAdapter moreSportAdapter;
    private MyJoinActAdapter myJoinActAdapter;
    private MyJoinRunAdapter myJoinRunAdapter;
    /**
     * page is the 1-based page last requested. It is shared by all three list types. pageFlag
     * records the page on which a load-more reached the server total, and later pulls are held at
     * that page instead of advancing.
     */
    private int page = 1, pageFlag;
    /**
     * FIRST_DATA becomes true only when a first or refresh request returns a full page of 10 and
     * the server total is larger, which means more pages exist. MORE_OVER becomes true once a
     * load-more response reaches the total. Both are reset to false on every tab click.
     */
    private boolean FIRST_DATA, MORE_OVER;
    /**
     * 1 is sport records, 2 is joined activities, 3 is running groups. Tab clicks set it, and the
     * load-more listener reads it to choose a loader. It starts at 1 because initData builds the
     * sport list first.
     */
    private int typeModule = 1;
    public List<MyActBean.DataDTO.ListDTO> listDTOS;
    public List<MyRunBean.DataDTO.ListDTO> listDTO2S;
    /**
     * Request modes passed to the three loaders. FIRST and REFRESH restart at page 1 and replace
     * the adapter contents. LOAD_MORE asks for the next page and appends it.
     */
    private final static int FIRST = 1, REFRESH = 2, LOAD_MORE = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_home;
    }

    @Override
    protected void initView() {
        // Kept as a field so onClick can build the popup and the intent with it.
        context = this;
        viewPager = findViewById(R.id.viewpager);
        lin_more = findViewById(R.id.lin_more);
        my_body_data = findViewById(R.id.my_body_data);
        lin_more.setOnClickListener(this);
        image_head = findViewById(R.id.image_head);
        image_vip = findViewById(R.id.image_vip);
        tv_name = findViewById(R.id.tv_name);
        tv_place = findViewById(R.id.tv_place);
        image_sex = findViewById(R.id.image_sex);
        tv_group = findViewById(R.id.tv_group);
        tv_detail = findViewById(R.id.tv_detail);
        tv_focus = findViewById(R.id.tv_focus);
        tv_fans = findViewById(R.id.tv_fans);
        tv_dynamic = findViewById(R.id.tv_dynamic);
        tv_height = findViewById(R.id.tv_height);
        tv_weight = findViewById(R.id.tv_weight);
        tv_BMI = findViewById(R.id.tv_BMI);
        tv_tiZhi = findViewById(R.id.tv_tiZhi);
        tv_chest = findViewById(R.id.tv_chest);
        tv_waist = findViewById(R.id.tv_waist);
        tv_buttock = findViewById(R.id.tv_buttock);
        tv_xinLu = findViewById(R.id.tv_xinLu);
        tv_xinLv = findViewById(R.id.tv_xinLv);
        my_background = findViewById(R.id.my_background);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        lin_sport = findViewById(R.id.lin_sport);
        tv_sport = findViewById(R.id.tv_sport);
        view_sport = findViewById(R.id.view_sport);
        lin_act = findViewById(R.id.lin_act);
        tv_act = findViewById(R.id.tv_act);
        view_act = findViewById(R.id.view_act);
        lin_run = findViewById(R.id.lin_run);
        tv_run = findViewById(R.id.tv_run);
        view_run = findViewById(R.id.view_run);
        tv_more = findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        lin_sport.setOnClickListener(this);
        lin_act.setOnClickListener(this);
        lin_run.setOnClickListener(this);
        LinearLayout lin_back = findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This screen hides the shared more and settings buttons; the back row only finishes the
        // activity.
        Button btn_more = findViewById(R.id.btn_more);
        btn_more.setVisibility(View.GONE);
        Button btn_setting = findViewById(R.id.btn_setting);
        btn_setting.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The two profile requests are started from separate threads and do not depend on each
        // other, so their results can arrive in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMyBodyData();
            }
        }).start();
        // Builds the sport list and requests its first page before the pager exists, which matches
        // the initial typeModule of 1.
        setSportAdapter();
        mFragmentList = new ArrayList<>();
        MoreSportFragment moreSportFragment = new MoreSportFragment();
        MoreActivityFragment moreActivityFragment = new MoreActivityFragment();
        MoreRunFragment moreRunFragment = new MoreRunFragment();
        mFragmentList.add(moreSportFragment);
        mFragmentList.add(moreActivityFragment);
        mFragmentList.add(moreRunFragment);
        // Pages come directly from mFragmentList, so all three fragments are created up front
        // rather than on demand.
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
        // Selecting a pager page only restyles the tab labels. It does not change typeModule or
        // reload the RecyclerView. A tab click does both, but it does not move the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // The selected tab gets bold 17sp text in blackText and its underline view becomes
            // visible. The other two get normal 16sp text in blackInput and their underlines are
            // hidden. A position outside 0 to 2 changes nothing.
            @Override
            public void onPageSelected(int i) {
                //根据所选页面切换标签样式
                if (i == 0) {
                    tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体样式粗体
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
                } else if (i == 1) {
                    tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_sport.setTextSize(16);
                    tv_sport.setTextColor(getResources().getColor(R.color.blackInput));
                    tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体样式粗体
                    tv_act.setTextSize(17);
                    tv_act.setTextColor(getResources().getColor(R.color.blackText));
                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_run.setTextSize(16);
                    tv_run.setTextColor(getResources().getColor(R.color.blackInput));
                    view_sport.setVisibility(View.GONE);
                    view_act.setVisibility(View.VISIBLE);
                    view_run.setVisibility(View.GONE);
                } else if (i == 2) {
                    tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_sport.setTextSize(16);
                    tv_sport.setTextColor(getResources().getColor(R.color.blackInput));
                    tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_act.setTextSize(16);
                    tv_act.setTextColor(getResources().getColor(R.color.blackInput));
                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体样式粗体
                    tv_run.setTextSize(17);
                    tv_run.setTextColor(getResources().getColor(R.color.blackText));
                    view_sport.setVisibility(View.GONE);
                    view_act.setVisibility(View.GONE);
                    view_run.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Sends the pull to the loader of the current list type. Any other typeModule value
            // requests nothing.
            if (typeModule == 1) {
                getSportRecords(LOAD_MORE);
            } else if (typeModule == 2) {
                getActives(LOAD_MORE);
            } else if (typeModule == 3) {
                getRunningGroups(LOAD_MORE);
            }
            // Closes the footer 1000 ms after every pull, whatever the request does. This also
            // covers paths that never finish it themselves, such as a null response body. A
            // response slower than a second then arrives after the footer has already closed.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishLoadMore(), 1000);
        });
    }

    /**
     * Fetches body measurements for MyApplication.userUuid. A code of 0 with data fills the
     * measurement views. Any other code shows the server message as a warning toast. A null body
     * changes nothing, and a failure is passed to the handler.
     */
    private void getMyBodyData() {
        RetrofitHelper.getMyBodyData(MyApplication.userUuid, new Callback<MyBodyBean>() {
            @Override
            public void onResponse(Call<MyBodyBean> call, Response<MyBodyBean> response) {
                MyBodyBean myBodyBean = response.body();
                if (myBodyBean != null) {
                    if (myBodyBean.getCode() == 0) {
                        MyBodyBean.DataDTO myBodyBeanData = myBodyBean.getData();
                        Log.e("myBodyBean", myBodyBean.toString());
                        if (myBodyBeanData != null) {
                            // An isOpen of 2 shows the measurement block and any other value hides
                            // it. The text views below are filled either way.
                            if (myBodyBeanData.getIsOpen() == 2) {
                                my_body_data.setVisibility(View.VISIBLE);
                            } else {
                                my_body_data.setVisibility(View.GONE);
                            }
                            tv_height.setText(DataUtil.deleteNull(myBodyBeanData.getHeight()));
                            tv_weight.setText(DataUtil.deleteNull(myBodyBeanData.getWeight()));
                            // BMI is computed only when both height and weight are present.
                            // Otherwise tv_BMI keeps whatever text it had.
                            if (myBodyBeanData.getHeight() != null && myBodyBeanData.getWeight() != null) {
                                try {
                                    // Height is parsed as a float and treated as centimetres, so
                                    // it is scaled to metres. For example, "175" becomes 1.75 and
                                    // "70" kg gives 70 / 3.0625, about 22.857.
                                    float f1 = new Float(myBodyBeanData.getHeight()).floatValue() * 0.01f;
                                    float BMIValue = new Float(myBodyBeanData.getWeight()).floatValue() / (f1 * f1);
                                    // new BigDecimal(float) takes the float's exact binary value,
                                    // then HALF_UP keeps two places. So about 22.857 becomes
                                    // "22.86", and the view shows "22.86%".
                                    String BMI = new BigDecimal(BMIValue).setScale(2, RoundingMode.HALF_UP).toString();
                                    tv_BMI.setText(BMI + "%");
                                } catch (NumberFormatException e) {
                                    Log.e("myBodyBean", "BMI not computed", e);
                                }
                            }
                            tv_tiZhi.setText(DataUtil.deleteNull(myBodyBeanData.getBodyFatRate()));
                            tv_chest.setText(DataUtil.deleteNull(myBodyBeanData.getBust()));
                            tv_waist.setText(DataUtil.deleteNull(myBodyBeanData.getWaistline()));
                            tv_buttock.setText(DataUtil.deleteNull(myBodyBeanData.getHips()));
                            tv_xinLu.setText(DataUtil.deleteNull(myBodyBeanData.getRestinHeartRate()));
                            tv_xinLv.setText(DataUtil.deleteNull(myBodyBeanData.getMaxHeartRate()));
                        }
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(myBodyBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyBodyBean> call, Throwable t) {
                // isConn only decides which code is sent. The handler shows the same no_server
                // text for both.
                if (InternetUtils.isConn(mActivity)) {//服务器错误
                    handler.sendEmptyMessage(Server);
                } else {//网络错误
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The bubble is anchored to the clicked row, has no dimmed background, is white with a
            // 3dp arrow radius, and is destroyed on dismiss, so each click builds a fresh popup.
            case R.id.lin_more:
                new XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .atView(view)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                        .hasShadowBg(false) // 去掉半透明背景
                        .asCustom(new CustomBubbleAttachPopup(context)
                                .setBubbleBgColor(Color.WHITE)
                                .setArrowRadius(XPopupUtils.dp2px(context, 3)))
                        .show();
                break;
            case R.id.tv_more:
                // Opens HomeMoreActivity; the list on this screen is left unchanged.
                startActivity(new Intent(context, HomeMoreActivity.class));
                break;
            case R.id.lin_sport:
                tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体样式粗体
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
                // Clears the paging flags left by the previous list type so the rebuilt list pages
                // from scratch. setNoMoreData(false) re-enables the footer after an earlier list
                // reached its end.
                FIRST_DATA = false;
                MORE_OVER = false;
                refreshLayout.setNoMoreData(false);
                // typeModule is set before the list is rebuilt, so a pull made while the first
                // page is loading goes to the sport loader.
                typeModule = 1;
                setSportAdapter();
                break;
            case R.id.lin_act:
                tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_sport.setTextSize(16);
                tv_sport.setTextColor(getResources().getColor(R.color.blackInput));
                tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体样式粗体
                tv_act.setTextSize(17);
                tv_act.setTextColor(getResources().getColor(R.color.blackText));
                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_run.setTextSize(16);
                tv_run.setTextColor(getResources().getColor(R.color.blackInput));
                view_sport.setVisibility(View.GONE);
                view_act.setVisibility(View.VISIBLE);
                view_run.setVisibility(View.GONE);
                FIRST_DATA = false;
                MORE_OVER = false;
                refreshLayout.setNoMoreData(false);
                // Same reset as the sport tab, then routes later pulls to getActives.
                typeModule = 2;
                setActiveAdapter();
                break;
            case R.id.lin_run:
                tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_sport.setTextSize(16);
                tv_sport.setTextColor(getResources().getColor(R.color.blackInput));
                tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_act.setTextSize(16);
                tv_act.setTextColor(getResources().getColor(R.color.blackInput));
                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体样式粗体
                tv_run.setTextSize(17);
                tv_run.setTextColor(getResources().getColor(R.color.blackText));
                view_sport.setVisibility(View.GONE);
                view_act.setVisibility(View.GONE);
                view_run.setVisibility(View.VISIBLE);
                FIRST_DATA = false;
                MORE_OVER = false;
                refreshLayout.setNoMoreData(false);
                // Same reset as the sport tab, then routes later pulls to getRunningGroups.
                typeModule = 3;
                setRunningGroupAdapter();
                break;
        }
    }

    //获取运动记录信息
    private void setSportAdapter() {
        //设置LinearLayoutManager作为布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Every call discards the previous list and adapter, installs a new empty adapter on the
        // shared RecyclerView with a white background, and then requests page 1 in FIRST mode.
        mDataList = new ArrayList<>();
        //设置数据和适配器
        moreSportAdapter = new MoreSportAdapter(this, mDataList);
        recyclerView.setAdapter(moreSportAdapter);
        //设置背景色
        recyclerView.setBackgroundColor(Color.WHITE);
        getSportRecords(FIRST);
    }

    //获取运动记录
    public void getSportRecords(int requestModule) {
        // Chooses the page before sending. FIRST and REFRESH use 1, and LOAD_MORE moves to the
        // next page only while FIRST_DATA is set and MORE_OVER is not. With a total of 25, the
        // first request asks for page 1 and the next two pulls ask for pages 2 and 3.
        if (requestModule == REFRESH || requestModule == FIRST) {
            page = 1;
        } else if (requestModule == LOAD_MORE && FIRST_DATA && !MORE_OVER) {
            page++;
        } else if ((requestModule == LOAD_MORE && FIRST_DATA && MORE_OVER)) {
            // Once MORE_OVER is set, a further pull keeps page at pageFlag, shows the no-more
            // state and sends no request.
            page = pageFlag;
            refreshLayout.finishRefreshWithNoMoreData();
            return;
        } else {
            // Left for LOAD_MORE while FIRST_DATA is false, meaning the first page was short or
            // already equal to the total. Page 1 is requested again, and the load-more branch
            // below then only marks the footer as having no more data, without appending.
            page = 1;
        }
        // The page size of 10 is fixed in this call and in the size and total comparisons below,
        // so all of them must change together.
        RetrofitHelper.getMoreSport(page, 10, MyApplication.userUuid, new Callback<MoreSportBean>() {
            @Override
            public void onResponse(Call<MoreSportBean> call, Response<MoreSportBean> response) {
                MoreSportBean bean = response.body();
                if (bean != null) {
                    if ((bean.getCode() == 0) && bean.getData() != null) {
                        mDataList = bean.getData().getList();
                        // totalSize is the server's count of all rows, compared against the rows
                        // requested so far to tell whether pages remain.
                        int totalSize = bean.getData().getPageInfo().getTotalSize();
                        if ((requestModule == FIRST) || (requestModule == REFRESH)) {//下拉刷新和第一次加载数据请求的数据
                            // For first or refresh requests: an empty page clears the list and
                            // sends NoData. Fewer than 10 rows means this is the only page, so
                            // FIRST_DATA is cleared. Exactly 10 rows leaves the total check to
                            // decide.
                            if (mDataList.size() == 0) {
                                moreSportAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (mDataList.size() < 10) {
                                moreSportAdapter.refresh(mDataList);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                moreSportAdapter.refresh(mDataList);
                                handler.sendEmptyMessage(Show);
                                // For page 1, rows so far are 0 * 10 + 10 = 10. A total of 10
                                // clears FIRST_DATA, and a total of 25 sets it so later pulls
                                // advance.
                                if (totalSize == ((page - 1) * 10 + mDataList.size())) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            // For FIRST and REFRESH this call does nothing, because
                            // finishRefreshLayout only acts on LOAD_MORE.
                            finishRefreshLayout(requestModule);//结束刷新
                        } else {//上拉加载数据
                            // Appends only while paging is active. Otherwise the page 1 response
                            // from the fallback branch is dropped and the footer shows no more
                            // data.
                            if (FIRST_DATA || MORE_OVER) {
                                moreSportAdapter.loadMore(mDataList);
                                // With a total of 25: page 2 gives 1 * 10 + 10 = 20, which is not
                                // 25, so the footer simply closes. Page 3 gives 2 * 10 + 5 = 25,
                                // so MORE_OVER is set, pageFlag becomes 3 and the footer shows no
                                // more data.
                                if (totalSize == ((page - 1) * 10 + mDataList.size())) {
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    //结束刷新，没有更多数据提示
                                    finishLoadLayout(0);
                                } else {
                                    MORE_OVER = false;
                                    //结束刷新
                                    finishLoadLayout(1);
                                }
                            } else {
                                //结束刷新
                                finishLoadLayout(0);
                            }
                        }
                    } else {
                        // A non-zero code or missing data empties the list and shows the large tip
                        // layout, whatever the request mode.
                        moreSportAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(requestModule);//结束刷新
                    }
                }
            }

            @Override
            public void onFailure(Call<MoreSportBean> call, Throwable t) {
                // A failed load-more moves page back one step, not below 1, so the next pull
                // retries the same page. The rows already shown and the flags are kept.
                if (requestModule == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(requestModule);
                    return;
                }
                // A failed first or refresh request empties the list before the error toast is
                // queued.
                mDataList.clear();
                moreSportAdapter.notifyDataSetChanged();
                if (InternetUtils.isConn(mActivity)) {//服务器错误
                    handler.sendEmptyMessage(Server);
                } else {//网络错误
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(requestModule);
            }
        });
    }

    //获取我参与的活动信息
    private void setActiveAdapter() {
        //设置LinearLayoutManager作为布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Same setup as setSportAdapter for joined activities, but with a grey background and the
        // activity adapter.
        listDTOS = new ArrayList<>();
        //设置数据和适配器
        myJoinActAdapter = new MyJoinActAdapter(mActivity, listDTOS);
        recyclerView.setAdapter(myJoinActAdapter);
        //设置背景色
        recyclerView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        getActives(FIRST);
    }

    //获取我加入的的跑团信息
    private void setRunningGroupAdapter() {
        //设置LinearLayoutManager作为布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Same setup for joined running groups, with a grey background and the running-group
        // adapter.
        listDTO2S = new ArrayList<>();
        //设置数据和适配器
        myJoinRunAdapter = new MyJoinRunAdapter(mActivity, listDTO2S);
        recyclerView.setAdapter(myJoinRunAdapter);
        //设置背景色
        recyclerView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        getRunningGroups(FIRST);
    }

    //获取我加入的跑团
    private void getRunningGroups(int type) {
        // Uses the same page choice, total checks and failure rules as getSportRecords, applied to
        // running groups. Because page and the flags are shared, correct paging relies on the tab
        // click having reset them first.
        if (type == REFRESH || type == FIRST) {
            page = 1;
        } else if (type == LOAD_MORE && FIRST_DATA && !MORE_OVER) {
            page++;
        } else if ((type == LOAD_MORE && FIRST_DATA && MORE_OVER)) {
            page = pageFlag;
            refreshLayout.finishRefreshWithNoMoreData();
            return;
        } else {
            page = 1;
        }
        RetrofitHelper.getMyRunningGroups(page, 10, MyApplication.userUuid, new Callback<MyRunBean>() {
            @Override
            public void onResponse(Call<MyRunBean> call, Response<MyRunBean> response) {
                MyRunBean myRunBean = response.body();
                if (myRunBean != null) {
                    if ((myRunBean.getCode() == 0) && myRunBean.getData() != null) {
                        // listDTO2S is replaced by the response page, just as mDataList is for
                        // sport records.
                        listDTO2S = myRunBean.getData().getList();
                        int totalSize = myRunBean.getData().getPageInfo().getTotalSize();
                        if ((type == FIRST) || (type == REFRESH)) {//下拉刷新和第一次加载数据请求的数据
                            if (listDTO2S.size() == 0) {
                                myJoinRunAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTO2S.size() < 10) {
                                myJoinRunAdapter.refresh(listDTO2S);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                myJoinRunAdapter.refresh(listDTO2S);
                                handler.sendEmptyMessage(Show);
                                if (totalSize == ((page - 1) * 10 + listDTO2S.size())) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            finishRefreshLayout(type);//结束刷新
                        } else {//上拉加载数据
                            // Appends only while paging is active; otherwise the fallback page 1
                            // response is dropped and the footer shows no more data.
                            if (FIRST_DATA || MORE_OVER) {
                                myJoinRunAdapter.loadMore(listDTO2S);
                                if (totalSize == ((page - 1) * 10 + listDTO2S.size())) {
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    //结束刷新，没有更多数据提示
                                    finishLoadLayout(0);
                                } else {
                                    MORE_OVER = false;
                                    //结束刷新
                                    finishLoadLayout(1);
                                }
                            } else {
                                //结束刷新
                                finishLoadLayout(0);
                            }
                        }
                    } else {
                        myJoinRunAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(type);//结束刷新
                    }
                }
            }

            @Override
            public void onFailure(Call<MyRunBean> call, Throwable t) {
                if (type == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(type);
                    return;
                }
                // Here a first-load failure empties the list through the adapter's clearData.
                myJoinRunAdapter.clearData();
                if (InternetUtils.isConn(mActivity)) {//服务器错误
                    handler.sendEmptyMessage(Server);
                } else {//网络错误
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(type);
            }
        });
    }

    //获取我参与的活动
    private void getActives(int type) {
        // Uses the same paging scheme as getSportRecords, applied to joined activities and the
        // activity adapter.
        if (type == REFRESH || type == FIRST) {
            page = 1;
        } else if (type == LOAD_MORE && FIRST_DATA && !MORE_OVER) {
            page++;
        } else if ((type == LOAD_MORE && FIRST_DATA && MORE_OVER)) {
            page = pageFlag;
            refreshLayout.finishRefreshWithNoMoreData();
            return;
        } else {
            page = 1;
        }
        RetrofitHelper.getMyActives(page, 10, MyApplication.userUuid, new Callback<MyActBean>() {
            @Override
            public void onResponse(Call<MyActBean> call, Response<MyActBean> response) {
                MyActBean myActBean = response.body();
                if (myActBean != null) {
                    if ((myActBean.getCode() == 0) && myActBean.getData() != null) {
                        // listDTOS is replaced by the response page, just as mDataList is for
                        // sport records.
                        listDTOS = myActBean.getData().getList();
                        int totalSize = myActBean.getData().getPageInfo().getTotalSize();
                        if ((type == FIRST) || (type == REFRESH)) {//下拉刷新和第一次加载数据请求的数据
                            if (listDTOS.size() == 0) {
                                myJoinActAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTOS.size() < 10) {
                                myJoinActAdapter.refresh(listDTOS);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                myJoinActAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                if (totalSize == ((page - 1) * 10 + listDTOS.size())) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            finishRefreshLayout(type);//结束刷新
                        } else {//上拉加载数据
                            // Appends only while paging is active; otherwise the fallback page 1
                            // response is dropped and the footer shows no more data.
                            if (FIRST_DATA || MORE_OVER) {
                                myJoinActAdapter.loadMore(listDTOS);
                                if (totalSize == ((page - 1) * 10 + listDTOS.size())) {
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    //结束刷新，没有更多数据提示
                                    finishLoadLayout(0);
                                } else {
                                    MORE_OVER = false;
                                    //结束刷新
                                    finishLoadLayout(1);
                                }
                            } else {
                                //结束刷新
                                finishLoadLayout(0);
                            }
                        }
                    } else {
                        myJoinActAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(type);//结束刷新
                    }
                }
            }

            @Override
            public void onFailure(Call<MyActBean> call, Throwable t) {
                if (type == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(type);
                    return;
                }
                // A first-load failure empties the activity list through clearData before the
                // error toast is queued.
                myJoinActAdapter.clearData();
                if (InternetUtils.isConn(mActivity)) {//服务器错误
                    handler.sendEmptyMessage(Server);
                } else {//网络错误
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(type);
            }
        });
    }

    //获取用户信息
    private void getUserInfo() {
        // Takes no user id, unlike the body-data call. A code of 0 fills the header, any other
        // code shows the server message, and a null body is ignored.
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                // Skips all view and Glide work once the activity is destroyed, since Glide
                // refuses to start a load for a destroyed activity.
                if (userInfoBean != null && !isDestroyed()) {
                    if (userInfoBean.getCode() == 0) {
                        UserInfoBean.DataDTO userInfoBeanData = userInfoBean.getData();
                        // The avatar is cropped to a circle, and head_icon is shown both while
                        // loading and when the load fails.
                        Glide.with(mActivity)
                                .load(DataUtil.deleteNull(userInfoBeanData.getFace()))
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.head_icon)
                                        .error(R.mipmap.head_icon))
                                .circleCrop()
                                .into(image_head);
                        tv_name.setText(DataUtil.deleteNull(userInfoBeanData.getNickname()));
                        tv_place.setText(DataUtil.deleteNull(userInfoBeanData.getCityName()));
                        // The VIP badge is shown when isVerified is present and not 1. A null
                        // value or 1 hides it.
                        if (userInfoBeanData.getIsVerified() != null && userInfoBeanData.getIsVerified() != 1) {
                            image_vip.setVisibility(View.VISIBLE);
                        } else {
                            image_vip.setVisibility(View.GONE);
                        }
                        // The background image is replaced only for a non-null, non-empty value;
                        // otherwise the layout's default stays.
                        if (!"".equals(userInfoBeanData.getBg()) && userInfoBeanData.getBg() != null) {
                            Glide.with(mActivity).load(DataUtil.deleteNull(userInfoBeanData.getBg())).into(my_background);
                        }
                        tv_detail.setText(DataUtil.deleteNull(userInfoBeanData.getInfo()));
                        // The counts are shown as plain numbers, and the dynamic count is always
                        // set to "0".
                        tv_focus.setText(String.valueOf(userInfoBeanData.getAttentionNum()));
                        tv_fans.setText(String.valueOf(userInfoBeanData.getFansNum()));
                        tv_dynamic.setText("0");
                        // A sex of 1 selects the boy icon, and every other value selects the girl
                        // icon.
                        if (userInfoBeanData.getSex() == 1) {
                            image_sex.setImageDrawable(getResources().getDrawable(R.mipmap.my_boy_icon));
                        } else {
                            image_sex.setImageDrawable(getResources().getDrawable(R.mipmap.my_girl_icon));
                        }
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(userInfoBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                // Failures go through the same two handler codes as the other requests.
                if (InternetUtils.isConn(mActivity)) {//服务器错误
                    handler.sendEmptyMessage(Server);
                } else {//网络错误
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    //停止上拉加载
    public void finishRefreshLayout(int flag) {
        // Only LOAD_MORE closes the footer; FIRST and REFRESH leave the refresh layout untouched.
        if (flag == LOAD_MORE) {//上拉加载
            //结束刷新
            refreshLayout.finishLoadMore();
        }
    }

    //停止上拉加载，0 表示没有更多数据
    public void finishLoadLayout(int loadStatus) {
        // Callers pass 0 once the total is reached or no append happened, and 1 when more pages
        // remain. Any non-zero value just closes the footer.
        if (loadStatus == 0) {
            //数据全部加载完毕
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            //结束刷新
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Message codes sent to the handler by the request callbacks instead of touching the tip
     * layouts directly.
     */
    private final int Network = 1;//网络错误
    private final int Server = 2;//服务器错误
    private final int NoData = 3;//没有数据
    private final int Show = 4;//显示列表数据
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the activity, and its
     * messages are handled on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Network and server failures show the same no_server text, so the two codes
                // differ only in how they are sent.
                case Network://网络
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case Server://服务器错误
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                // NoData and Show pass 1 and 0 to showTipLayout, switching between the empty tip
                // and the list.
                case NoData:
                    showTipLayout(1);
                    break;
                case Show:
                    showTipLayout(0);
                    break;
            }
            // Returning false lets Handler.handleMessage run as well; this handler is not
            // subclassed, so that call does nothing.
            return false;
        }
    });
}
