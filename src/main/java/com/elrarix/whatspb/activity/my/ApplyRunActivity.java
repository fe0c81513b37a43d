/*
 * Lists pending requests to join a running group, ten at a time, and lets the user accept or
 * reject each one. setData fetches a page from the server. Its callback replaces the adapter
 * contents on first load or pull-to-refresh, or appends to them on load more, and uses FIRST_DATA,
 * MORE_OVER, page and pageFlag to track whether further pages exist. Outcomes from the network
 * callbacks are posted as message codes to handler, which switches the tip layout or shows toasts.
 * Accept and reject clicks come back from the adapter into checkRun, and a success removes that
 * row by its id.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.AddApplyRunAdapter;
import com.elrarix.whatspb.adapter.MyFocusAdapter;
import com.elrarix.whatspb.bean.AddApplyRunBean;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyRunActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    public List<AddApplyRunBean.DataDTO.ListDTO> listDTOS;
    private Context context;
    /**
     * FIRST_DATA is true only when a full first page loaded and the server's total exceeds it, so
     * load more may go on to page 2. MORE_OVER turns true once loaded rows reach the total, and
     * pageFlag then holds that last page number.
     */
    private boolean FIRST_DATA;
    private boolean MORE_OVER;
    private int pageFlag;
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    public AddApplyRunAdapter addApplyRunAdapter;
    private int applyNum = 0;
    private String runningGroupUuid = "";//跑团id
    private int page = 1;
    /**
     * Show is both the page size sent to the server and the handler code for showing the list, so
     * the codes below must stay distinct from 10 and from each other.
     */
    private final int Show = 10;
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;
    private final int mNetwork = 4;
    private final int mServer = 5;
    private final int mYesSuccess = 6;
    private final int mYesFail = 7;
    private final int mNoSuccess = 8;
    private final int mNoFail = 9;


    /**
     * Maps the codes Show, NoData, Network and Server to tip-layout arguments 0, 1, 2 and 3. The
     * four mNetwork to mNoFail codes only raise toasts or remove a row.
     */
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
                case mNetwork:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case mServer:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case mYesSuccess:
                    // obj holds the boxed row id that checkRun received; it is unboxed and given
                    // to removeData so the accepted row disappears.
                    int idYes = (int) msg.obj;
                    addApplyRunAdapter.removeData(idYes);
                    toast_success(getResources().getString(R.string.agree_success));
                    break;
                case mYesFail:
                    String yesStr = (String) msg.obj;
                    toast_warn(getResources().getString(R.string.agree_fail) + yesStr);
                    break;
                case mNoSuccess:
                    int idNo = (int) msg.obj;
                    addApplyRunAdapter.removeData(idNo);
                    toast_success(getResources().getString(R.string.reject_success));
                    break;
                case mNoFail:
                    String noStr = (String) msg.obj;
                    toast_warn(getResources().getString(R.string.reject_fail) + noStr);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        applyNum = getIntent().getIntExtra("number", 0);
        initTitle(getResources().getString(R.string.apply_join_run_handle));
        // getStringExtra returns null when the extra is absent, which replaces the empty default;
        // this id goes with every list and check request.
        runningGroupUuid = getIntent().getStringExtra("runningGroupUuid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_run;
    }

    @Override
    protected void initView() {
        context = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS = new ArrayList<>();
        addApplyRunAdapter = new AddApplyRunAdapter(context, listDTOS);
        recyclerView.setAdapter(addApplyRunAdapter);

        addApplyRunAdapter.setDoCheckListener(new AddApplyRunAdapter.DoCheckListener() {
            @Override
            public void doCheckClick(String uuid, int status, int id) {
                checkRun(uuid, status, id);
            }
        });

        // When the adapter reports that it has no rows left, the first page is requested again.
        addApplyRunAdapter.setShowNoDataListener(new MyFocusAdapter.ShowNoDataListener() {
            @Override
            public void showNoDataClick() {
                setData(FIRST);
            }
        });
    }

    @Override
    protected void initData() {
        setData(FIRST);

        // Refresh clears both flags first so the new first page decides afresh whether more pages
        // exist. The spinner closes after a fixed 1 s delay, not when the response arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            refreshLayout.getLayout().postDelayed(refreshLayout::finishRefresh, 1000);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            refreshLayout.getLayout().postDelayed(refreshLayout::finishLoadMore, 1000);
        });
    }

    private void setData(int flag) {
        if (flag == REFRESH || flag == FIRST) {
            page = 1;
        } else if (flag == LOAD_MORE) {
            // Worked case with totalSize 25. The first load returns 10 rows, so FIRST_DATA is
            // true. Load more then asks for page 2, giving 20 of 25 with MORE_OVER still false.
            // The next asks for page 3, whose 5 rows reach 25, so MORE_OVER is set and pageFlag
            // becomes 3. A further load more takes the next branch and returns without a request.
            if (FIRST_DATA && !MORE_OVER) {
                page = page + 1;
            } else if (FIRST_DATA && MORE_OVER) {
                page = pageFlag;
                refreshLayout.finishRefreshWithNoMoreData();
                return;
            } else {
                // Reached when FIRST_DATA is false, meaning the first page was short or already
                // complete. Page 1 is requested, but the response branch checking FIRST_DATA or
                // MORE_OVER then appends nothing and only marks that no more data exists.
                page = 1;
            }
        } else {
            page = 1;
        }
        RetrofitHelper.getAddApplyRun(page, Show, runningGroupUuid, new Callback<AddApplyRunBean>() {
            @Override
            public void onResponse(Call<AddApplyRunBean> call, Response<AddApplyRunBean> response) {
                AddApplyRunBean bean = response.body();
                // A null body is ignored. On load more the indicator then closes only through the
                // delayed finishLoadMore.
                if (bean != null) {
                    if (bean.getCode() == 0 && bean.getData() != null) {
                        listDTOS = bean.getData().getList();
                        Log.e("addApplyRunBean", listDTOS.toString());
                        int totalSize = bean.getData().getPageInfo().getTotalSize();
                        if (flag == FIRST || flag == REFRESH) {
                            if (listDTOS.size() == 0) {
                                addApplyRunAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTOS.size() < Show) {
                                addApplyRunAdapter.refresh(listDTOS);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                addApplyRunAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                // A full page of ten may still be the last one. With totalSize 10,
                                // 0*10+10 equals 10, so FIRST_DATA stays false; with totalSize 11
                                // it becomes true.
                                if (totalSize == (page - 1) * Show + listDTOS.size()) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            finishRefreshLayout(flag);
                        } else {
                            if (FIRST_DATA || MORE_OVER) {
                                addApplyRunAdapter.loadMore(listDTOS);
                                if (totalSize == (page - 1) * Show + listDTOS.size()) {
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    finishLoadLayout(0);
                                } else {
                                    MORE_OVER = false;
                                    finishLoadLayout(1);
                                }
                            } else {
                                finishLoadLayout(0);
                            }
                        }
                    } else {
                        // A non-zero code or missing data, in any mode including load more,
                        // empties the list and sets tip layout 1 directly, without going through
                        // handler.
                        addApplyRunAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<AddApplyRunBean> call, Throwable t) {
                if (flag == LOAD_MORE) {
                    // On load more the page is stepped back, so the next attempt asks for the same
                    // page. For example, a failed request for page 3 leaves page at 2, and the
                    // next load more raises it to 3 again. Rows already shown are kept and only a
                    // toast appears.
                    if (page > 1) {
                        page = page - 1;
                    }
                    handler.sendEmptyMessage(InternetUtils.isConn(mActivity) ? mServer : mNetwork);
                    finishRefreshLayout(flag);
                    return;
                }
                // On first load or refresh the list is cleared, and the tip layout shows the
                // server case when a connection exists and the network case otherwise.
                addApplyRunAdapter.clearData();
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
     * Only load more has an indicator to close here; for first load and refresh the switch does
     * nothing, because refresh is closed by the delayed finishRefresh.
     */
    public void finishRefreshLayout(int flag) {
        switch (flag) {
            case FIRST:
                break;
            case REFRESH:
                break;
            case LOAD_MORE:
                refreshLayout.finishLoadMore();
                break;
        }
    }

    /**
     * A flag of 0 closes loading and disables further load more; any other value only closes
     * loading.
     */
    public void finishLoadLayout(int flag) {
        if (flag == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * A status of 1 is sent as accept and selects the agree messages; any other value counts as
     * reject. The id is carried in the message so the matching row can be removed after success.
     */
    public void checkRun(String uuid, int status, int id) {
        RetrofitHelper.checkRunPeople(runningGroupUuid, status, uuid, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        Message message = new Message();
                        message.obj = id;
                        if (status == 1) {
                            message.what = mYesSuccess;
                        } else {
                            message.what = mNoSuccess;
                        }
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        // On a non-zero code the server's message text is appended to the failure
                        // toast.
                        message.obj = bean.getMsg();
                        if (status == 1) {
                            message.what = mYesFail;
                        } else {
                            message.what = mNoFail;
                        }
                        handler.sendMessage(message);
                    }

                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // isConn chooses between the server and network codes; both end in a warning
                // toast.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }
}
