/*
 * Shows one news article with its like count and a paged comment list, and lets the user like it,
 * share-count it and post comments. The article id and uuid are read from the launching intent in
 * initImmersionBar. The id feeds detail, share and comment-posting calls, and the uuid feeds
 * comment paging and the like call. initData loads the detail and the first page of 20 comments,
 * and the SmartRefreshLayout's load-more fetches the following pages. Paging state lives in page,
 * FIRST_DATA, MORE_OVER and pageFlag. Network failures are turned into handler message codes that
 * either pick a tip layout or show a warning toast.
 */
package com.elrarix.whatspb.activity.information;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.NewsCommentAdapter;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.NewsCommentBean;
import com.elrarix.whatspb.bean.NewsDetailBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zzhoujay.richtext.RichText;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "NewsDetailActivity";
    private Context context;
    @BindView(R.id.news_main_body)
    NestedScrollView news_main_body;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.lin_zan)
    LinearLayout lin_zan;
    @BindView(R.id.htmlView)
    TextView htmlView;
    @BindView(R.id.image_zan)
    ImageView image_zan;
    @BindView(R.id.tv_zan)
    TextView tv_zan;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private Dialog mTaskEditContentDialog;
    private EditText edt_comment;
    @BindView(R.id.tv_comment)
    TextView tv_comment;

    /**
     * Reassigned to each fetched page's list in setCommentList and passed to the adapter through
     * refresh or loadMore.
     */
    private List<NewsCommentBean.DataDTO.ListDTO> mNewsComment;
    // 数据适配器
    private NewsCommentAdapter newsCommentAdapter;
    /**
     * True only when the first page was full and the total showed more comments remain; load-more
     * requests the next page only while this is true.
     */
    private boolean FIRST_DATA;
    /**
     * Set once a load-more page brings the loaded count up to the total, after which load-more
     * returns without a request.
     */
    private boolean MORE_OVER;
    /**
     * The page number at which the last page was reached, restored into page when load-more is
     * blocked.
     */
    private int pageFlag;
    /**
     * Flag values passed through setData to setCommentList to tell a first load from a load-more.
     */
    private static final int FIRST = 0x01;
    private static final int LOAD_MORE = 0x03;
    private int page = 1;

    private int id = 0;
    private String uuid ;

    /**
     * Show, Network, Server and NoData pass 0, 2, 3 and 1 to showTipLayout. mNetwork and mServer
     * show a warning toast instead and are used only when the article detail fails.
     */
    private final int Show = 10, Network = 1, Server = 2, NoData = 3, mNetwork = 4, mServer = 5;
    private Handler handler = new Handler(message -> {
        switch (message.what) {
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
            case mNetwork:
                toast_warn(getResources().getString(R.string.no_network));
                break;
            case mServer:
                toast_warn(getResources().getString(R.string.no_server));
                break;
        }
        return false;
    });

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;   //加载控件


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.news_detail));
        LinearLayout lin_image = findViewById(R.id.lin_image);
        lin_image.setVisibility(View.VISIBLE);
        ImageView img_title = findViewById(R.id.img_title);
        img_title.setImageDrawable(getResources().getDrawable(R.mipmap.share_title_icon));
        // The share icon is hidden right after being set, so its click listener only fires if
        // something makes it visible again.
        img_title.setVisibility(View.GONE);
        img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveShareNumber();
            }
        });

        // The id defaults to 0 and uuid to null when the intent lacks them; both are read by every
        // request below.
        id = getIntent().getIntExtra("id", 0);
        uuid =  getIntent().getStringExtra("uuid");
    }

    /**
     * Records a share for this article id. A non-zero code shows the server's message, and a
     * failure shows the Server or Network tip by connectivity.
     */
    private void saveShareNumber() {
        RetrofitHelper.saveShareNumber(id, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() != 0) {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initView() {
        context = this;

        lin_zan.setOnClickListener(this);
        tv_comment.setOnClickListener(this);

        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // 禁止RecyclerView的滑动
        recyclerView.setNestedScrollingEnabled(false);
        mNewsComment = new ArrayList<>();
        newsCommentAdapter = new NewsCommentAdapter(context, mNewsComment);
        recyclerView.setAdapter(newsCommentAdapter);

        refreshLayout.setEnableRefresh(false);//关闭下拉刷新

    }

    @Override
    protected void initData() {
        setData(FIRST);

        // 加载状态改变监听
        refreshLayout.setOnLoadMoreListener(layout -> {
            setCommentList(LOAD_MORE);
            layout.getLayout().postDelayed(layout::finishLoadMore, 1000);
        });
    }

    /**
     * Each thread only enqueues a Retrofit call, and results arrive through the callbacks. The
     * flag is forwarded to the comment list only, since the detail has no paging.
     */
    private void setData(int flag) {
        new Thread(() -> {
            setNewsDetail();
        }).start();
        new Thread(() -> {
            setCommentList(flag);
        }).start();
    }

    private void setNewsDetail() {
        RetrofitHelper.getNewsDetail(id, new Callback<NewsDetailBean>() {
            @Override
            public void onResponse(Call<NewsDetailBean> call, Response<NewsDetailBean> response) {
                NewsDetailBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        NewsDetailBean.DataDTO data = bean.getData();

                        tv_title.setText(DataUtil.deleteNull(data.getTitle()));
                        tv_zan.setText(String.valueOf(data.getLoveNumber()));
                        if (data.getLove()) {
                            image_zan.setImageDrawable(getResources().getDrawable(R.mipmap.zan_icon));
                        } else {
                            image_zan.setImageDrawable(getResources().getDrawable(R.mipmap.zan_no_icon));
                        }
                        tv_time.setText(DataUtil.deleteNull(data.getCreateTime()));

                        // The article body is rendered as rich text; the matching RichText.clear
                        // runs in onDestroy.
                        RichText.from(data.getContent()).into(htmlView);
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsDetailBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }

    /**
     * Picks the page first. FIRST gives 1, and load-more with more data gives 2, 3 and so on.
     * Load-more after the end restores pageFlag and returns without a request. Load-more when the
     * first page already held everything falls to the last branch and re-requests page 1, whose
     * response only ends loading.
     */
    private void setCommentList(int flag) {
        if (flag == FIRST) {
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
        RetrofitHelper.getNewsComment(page, 20, uuid, new Callback<NewsCommentBean>() {
            @Override
            public void onResponse(Call<NewsCommentBean> call, Response<NewsCommentBean> response) {
                NewsCommentBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0 && bean.getData() != null) {
                        mNewsComment = bean.getData().getList();

                        int total=  bean.getData().getPageInfo().getTotalSize();

                        if (flag == FIRST) {
                            if (mNewsComment.size() == 0) { // 无数据
                                newsCommentAdapter.clearData();
                                handler.sendEmptyMessage(NoData);
                            } else {
                                // A first page with fewer than 20 items holds every comment, so
                                // FIRST_DATA is cleared and load-more stops asking for page 2.
                                if (mNewsComment.size() < 20) { // 少于每页最大值
                                    newsCommentAdapter.refresh(mNewsComment);
                                    FIRST_DATA = false;
                                    handler.sendEmptyMessage(Show);
                                } else { // 有数据
                                    newsCommentAdapter.refresh(mNewsComment);
                                    handler.sendEmptyMessage(Show);

                                    // 总数 = (page - 1) * 20 + 本次加载的数量时，已无更多数据
                                    if (total == (page - 1) * 20 + mNewsComment.size()) {
                                        FIRST_DATA = false; // 无更多数据
                                    } else {
                                        FIRST_DATA = true;
                                    }
                                }
                            }
                        } else { // 加载更多
                            // Reached when the first page already held all comments; the page-1
                            // response is dropped and loading ends in the no-more-data state.
                            if (!FIRST_DATA && !MORE_OVER) { // 首页已是全部数据
                                finishLoadLayout(0);
                            } else {
                                newsCommentAdapter.loadMore(mNewsComment);

                                // 总数 = (page - 1) * 20 + 本次加载的数量时，不可再加载
                                if (total == (page - 1) * 20 + mNewsComment.size()) {
                                    MORE_OVER = true;
                                    pageFlag = page;
                                    finishLoadLayout(0); // 结束加载并提示
                                } else {
                                    MORE_OVER = false;
                                    finishLoadLayout(1); // 正常结束加载
                                }
                            }
                        }
                    } else {
                        // A non-zero code or null data clears the whole list and shows the NoData
                        // tip, even on a load-more.
                        newsCommentAdapter.clearData();
                        handler.sendEmptyMessage(NoData);
                        finishRefreshLayout(flag);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsCommentBean> call, Throwable t) {
                // On a load-more failure, decrementing page undoes the earlier increment, so the
                // next load-more retries the same page, and the loaded comments stay.
                if (flag == LOAD_MORE) {
                    if (page > 1) {
                        page--;
                    }
                    finishRefreshLayout(flag);
                    return;
                }
                // Any other failure clears the comments already shown.
                newsCommentAdapter.clearData();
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
     * 网络获取数据失败（网络/服务器 无数据） 结束加载
     */
    public void finishRefreshLayout(int flag) {
        if (flag == LOAD_MORE) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 网络获取数据成功后结束加载，flag 为 0 时表示无更多数据
     */
    public void finishLoadLayout(int flag) {
        if (flag == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Posts the comment against the article id. On success it hides the dialog and shows a toast
     * without reloading the comment list.
     */
    private void addComment(String comment) {
        RetrofitHelper.addComment(id, comment, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        mTaskEditContentDialog.hide();
                        toast_success(getResources().getString(R.string.comment_success));
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Blocks repeated like taps while a doZan request is in flight; both doZan callbacks reset it.
     */
    private boolean isLoading = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_zan:
                if (isLoading) return;
                setZan();
                break;
            case R.id.tv_comment:
                // The dialog is built once and reused. Cancel and success call hide, so the same
                // dialog and its text box come back on the next tap.
                if (mTaskEditContentDialog == null) {
                    createDialog4EditTaskContent();
                }
                mTaskEditContentDialog.show();
                break;
        }
    }

    /**
     * After a successful like, the count and icon are re-fetched from the server through
     * setNewsDetailZan instead of being toggled locally.
     */
    private void setZan() {
        isLoading = true;
        RetrofitHelper.doZan(uuid, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                isLoading = false;
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        setNewsDetailZan();
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                isLoading = false;
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Refreshes only the like count and icon from the detail response, leaving title, time and
     * content as they are.
     */
    private void setNewsDetailZan() {
        RetrofitHelper.getNewsDetail(id, new Callback<NewsDetailBean>() {
            @Override
            public void onResponse(Call<NewsDetailBean> call, Response<NewsDetailBean> response) {
                NewsDetailBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        NewsDetailBean.DataDTO data = bean.getData();
                        tv_zan.setText(String.valueOf(data.getLoveNumber()));
                        if (data.getLove()) {
                            image_zan.setImageDrawable(getResources().getDrawable(R.mipmap.zan_icon));
                        } else {
                            image_zan.setImageDrawable(getResources().getDrawable(R.mipmap.zan_no_icon));
                        }
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsDetailBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * After a 100 ms delay, either shows the soft keyboard and focuses the box or hides the
     * keyboard and clears focus. The parameter shadows the edt_comment field, and the local
     * Handler shadows the handler field.
     */
    private void onFocusChange(EditText edt_comment, boolean hasFocus) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                final boolean isOpen = hasFocus;
                if (isOpen) {
                    //调用系统输入法
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    edt_comment.setFocusable(true);
                    edt_comment.requestFocus();
                } else {
                    //隐藏输入法
                    inputMethodManager.hideSoftInputFromWindow(edt_comment.getWindowToken(), 0);
                    edt_comment.clearFocus();
                }
            }
        }, 100);
    }

    /**
     * Builds the bottom comment dialog. The OK button ignores input that is empty after trimming
     * and sends anything else to addComment.
     */
    private void createDialog4EditTaskContent() {
        mTaskEditContentDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_comment_dialog, null);

        //设置内容视图
        mTaskEditContentDialog.setContentView(contentView);

        //设置Dialog的宽高属性
        setDialogStyle(mTaskEditContentDialog, contentView, false);

        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_ok = contentView.findViewById(R.id.tv_ok);
        EditText et_task_content = contentView.findViewById(R.id.et_task_content);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTaskEditContentDialog.hide();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = et_task_content.getText().toString().trim();
                if (comment.isEmpty()) {
                    return;
                }
                addComment(comment);
            }
        });
    }

    /**
     * Pins the window to the bottom at full screen width. measure(0, 0) measures with unspecified
     * specs, and that height is applied only when useContentViewHeight is true; the one caller
     * passes false.
     */
    private void setDialogStyle(Dialog dialog, View contentView, Boolean useContentViewHeight) {
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        // 宽度铺满屏幕
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        contentView.measure(0, 0);
        if (useContentViewHeight) {
            lp.height = contentView.getMeasuredHeight();
        }
        //设置透明度
        lp.alpha = 9f;
        w.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RichText work keyed to this activity, including the article body rendered
        // in setNewsDetail.
        RichText.clear(this);
    }
}
