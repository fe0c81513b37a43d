/*
 * Shows the user's matches in a paged list, with pull-to-refresh and load-more sharing one request
 * method. setData picks a page number from the trigger and two flags, then asks for ten rows. The
 * callback replaces or appends adapter rows and sets the flags that the next load-more reads.
 * FIRST_DATA means more pages exist after a full first page. MORE_OVER means the last page has
 * been appended, and pageFlag keeps that page's number.
 */
package com.elrarix.whatspb.activity.my;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MyMatchAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.MyMatchBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyMatchActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    public MyMatchAdapter myMatchAdapter;
    public List<MyMatchBean.DataDTO.ListDTO> listDTOS;
    private static final int FIRST=1;
    private static final int REFRESH=2;
    private static final int LOAD_MORE=3;
    private int page=FIRST;
    private boolean FIRST_DATA;
    private boolean MORE_OVER;
    private int pageFlag;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_match;
    }
    private final int Show=10;
    private final int Network=1,Server=2;
    private final int NoData=3;
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.fragment_my_match));
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS=new ArrayList<>();
        // listDTOS is reassigned to each response's list, so later rows reach the adapter through
        // refresh, loadMore and clearData.
        myMatchAdapter=new MyMatchAdapter(mActivity,listDTOS);
        recyclerView.setAdapter(myMatchAdapter);
    }

    @Override
    protected void initData() {
        setData(FIRST);
        // A pull resets both flags so paging restarts from page one, and the header is closed
        // after one second whatever the request does.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            FIRST_DATA=false;
            MORE_OVER=false;
            setData(REFRESH);
            refreshlayout.getLayout().postDelayed(() -> refreshlayout.finishRefresh(), 1000);
        });
        // Load-more leaves the flags as they stand, so setData uses them to decide whether to
        // fetch the next page.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            setData(LOAD_MORE);
            refreshlayout.getLayout().postDelayed(() -> refreshlayout.finishLoadMore(), 1000);
        });
    }

    private void setData(int flag) {
        // A first load or a refresh restarts at page 1. A load-more with pages left bumps the
        // page. A load-more after the last page restores pageFlag and returns without a request. A
        // load-more before any full first page falls through to the last branch and asks for page
        // 1 again.
        if (flag==REFRESH||flag==FIRST){
            page=FIRST;
        }else if (flag==LOAD_MORE&&FIRST_DATA&&!MORE_OVER){
            // more pages remain, fetch the next one
            page++;
        }else if (flag==LOAD_MORE&&FIRST_DATA&&MORE_OVER){
            // everything is loaded already
            page=pageFlag;
            refreshLayout.finishRefreshWithNoMoreData();
            return;
        }else {
            page=FIRST;
        }
        RetrofitHelper.getMyMatch(page,10,MyApplication.userUuid, String.valueOf(MyApplication.lat), String.valueOf(MyApplication.lon), new Callback<MyMatchBean>() {
            @Override
            public void onResponse(Call<MyMatchBean> call, Response<MyMatchBean> response) {
                MyMatchBean orderReposition=response.body();
                // A null body leaves the list, the flags and the page unchanged.
                if (orderReposition!=null){
                    if (orderReposition.getCode()==0&&orderReposition.getData()!=null){
                        listDTOS=orderReposition.getData().getList();
                        int totalSize=orderReposition.getData().getPageInfo().getTotalSize();
                        if (flag==FIRST||flag==REFRESH){
                            if (listDTOS.size()==0){
                                myMatchAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            }else if (listDTOS.size()<10){
                                // less than one page: no further pages
                                myMatchAdapter.refresh(listDTOS);
                                FIRST_DATA=false;
                                handler.sendEmptyMessage(Show);
                            }else{
                                myMatchAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                // Worked example: page 1 returns ten rows. With totalSize 10,
                                // (1-1)*10+10 = 10, so no further page exists. With totalSize 25,
                                // FIRST_DATA becomes true.
                                if (totalSize==(page-1)*10+listDTOS.size()){
                                    FIRST_DATA=false;
                                }else {
                                    FIRST_DATA=true;
                                }
                            }
                            finishRefreshLayout(flag);
                        }else{
                            // This is a load-more when no further page was expected. The page-1
                            // rows fetched by the fallback branch are not appended, and the footer
                            // shows no more data.
                            if (!FIRST_DATA&&!MORE_OVER){
                                finishLoadLayout(0);
                            }else {
                                myMatchAdapter.loadMore(listDTOS);
                                // Example: with totalSize 25, page 3 returns 5 rows, and 20+5 =
                                // 25, so MORE_OVER is set and pageFlag keeps 3.
                                if(totalSize==(page-1)*10+listDTOS.size()){
                                    // last page reached
                                    MORE_OVER=true;
                                    pageFlag=page;
                                    finishLoadLayout(0);
                                }else {
                                    MORE_OVER=false;
                                    finishLoadLayout(1);
                                }
                            }
                        }
                    }else {
                        // Undoes the page++ from setData so the same page is requested next time.
                        if (flag==LOAD_MORE&&FIRST_DATA){
                            page--;
                        }
                        myMatchAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }
            @Override
            public void onFailure(Call<MyMatchBean> call, Throwable t) {
                // A failed load-more keeps the rows already shown, rolls back the page and only
                // closes the footer.
                if (flag==LOAD_MORE){
                    if (FIRST_DATA){
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                myMatchAdapter.clearData();
                // Connectivity picks the status code: Server when a connection exists, Network
                // when it does not.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                }else {
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(flag);
            }
        });
    }
    public void finishRefreshLayout(int flag) {
        if (flag==LOAD_MORE){
            refreshLayout.finishLoadMore();
        }
    }
    /**
     * 0 closes the footer in its no-more-data state, and any other value closes it normally.
     */
    public void finishLoadLayout(int flag) {
        if (flag==0){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else{
            refreshLayout.finishLoadMore();
        }
    }
    /**
     * Maps message codes to showTipBigLayout arguments: Show to 0, NoData to 1, Network to 2 and
     * Server to 3. Returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case Show:
                    showTipBigLayout(0);
                    break;
                case Network:
                    showTipBigLayout(2);
                    break;
                case Server:
                    showTipBigLayout(0x03);
                    break;
                case NoData:
                    showTipBigLayout(1);
                    break;
            }
            return false;
        }
    });
}
