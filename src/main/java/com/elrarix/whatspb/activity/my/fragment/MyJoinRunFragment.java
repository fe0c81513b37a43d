/*
 * Loads the runs returned by RetrofitHelper.getMyJoinRun into a list, ten per request, with
 * pull-to-refresh and pull-up load-more on a SmartRefreshLayout. Each gesture calls setData, which
 * derives the page from the shared flags FIRST_DATA and MORE_OVER and sends the request. The
 * callback refreshes or appends adapter rows and recomputes the flags by comparing the count shown
 * with the server total. It then hands tip changes to handler and closes the load-more footer
 * through finishRefreshLayout or finishLoadLayout.
 */
package com.elrarix.whatspb.activity.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MyJoinRunAdapter;
import com.elrarix.whatspb.bean.MyRunBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyJoinRunFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Request kinds: FIRST and REFRESH restart at page 1; LOAD_MORE may move to the next page.
     */
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    /**
     * One-based page of the latest request; reduced by one when a load-more fails.
     */
    private int page = 1;
    /**
     * Page on which the list became complete; restored into page when load-more is refused.
     */
    private int pageFlag;
    /**
     * True after a full first page that still left rows on the server; required for page++.
     */
    private boolean FIRST_DATA;
    /**
     * True once appended rows reach the server total; pull-to-refresh clears it and FIRST_DATA.
     */
    private boolean MORE_OVER;
    /**
     * After each successful response this points at that page's rows only, not at the whole list
     * shown.
     */
    public List<MyRunBean.DataDTO.ListDTO> listDTOS;
    public MyJoinRunAdapter myJoinRunAdapter;

    /**
     * Show is 10 so it cannot coincide with the error codes 1 to 3.
     */
    private final int Show = 10;
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;
    @Override
    protected int initLayout() {
        return R.layout.fragment_my_join_run;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // With nested scrolling disabled the list does not pass nested scroll events to its
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS = new ArrayList<>();
        // The empty list only seeds the adapter; rows change through refresh, loadMore and
        // clearData.
        myJoinRunAdapter = new MyJoinRunAdapter(mActivity, listDTOS);
        recyclerView.setAdapter(myJoinRunAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Flags start false, so this is a page-1 request.
        setData(FIRST);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Cleared first so that the refreshed first page sets them again.
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            // The spinner is ended after one second in every case, as the callback does not close
            // refreshes.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            // Also ends the footer after one second when no callback branch does, such as for a
            // null body.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishLoadMore(), 1000);
        });
    }

    /**
     * Picks the page, then asks for ten rows. Example: after page 2 of a list that is still
     * incomplete, the next load-more requests page 3.
     */
    private void setData(int flag) {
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
        RetrofitHelper.getMyJoinRun(page, 10, new Callback<MyRunBean>() {
            @Override
            public void onResponse(Call<MyRunBean> call, Response<MyRunBean> response) {
                MyRunBean myRunBean = response.body();
                // A null body, as Retrofit returns for an error status, changes neither rows nor
                // flags.
                if (myRunBean != null) {

                    if (myRunBean.getCode() == 0 && myRunBean.getData() != null) {

                        listDTOS = myRunBean.getData().getList();
                        Log.e("getMyJoinRun",listDTOS.toString());
                        int totalSize = myRunBean.getData().getPageInfo().getTotalSize();//总数据数

                        if (flag == FIRST || flag == REFRESH) {
                            //说明下拉刷新或第一次进来
                            if (listDTOS.size() == 0) {
                                //真正的没数据
                                myJoinRunAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTOS.size() < 10) {
                                //第一页数据小于10条
                                myJoinRunAdapter.refresh(listDTOS);
                                // Under ten rows, this page is the whole list.
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                //第一页或刷新的大于等于10条
                                myJoinRunAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                // Shown count is (page - 1) * 10 plus this page's size. With page
                                // 1, 10 rows and a total of 12 that is 10, so FIRST_DATA is set;
                                // with a total of 10 it is not.
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
                                    //说明说真正的都加载完了
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            // Only matters for LOAD_MORE; here the delayed call in initData closes
                            // the spinner.
                            finishRefreshLayout(flag);
                        } else {
                            //说明上拉加载
                            if (FIRST_DATA || MORE_OVER) {
                                //还有分页数据可加载
                                myJoinRunAdapter.loadMore(listDTOS);
                                // Example: a total of 18 with 8 rows on page 2 gives 10+8 = 18, so
                                // the list is complete; with a total of 40 loading continues.
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
                                    //说明说真正的都加载完了
                                    MORE_OVER = true;
                                    // Lets the next load-more restore page and return without a
                                    // request.
                                    pageFlag = page;
                                    finishLoadLayout(0);
                                } else {
                                    MORE_OVER = false;
                                    finishLoadLayout(1);
                                }
                            } else {
                                //没有更多数据
                                finishLoadLayout(0);
                            }
                        }
                    } else {
                        // A non-zero code or missing data clears the rows and shows the same tip
                        // as an empty list.
                        myJoinRunAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyRunBean> call, Throwable t) {
                // A failed load-more keeps the rows and steps page back, never below 1, so the
                // next pull retries that page.
                if (flag == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                // A failed first load or refresh empties the list and shows tip 3 when connected,
                // tip 2 when offline.
                myJoinRunAdapter.clearData();
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(flag);
            }
        });
    }

    /**
     * Uses the looper of the thread that constructs the fragment and turns message codes into
     * showTipBigLayout calls. Returning false lets Handler's own handleMessage also run.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case Show: //显示recycle
                    showTipBigLayout(0);
                    break;
                case Network:
                    showTipBigLayout(2);
                    break;
                case Server:
                    showTipBigLayout(3);
                    break;
                case NoData:
                    showTipBigLayout(1); //显示没数据界面
                    break;
            }
            return false;
        }
    });

    /**
     * Ends the footer only for LOAD_MORE; other flags fall through with no effect.
     */
    public void finishRefreshLayout(int flag) {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 0 puts the footer into its no-more-data state; other values finish it normally.
     */
    public void finishLoadLayout(int type) {
        if (type == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
