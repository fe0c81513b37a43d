/*
 * Shows the current user's followed accounts in a paged list with pull-to-refresh and load-more,
 * and lets each row cancel a follow. setData picks the page from the request kind (FIRST, REFRESH,
 * LOAD_MORE) and the FIRST_DATA/MORE_OVER flags, asks RetrofitHelper for that page, then replaces
 * or appends the adapter's rows and updates the flags for the next load. Results and errors go
 * through handler messages, which switch the big tip layout or show toasts. cancelFocus posts a
 * JSON request and, on success, removes the row at the reported position.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.MyFocusAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.MyFocusBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFocusActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Context context;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    public MyFocusAdapter myFocusAdapter;

    /**
     * One-based page to request: reset to 1 for first load and refresh, advanced by load-more, and
     * stepped back if a load-more request fails.
     */
    private int page = 1;
    /**
     * Page size sent to the server; the same value 10 is also the handler message code for showing
     * rows, so it must not collide with the Network to Fail codes.
     */
    private final int Show = 10;
    /**
     * True when the first page was full and totalSize says more rows exist, so load-more should
     * fetch further pages.
     */
    private boolean FIRST_DATA;
    /**
     * Set once a load-more page reaches totalSize; pageFlag then holds that last page so later
     * load-more calls stop without a request.
     */
    private boolean MORE_OVER;
    private int pageFlag;

    public List<MyFocusBean.DataDTO.ListDTO> listDTOS;

    /**
     * Request kinds for setData; they share values with the message codes below but are never sent
     * to the handler.
     */
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    /**
     * Message codes handled by handler, each choosing a tip layout state or a toast.
     */
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;
    private final int Success = 4;
    private final int Fail = 5;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.my_attentions));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_focus;
    }

    @Override
    protected void initView() {
        context = this;
        LinearLayout lin_image = findViewById(R.id.lin_image);
        ImageView img_title = findViewById(R.id.img_title);
        img_title.setImageResource(R.mipmap.search_icon);
        lin_image.setVisibility(View.VISIBLE);
        img_title.setOnClickListener(v -> startActivity(new Intent(MyFocusActivity.this, SearchFriendActivity.class)));

        //绑定RecyclerView布局、Adapter数据适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS = new ArrayList<>();
        myFocusAdapter = new MyFocusAdapter(context, listDTOS);
        recyclerView.setAdapter(myFocusAdapter);

        myFocusAdapter.setCancelFocusListener(new MyFocusAdapter.CancelFocusListener() {
            @Override
            public void cancelClick(String toUserUuid, int flag) {
                cancelFocus(toUserUuid, flag);
            }
        });

        myFocusAdapter.setShowNoDataListener(new MyFocusAdapter.ShowNoDataListener() {
            @Override
            public void showNoDataClick() {
                setData(FIRST);
            }
        });
    }

    @Override
    protected void initData() {
        setData(FIRST);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clearing both flags before a refresh lets the new first page decide again whether
            // load-more may continue.
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            // The spinner closes after a fixed second, regardless of when the response arrives.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishLoadMore(), 1000);
        });
    }

    /**
     * With FIRST_DATA true and MORE_OVER false, load-more moves page from 1 to 2; once MORE_OVER
     * is set, load-more restores page to pageFlag, shows no more data and sends nothing. Any other
     * case, including load-more after a short first page, requests page 1 again.
     */
    private void setData(final int flag) {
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

        Callback<MyFocusBean> callback = new Callback<MyFocusBean>() {
            @Override
            public void onResponse(Call<MyFocusBean> call, Response<MyFocusBean> response) {
                MyFocusBean myFocusBean = response.body();
                if (myFocusBean != null) {
                    if (myFocusBean.getCode() == 0 && myFocusBean.getData() != null) {
                        // listDTOS is replaced by this page's rows, which are then handed to the
                        // adapter.
                        listDTOS = myFocusBean.getData().getList();
                        int totalSize = myFocusBean.getData().getPageInfo().getTotalSize();

                        if (flag == FIRST || flag == REFRESH) {
                            if (listDTOS.size() == 0) {
                                myFocusAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTOS.size() < 10) {
                                myFocusAdapter.refresh(listDTOS);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                myFocusAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                // A full page is the last one only if totalSize equals rows seen
                                // so far: with totalSize 25 and 10 rows on page 1, 10 + 0 != 25,
                                // so FIRST_DATA becomes true.
                                if (totalSize == listDTOS.size() + (page - 1) * Show) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            finishRefreshLayout(flag);
                        } else {
                            // Load-more after a first page that already held everything: the
                            // fetched page 1 is not appended and the footer shows no more data.
                            if (!FIRST_DATA && !MORE_OVER) {
                                finishLoadLayout(0);
                            } else {
                                myFocusAdapter.loadMore(listDTOS);
                                // Continuing the example, page 2 gives 10 + 10 = 20 != 25 and
                                // keeps loading; page 3 with 5 rows gives 5 + 20 = 25, so
                                // MORE_OVER is set and pageFlag records 3.
                                if (totalSize == listDTOS.size() + (page - 1) * Show) {
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    finishLoadLayout(0);
                                } else {
                                    MORE_OVER = false;
                                    finishLoadLayout(1);
                                }
                            }
                        }

                    } else {
                        // A non-zero code or missing data empties the list and shows tip state 1,
                        // the same as no data.
                        myFocusAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyFocusBean> call, Throwable t) {
                if (flag == LOAD_MORE) {
                    // Stepping back undoes the page++ from setData so the next load-more retries
                    // the same page; rows already shown stay.
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                // Any other transport failure empties the list; connectivity decides between the
                // network and server tips.
                myFocusAdapter.clearData();
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(flag);
            }
        };

        RetrofitHelper.getMyAttentions(page, Show, MyApplication.userUuid, callback);
    }

    /**
     * Only load-more needs an explicit finish here; refresh is closed by the delayed finishRefresh
     * in initData.
     */
    public void finishRefreshLayout(int flag) {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * State 0 ends loading and marks no more data; any other value only ends the current load.
     */
    public void finishLoadLayout(int state) {
        if (state == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The body names the current user as fansUuid and the followed user as userUuid; a
     * JSONException is only printed and the request is still sent.
     */
    private void cancelFocus(String toUserUuid, final int position) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("fansUuid", MyApplication.userUuid);
            obj.put("userUuid", toUserUuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Callback<CommonBean> callback = new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean != null) {
                    if (commonBean.getCode() == 0) {
                        Message message = new Message();
                        // The position is boxed into obj and unboxed in handler to choose the
                        // adapter row to remove.
                        message.obj = position;
                        message.what = Success;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(Fail);
                    }
                } else {
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // Transport failures reuse the big tip layout: Server when a connection exists,
                // Network otherwise.
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        };
        RequestBody body = RequestBody.create(JSON, obj.toString());
        RetrofitHelper.cancelFocus(body, callback);
    }

    /**
     * Built with only a callback, so it uses the looper of the thread constructing the activity;
     * returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Show:
                    // Rows are present, so the tip layout goes to state 0.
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
                case Success:
                    int position = (int) msg.obj;
                    myFocusAdapter.removeData(position);
                    toast_success(getResources().getString(R.string.cancel_attention_success));
                    break;
                case Fail:
                    toast_warn(getResources().getString(R.string.cancel_attention_fail));
                    break;
            }
            return false;
        }
    });
}
