/*
 * Lists the user's messages ten per page in a pull-to-refresh list, with a title-bar icon that
 * marks every message read. setData is the single loader: FIRST, REFRESH and LOAD_MORE choose the
 * page, and the response then replaces or appends adapter rows. It also updates the FIRST_DATA and
 * MORE_OVER flags, which decide whether another page may be requested. Results from network
 * callbacks go through the handler, which maps them to tip layouts and toasts. The activity
 * registers with EventBus and reloads when MessageDetailActivity posts event code 4.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Context;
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
import com.elrarix.whatspb.adapter.MessageAdapter;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.MessageBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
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

public class MessageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private Context context;
    public MessageAdapter messageAdapter;
    public List<MessageBean.DataDTO.ListDTO> listDTOS;
    private int page = 1;
    private boolean FIRST_DATA = false;//第一次加载数据标志
    private boolean MORE_OVER = false;//加载更多数据完毕标志
    private static final int FIRST = 1;
    private static final int REFRESH = 2;
    private int pageFlag;//数据加载完毕时的页码
    private static final int LOAD_MORE = 3;
    private ImageView image_title;
    /**
     * Handler message codes: Show maps to showTipBigLayout(0), NoData to 1, Network to 2 and
     * Server to 3; only setAllRead sends Success and Fail.
     */
    private final int Show = 10;
    private final int Network = 1;
    private final int Server = 2;
    private final int NoData = 3;
    private final int Success = 4;
    private final int Fail = 5;
    /**
     * Created while the activity is constructed on the main thread, so callbacks that post here
     * have their UI changes run on the main looper.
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
                    // Reloads from page 1 after all messages were marked read, then confirms with
                    // a toast.
                    setData(1);
                    toast_success(getResources().getString(R.string.set_success));
                    break;
                case Fail:
                    toast_warn(getResources().getString(R.string.set_fail));
                    break;
            }
            return false;
        }
    });


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.message));
        LinearLayout lin_image = findViewById(R.id.lin_image);
        lin_image.setVisibility(View.VISIBLE);
        // image_title is set here and initView attaches its click listener, so this method must
        // run before initView.
        image_title = findViewById(R.id.img_title);
        image_title.setImageDrawable(getResources().getDrawable(R.mipmap.clear_message_icon));
    }

    @Override
    protected void initView() {
        context = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        listDTOS = new ArrayList<>();
        messageAdapter = new MessageAdapter(context, listDTOS);
        recyclerView.setAdapter(messageAdapter);
        image_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllRead();
            }
        });
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Code 4 is what MessageDetailActivity posts from its back button; autoRefresh goes
        // through the refresh listener in initData and so calls setData(REFRESH).
        if (event.getCode() == 4) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initData() {
        setData(FIRST);
        // A refresh resets both paging flags so paging starts over. The spinner closes after a
        // fixed second, not when the response arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            FIRST_DATA = false;
            MORE_OVER = false;
            setData(REFRESH);
            refreshLayout.getLayout().postDelayed(() -> {
                refreshLayout.finishRefresh();
            }, 1000);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            setData(LOAD_MORE);
            refreshLayout.getLayout().postDelayed(() -> {
                refreshLayout.finishLoadMore();
            }, 1000);
        });
    }

    private void setData(int flag) {
        // Paging with totalSize 25: page 1 returns 10 rows, so FIRST_DATA becomes true. Load-more
        // asks for page 2 and gets 10 more, 20 of 25. The next load-more asks for page 3 and gets
        // 5; 20 + 5 equals 25, so MORE_OVER becomes true and pageFlag becomes 3.
        if (flag == REFRESH || flag == FIRST) {
            page = 1;
        } else if ((flag == LOAD_MORE) && FIRST_DATA && (!MORE_OVER)) {
            //加载更多数据
            page += 1;
        } else if ((flag == LOAD_MORE) && FIRST_DATA && MORE_OVER) {
            // Every page is already loaded, so no request is made and page stays at the last page
            // fetched.
            page = pageFlag;
            refreshLayout.finishRefreshWithNoMoreData();
            return;
        } else {
            // A load-more while FIRST_DATA is false asks for page 1 again; the response branch
            // then appends nothing and ends with no-more-data.
            page = 1;
        }
        RetrofitHelper.getMessage(page, 10, 0, new Callback<MessageBean>() {
            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                MessageBean messageBean = response.body();
                if (messageBean != null) {
                    if (messageBean.getCode() == 0 && messageBean.getData() != null) {
                        // The field is replaced by the page just received.
                        listDTOS = messageBean.getData().getList();
                        int totalSize = messageBean.getData().getPageInfo().getTotalSize();
                        if (flag == FIRST || flag == REFRESH) {
                            if (listDTOS.size() == 0) {
                                messageAdapter.clearData();
                                //没有数据
                                handler.sendEmptyMessage(NoData);
                            } else if (listDTOS.size() < 10) {
                                messageAdapter.refresh(listDTOS);
                                // A short page means there is nothing further to load, so
                                // load-more will not page forward.
                                FIRST_DATA = false;
                                handler.sendEmptyMessage(Show);
                            } else {
                                messageAdapter.refresh(listDTOS);
                                handler.sendEmptyMessage(Show);
                                // On FIRST or REFRESH page is 1, so this compares totalSize with
                                // the row count; 10 rows out of a total of 10 leaves FIRST_DATA
                                // false.
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
                                    FIRST_DATA = false;
                                } else {
                                    FIRST_DATA = true;
                                }
                            }
                            finishRefreshLayout(flag);
                        } else {
                            // Rows are appended only when the first load allowed paging.
                            if (FIRST_DATA || MORE_OVER) {
                                messageAdapter.loadMore(listDTOS);
                                if (totalSize == (page - 1) * 10 + listDTOS.size()) {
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
                        messageAdapter.clearData();
                        showTipBigLayout(1);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {
                // A failed load-more steps the page back, for example from 3 to 2, so the next
                // load-more asks for page 3 again and the list is kept.
                if (flag == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                messageAdapter.clearData();
                // Any other failure clears the list.
                if (InternetUtils.isConn(mActivity)) {
                    //有网络,服务器错误
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                finishRefreshLayout(flag);
            }
        });
    }

    /**
     * Only closes the load-more footer; refreshes are closed by the delayed finishRefresh in
     * initData.
     */
    public void finishRefreshLayout(int flag) {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Code 0 marks the list as fully loaded so the footer stops offering more; any other code just
     * closes the footer.
     */
    public void finishLoadLayout(int code) {
        if (code == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void setAllRead() {
        RetrofitHelper.setAllRead(new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        handler.sendEmptyMessage(Success);
                    } else {
                        handler.sendEmptyMessage(Fail);
                    }
                } else {
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // Uses the same Server and Network tips as the list load.
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }
}
