/*
 * Lists, ten at a time, the activities returned by RetrofitHelper.getMyJoinAct for
 * MyApplication.userUuid, with pull-to-refresh and pull-up load-more on a SmartRefreshLayout.
 * setData turns a request kind plus the flags FIRST_DATA and MORE_OVER into a page number and
 * issues the call. The callback either replaces the adapter rows (first load, refresh) or appends
 * them (load-more). It updates the flags by comparing the rows shown with the server's total, and
 * reports empty or failed results to handler, which switches the tip layout.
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
import com.elrarix.whatspb.adapter.MyJoinActAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.MyActBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyJoinActFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Request kinds for setData: the first two reset page to 1, LOAD_MORE may advance it.
     */
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    /**
     * One-based page last requested; it goes back one step after a failed load-more.
     */
    private int page = 1;
    /**
     * Page that completed the list, written back into page when a later load-more is skipped.
     */
    private int pageFlag;
    /**
     * Set when the first page was full and the server holds more, which is what allows page++.
     */
    private boolean FIRST_DATA;
    /**
     * Set once appended rows reach the server total; cleared together with FIRST_DATA on
     * pull-to-refresh.
     */
    private boolean MORE_OVER;
    /**
     * Reassigned to each successful response's page list, so it holds only the latest page.
     */
    public List<MyActBean.DataDTO.ListDTO> listDTOS;
    public MyJoinActAdapter myJoinActAdapter;

    /**
     * Show uses 10 to stay apart from the error codes 1 to 3.
     */
    private final int Show = 10;
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;

    @Override
    protected int initLayout() {
        return R.layout.fragment_my_join_act;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS = new ArrayList<>();
        // The adapter starts with the empty list; later rows go through refresh, loadMore and
        // clearData.
        myJoinActAdapter = new MyJoinActAdapter(mActivity, listDTOS);
        recyclerView.setAdapter(myJoinActAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First request with both flags false, so page 1 is fetched.
        setData(FIRST);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Reset before the request so that the new first page decides whether load-more may
            // continue.
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            // Closes the spinner after one second regardless of the response, since the callback
            // never ends a refresh.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            // Fallback close for the footer, for example when the body is null and no callback
            // branch finishes it.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishLoadMore(), 1000);
        });
    }

    /**
     * Sets page and requests ten rows of the user's activities. Example: with FIRST_DATA true and
     * MORE_OVER false, a load-more after page 1 requests page 2.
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
        RetrofitHelper.getMyJoinAct(page, 10, MyApplication.userUuid, new Callback<MyActBean>() {
            @Override
            public void onResponse(Call<MyActBean> call, Response<MyActBean> response) {
                MyActBean myActBean = response.body();
                // A null body, as Retrofit gives for an error status, leaves everything unchanged.
                if (myActBean != null) {

                    if (myActBean.getCode() == 0 && myActBean.getData() != null) {

                        listDTOS = myActBean.getData().getList();
                        int totalSize = myActBean.getData().getPageInfo().getTotalSize();//总数据数

                        if (flag == FIRST || flag == REFRESH) {
                            //说明下拉刷新或第一次进来
                            if (listDTOS.size() == 0) {
                                //真正的没数据
                                myJoinActAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTOS.size() < 10) {
                                //第一页数据小于10条
                                myJoinActAdapter.refresh(listDTOS);
                                // Under ten rows means a single page, so further load-more
                                // requests do not advance.
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                //第一页或刷新的大于等于10条
                                myJoinActAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                // Rows before this page are (page - 1) * 10, so on page 1 only
                                // this page's size counts. With 10 rows and a total of 10 nothing
                                // remains; with a total of 17, FIRST_DATA becomes true.
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
                                    //说明说真正的都加载完了
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            // No effect for FIRST or REFRESH; the spinner closes through the
                            // delayed call in initData.
                            finishRefreshLayout(flag);
                        } else {
                            //说明上拉加载
                            if (FIRST_DATA || MORE_OVER) {
                                //还有分页数据可加载
                                myJoinActAdapter.loadMore(listDTOS);
                                // Example: a total of 32 with 2 rows on page 4 gives 30+2 = 32, so
                                // MORE_OVER is set; 10 rows on page 3 give 30 and loading
                                // continues.
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
                                    //说明说真正的都加载完了
                                    MORE_OVER = true;
                                    // Remembered so that the next load-more can skip the request.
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
                        // A non-zero code or null data clears the rows and shows tip 1, as for an
                        // empty first page.
                        myJoinActAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyActBean> call, Throwable t) {
                // A failed load-more keeps the rows and tip and steps page back so the next pull
                // requests the same page, never going below 1.
                if (flag == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                // A failed first load or refresh clears the rows and shows tip 3 if a connection
                // exists, tip 2 if not.
                myJoinActAdapter.clearData();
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
     * Bound to the looper of the thread that builds the fragment; maps message codes to
     * showTipBigLayout arguments. Returning false lets Handler's own handleMessage run as well.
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
     * Acts only for LOAD_MORE, ending the footer; refresh spinners are closed elsewhere.
     */
    public void finishRefreshLayout(int flag) {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 0 switches the footer to its no-more-data state, any other value just ends the load.
     */
    public void finishLoadLayout(int type) {
        if (type == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
