/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more, and lets each
 * entry be removed. initView finds the views, attaches the adapter over the shared mList and
 * registers the refresh listeners; initData then fetches the first page. Every fetch goes through
 * getDataFromRemote, where loadFlag decides whether page and mList are reset or page is advanced.
 * The response appends rows and records totalPage. Removing an entry calls the server and, on
 * success, triggers a refresh so the list is reloaded from page 1.
 */
package com.elrarix.whatspb.activity.my;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MyBlackListAdapter;
import com.elrarix.whatspb.bean.BlackListData;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.CommonPageBean;
import com.elrarix.whatspb.bean.CommonPageData;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Blacklist page
 */
public class BlankNameActivity extends BaseActivity {
    private RecyclerView rvBlacklist;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page number requested; a failed load-more rolls it back so the next attempt asks for
     * the same page again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Taken from the server's page info after each successful fetch and used to stop load-more; it
     * stays 1 until the first response arrives.
     */
    private int totalPage = 1;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<BlackListData> mList = new ArrayList<>();
    private MyBlackListAdapter mMyBlackListAdapter;
    private int FLAG_REFRESH = 1;
    private int FLAG_MORE = 2;
    /**
     * Records which gesture started the current fetch; it decides page handling in
     * handleRequestPage and which spinner finishRefreshLayout stops.
     */
    private int loadFlag = FLAG_REFRESH;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.black_list));
    }

    @Override
    protected void initView() {
        // Views must be found before the adapter and listeners are attached to them, so this order
        // matters.
        initWidget();
        initBlackListAdapter();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadFlag = FLAG_REFRESH;
            getDataFromRemote();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadFlag = FLAG_MORE;
            getDataFromRemote();
        });
    }

    private void initBlackListAdapter() {
        rvBlacklist.setLayoutManager(new LinearLayoutManager(this));
        mMyBlackListAdapter = new MyBlackListAdapter(this, mList);
        rvBlacklist.setAdapter(mMyBlackListAdapter);
        mMyBlackListAdapter.setOnDetailClickListener(position -> {
            releaseSelectedBlacklist(position);
        });
    }

    /**
     * release the selected blacklist
     * @param position the selected blacklist position
     */
    private void releaseSelectedBlacklist(int position) {
        // position indexes mList, so it must match the list as currently shown in the adapter.
        RetrofitHelper.removeUserBlacklist(mList.get(position).getBlockUserUuid(), new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                if (response.body() == null) {
                    Toasty.error(BlankNameActivity.this, getResources().getString(R.string.operate_fail)).show();
                    return;
                }
                if (response.body().getCode() != 0) {
                    Toasty.error(BlankNameActivity.this, response.body().getMsg()).show();
                    return;
                }
                Toasty.success(BlankNameActivity.this, getResources().getString(R.string.operate_success)).show();
                // autoRefresh fires the refresh listener, which reloads from page 1 so the removed
                // entry no longer appears.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                
            }
        });
    }

    private void initWidget() {
        rvBlacklist = findViewById(R.id.rv_blacklist);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initData() {
        getDataFromRemote();
    }

    private void getDataFromRemote() {
        // The spinner is stopped even when no request is sent, otherwise the load-more indicator
        // would stay visible.
        if (!handleRequestPage()) {
            finishRefreshLayout();
            return;
        }

        // Captured now because a later gesture can change loadFlag before this callback arrives.
        final boolean isLoadMore = loadFlag == FLAG_MORE;
        RetrofitHelper.getUserBlacklists(page, pageSize, new Callback<CommonPageBean<BlackListData>>() {
            @Override
            public void onResponse(Call<CommonPageBean<BlackListData>> call, Response<CommonPageBean<BlackListData>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    CommonPageData<BlackListData> commonPageData = response.body().getData();
                    handlePageInfo(commonPageData.getPageInfo());
                    handleBlacklistData(commonPageData.getList());
                } else if (isLoadMore) {
                    // Undoes the increment made in handleRequestPage, so after a failed load-more
                    // page 2 goes back to 1.
                    page--;
                }
                finishRefreshLayout();
            }

            @Override
            public void onFailure(Call<CommonPageBean<BlackListData>> call, Throwable t) {
                if (isLoadMore) {
                    page--;
                }
                finishRefreshLayout();
            }
        });
    }

    private boolean handleRequestPage() {
        // Refresh empties the list and notifies at once so the adapter never shows stale rows.
        // Load-more advances the page unless it already exceeds totalPage: with page 1 and
        // totalPage 3, page becomes 2 and page 2 is requested.
        if (loadFlag == FLAG_REFRESH) {
            page = 1;
            mList.clear();
            mMyBlackListAdapter.notifyDataSetChanged();
        } else if (loadFlag == FLAG_MORE) {
            if (page > totalPage) {
                return false;
            } else {
                page++;
            }
        }
        return true;
    }

    private void handleBlacklistData(List<BlackListData> data) {
        // Rows are only appended, so a refresh depends on handleRequestPage having cleared the
        // list first.
        mList.addAll(data);
        mMyBlackListAdapter.notifyDataSetChanged();
    }

    private void handlePageInfo(CommonPageData.PageInfo pageInfo) {
        totalPage = pageInfo.getTotalPage();
    }

    private void finishRefreshLayout() {
        // Only the spinner that matches the gesture in loadFlag is stopped.
        if (loadFlag == FLAG_MORE) {
            refreshLayout.finishLoadMore();
        }
        if (loadFlag == FLAG_REFRESH) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blank_name;
    }
}
