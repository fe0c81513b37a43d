/*
 * Shows an image banner above a paged news list inside a pull-to-refresh layout. initData sets up
 * the banner, then setData fetches banner items and the first news page through RetrofitHelper,
 * each from a new thread. Pull-to-refresh repeats both requests, while load-more asks only for
 * another news page. The list callbacks share page, FIRST_DATA, MORE_OVER and pageFlag to choose
 * the next page and decide when to report no more data. Most outcomes are posted as codes to a
 * handler, which sets a banner error image or a tip layout state.
 */
package com.elrarix.whatspb.fragment.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.NewsAdapter;
import com.elrarix.whatspb.adapter.NewsBannerAdapter;
import com.elrarix.whatspb.bean.NewsBannerBean;
import com.elrarix.whatspb.bean.NewsBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends BaseFragment {

    /**
     * Request modes for setNewList; FIRST and REFRESH both restart at page 1.
     */
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    private Banner banner;
    private RecyclerView recyclerView;
    private ArrayList<NewsBannerBean.DataDTO> bannerData;
    private NewsBannerAdapter newsBannerAdapter;
    private List<NewsBean.DataDTO.ListDTO> mNewsData;
    private NewsAdapter newsAdapter;
    private int page = 1;
    /**
     * FIRST_DATA is true once a first or refreshed page held 10 items and the total showed more
     * remain; load-more advances pages only while it is set. MORE_OVER marks that a load-more page
     * reached the total.
     */
    private boolean FIRST_DATA, MORE_OVER;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page on which load-more reached the total, restored when a later load-more returns early.
     */
    private int pageFlag;
    /**
     * Handler codes; Show also serves as the page size sent with each list request.
     */
    private final int Banner = 0;
    private final int Show = 10;
    private TextView tv_bannerTitle;

    /**
     * Further handler codes, distinct from Banner (0) and Show (10) so the switch can tell all
     * five apart.
     */
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;

    @Override
    protected int initLayout() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View view) {

        banner = view.findViewById(R.id.banner);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);


        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Scroll gestures go to the enclosing layout rather than to the list itself.
        recyclerView.setNestedScrollingEnabled(false);
        // Later reassigned to each response's list; the adapter is updated through refresh,
        // loadMore and clearData rather than through this field.
        mNewsData = new ArrayList<>();
        newsAdapter = new NewsAdapter(getActivity(), mNewsData);
        recyclerView.setAdapter(newsAdapter);


    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        banner.setIndicator(new CircleIndicator(mActivity));
        banner.setIndicatorRadius(5);
        banner.setIndicatorWidth(10, 10);
        banner.setIndicatorHeight(6);
        banner.setIndicatorSelectedColorRes(R.color.redText);
        banner.setIndicatorNormalColorRes(R.color.white);

        bannerData = new ArrayList<>();
        newsBannerAdapter = new NewsBannerAdapter(mActivity, bannerData);
        banner.setAdapter(newsBannerAdapter);


        setData(FIRST);
        // Paging state is reset before reloading page 1, so load-more starts over from the new
        // first page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            // The spinner is closed after one second whether or not the request has answered.
            refreshLayout.getLayout().postDelayed(() -> {
                refreshLayout.finishRefresh();
            }, 1000);

        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // 3 is LOAD_MORE; unlike setData, this runs on the calling thread.
            setNewList(3);
            refreshLayout.getLayout().postDelayed(() -> {
                refreshLayout.finishLoadMore();
            }, 1000);
        });
    }

    private void setData(int flag) {

        new Thread(() -> setBanner()).start();
        new Thread(() -> setNewList(flag)).start();

    }


    private void setNewList(int flag) {


        // Only load-more can move past page 1: with FIRST_DATA set and MORE_OVER clear, page 1
        // becomes 2, then 3.
        if (flag != REFRESH && flag != FIRST) {
            if (flag == LOAD_MORE && FIRST_DATA && !MORE_OVER) {
                page++;
            } else if (flag == LOAD_MORE && FIRST_DATA && MORE_OVER) {
                page = pageFlag;
                refreshLayout.finishRefreshWithNoMoreData();
                return;
            } else {
                // FIRST_DATA is clear, so the first page held everything; page 1 is requested
                // again and the response branch below only marks no more data.
                page = 1;
            }
        } else {
            page = 1;
        }


        RetrofitHelper.getNewsList(page, Show, "", new Callback<NewsBean>() {
            @Override
            public void onResponse(Call<NewsBean> call, Response<NewsBean> response) {

                NewsBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0 && bean.getData() != null) {

                        mNewsData = bean.getData().getList();
                        // Used as a total item count: it is compared with the number of items
                        // loaded so far.
                        int totalPage = bean.getData().getPageInfo().getTotalSize();

                        if (flag == FIRST || flag == REFRESH) {
                            if (mNewsData.size() == 0) {
                                newsAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (mNewsData.size() < 10) {
                                newsAdapter.refresh(mNewsData);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                newsAdapter.refresh(mNewsData);
                                handler.sendEmptyMessage(Show);
                                // Example: page 1 with 10 items and a total of 10 gives 0*10+10 =
                                // 10, so nothing remains; a total of 25 enables paging.
                                if (totalPage == (page - 1) * Show + mNewsData.size()) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            // For FIRST this does nothing, as finishRefreshLayout acts only on
                            // REFRESH and LOAD_MORE.
                            finishRefreshLayout(flag);
                        } else {
                            if (FIRST_DATA || MORE_OVER) {
                                newsAdapter.loadMore(mNewsData);
                                // Example: total 25, page 3 returning 5 items gives 2*10+5 = 25,
                                // so the end is reached and pageFlag becomes 3.
                                if (totalPage == (page - 1) * Show + mNewsData.size()) {
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    finishLoadLayout(0);
                                } else {
                                    MORE_OVER = false;
                                    finishLoadLayout(1);
                                }
                            } else {
                                // Paging is off, so the fetched items are not appended and loading
                                // ends with no more data.
                                finishLoadLayout(0);
                            }
                        }
                    } else {
                        newsAdapter.clearData();
                        // Calls showTipLayout directly with Network's value 1 instead of posting
                        // through the handler.
                        showTipLayout(Network);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsBean> call, Throwable t) {

                if (flag == LOAD_MORE) {
                    // Undoes the increment made before the request, so the next load-more asks for
                    // the same page.
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                newsAdapter.clearData();
                // Connected means the server failed; otherwise the device is offline, giving a
                // different tip state.
                if (InternetUtils.isConn(mActivity)) {

                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(flag);
            }
        });


    }

    private void setBanner() {

        RetrofitHelper.getNewsBanner(new Callback<NewsBannerBean>() {
            @Override
            public void onResponse(Call<NewsBannerBean> call, Response<NewsBannerBean> response) {

                NewsBannerBean newsBannerBean = response.body();
                Log.e("newsBannerBean", String.valueOf(newsBannerBean));
                if (newsBannerBean != null) {


                    if (newsBannerBean.getCode() == 0) {

                        // Cleared before refilling so repeated refreshes do not pile up duplicate
                        // banner items.
                        bannerData.clear();

                        if (newsBannerBean.getData() == null || newsBannerBean.getData().size() == 0) {

                            // An empty banner list is treated like an error and shows the fallback
                            // image.
                            handler.sendEmptyMessage(Banner);

                        } else {

                            for (NewsBannerBean.DataDTO model : newsBannerBean.getData()) {

                                bannerData.add(model);
                            }
                            banner.setDatas(bannerData);
                        }

                    } else {
                        handler.sendEmptyMessage(Banner);
                    }

                } else {
                    handler.sendEmptyMessage(Banner);
                }


            }

            @Override
            public void onFailure(Call<NewsBannerBean> call, Throwable t) {

                handler.sendEmptyMessage(Banner);
            }
        });
    }


    /**
     * Any other action, such as FIRST, leaves the layout unchanged.
     */
    public void finishRefreshLayout(int action) {
        if (action == REFRESH) {
            refreshLayout.finishRefresh();
        } else if (action == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * 0 ends loading with no more data, so load-more is shut off; any other value ends it
     * normally.
     */
    public void finishLoadLayout(int what) {
        if (what == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

    }


    // Maps message codes to the banner fallback image or a tip layout state
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Returning false lets Handler also run its own handleMessage, which does nothing
            // here.
            switch (msg.what) {
                case Banner:
                    banner.setBackgroundResource(R.mipmap.banner_error_img);
                    break;
                case Show:
                    showTipLayout(0);
                    break;
                case Network:
                    showTipLayout(2);
                    break;
                case Server:
                    showTipLayout(3);
                    break;
                case NoData:
                    showTipLayout(1);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onStart() {
        super.onStart();
        // Banner paging runs only while the fragment is started; onStop pauses it and onDestroy
        // releases it.
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        banner.destroy();
    }
}
