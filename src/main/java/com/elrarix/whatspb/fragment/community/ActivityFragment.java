/*
 * Shows a paged, searchable list fetched with RetrofitHelper.getActList. A two-choice status
 * spinner filters it, pull-to-refresh and load-more drive paging, and a confirmation dialog opens
 * CreateActActivity. Every load goes through setData, which picks the page from the request kind
 * (FIRST, REFRESH, LOAD_MORE) and the flags FIRST_DATA and MORE_OVER, then requests ten items. Its
 * callback either replaces or appends adapter rows and updates those flags for the next load-more.
 * The search text and spinner code are read when each request is built, so every trigger uses the
 * current filters.
 */
package com.elrarix.whatspb.fragment.community;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.CreateActActivity;
import com.elrarix.whatspb.adapter.ActAdapter;
import com.elrarix.whatspb.bean.ActListBean;
import com.elrarix.whatspb.bean.SuggestType;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFragment extends BaseFragment
{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_input)
    TextView search_input;
    @BindView(R.id.search_confirm)
    Button search_confirm;
    @BindView(R.id.activity_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_add)
    ImageView btnAdd;

    @BindView(R.id.spinner_status)
    Spinner spinner_status;


    /**
     * Starts as the list handed to ActAdapter in initView; each successful response reassigns this
     * field to the page the server returned.
     */
    private List<ActListBean.DataDTO.ListDTO> mActData;
    private ActAdapter actAdapter;


    private String searchKey = "";
    /**
     * 1-based page index sent with each request; the end checks assume ten items per page, so page
     * n covers items (n-1)*10+1 to n*10.
     */
    private int page = 1;
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    /**
     * True when the latest first page was full and the server total shows more items; load-more
     * only advances the page while it is set.
     */
    private boolean FIRST_DATA;
    /**
     * Set once an appended page reaches the server total; while FIRST_DATA is still true, the next
     * load-more returns early without a request.
     */
    private boolean MORE_OVER;
    /**
     * Page on which the end was reached, put back into page when a load-more is refused.
     */
    private int pageFlag;

    /**
     * Message codes for handler, each translated to a showTipBigLayout argument: Show 0, NoData 1,
     * Network 2, Server 3.
     */
    private final int Show = 10;
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;


    private List<String> statusSelectStrs = new ArrayList<>();
    private List<SuggestType> statusSelects = new ArrayList<>();


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Responses post one of the four codes here; any other what value is ignored.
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
        return R.layout.fragment_activity;
    }

    /**
     * Sent to the server through Integer.parseInt, so it must stay a numeric string; initSpinner
     * replaces this initial value with the first entry's code.
     */
    private String selectedStatus = "1";

    /**
     * Keeps selectedStatus in step with the spinner and reloads from page 1 on each selection.
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // position indexes statusSelects, which works because initSpinner fills it in the same
            // order as the displayed statusSelectStrs.
            selectedStatus = statusSelects.get(position).getCode();
            setData(REFRESH);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }


    @Override
    protected void initView(View view)
    {

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);

        mActData = new ArrayList<>();
        actAdapter = new ActAdapter(getActivity(), mActData);
        recyclerView.setAdapter(actAdapter);

        // Searches only with non-empty text; setData re-reads the field itself, so clearing the
        // box and pulling to refresh loads the unfiltered list.
        search_confirm.setOnClickListener((v) -> {
            searchKey = search_input.getText().toString();
            if(!searchKey.isEmpty()){
                setData(FIRST);
            }
            Log.e("ActivityFragment", "Cliked");
        });

        // 跳转创建活动页面
        btnAdd.setOnClickListener((view1 -> showTipDialog()));

        // 初始化 select
       initSpinner();


    }

    /**
     * Builds two entries, in progress with code "2" and finished with code "3"; both lists are
     * cleared first so repeated calls add no duplicates, and they must keep the same order.
     */
    private void initSpinner(){
        statusSelects.clear();
        statusSelectStrs.clear();

        statusSelects.add(new SuggestType(getContext().getResources().getString(R.string.in_progress), "2"));
        statusSelects.add(new SuggestType(getContext().getResources().getString(R.string.finished), "3"));

        statusSelectStrs.add(getContext().getResources().getString(R.string.in_progress));
        statusSelectStrs.add(getContext().getResources().getString(R.string.finished));

        selectedStatus = statusSelects.get(0).getCode();

        // status
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_select, statusSelectStrs);
        statusAdapter.setDropDownViewResource(R.layout.item_dropdown);

        spinner_status.setGravity(Gravity.CENTER);
        spinner_status.setPrompt(getContext().getString(R.string.all));
        spinner_status.setAdapter(statusAdapter);
        spinner_status.setSelection(0);
        spinner_status.setOnItemSelectedListener(new ActivityFragment.MySelectedListener());
    }


    /**
     * Touching outside is ignored; No just dismisses, Yes dismisses and then starts
     * CreateActActivity.
     */
    private void showTipDialog()
    {
        final Dialog dialog=new Dialog(getActivity(),R.style.dialog);
        View inflate= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_activity_tip,null);
        Button btnNo= inflate.findViewById(R.id.btn_no);
        Button btnYes= inflate.findViewById(R.id.btn_yes);

        TextView dialogTipMain= inflate.findViewById(R.id.dialog_tip_main);
        //设置活动要求滚动
        dialogTipMain.setMovementMethod(ScrollingMovementMethod.getInstance());


        dialog.setCanceledOnTouchOutside(false);

        btnNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                startActivity(CreateActActivity.class);
            }
        });

        dialog.setContentView(inflate);
        dialog.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Loads page 1 before the refresh and load-more listeners are registered.
        setData(FIRST);

        // The animation closes on a fixed delay rather than when the response arrives, because
        // finishRefreshLayout does nothing for REFRESH.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);//1秒后关闭刷新动画
        });

        // The response may close load-more earlier, with or without the no-more-data state; the
        // timer covers the remaining cases.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishLoadMore(), 1000);//1秒后关闭加载更多动画
        });
    }

    /**
     * Chooses the page and sends one request; the asynchronous callback below uses flag and the
     * page field to decide how to apply the result.
     */
    private void setData(int flag)
    {
        // FIRST and REFRESH restart at page 1 and clear the end state, including the layout's
        // no-more-data footer.
        if ((flag == REFRESH | flag == FIRST)) {
            page = 1;
            FIRST_DATA = false;
            MORE_OVER = false;
            refreshLayout.setNoMoreData(false);
        } else {
            // Load-more advances while more pages exist and stops at the recorded end. Otherwise
            // (the first page was not full) it re-requests page 1, whose response falls into the
            // last else branch and only shows no-more-data.
            if (flag == LOAD_MORE & FIRST_DATA & !MORE_OVER) {
                page++;
            } else if (flag == LOAD_MORE & FIRST_DATA & MORE_OVER) {
                // No request is made here; page is restored to the page where the end was reached.
                page = pageFlag;
                refreshLayout.finishRefreshWithNoMoreData();
                return;
            } else {
                page = 1;
            }
        }

        searchKey = search_input.getText().toString();

        // Asks for ten items per page; the two fixed string arguments are passed unchanged, and a
        // non-numeric selectedStatus would throw NumberFormatException here.
        RetrofitHelper.getActList(page, 10,"31.298886","120.585316", searchKey, Integer.parseInt(selectedStatus), new Callback<ActListBean>()
        {
            @Override
            public void onResponse(Call<ActListBean> call, Response<ActListBean> response)
            {
                ActListBean bean = response.body();
                // A null body, as Retrofit gives for an HTTP error status, leaves the list and
                // layouts untouched.
                if (bean != null) {
                    if (bean.getCode() == 0 && bean.getData() != null) {
                        mActData = bean.getData().getList();
                        int totalSize = bean.getData().getPageInfo().getTotalSize();
                        // Example: page 1 returns 10 items with totalSize 25, so 0*10+10 != 25 and
                        // FIRST_DATA becomes true; with totalSize 10 it stays false and load-more
                        // will not advance.
                        if ((flag == FIRST) | (flag == REFRESH)) {
                            if (mActData.size() == 0) {
                                actAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (mActData.size() < 10) {
                                actAdapter.refresh(mActData);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                actAdapter.refresh(mActData);
                                handler.sendEmptyMessage(Show);
                                if (totalSize == ((page - 1) * 10) + mActData.size()) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }

                            // For FIRST and REFRESH this has no effect; the timer in initData
                            // closes the refresh animation.
                            finishRefreshLayout(flag);

                        } else if (FIRST_DATA || MORE_OVER) {
                            actAdapter.loadMore(mActData);
                            if (totalSize == (((page - 1) * 10) + mActData.size())) {
                                MORE_OVER = true;
                                pageFlag = page;
                                finishLoadLayout(0);
                            } else {
                                MORE_OVER = false;
                                finishLoadLayout(1);
                            }

                        } else {
                            // Reached when FIRST_DATA was false, meaning page 1 was re-requested;
                            // nothing is appended and the footer shows no more data.
                            finishLoadLayout(0);
                        }

                    } else {
                        // Non-zero code or missing data empties the list and shows tip 1 directly
                        // instead of through handler.
                        actAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<ActListBean> call, Throwable t)
            {
                // Any failure empties the list; the tip depends on connectivity, with Network when
                // there is no connection and Server otherwise.
                actAdapter.clearData();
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
     * Only ends the load-more animation; refresh is left to the timer in initData.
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
