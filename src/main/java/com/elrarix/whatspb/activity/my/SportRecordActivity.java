/*
 * Shows the signed-in user's running record: a best-record summary, totals and fastest times for a
 * chosen period, a bar chart of that period, and a paged list of past sports. initImmersionBar
 * finds the views and wires the four period tabs, initView asks for the best record, and initData
 * loads the first list page, selects the day tab and hooks pull-to-refresh and load-more. Each tab
 * switch stores the period in flag and fires a chart request and a statistics request. Paging
 * state (page, FIRST_DATA, MORE_OVER, pageFlag) carries across setData calls, and request failures
 * go through the handler to showTipBigLayout.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MoreSportAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.ExcellentRunRecordBean;
import com.elrarix.whatspb.bean.MoreSportBean;
import com.elrarix.whatspb.bean.MyRunSportStatisticDataBean;
import com.elrarix.whatspb.bean.RunSports4WeekOrMonthOrYearDataBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields found in initImmersionBar are used by initView, initData and every callback, so those
 * methods depend on initImmersionBar having run first.
 */
public class SportRecordActivity extends BaseActivity implements View.OnClickListener {
    //switch_item 1 week 2 month 3 year 4 day
    private int flag = 4;

    /**
     * Bar entries for the chart, shared between the chart response, which clears and refills it,
     * and loadChartData, which wraps this same instance in a BarDataSet.
     */
    List<BarEntry> list = new ArrayList<>();

    private LinearLayout switch_item_day;
    private LinearLayout switch_item_week;
    private LinearLayout switch_item_month;
    private LinearLayout switch_item_year;

    private LinearLayout lin_image;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TextView static_allKilometre;
    private TextView avgPace;
    private TextView avgVelocity;
    // 半马次数、热量、全马次数、跑步次数、运动总时长
    private TextView halfMarathonNum;
    private TextView heatQuantity;
    private TextView marathonNum;
    private TextView runNum;
    private TextView useTime;

    private TextView tv_fastest_one;
    private TextView tv_fastest_five;
    private TextView tv_fastest_ten;
    private TextView tv_fastest_half;
    private TextView tv_fastest_all;

    /**
     * Filled through ButterKnife bindings rather than findViewById; they are written only by the
     * best-record callback.
     */
    @BindView(R.id.static_best_cost_time)
    TextView static_best_cost_time;
    @BindView(R.id.static_farthest_distance)
    TextView static_farthest_distance;


    /**
     * REFRESH, LOAD_MORE and FIRST are the mode values passed to setData; FIRST and REFRESH both
     * restart at page 1, and only LOAD_MORE moves the page forward.
     */
    private int REFRESH = 2;

    private int LOAD_MORE = 3;

    private int FIRST = 1;

    @BindView(R.id.chart)
    BarChart chart;

    /**
     * Points at the adapter's starting list at first, then is reassigned to each response's page
     * list in setData.
     */
    private List<MoreSportBean.DataDTO.ListDTO> mDataList;
    /**
     * Latest good chart response, kept so the x-axis formatter can look up bar labels after the
     * callback returns.
     */
    private RunSports4WeekOrMonthOrYearDataBean runSports4WeekOrMonthOrYearDataBean;

    private MoreSportAdapter moreSportAdapter;

    /**
     * True when page 1 came back full and the total reported by the server is larger than what has
     * been loaded, so load-more may request later pages.
     */
    private boolean FIRST_DATA;
    /**
     * True once a load-more page has reached the total size; the next load-more then returns early
     * without a request.
     */
    private boolean MORE_OVER;
    /**
     * Page number at which MORE_OVER was set, restored into page when further load-more attempts
     * are refused.
     */
    private int pageFlag;
    private int page = 1;
    /**
     * Page size sent with every list request, and also reused as the handler message code that
     * shows the normal content state.
     */
    private final int Show = 10;

    /**
     * Handler message codes; each maps to a different showTipBigLayout state in the handler below.
     */
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;

    /**
     * Turns the message codes into showTipBigLayout calls: Network gives 2, Server 3, NoData 1 and
     * Show (10) gives 0. Returning false lets the handler's own handleMessage also run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Network:
                    showTipBigLayout(2);
                    break;
                case Server:
                    showTipBigLayout(3);
                    break;
                case NoData:
                    showTipBigLayout(1);
                    break;
                case Show:
                    showTipBigLayout(0);
                    break;
            }
            return false;
        }
    });


    /**
     * Besides the title bar, binds every plain view field, creates the adapter over an empty list,
     * and wires the period tabs to switchTo with day=4, week=1, month=2, year=3.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.fragment_my_sprot_record));
        lin_image = findViewById(R.id.lin_image);
        lin_image.setVisibility(View.VISIBLE);
        ImageView img_title = findViewById(R.id.img_title);
        img_title.setImageDrawable(getResources().getDrawable(R.mipmap.sport_setting_icon));
        img_title.setVisibility(View.VISIBLE);
        // The title icon opens the info-visibility screen; the container around it gets a separate
        // listener in initView that opens sport settings.
        img_title.setOnClickListener(view1 -> toManageUserInfoOpenStatusActivity());
        switch_item_day = findViewById(R.id.switch_item_day);
        switch_item_week = findViewById(R.id.switch_item_week);
        switch_item_month = findViewById(R.id.switch_item_month);
        switch_item_year = findViewById(R.id.switch_item_year);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        static_allKilometre = findViewById(R.id.static_allKilometre);
        avgPace = findViewById(R.id.avgPace);
        avgVelocity = findViewById(R.id.avgVelocity);
        halfMarathonNum = findViewById(R.id.halfMarathonNum);
        heatQuantity = findViewById(R.id.heatQuantity);
        marathonNum = findViewById(R.id.marathonNum);
        runNum = findViewById(R.id.runNum);
        useTime = findViewById(R.id.useTime);
        tv_fastest_one = findViewById(R.id.tv_fastest_one);
        tv_fastest_five = findViewById(R.id.tv_fastest_five);
        tv_fastest_ten = findViewById(R.id.tv_fastest_ten);
        tv_fastest_half = findViewById(R.id.tv_fastest_half);
        tv_fastest_all = findViewById(R.id.tv_fastest_all);
        // The adapter starts with an empty list; setData later hands it each page through refresh
        // or loadMore.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mDataList = new ArrayList<>();
        moreSportAdapter = new MoreSportAdapter(this, mDataList);
        recyclerView.setAdapter(moreSportAdapter);
        switch_item_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(4);
            }
        });
        switch_item_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(1);
            }
        });
        switch_item_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(2);
            }
        });
        switch_item_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(3);
            }
        });

    }

    /**
     * Sends flag 1 as an extra so the opened screen knows which setting it is managing.
     */
    private void toManageUserInfoOpenStatusActivity() {
        Intent intent = new Intent(this, ManageInfoOpenStatusActivity.class);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport_record;
    }

    /**
     * lin_image must already be set by initImmersionBar, or this setOnClickListener call fails on
     * null.
     */
    @Override
    protected void initView() {
        getExcellentRunRecord();
        lin_image.setOnClickListener(this);
    }

    /**
     * Fetches the best-record summary once per initView call; nothing happens on an empty body or
     * on a non-zero code, and failures pick the Server or Network tip by checking connectivity.
     */
    private void getExcellentRunRecord() {
        RetrofitHelper.getUserExcellentRunRecord(new Callback<ExcellentRunRecordBean>() {
            @Override
            public void onResponse(Call<ExcellentRunRecordBean> call, Response<ExcellentRunRecordBean> response) {
                ExcellentRunRecordBean excellentRunRecordBean = response.body();
                if (excellentRunRecordBean != null) {
                    if (excellentRunRecordBean.getCode() == 0 && excellentRunRecordBean.getData() != null) {
                        // The two text views are set on the UI thread; the average pace is cast to
                        // long before DataUtil.timeLongFormat formats it, and the kilometre value
                        // is shown as plain string concatenation.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                static_best_cost_time.setText(DataUtil.timeLongFormat((long) excellentRunRecordBean.getData().getAvgPace()));
                                static_farthest_distance.setText(excellentRunRecordBean.getData().getKilometre() + "");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<ExcellentRunRecordBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Runs again on every resume, so a screen returned to after settings or details shows a fresh
     * first page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded from page 1 every time the screen comes back into view; the paging
        // flags are cleared as for a refresh, so that load-more can reach the later pages again.
        FIRST_DATA = false;
        MORE_OVER = false;
        setData(FIRST);
    }

    /**
     * Loads the first list page, then selects the day tab, which also starts the chart and
     * statistics requests for period 4.
     */
    @Override
    protected void initData() {
        setData(FIRST);
        switchTo(4);
        // A pull-to-refresh clears both paging flags before reloading page 1; the spinner is
        // closed after a fixed 1000 ms whether or not the response has arrived.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            refreshLayout.getLayout().postDelayed(() -> {
                refreshLayout.finishRefresh();
            }, 1000);
        });

        // Load-more keeps the paging flags so setData can decide between the next page, a stop, or
        // a page-1 fallback; the footer is closed after 1000 ms either way.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            refreshLayout.getLayout().postDelayed(() -> {
                refreshLayout.finishLoadMore();
            }, 1000);
        });
    }

    /**
     * Stores the period in flag, paints the chosen tab white and the other three with colour 0
     * (Color.alpha(0) is 0, fully transparent), then requests chart and statistics for that
     * period. A type outside 1-4 changes no tab colours but still sends both requests with that
     * value.
     */
    private void switchTo(Integer type) {
        flag = type;
        if (type == 1) {
            switch_item_day.setBackgroundColor(Color.alpha(0));
            switch_item_week.setBackgroundColor(Color.WHITE);
            switch_item_month.setBackgroundColor(Color.alpha(0));
            switch_item_year.setBackgroundColor(Color.alpha(0));
        } else if (type == 2) {
            switch_item_day.setBackgroundColor(Color.alpha(0));
            switch_item_week.setBackgroundColor(Color.alpha(0));
            switch_item_month.setBackgroundColor(Color.WHITE);
            switch_item_year.setBackgroundColor(Color.alpha(0));
        } else if (type == 3) {
            switch_item_day.setBackgroundColor(Color.alpha(0));
            switch_item_week.setBackgroundColor(Color.alpha(0));
            switch_item_month.setBackgroundColor(Color.alpha(0));
            switch_item_year.setBackgroundColor(Color.WHITE);
        } else if (type == 4) {
            switch_item_day.setBackgroundColor(Color.WHITE);
            switch_item_week.setBackgroundColor(Color.alpha(0));
            switch_item_month.setBackgroundColor(Color.alpha(0));
            switch_item_year.setBackgroundColor(Color.alpha(0));
        }
        initUserRunSports4WeekOrMonthOrYear();
        initUserMyRunSportStatistic(flag);
    }

    /**
     * Requests per-period chart data for the current flag. Only a zero code with non-null data
     * replaces the kept bean and the bar entries; a null body or other code leaves the old chart
     * shown.
     */
    private void initUserRunSports4WeekOrMonthOrYear() {
        RetrofitHelper.getRunSports4WeekOrMonthOrYear(MyApplication.userUuid, flag, new Callback<RunSports4WeekOrMonthOrYearDataBean>() {
            @Override
            public void onResponse(Call<RunSports4WeekOrMonthOrYearDataBean> call, Response<RunSports4WeekOrMonthOrYearDataBean> response) {
                RunSports4WeekOrMonthOrYearDataBean bean = response.body();
                if (bean!=null){
                    Log.e("runSports4WeekOrMonthOrYearDataBean",bean.toString());
                    if (bean.getCode() == 0 && bean.getData() != null) {
                        runSports4WeekOrMonthOrYearDataBean = bean;
                        DecimalFormat df1 = new DecimalFormat("0.00");
                        // Clearing first matters because the same list object backs the chart, so
                        // stale bars from the previous period would otherwise remain.
                        list.clear();
                        // Each bar's x is its index i, which the axis formatter uses to fetch the
                        // matching label; the total kilometres are formatted to two decimals, e.g.
                        // 12.3456 shows as 12.35.
                        for (int i = 0; i < runSports4WeekOrMonthOrYearDataBean.getData().getList().size(); i++) {
                            //添加图表数据
                            BarEntry e = new BarEntry(i, new Float(runSports4WeekOrMonthOrYearDataBean.getData().getList().get(i).getValue()).floatValue());
                            list.add(e);
                            static_allKilometre.setText(df1.format(runSports4WeekOrMonthOrYearDataBean.getData().getAllKilometre()));
                        }
                        //刷新图表
                        loadChartData();
                    }
                }
            }
            @Override
            public void onFailure(Call<RunSports4WeekOrMonthOrYearDataBean> call, Throwable t) {
                // Only the Server branch logs the throwable; both branches show a full-screen tip
                // through the handler.
                if (InternetUtils.isConn(mActivity)) {
                    Log.e("RunSports4WeekOrMonthOrYearDataBean Error", t.toString());
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Sets up the chart's look each time before attaching a new BarDataSet built from list, then
     * redraws.
     */
    private void loadChartData() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.setDragEnabled(true);

        chart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        //柱状图上是否显示数值
        chart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        //图表可否在x轴或者y轴放大
        chart.setPinchZoom(false);
        //最外层背景
        chart.setDrawGridBackground(false);
        //y右边不显示
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        //x轴的位置，默认上方
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //是否绘制x轴网格线
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole-number positions, so each label lines up with one
        // bar index.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        // Maps an axis value to its entry's label by truncating to int; e.g. 2.0 gives the third
        // item's label, and an index past the list end gives an empty string.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int position = (int) value;
                if (position < runSports4WeekOrMonthOrYearDataBean.getData().getList().size()) {
                    return runSports4WeekOrMonthOrYearDataBean.getData().getList().get(position).getLabel();
                }
                return "";
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        // Pins the y-axis at zero so bars always grow from the baseline regardless of the data
        // range.
        leftAxis.setAxisMinimum(0f);
        Legend l = chart.getLegend();
        //底部
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //靠左下
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //多个显示横向
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        BarDataSet set1;
        set1 = new BarDataSet(list, "公里");
        set1.setValueTextSize(12f);
        // Returning an empty string hides the number above each bar even though values are set to
        // draw above bars.
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
        // invalidate redraws the chart and notifyDataSetChanged makes it recompute from the new
        // BarData.
        BarData data = new BarData(set1);
        chart.setData(data);
        chart.invalidate();
        chart.notifyDataSetChanged();
    }

    /**
     * Requests the totals and fastest times for the given period and fills the statistic text
     * views when the code is zero and data is present.
     */
    private void initUserMyRunSportStatistic(int flag) {
        RetrofitHelper.getMyRunSportStatisticData(MyApplication.userUuid, flag, new Callback<MyRunSportStatisticDataBean>() {
            @Override
            public void onResponse(Call<MyRunSportStatisticDataBean> call, Response<MyRunSportStatisticDataBean> response) {
                MyRunSportStatisticDataBean myRunSportStatisticDataBean = response.body();
                if (myRunSportStatisticDataBean != null) {
                    Log.e("myRunSportStatisticDataBean", myRunSportStatisticDataBean.toString());
                    if (myRunSportStatisticDataBean.getCode() == 0 && myRunSportStatisticDataBean.getData() != null) {
                        DecimalFormat df1 = new DecimalFormat("0.00");
                        avgVelocity.setText(df1.format(myRunSportStatisticDataBean.getData().getAvgVelocity()));
                        // The pace is rounded to whole seconds, split into minutes and seconds,
                        // and hours are folded back into minutes: 385 gives 6'25'', and 3725 gives
                        // minutes 62, hour 1, min 2, so 62'5''.
                        long time = Math.round(myRunSportStatisticDataBean.getData().getAvgPace());
                        long minutes = time / 60;
                        long hour = minutes / 60;
                        long min = minutes % 60;
                        long seconds = time % 60;
                        avgPace.setText((hour * 60 + min) + "'" + seconds + "''");
                        halfMarathonNum.setText(myRunSportStatisticDataBean.getData().getHalfMarathonNum() + "");
                        heatQuantity.setText(df1.format(myRunSportStatisticDataBean.getData().getHeatQuantity()));
                        marathonNum.setText(myRunSportStatisticDataBean.getData().getMarathonNum() + "");
                        runNum.setText(myRunSportStatisticDataBean.getData().getRunNum() + "");
                        DecimalFormat d = new DecimalFormat("0.00");
                        String f = "" + myRunSportStatisticDataBean.getData().getUseTime();
                        float value = Float.parseFloat(f);
                        // The total time is taken as its int value before DataUtil.timeLongFormat
                        // formats it.
                        useTime.setText(DataUtil.timeLongFormat(myRunSportStatisticDataBean.getData().getUseTime().intValue()));
                        Integer one = myRunSportStatisticDataBean.getData().getOneKilometer();
                        // Each fastest-distance record may be null when the user has no such run;
                        // null shows N/A, otherwise the formatted time is shown in bold.
                        if (one == null) {
                            tv_fastest_one.setText("N/A");
                        } else {
                            tv_fastest_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_fastest_one.setText(DataUtil.timeLongFormat(one));
                        }
                        Integer five = myRunSportStatisticDataBean.getData().getFiveKilometer();
                        if (five == null) {
                            tv_fastest_five.setText("N/A");
                        } else {
                            tv_fastest_five.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_fastest_five.setText(DataUtil.timeLongFormat(five));
                        }
                        Integer ten = myRunSportStatisticDataBean.getData().getTenKilometer();
                        if (ten == null) {
                            tv_fastest_ten.setText("N/A");
                        } else {
                            tv_fastest_ten.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_fastest_ten.setText(DataUtil.timeLongFormat(ten));
                        }
                        Integer halfMarathon = myRunSportStatisticDataBean.getData().getFastestHalfMarathon();
                        if (halfMarathon == null) {
                            tv_fastest_half.setText("N/A");
                        } else {
                            tv_fastest_half.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_fastest_half.setText(DataUtil.timeLongFormat(halfMarathon));
                        }
                        Integer marathon = myRunSportStatisticDataBean.getData().getFastestMarathon();
                        if (marathon == null) {
                            tv_fastest_all.setText("N/A");
                        } else {
                            tv_fastest_all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_fastest_all.setText(DataUtil.timeLongFormat(marathon));
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<MyRunSportStatisticDataBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    Log.e("MoreSportBean Error", t.toString());
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Only lin_image is routed here; it opens the sport settings screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lin_image) {
            startActivity(SportSettingActivity.class);
        }
    }

    /**
     * Works out the page for the given mode, requests it with page size Show, and merges the
     * result into the adapter. FIRST and REFRESH always restart at page 1.
     */
    private void setData(int enumFlag) {
        if (enumFlag == REFRESH || enumFlag == FIRST) {
            page = 1;
        } else {
            // With a full first page and more left on the server, load-more moves to the next
            // page.
            if (enumFlag == LOAD_MORE && FIRST_DATA && !MORE_OVER) {
                page = page + 1;
            } else if (enumFlag == LOAD_MORE && FIRST_DATA && MORE_OVER) {
                // Once MORE_OVER is set, load-more sends no request: page returns to the last
                // loaded page and the layout is told there is no more data.
                page = pageFlag;
                refreshLayout.finishRefreshWithNoMoreData();
                return;
            } else
                page = 1;
        }

        // Any other load-more (FIRST_DATA false) falls back to page 1; its response then reaches
        // the final else branch and just closes the footer with no more data, leaving the list as
        // it was.
        RetrofitHelper.getMoreSport(page, Show, MyApplication.userUuid, new Callback<MoreSportBean>() {
            @Override
            public void onResponse(Call<MoreSportBean> call, Response<MoreSportBean> response) {
                MoreSportBean moreSportBean = response.body();
                if (moreSportBean != null) {
                    if (moreSportBean.getCode() == 0 && moreSportBean.getData() != null) {
                        // The response list replaces mDataList; the page data passes to the
                        // adapter through refresh or loadMore.
                        mDataList = moreSportBean.getData().getList();
                        // totalCount is compared with items loaded so far, counted as (page - 1) *
                        // Show plus this page's size.
                        int totalCount = moreSportBean.getData().getPageInfo().getTotalSize();
                        if (enumFlag == REFRESH || enumFlag == FIRST) {
                            // An empty first page clears the adapter and shows the no-data tip;
                            // fewer than Show items means this page is all there is, so FIRST_DATA
                            // stays false.
                            if (mDataList.size() == 0) {
                                moreSportAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (mDataList.size() < Show) {
                                moreSportAdapter.refresh(mDataList);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                moreSportAdapter.refresh(mDataList);
                                handler.sendEmptyMessage(Show);
                                // A full first page enables paging only if more exists: total 23
                                // with 10 loaded sets FIRST_DATA true, while total 10 with 10
                                // loaded leaves it false.
                                if (totalCount == ((page - 1) * Show) + mDataList.size())
                                    FIRST_DATA = false;
                                else
                                    FIRST_DATA = true;
                            }
                            finishRefreshLayout(enumFlag);
                        } else {
                            // Appends the page, then checks whether the total is reached; with
                            // total 23, page 2 brings 20 and keeps paging, and page 3 adds 3 to
                            // reach 23, setting MORE_OVER and pageFlag 3.
                            if (FIRST_DATA || MORE_OVER) {
                                moreSportAdapter.loadMore(mDataList);
                                if (totalCount == ((page - 1) * Show) + mDataList.size()) {
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    finishLoadLayout(0);
                                } else {
                                    MORE_OVER = false;
                                    finishLoadLayout(1);
                                }
                            } else {
                                // Reached when load-more ran without paging allowed; nothing is
                                // appended and the footer shows no more data.
                                finishLoadLayout(0);
                            }
                        }
                    } else {
                        // A non-zero code or missing data empties the list and shows the tip
                        // directly rather than through the handler.
                        moreSportAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(enumFlag);
                    }
                }
            }
            @Override
            public void onFailure(Call<MoreSportBean> call, Throwable t) {
                // A failed load-more steps page back, never below 1, so the next attempt asks for
                // the same page again; the list and tips are left untouched.
                if (enumFlag == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(enumFlag);
                    return;
                }
                // A failed first load or refresh empties the list and picks the Server or Network
                // tip from the connectivity check.
                moreSportAdapter.clearData();
                if (InternetUtils.isConn(mActivity)) {
                    Log.e("MoreSportBean Error", t.toString());
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(enumFlag);
            }
        });
    }

    /**
     * Only acts for LOAD_MORE; refresh and first loads rely on the delayed finishRefresh in
     * initData instead.
     */
    public void finishRefreshLayout(int enumFlag) {
        if (enumFlag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 0 closes the footer in the no-more-data state; any other value closes it normally so later
     * load-more can still fire.
     */
    public void finishLoadLayout(int isNoMoreData) {
        if (isNoMoreData == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else
            refreshLayout.finishLoadMore();
    }
}
