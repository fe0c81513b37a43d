/*
 * Shows the user's sport entries in a paged list with pull-to-refresh and pull-up load-more.
 * initData loads page 1. Every refresh or load-more then goes through setData, which picks the
 * page and calls RetrofitHelper.getMoreSport. Its callback replaces or appends adapter rows and
 * updates FIRST_DATA, MORE_OVER and pageFlag, which decide the next page. The screen state (list,
 * empty, network or server tip) is posted as a message to handler.
 */
package com.elrarix.whatspb.activity.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MoreSportAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.MoreSportBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreSportFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * page is 1-based and always holds the page most recently requested.
     */
    private int page = 1;
    private MoreSportAdapter moreSportAdapter;
    private List<MoreSportBean.DataDTO.ListDTO> mDataList;


    // 是否已加载完全部数据
    private boolean MORE_OVER;
    // 首次加载后是否还有下一页
    private boolean FIRST_DATA;
    // 数据加载完时记录当前页码
    private int pageFlag;
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    /**
     * Show is both the page size sent to the server and the handler code for showing the list. It
     * must stay different from Network, Server and NoData (1 to 3).
     */
    private final int Show = 10;

    @Override
    protected int initLayout() {
        return R.layout.fragment_more_sport;
    }

    @Override
    protected void initView(View view) {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mDataList = new ArrayList<>();
        moreSportAdapter = new MoreSportAdapter(getActivity(),mDataList);
        recyclerView.setAdapter(moreSportAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setData(FIRST);
        //刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clearing both flags before reloading page 1 drops the old paging position, so the
            // new response decides whether more pages exist. The spinner closes after a fixed 1000
            // ms, whatever the response.
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            refreshLayout.getLayout().postDelayed(refreshLayout::finishRefresh, 1000);
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            refreshLayout.getLayout().postDelayed(refreshLayout::finishLoadMore, 1000);
        });
    }

    private void setData(int flag) {
        if ((flag == REFRESH) || (flag == FIRST)) {
            page = 1;
        } else if (flag == LOAD_MORE) {
            // With FIRST_DATA set and pages remaining, page advances. Once MORE_OVER is set, page
            // is pinned to pageFlag and no request is sent. Otherwise, when the first page was
            // already the last, page 1 is requested and its response only closes the footer with
            // no more data.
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
        RetrofitHelper.getMoreSport(page, Show, MyApplication.userUuid, new Callback<MoreSportBean>() {
            @Override
            public void onResponse(Call<MoreSportBean> call, Response<MoreSportBean> response) {
                MoreSportBean body = response.body();
                // A null body changes neither the rows nor the flags. Only the delayed finish
                // posted by the listener closes the spinner.
                if (body != null) {
                    if ((body.getCode() == 0) && (body.getData() != null)) {
                        mDataList = body.getData().getList();
                        int totalSize = body.getData().getPageInfo().getTotalSize();
                        if (flag == REFRESH || flag == FIRST) {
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
                                // Checks whether this page reaches the total. With totalSize 25
                                // and a full first page, 0*10+10 = 10 ≠ 25, so FIRST_DATA becomes
                                // true and load-more is allowed. With totalSize 10 it is 10 = 10,
                                // and FIRST_DATA stays false.
                                if (totalSize == (page - 1) * Show + mDataList.size()) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            finishRefreshLayout(flag);
                        } else {
                            if (!FIRST_DATA && (!MORE_OVER)) {
                                finishLoadLayout(0);
                            } else {
                                moreSportAdapter.loadMore(mDataList);
                                // Continuing that example, page 2 gives 10+10 = 20 ≠ 25, so
                                // loading stays open. Page 3 with 5 rows gives 20+5 = 25, so
                                // MORE_OVER is set and pageFlag keeps 3 for the next load-more to
                                // stop on.
                                if (totalSize == (page - 1) * Show + mDataList.size()) {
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
                        // A non-zero code or missing data empties the list and shows the FIRST tip
                        // directly, without going through the handler.
                        moreSportAdapter.clearData();
                        showTipBigLayout(FIRST);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<MoreSportBean> call, Throwable t) {
                // A failed load-more keeps the rows already shown. It steps page back by one so
                // the same page is asked for next time.
                if (flag == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                moreSportAdapter.clearData();
                // On a first load or refresh, the connectivity check chooses Server (connected, so
                // the request itself failed) or Network.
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
     * Only a load-more footer is closed here. Refresh spinners are closed by the delayed
     * finishRefresh posted from the listener.
     */
    public void finishRefreshLayout(int flag) {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 0 closes the footer and marks that no more data exists; any other value just closes it.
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
     * The handler is built in a field initializer with no explicit Looper, so it runs on the
     * looper of the thread that creates the fragment. Each message code maps to one
     * showTipBigLayout argument.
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
//              正常展示主页面
                case Show:
                    showTipBigLayout(0);
                    break;
            }
            return false;
        }
    });
}
