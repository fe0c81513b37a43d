/*
 * Shows the members of one run, identified by the "uuid" intent extra, in a list that supports
 * pull-to-refresh and load-more. initView builds the adapter before initData starts the first
 * request. setData picks the page from the flag and the FIRST_DATA/MORE_OVER state, then requests
 * that page through RetrofitHelper. In the callback it replaces or appends the adapter's rows and
 * closes the refresh layout. Several outcomes are posted to a Handler, which maps each message
 * code to a showTipBigLayout state.
 */
package com.elrarix.whatspb.activity.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.RunPeopleAdapter;
import com.elrarix.whatspb.bean.RunPeopleBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunPeopleActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Context context;
    private final static int FIRST = 1;
    private final static int REFRESH = 2;
    private final static int LOAD_MORE = 3;
    private int page = 1;
    /**
     * FIRST_DATA is true when the first page showed that more rows exist, which allows load-more
     * to advance the page; MORE_OVER is true once a load-more reached the total, which stops
     * further requests. Both start false.
     */
    private boolean MORE_OVER, FIRST_DATA;
    /**
     * Holds the page at which MORE_OVER was set, so a later load-more can restore it without a
     * request.
     */
    private int pageFlag;
    private String uuid = "";

    public List<RunPeopleBean.DataDTO.ListDTO> listDTOS;
    public RunPeopleAdapter runPeopleAdapter;


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.run_detail_member));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_run_people;
    }

    @Override
    protected void initView() {
        context = this;
        // Replaces the empty default; it becomes null if the caller did not pass the extra.
        uuid = getIntent().getStringExtra("uuid");

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS = new ArrayList<>();
        runPeopleAdapter = new RunPeopleAdapter(context, listDTOS);
        recyclerView.setAdapter(runPeopleAdapter);
    }

    @Override
    protected void initData() {
        setData(FIRST);

        // A refresh clears both paging flags so the list starts over from page 1, and the spinner
        // closes after a fixed 1000 ms whatever the response time.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);

            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishLoadMore(), 1000);
        });
    }

    //flag:1、初次加载 2、刷新 3、加载更多
    private void setData(int flag) {
        // For flag 3 the outcome depends on the flags. FIRST_DATA true and MORE_OVER false
        // advances the page. Both true restores pageFlag and returns without a request. FIRST_DATA
        // false falls through to the final branch, which asks for page 1 again.
        if (flag == REFRESH || flag == FIRST) {
            page = 1;
        } else if (flag == LOAD_MORE && FIRST_DATA && !MORE_OVER) {
            page++;
        } else if (flag == LOAD_MORE && FIRST_DATA && MORE_OVER) {
            page = pageFlag;
            refreshLayout.finishRefreshWithNoMoreData();
            return;
        } else {
            page = 1;
        }

        // Asks for a page size of 1000, while the end-of-data checks below count pages of Show
        // (10) rows.
        RetrofitHelper.getRunPeopleList(page, 1000, uuid, new Callback<RunPeopleBean>() {
            @Override
            public void onResponse(Call<RunPeopleBean> call, Response<RunPeopleBean> response) {
                RunPeopleBean bean = response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 0 && bean.getData() != null) {
                    // The field now points at this response's rows only, not at the list handed to
                    // the adapter in initView.
                    listDTOS = bean.getData().getList();
                    Log.e("getRunPeopleList", listDTOS.toString());
                    int totalSize = bean.getData().getPageInfo().getTotalSize();
                    if (flag == FIRST || flag == REFRESH) {
                        if (listDTOS.size() == 0) {
                            runPeopleAdapter.clearData();
                            handler.sendEmptyMessage(NoData);
                        } else if (listDTOS.size() < Show) {
                            runPeopleAdapter.refresh(listDTOS);
                            FIRST_DATA = false;
                            handler.sendEmptyMessage(Show);
                        } else {
                            runPeopleAdapter.refresh(listDTOS);
                            handler.sendEmptyMessage(Show);
                            //判断是否还有更多的数据，如果没有，不显示没有更多
                            boolean more = totalSize == (page - 1) * Show + listDTOS.size();
                            if (more) {
                                FIRST_DATA = false;
                            } else {
                                FIRST_DATA = true;
                            }
                        }
                        finishRefreshLayout(flag);
                    } else {
                        // Reached when neither flag is set, such as a load-more that fell back to
                        // page 1. The rows are not appended and the footer shows no more data.
                        if (!FIRST_DATA && !MORE_OVER) {
                            finishLoadLayout(0);
                            return;
                        }
                        runPeopleAdapter.loadMore(listDTOS);
                        //判断是否还有更多的数据
                        boolean more = totalSize == (page - 1) * Show + listDTOS.size();
                        if (more) {
                            MORE_OVER = true;
                            pageFlag = page;
                            finishLoadLayout(0);
                        } else {
                            MORE_OVER = false;
                            finishLoadLayout(1);
                        }
                    }
                } else {
                    runPeopleAdapter.clearData();
                    showTipBigLayout(Network);
                    finishRefreshLayout(flag);
                }
            }

            @Override
            public void onFailure(Call<RunPeopleBean> call, Throwable t) {
                // A failed load-more steps page back so that the next attempt asks for the same
                // page, and it leaves the rows and the tip view as they were.
                if (flag == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                runPeopleAdapter.clearData();
                // Picks the server tip or the network tip by checking connectivity at the moment
                // of failure.
                boolean network = InternetUtils.isConn(mActivity);
                if (network) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(flag);
            }
        });
    }


    /**
     * 完成上拉、下来的加载
     *
     * @param flag 1、初次加载 2、刷新 3、加载更多
     */
    public void finishRefreshLayout(int flag) {
        // Only a load-more is closed here; the refresh spinner is closed by the delayed call in
        // initData.
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    //    flag: 完成加载 1:再等等 0：没有更多了
    public void finishLoadLayout(int flag) {
        // 0 marks the end of data, so SmartRefreshLayout shows its no-more footer and stops
        // offering load-more; any other value just ends the current load.
        if (flag == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Show is both the page size used in the end-of-data checks and a handler message code; its
     * value 10 keeps it apart from the other three codes.
     */
    private final int Show = 10, Network = 1, Server = 2, NoData = 3;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Maps each code to a tip state: Show to 0, NoData to 1, Network to 2 and Server to 3.
            // Returning false lets the Handler's own handleMessage run as well.
            switch (msg.what) {
                case Show:
                    showTipBigLayout(0);
                    break;
                case Network:
                    showTipBigLayout(2);
                    break;
                case Server:
                    showTipBigLayout(3);
                    break;
                case NoData:
                    showTipBigLayout(1);
                    break;
            }
            return false;
        }
    });
}
