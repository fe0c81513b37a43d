/*
 * Lists the activities the user created, in pages of 10, with pull-to-refresh and pull-up
 * load-more. Both gestures and the initial load go through setData, which chooses the page and
 * calls RetrofitHelper.getMyCreateAct. The callback refreshes or appends rows in
 * myCreateActAdapter and sets FIRST_DATA, MORE_OVER and pageFlag, the state the next load-more
 * reads. Which screen to show is sent as a message code to handler, except for an error code,
 * which is shown directly.
 */
package com.elrarix.whatspb.activity.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MyCreateActAdapter;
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

public class MyCreateActFragment extends BaseFragment {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int page = 1;

    // 是否已加载完全部数据
    private boolean MORE_OVER;
    // 首次加载后是否还有下一页
    private boolean FIRST_DATA;
    // 数据加载完时记录当前页码
    private int pageFlag;
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    private final int Show = 10;

    /**
     * listDTOS starts as the list handed to the adapter, but each response reassigns it to that
     * response's page of rows.
     */
    public List<MyActBean.DataDTO.ListDTO> listDTOS;
    public MyCreateActAdapter myCreateActAdapter;

    @Override
    protected int initLayout() {
        return R.layout.fragment_my_create_act;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Nested scrolling is turned off so the list does not take part in the parent layout's
        // nested scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS = new ArrayList<>();
        myCreateActAdapter = new MyCreateActAdapter(mActivity, listDTOS);
        recyclerView.setAdapter(myCreateActAdapter);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setData(FIRST);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Both flags are reset so the page 1 response alone decides whether load-more may
            // continue. finishRefresh is posted 1000 ms later, independent of the request.
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            refreshLayout.getLayout().postDelayed(refreshLayout::finishRefresh, 1000);
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            // The footer is closed after 1000 ms even when no response arrives or the body is
            // null.
            refreshLayout.getLayout().postDelayed(refreshLayout::finishLoadMore, 1000);
        });
    }


    private void setData(int flag) {
        if ((flag == REFRESH) || (flag == FIRST)) {
            page = 1;
        } else if (flag == LOAD_MORE) {
            // Three cases: more pages known, so page moves up one; end already reached, so page
            // returns to pageFlag and no request is made; no further page after the first load, so
            // page 1 is fetched and its rows are not appended.
            if (FIRST_DATA && (!MORE_OVER)) {
                page++;
            } else if (FIRST_DATA && MORE_OVER) {
                page = pageFlag;
                refreshLayout.finishRefreshWithNoMoreData();
                return;
            } else {
                page = 1;
            }
        }
        RetrofitHelper.getMyCreateAct(page, Show, MyApplication.userUuid, new Callback<MyActBean>() {
            @Override
            public void onResponse(Call<MyActBean> call, Response<MyActBean> response) {
                MyActBean myActBean = response.body();
                // With a null body nothing is updated, and the UI relies on the listeners' delayed
                // finish calls.
                if (myActBean != null) {
                    if ((myActBean.getCode() == 0) && (myActBean.getData() != null)) {
                        listDTOS = myActBean.getData().getList();
                        Log.e("myActBean", listDTOS.toString());

                        int totalSize = myActBean.getData().getPageInfo().getTotalSize();
                        if (flag == REFRESH || flag == FIRST) {
                            if (listDTOS.size() == 0) {
                                myCreateActAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTOS.size() < Show) {
                                myCreateActAdapter.refresh(listDTOS);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                myCreateActAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                // Rows before this page plus this page's rows are compared to the
                                // server total. With totalSize 14, a full page 1 gives 0*10+10 =
                                // 10 ≠ 14, so FIRST_DATA turns true.
                                if (totalSize == (page - 1) * Show + listDTOS.size()) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            finishRefreshLayout(flag);
                        } else {
                            // Reached when load-more fetched page 1 because nothing follows the
                            // first load. The footer is closed as having no more data, and the
                            // rows are not appended again.
                            if (!FIRST_DATA && (!MORE_OVER)) {
                                finishLoadLayout(0);
                            } else {
                                myCreateActAdapter.loadMore(listDTOS);
                                // Continuing with totalSize 14, page 2 with 4 rows gives 1*10+4 =
                                // 14. MORE_OVER is set and pageFlag becomes 2, so later load-mores
                                // stop without a request.
                                if (totalSize == (page - 1) * Show + listDTOS.size()) {
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    finishLoadLayout(0);
                                    return;
                                } else {
                                    MORE_OVER = false;
                                }
                                finishLoadLayout(1);
                            }
                        }
                    } else {
                        // A non-zero code or null data clears the list and shows the FIRST tip at
                        // once for every flag.
                        myCreateActAdapter.clearData();
                        showTipBigLayout(FIRST);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyActBean> call, Throwable t) {
                if (flag == LOAD_MORE) {
                    // Loaded items stay, and the page is stepped back so the next load-more retries it.
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                myCreateActAdapter.clearData();
                // A first load or refresh that fails empties the list. The Server tip is chosen
                // when a connection exists, and the Network tip when it does not.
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
     * Closes the load-more footer only when the flag is LOAD_MORE; other flags leave the refresh
     * spinner to the delayed close.
     */
    public void finishRefreshLayout(int flag) {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 0 closes the footer in its no-more-data state; any other value closes it normally.
     */
    public void finishLoadLayout(int flag) {
        if (flag == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;
    /**
     * Message codes 1, 2, 3 and 10 each pick one argument for showTipBigLayout. Any other code is
     * ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Network:
                    showTipBigLayout(REFRESH);
                    break;
                case Server:
                    showTipBigLayout(LOAD_MORE);
                    break;
                case NoData:
                    showTipBigLayout(FIRST);
                    break;
//                  正常展示主页面
                case Show:
                    showTipBigLayout(0);
                    break;
            }
            return false;
        }
    });
}
