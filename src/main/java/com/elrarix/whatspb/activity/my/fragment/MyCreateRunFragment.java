/*
 * Shows a paged list of runs fetched through RetrofitHelper.getMyCreateRun, ten rows per page,
 * inside a SmartRefreshLayout with pull-to-refresh and pull-up load-more. initData makes the first
 * request and wires both gestures to setData. setData picks the page number from the shared flags
 * FIRST_DATA and MORE_OVER and then requests that page. The response callback replaces or appends
 * adapter rows and recomputes those flags from the server's total count. It then posts a code to
 * handler to switch the visible tip layout, and closes the load-more footer through
 * finishRefreshLayout or finishLoadLayout.
 */
package com.elrarix.whatspb.activity.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MyCreateRunAdapter;
import com.elrarix.whatspb.bean.MyRunBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCreateRunFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Request kinds passed to setData; they decide how page is chosen and whether a response
     * replaces or appends rows.
     */
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    /**
     * One-based page of the latest request; it is moved back by one when a load-more request
     * fails.
     */
    private int page = 1;
    /**
     * Page at which a load-more reached the server total; it is written back into page when a
     * later load-more is refused.
     */
    private int pageFlag;
    /**
     * True when a full first page of ten left rows on the server; only then does load-more advance
     * page.
     */
    private boolean FIRST_DATA;
    /**
     * True when appended pages brought the shown count up to the server total; both flags are
     * cleared on pull-to-refresh.
     */
    private boolean MORE_OVER;
    /**
     * Starts as the adapter's initial list, but after each successful response it refers only to
     * that response's page.
     */
    public List<MyRunBean.DataDTO.ListDTO> listDTOS;
    public MyCreateRunAdapter myCreateRunAdapter;


    /**
     * Message codes for handler; Show is 10 so it cannot clash with the codes 1 to 4.
     */
    private final int Show = 10;
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;
    private final int ApplyNumFail = 4;  //获取入团申请待处理失败

    @Override
    protected int initLayout() {
        return R.layout.fragment_my_create_run;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Nested scrolling is turned off, so the list does not dispatch nested scroll events to
        // its parent layout.
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS = new ArrayList<>();
        // The adapter gets the empty list here; later pages reach it only through refresh,
        // loadMore and clearData.
        myCreateRunAdapter = new MyCreateRunAdapter(mActivity, listDTOS);
        recyclerView.setAdapter(myCreateRunAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both flags are still false, so this fetches page 1.
        setData(FIRST);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The flags are cleared first so that the response rebuilds them from the new first
            // page.
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            // The spinner is closed after one second whatever the request does, because
            // finishRefreshLayout only ends load-more.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            // This delayed close also covers responses with a null body, where no callback branch
            // ends the footer.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishLoadMore(), 1000);
        });
    }

    /**
     * Chooses page from flag and the two state flags, then requests ten rows. Example: a first
     * page of 10 rows with 25 in total sets FIRST_DATA, so load-more then asks for page 2 and then
     * page 3.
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
        RetrofitHelper.getMyCreateRun(page, 10, new Callback<MyRunBean>() {
            @Override
            public void onResponse(Call<MyRunBean> call, Response<MyRunBean> response) {
                MyRunBean myRunBean = response.body();
                // A null body, such as Retrofit returns for an HTTP error status, leaves the list
                // and the flags unchanged.
                if (myRunBean != null) {

                    if (myRunBean.getCode() == 0 && myRunBean.getData() != null) {

                        listDTOS = myRunBean.getData().getList();
                        Log.e("myRunBean",listDTOS.toString());
                        int totalSize = myRunBean.getData().getPageInfo().getTotalSize();//总数据数

                        if (flag == FIRST || flag == REFRESH) {
                            //说明下拉刷新或第一次进来
                            if (listDTOS.size() == 0) {
                                //真正的没数据
                                myCreateRunAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTOS.size() < 10) {
                                //第一页数据小于10条
                                myCreateRunAdapter.refresh(listDTOS);
                                // Fewer than ten rows means this is the only page, so load-more
                                // will not advance.
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                //第一页或刷新的大于等于10条
                                myCreateRunAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                // Full pages before this one plus this page's rows gives the count
                                // shown. With 10 rows and a total of 10 the list is complete; with
                                // a total of 23 it is not.
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
                                    //说明说真正的都加载完了
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            // For FIRST and REFRESH this call does nothing; the refresh spinner is
                            // closed by the delayed call in initData.
                            finishRefreshLayout(flag);
                        } else {
                            //说明上拉加载
                            if (FIRST_DATA || MORE_OVER) {
                                //还有分页数据可加载
                                myCreateRunAdapter.loadMore(listDTOS);
                                // Example: a total of 25 with 5 rows on page 3 gives 2*10+5 = 25,
                                // so loading stops; 10 rows on page 2 give 20, so more remain.
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
                                    //说明说真正的都加载完了
                                    MORE_OVER = true;
                                    // Kept so that the next load-more can restore page without
                                    // another request.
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
                        // A non-zero code or missing data empties the list and shows tip 1, the
                        // same view as an empty result.
                        myCreateRunAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyRunBean> call, Throwable t) {
                // A failed load-more keeps the current tip layout and rows.
                if (flag == LOAD_MORE) {
                    // Keep the loaded list and step back so the same page is requested again.
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                // A failed first load or refresh empties the list. The tip depends on
                // connectivity: Server (tip 3) when a connection exists, Network (tip 2) when none
                // does.
                myCreateRunAdapter.clearData();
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
     * Created with the looper of the thread that constructs the fragment, and maps message codes
     * to showTipBigLayout or a toast. Returning false lets Handler's own handleMessage run
     * afterwards.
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
                case ApplyNumFail:
                    toast_warn("获取入团申请待处理失败");
                    break;
                case NoData:
                    showTipBigLayout(1); //显示没数据界面
                    break;
            }
            return false;
        }
    });

    /**
     * Ends only the load-more footer; any other flag leaves the refresh spinner to the delayed
     * finish in initData.
     */
    public void finishRefreshLayout(int flag) {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * type 0 puts the footer into its no-more-data state; any other value ends the load normally.
     */
    public void finishLoadLayout(int type) {
        if (type == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
