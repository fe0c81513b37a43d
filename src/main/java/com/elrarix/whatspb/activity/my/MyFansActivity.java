/*
 * Shows the current user's fans as a paged list with pull-to-refresh and pull-up loading, and lets
 * each row be followed or unfollowed. setData turns a FIRST, REFRESH or LOAD_MORE flag plus the
 * FIRST_DATA and MORE_OVER booleans into a page number, asks RetrofitHelper.getMyFans for ten
 * items of that page, and replaces or appends the adapter's rows. Follow and unfollow clicks from
 * the adapter post a JSON body to the server. Outcomes become message codes for one Handler, which
 * picks the tip layout or a toast; a successful follow or unfollow reloads page 1.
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
import com.elrarix.whatspb.adapter.MyFansAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.MyFansBean;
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

public class MyFansActivity extends BaseActivity {

    //首次（刷新）请求后是否还有更多数据可上拉加载
    private boolean FIRST_DATA;
    //上拉加载是否已加载完全部数据
    private boolean MORE_OVER;
    /**
     * Filled by MyFansActivity_ViewBinding; both ids must exist in activity_my_fans, because the
     * required lookup fails otherwise.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Context context;
    /**
     * Reassigned in setData to each response's list, so after a load-more it holds only that page,
     * not every row the adapter shows.
     */
    public List<MyFansBean.DataDTO.ListDTO> listDTOS;
    public MyFansAdapter myFansAdapter;
    /**
     * 1-based page sent to the server; the page size is fixed at 10 in setData, and the totalSize
     * checks rely on that same 10.
     */
    private int page = 1;
    /**
     * Flags passed to setData; the handler also calls setData(2), which is REFRESH.
     */
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    /**
     * Page on which load-more found the last item; copied back into page when a later load-more is
     * answered without a request.
     */
    private int pageFlag;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.my_fans));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_fans;
    }

    @Override
    protected void initView() {
        // Kept for the adapter and for InternetUtils.isConn in the follow callbacks.
        context = this;
        LinearLayout lin_image = findViewById(R.id.lin_image);
        ImageView img_title = findViewById(R.id.img_title);
        // Turns the title bar's image slot into a search button that opens SearchFriendActivity.
        img_title.setImageResource(R.mipmap.search_icon);
        lin_image.setVisibility(View.VISIBLE);
        img_title.setOnClickListener(v -> startActivity(new Intent(this, SearchFriendActivity.class)));

        String uuid = getIntent().getStringExtra("uuid");

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts over this empty list; later rows reach it through refresh and
        // loadMore, not through listDTOS.
        listDTOS = new ArrayList<>();
        myFansAdapter = new MyFansAdapter(context, listDTOS);
        recyclerView.setAdapter(myFansAdapter);

        // State 0 leads to a follow request and any other value to an unfollow; position is
        // carried along so a successful unfollow can update that row.
        myFansAdapter.setFocusListener(new MyFansAdapter.FocusListener() {
            @Override
            public void focusClick(String userUuid, int position, int state) {
                //关注
                if (state == 0) {
                    addFocus(userUuid, position);
                }
                //取消关注
                else {
                    cancelFocus(userUuid, position);
                }
            }
        });

    }

    /**
     * Loads page 1 as FIRST before the listeners are set; FIRST_DATA and MORE_OVER start false, so
     * a load-more before this answers falls to the page-1 branch.
     */
    @Override
    protected void initData() {
        //设置初始数据
        setData(FIRST);
        // Both booleans are cleared before REFRESH, and the spinner is closed after one second
        // whatever the request does, since finishRefreshLayout never closes a refresh.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            //改变两个boolean值，做上拉加载判断用
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            refreshlayout.getLayout().postDelayed(refreshlayout::finishRefresh, 1000);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // setData decides the page; finishing load-more after one second is a fallback for
            // responses that close nothing, such as a null body.
            setData(LOAD_MORE);
            refreshlayout.getLayout().postDelayed(refreshlayout::finishLoadMore, 1000);
        });
    }

    /**
     * Picks the page, then requests it. Example with 25 fans: FIRST gets 10 on page 1 and sets
     * FIRST_DATA; load-more asks page 2 (10 rows, 10 + 10 is not 25), then page 3 (5 rows, 20 + 5
     * equals 25), which sets MORE_OVER and pageFlag 3; the next load-more stops here without a
     * request.
     */
    private void setData(int flag){
        //刷新，重置page==1
        if (flag == REFRESH || flag == FIRST) {
            page = 1;
        }
        //上拉加载，并且还有更多数据，page++
        else if (flag == LOAD_MORE && FIRST_DATA && !MORE_OVER) {
            page++;
        }
        //上拉加载，并且数据已全部加载，page不改变
        else if (flag == LOAD_MORE && FIRST_DATA && MORE_OVER) {
            // No request is made; page is pinned to the last loaded page and the footer switches
            // to no more data.
            page = pageFlag;
            //结束刷新
            refreshLayout.finishRefreshWithNoMoreData();
            return;
        }
        //其余情况从第一页请求
        else {
            // Reached by LOAD_MORE while FIRST_DATA is false, meaning page 1 held everything or no
            // refresh has answered yet; that page-1 reply is then handled in the load-more branch
            // as no more data, with nothing appended.
            page = 1;
        }

        // Always 10 per page for the current user's id; the callbacks below read flag and page as
        // they are when the response arrives.
        RetrofitHelper.getMyFans(page, 10, MyApplication.userUuid, new Callback<MyFansBean>() {
            @Override
            public void onResponse(Call<MyFansBean> call, Response<MyFansBean> response) {
                // A null body, as Retrofit gives for a non-2xx reply, is ignored: nothing changes
                // and a load-more footer is left to the one-second fallback.
                MyFansBean myFocusBean = response.body();
                if (myFocusBean != null) {
                    if (myFocusBean.getCode() == 0 && myFocusBean.getData() != null) {
                        listDTOS = myFocusBean.getData().getList();
                        // totalSize is compared with the number shown so far, (page - 1) * 10 plus
                        // this page's size.
                        int totalSize = myFocusBean.getData().getPageInfo().getTotalSize();

                        //刷新
                        if (flag == REFRESH || flag == FIRST) {
                            //判断是否需要显示无数据状态布局
                            if (listDTOS.size() == 0) {
                                myFansAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTOS.size() < 10) {
                                // Fewer than 10 rows means page 1 is the last, so FIRST_DATA false
                                // routes a later load-more to the no-more-data path.
                                myFansAdapter.refresh(listDTOS);
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                myFansAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                //总数刚好等于已展示的数量时，没有更多数据
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
                                    // Example: page 1 with 10 rows and totalSize 10 gives 0 + 10
                                    // == 10, so nothing more; with totalSize 25 FIRST_DATA becomes
                                    // true.
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            //结束刷新
                            finishRefreshLayout(flag);
                        }
                        //上拉加载更多
                        else {
                            //需要做判断，因为第一次进入加载更多的时候：FIRST_DATA为false,MORE_OVER为false
                            if (FIRST_DATA == false && MORE_OVER == false) {
                                // Page was reset to 1 in setData here, so the rows are not
                                // appended and the footer shows no more data.
                                finishLoadLayout(0);
                            } else {
                                myFansAdapter.loadMore(listDTOS);
                                //当总的数量刚好等于正在展示的数量，就没有更多数据了
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
                                    // MORE_OVER together with pageFlag makes the next load-more
                                    // return early in setData.
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    finishLoadLayout(0);
                                } else {
                                    MORE_OVER = false;
                                    // More remains; page keeps its increment for the next
                                    // load-more.
                                    finishLoadLayout(1);
                                }
                            }
                        }
                    } else {
                        // A non-zero code or missing data empties the list and shows tip state 1,
                        // the same state NoData selects.
                        myFansAdapter.clearData();
                        //显示无数据状态布局
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyFansBean> call, Throwable t) {
                // The page++ done in setData is undone so a retry asks for the same page; rows
                // already shown are kept and no tip layout is shown.
                if (flag == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                // For FIRST or REFRESH the list is emptied and the tip layout shows the server or
                // network state, chosen by whether a connection exists.
                myFansAdapter.clearData();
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
     * Acts only for LOAD_MORE; refresh spinners are closed by the delayed finishRefresh set in
     * initData.
     */
    public void finishRefreshLayout(int flag) {
        //加载
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }
    /**
     * 0 closes loading and marks no more data; any other value only closes loading.
     */
    public void finishLoadLayout(int flag) {
        if (flag == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 取消关注
     * @param userId
     * @param position
     */
    private void cancelFocus(String userId,int position){
        // The body names the current user as fansUuid and the row's user as userUuid; a
        // JSONException is only printed, and the body is still sent with whatever was put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fansUuid", MyApplication.userUuid);
            jsonObject.put("userUuid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
        RetrofitHelper.cancelFocus(body, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean != null){
                    if (commonBean.getCode() == 0){
                        // The row position rides in obj so the mSuccess case can call changeButton
                        // on it.
                        Message message = new Message();
                        message.obj = position;
                        message.what = mSuccess;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(mFail);
                    }
                } else {
                    handler.sendEmptyMessage(mFail);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // Transport failures show the server or network tip state, not the unfollow-failed
                // toast.
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }
    /**
     * 添加关注
     * @param userId
     * @param position
     */
    private void addFocus(String userId,int position){
        // Same body as cancelFocus, sent to the follow endpoint instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fansUuid", MyApplication.userUuid);
            jsonObject.put("userUuid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
        RetrofitHelper.addFocus(body, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean != null){
                    // Code 0 counts as success; any other code, or a null body, shows the
                    // follow-failed toast.
                    if (commonBean.getCode() == 0){
                        Message message = new Message();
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
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Message codes for handler; Show, NoData, Network and Server select tip states 0, 1, 2 and 3
     * of showTipBigLayout.
     */
    private final int Show = 10;
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;
    private final int Success = 4;
    private final int Fail = 5;
    private final int mSuccess = 6;
    private final int mFail = 7;
    /**
     * The one place where list-load and follow results are acted on. Built at field init with no
     * Looper argument, so it delivers on the thread that creates the activity.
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
                case Success:
                    // setData(2) is REFRESH, reloading page 1 so the rows show the new follow
                    // state.
                    setData(2);
                    toast_success(getResources().getString(R.string.attention_success));
                    break;
                case Fail:
                    toast_warn(getResources().getString(R.string.attention_fail));
                    break;
                case mSuccess:
                    setData(2);
                    // Besides the reload, the unfollowed row is switched directly through
                    // changeButton with state 0.
                    myFansAdapter.changeButton((Integer) msg.obj,0);
                    toast_success(getResources().getString(R.string.cancel_attention_success));
                    break;
                case mFail:
                    toast_warn(getResources().getString(R.string.cancel_attention_fail));
                    break;
            }

            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });
}
