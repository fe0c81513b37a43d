/*
 * Shows a paged, searchable list fetched with RetrofitHelper.getMatchList, with pull-to-refresh
 * and load-more but no status filter. setData picks the page from the request kind and the
 * FIRST_DATA and MORE_OVER flags, then requests ten items. Its callback replaces or appends
 * MatchAdapter rows and updates those flags for the next load-more. Tip states go through handler
 * messages mapped to showTipBigLayout codes, while a failed load-more keeps the rows already
 * shown.
 */
package com.elrarix.whatspb.fragment.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MatchAdapter;
import com.elrarix.whatspb.bean.MatchBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchFragment extends BaseFragment
{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search_input)
    TextView search_input;
    @BindView(R.id.search_confirm)
    Button search_confirm;

    /**
     * Each successful response reassigns this to the page the server returned.
     */
    private List<MatchBean.DataDTO.ListDTO> mMatchData;
    private MatchAdapter matchAdapter;

    private String searchKey = "";
    private int page = 1;
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    /**
     * FIRST_DATA is true when a full first page left more items on the server, and it gates page
     * advances on load-more; MORE_OVER is set once an appended page reaches the total.
     */
    private boolean FIRST_DATA;
    private boolean MORE_OVER;
    /**
     * Page where the end was reached, restored when a load-more is refused.
     */
    private int pageFlag;

    /**
     * Message codes translated by handler to showTipBigLayout arguments: Show 0, NoData 1, Network
     * 2, Server 3.
     */
    private final int Show = 10;
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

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

    @Override
    protected int initLayout()
    {
        return R.layout.fragment_match;
    }

    @Override
    protected void initView(View view)
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);

        mMatchData = new ArrayList<>();
        matchAdapter = new MatchAdapter(getActivity(), mMatchData);
        recyclerView.setAdapter(matchAdapter);

        // Searches only with non-empty text; setData reads the field again, so every refresh uses
        // whatever is in the box.
        search_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                searchKey = search_input.getText().toString();
                if(!searchKey.isEmpty()){
                    setData(FIRST);
                }
                Log.e("MatchFragment", "Cliked");
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Loads page 1 first; later loads come from the listeners below.
        setData(FIRST);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears FIRST_DATA here because setData(REFRESH) in this class resets only MORE_OVER;
            // the animation closes on the timer.
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);//1秒后关闭刷新动画
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishLoadMore(), 1000);//1秒后关闭加载更多动画
        });

    }

    private void setData(int flag)
    {
        // Restarts at page 1 and clears the end state; FIRST_DATA is not reset here and is set by
        // the response instead.
        if ((flag == REFRESH | flag == FIRST)) {
            page = 1;
            MORE_OVER = false;
            refreshLayout.setNoMoreData(false);
        } else {
            // Load-more advances while more pages exist and stops without a request at the
            // recorded end. Otherwise it re-requests page 1, which the callback treats as nothing
            // more to show.
            if (flag == LOAD_MORE & FIRST_DATA & !MORE_OVER) {
                page++;
            } else if (flag == LOAD_MORE & FIRST_DATA & MORE_OVER) {
                page = pageFlag;
                refreshLayout.finishRefreshWithNoMoreData();
                return;
            } else {
                page = 1;
            }
        }

        searchKey = search_input.getText().toString();

        // Ten items per page, matching the (page - 1) * 10 arithmetic in the callback.
        RetrofitHelper.getMatchList(page, 10, "31.298886","120.585316", searchKey, new Callback<MatchBean>()
        {
            @Override
            public void onResponse(Call<MatchBean> call, Response<MatchBean> response)
            {
                MatchBean bean = response.body();
                // A null body leaves the list and layouts unchanged.
                if (bean != null) {
                    if (bean.getCode() == 0 && bean.getData() != null) {
                        mMatchData = bean.getData().getList();
                        Log.e("MatchBean", mMatchData.toString());
                        int totalSize = bean.getData().getPageInfo().getTotalSize();
                        if ((flag == FIRST) | (flag == REFRESH)) {
                            if (mMatchData.size() == 0) {
                                matchAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (mMatchData.size() < 10) {
                                matchAdapter.refresh(mMatchData);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                matchAdapter.refresh(mMatchData);
                                handler.sendEmptyMessage(Show);
                                // Example: a full first page with totalSize 10 gives 0+10 = 10, so
                                // FIRST_DATA stays false and load-more stops.
                                if (totalSize == ((page - 1) * 10) + mMatchData.size()) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }

                            finishRefreshLayout(flag);

                        } else if (FIRST_DATA || MORE_OVER) {
                            matchAdapter.loadMore(mMatchData);
                            // Example: page 2 with 4 items and totalSize 14 gives 10+4 = 14,
                            // recording page 2 as the end.
                            if (totalSize == (((page - 1) * 10) + mMatchData.size())) {
                                MORE_OVER = true;
                                pageFlag = page;
                                finishLoadLayout(0);
                            } else {
                                MORE_OVER = false;
                                finishLoadLayout(1);
                            }

                        } else {
                            // FIRST_DATA was false, so page 1 was re-requested; nothing is
                            // appended and the footer shows no more data.
                            finishLoadLayout(0);
                        }

                    } else {
                        // Error code or missing data empties the list and shows tip 1 directly.
                        matchAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<MatchBean> call, Throwable t)
            {
                // A failed load-more keeps the loaded items and steps the page back; other failures empty the list.
                if (flag == LOAD_MORE) {
                    // Undoes setData's page++ so the next load-more asks for the same page again:
                    // if page 3 fails, page returns to 2 and the retry requests 3.
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                // Failures of FIRST or REFRESH choose the tip by connectivity.
                matchAdapter.clearData();
                if (!InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Network);
                } else {
                    handler.sendEmptyMessage(Server);
                }
                finishRefreshLayout(flag);
            }
        });
    }

    /**
     * Acts only for load-more; refresh animations end on the timer in initData.
     */
    public void finishRefreshLayout(int flag)
    {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 0 ends load-more with the no-more-data state; any other value ends it normally.
     */
    public void finishLoadLayout(int flag)
    {

        if (flag == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

    }

}
