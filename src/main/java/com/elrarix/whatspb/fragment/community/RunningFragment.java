/*
 * Shows a paged, searchable list of runs with pull-to-refresh and load-more, lets the user join a
 * run from a row, and opens a confirmation dialog before starting CreateRunActivity. setData
 * requests one page of 10 through RetrofitHelper.getRunList; its callback fills or extends the
 * adapter and updates the shared paging state (page, FIRST_DATA, MORE_OVER, pageFlag) that the
 * next load-more reads. Both network callbacks report status by posting message codes to handler,
 * which turns them into tip layouts or toasts. An EventBus event with code 1 triggers the same
 * refresh path as a pull.
 */
package com.elrarix.whatspb.fragment.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.CreateRunActivity;
import com.elrarix.whatspb.adapter.RunningAdapter;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.RunningBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.MessageEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunningFragment extends BaseFragment {
    private static final String TAG = "RunningFragment";

    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.run_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_input)
    TextView search_input;
    @BindView(R.id.search_confirm)
    Button search_confirm;

    /**
     * After each successful list response this holds only the list from that response, not the
     * accumulated rows.
     */
    private List<RunningBean.DataDTO.ListDTO> mRunData;
    private RunningAdapter runningAdapter;
    private String searchKey = "";

    /**
     * 1-based page sent to getRunList; reset to 1 by first load and refresh, advanced by load-more
     * and stepped back when a load-more request fails.
     */
    private int page = 1;

    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;

    /**
     * FIRST_DATA is true when the first page was full and the server total shows more rows;
     * MORE_OVER is true once a load-more response reaches the total.
     */
    private boolean FIRST_DATA, MORE_OVER;
    /**
     * Page at which MORE_OVER became true; later load-more calls restore page to it instead of
     * requesting further pages.
     */
    private int pageFlag;

    /**
     * Message codes for handler: Show, Network, Server and NoData pick a tip layout, while
     * mNetwork and mServer are toasts for a failed join.
     */
    private final int Show = 10;
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;
    private final int mNetwork = 4;
    private final int mServer = 5;

    @Override
    protected int initLayout() {
        return R.layout.fragment_running;
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        //解决recycleview嵌套scorllview的滑动问题
        recyclerView.setNestedScrollingEnabled(false);
        mRunData = new ArrayList<>();
        runningAdapter = new RunningAdapter(getActivity(),mRunData);
        recyclerView.setAdapter(runningAdapter);

        search_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank query does nothing here, but setData rereads the box, so clearing it and
                // pulling to refresh fetches the unfiltered list.
                searchKey = search_input.getText().toString();
                if (!searchKey.isEmpty()){
                    setData(FIRST);
                }
                Log.e(TAG, "Cliked");
            }
        });
        runningAdapter.setAddRunListener(new RunningAdapter.AddRunListener() {
            @Override
            public void addRunClick(String teamId, int position) {
                addRun(teamId, position);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog();

            }
        });

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        if (msg.getCode() == 1) {
            // autoRefresh fires the refresh listener set in initData, so the list reloads from
            // page 1.
            refreshLayout.autoRefresh();
        }
    }

    private void addRun(String teamId, int position){
        Callback<CommonBean> callback = new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                Log.d(TAG, "onResponse: ."+position);
                // A null body gives no feedback and leaves the row unchanged.
                if (commonBean != null){
                    if(commonBean.getCode()==0){
                        toast_success(mActivity.getResources().getString(R.string.join_success));
                        // The adapter updates only the row at the position it reported, so the
                        // list is not reloaded after a join.
                        runningAdapter.changeButton(position);
                    }else {
                        toast_warn(DataUtil.deleteNull(commonBean.getMsg()));
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        };
        RetrofitHelper.addRun(teamId, callback);
    }

    private void showTipDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_activity_tip, null);
        Button btn_no = view.findViewById(R.id.btn_no);
        Button btn_yes = view.findViewById(R.id.btn_yes);
        TextView tipMain = view.findViewById(R.id.dialog_tip_main);
        tipMain.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), CreateRunActivity.class));
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setData(FIRST);
        // Both flags are cleared before reloading so a stale end-of-list state cannot block
        // load-more after the refresh.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            // The spinner stops after a fixed 1000 ms, whether or not the response has arrived.
            refreshlayout.getLayout().postDelayed(() -> {
                refreshlayout.finishRefresh();
            }, 1000);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            setData(LOAD_MORE);
            refreshlayout.getLayout().postDelayed(() -> {
                refreshlayout.finishLoadMore();
            }, 1000);
        });
    }

    /**
     * flag is FIRST, REFRESH or LOAD_MORE. It decides the page to request and, in the callback,
     * whether the adapter is replaced or extended.
     */
    private void setData(int flag) {
        if (flag == REFRESH || flag == FIRST) {
            page = 1;
            MORE_OVER = false;
            refreshLayout.setNoMoreData(false);
        } else {
            // Load-more advances a page only when the first load showed more rows exist.
            if (flag == LOAD_MORE && FIRST_DATA) {
                if (!MORE_OVER) {
                    page += 1;

                } else {
                    // The end was already reached, so no request is sent and the layout is marked
                    // as having no more data.
                    page = pageFlag;
                    refreshLayout.finishRefreshWithNoMoreData();
                    return;
                }
            } else {
                // Load-more with FIRST_DATA false requests page 1 again; its response then takes
                // the branch that marks no more data.
                page = 1;
            }
        }
        searchKey = search_input.getText().toString();
        Callback<RunningBean> callback = new Callback<RunningBean>() {
            @Override
            public void onResponse(Call<RunningBean> call, Response<RunningBean> response) {
                RunningBean runningBean = response.body();
                if (runningBean != null) {
                    if (runningBean.getCode() == 0 && runningBean.getData() != null) {
                        mRunData = runningBean.getData().getList();
                        int sum = runningBean.getData().getPageInfo().getTotalSize();
                        if (flag == REFRESH || flag == FIRST) {
                            if (mRunData.size() == 0) {
                                runningAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (mRunData.size() < 10) {
                                runningAdapter.refresh(mRunData);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                runningAdapter.refresh(mRunData);
                                handler.sendEmptyMessage(Show);
                                // Example with 25 rows in total: on page 1 with 10 rows, 0 + 10 is
                                // not 25, so FIRST_DATA becomes true. Load-more pages 2 and 3
                                // reach 20 and then 25, and at 25 MORE_OVER is set with pageFlag
                                // 3.
                                if (sum == (page - 1) * 10 + mRunData.size()) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            finishRefreshLayout(flag);
                        } else {
                            // When neither flag is set, no more pages are known to exist, so the
                            // rows are dropped and loading is marked finished.
                            if (FIRST_DATA || MORE_OVER) {
                                runningAdapter.loadMore(mRunData);
                                if (sum == (page - 1) * 10 + mRunData.size()) {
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
                        // A nonzero code or missing data clears the list and shows tip layout 1
                        // directly instead of posting to handler.
                        runningAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<RunningBean> call, Throwable t) {
                // A failed load-more steps page back so the next attempt asks for the same page,
                // and it leaves the shown rows in place.
                if (flag == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                runningAdapter.clearData();
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(flag);

            }
        };
        RetrofitHelper.getRunList(page, 10, searchKey, callback);
    }

    /**
     * Only load-more needs finishing here, because refresh is finished by the delayed call in the
     * refresh listener.
     */
    public void finishRefreshLayout(int flag) {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * FLAG 0 finishes load-more and marks that no more data exists; any other value only finishes
     * the current load.
     */
    public void finishLoadLayout(int FLAG) {
        if (FLAG == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The handler uses the looper of the thread that constructs the fragment, and the network
     * callbacks report their outcome through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Network:
                    showTipBigLayout(2);
                    break;
                case Server:
                    showTipBigLayout(3);
                    break;
                case NoData:
                    showTipBigLayout(1);
                    break;
                // A join failure shows the same no_server text whether or not a connection exists.
                case mNetwork:
                    toast_warn(mActivity.getResources().getString(R.string.no_server));
                    break;
                case mServer:
                    toast_warn(mActivity.getResources().getString(R.string.no_server));
                    break;
                case Show:
                    showTipBigLayout(0);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initView, so the fragment stays subscribed until it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
