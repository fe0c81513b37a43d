/*
 * Shows a top-ten ranking board for one sex and the selected city. setData fetches the list with
 * getRankTen, puts entries 0–2 into the three podium slots and the rest into RankTenAdapter, while
 * getMyRanking separately stores the user's own place in myRankFlag. The sex field is shared
 * state: image_boy, image_girl and onResume switch it, and both requests, the "more" screen and
 * the share text read it. Sharing makes hidden share-only views visible, renders ll_content into a
 * preview bitmap in a bottom dialog, and each share button renders the dialog content again before
 * closeBitmap hides those views. EventBus codes 101 and 1007 trigger a reload or the share dialog
 * from elsewhere.
 */
package com.elrarix.whatspb.fragment.rank;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.TheyHomeActivity;
import com.elrarix.whatspb.activity.rank.RankActivity;
import com.elrarix.whatspb.activity.webview.AgreeActivity;
import com.elrarix.whatspb.adapter.RankTenAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.MyRunningRankResponse;
import com.elrarix.whatspb.bean.RankBean;
import com.elrarix.whatspb.fragment.RankFragment;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.MessageEvent;
import com.elrarix.whatspb.utils.ShareUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so btn_more, the two sex images and rl_share all route to the
 * single onClick switch; the podium avatars get their own listeners in setOneData, setTwoData and
 * setThreeData instead.
 */
public class RunLiangFragment extends BaseFragment implements View.OnClickListener {
    private Button btn_more;
    private ImageView image_boy, image_girl;

    private TextView tv_username;
    private ImageView image_one, image_two, image_three;
    private TextView tv_one_name, tv_one_time, tv_two_name, tv_two_time, tv_three_name, tv_three_time, tv_share_heat;

    private RelativeLayout rl_share;
    private LinearLayout ll_share_bottom, ll_content;

    public RankTenAdapter rankTenAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private TextView rank_notice;
    //设置性别
    private int sex = 1;
    /**
     * 0 means no ranking is known, and drawBitmap then prints " -" in place of a number.
     */
    int myRankFlag = 0;//我的排名

    private View view_layout;
    /**
     * listDTOS_Two is replaced by the server's list object in setData and is read for the podium,
     * avatar clicks and the share spacer height; listDTOS holds only the entries from index 3 on
     * and is the list given to RankTenAdapter.
     */
    public List<RankBean.DataDTO> listDTOS_Two, listDTOS;

    @Override
    protected int initLayout() {
        return R.layout.fragment_run_liang;
    }

    @Override
    protected void initView(View view) {
        btn_more = view.findViewById(R.id.btn_more);
        image_boy = view.findViewById(R.id.image_boy);
        image_girl = view.findViewById(R.id.image_girl);
        image_one = view.findViewById(R.id.image_one);
        tv_one_name = view.findViewById(R.id.tv_one_name);
        tv_one_time = view.findViewById(R.id.tv_one_time);
        image_two = view.findViewById(R.id.image_two);
        tv_two_name = view.findViewById(R.id.tv_two_name);
        tv_two_time = view.findViewById(R.id.tv_two_time);
        image_three = view.findViewById(R.id.image_three);
        tv_three_name = view.findViewById(R.id.tv_three_name);
        tv_three_time = view.findViewById(R.id.tv_three_time);
        recyclerView = view.findViewById(R.id.recyclerView);
        rank_notice = view.findViewById(R.id.rank_notice);
        rl_share = view.findViewById(R.id.rl_share);
        ll_content = view.findViewById(R.id.ll_content);
        ll_share_bottom = view.findViewById(R.id.ll_share_bottom);
        tv_username = view.findViewById(R.id.tv_username);
        refreshLayout = view.findViewById(R.id.refreshLayout);


        view_layout = view.findViewById(R.id.view_layout);
        tv_share_heat = view.findViewById(R.id.tv_share_heat);
        btn_more.setOnClickListener(this);
        image_boy.setOnClickListener(this);
        image_girl.setOnClickListener(this);
        rl_share.setOnClickListener(this);


        // Both lists start empty so showShareDialog and setData can call size() and clear() before
        // any response has arrived.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        listDTOS_Two = new ArrayList<>();
        listDTOS = new ArrayList<>();
        rankTenAdapter = new RankTenAdapter(mActivity, listDTOS);
        recyclerView.setAdapter(rankTenAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts both requests with the default sex; pull-to-refresh below reloads only the board,
        // not myRankFlag.
        setData();
        getMyRanking();
        //刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            setData();
            // finishRefresh is posted a fixed 1000 ms later rather than tied to the response, so
            // the spinner stops whether or not the request has returned.
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // image_boy is null until initView has run, and the check keeps an earlier resume from
        // failing. callOnClick runs onClick as if tapped, so every resume returns the board to sex
        // 1 and reissues both requests.
        if (image_boy != null) {
            sex = 1;
            image_boy.callOnClick();
        }
    }

    /**
     * The what codes sent by the onFailure callbacks; both lead to the same no_server toast.
     */
    final private int Network = 1;
    final private int Server = 2;
    /**
     * Returning false from the callback lets Handler pass the message on to its own handleMessage,
     * which a plain Handler leaves empty.
     */
    private Handler handler = new Handler(message -> {
        switch (message.what) {
            case Network:
                toast_warn(getResources().getString(R.string.no_server));
                return false;
            case Server:
                toast_warn(getResources().getString(R.string.no_server));
                return false;
        }
        return false;
    });

    private void getMyRanking() {
        // Reset before the request so a failed or unsuccessful response leaves 0, shown as " -",
        // rather than the place from the previous sex.
        myRankFlag = 0;
        // Stores only the user's own ranking number for the share text. It runs from initData and
        // again on each switch of sex, so a later share shows the ranking of the board shown.
        RetrofitHelper.getMyRanking(3, sex, null, RankFragment.selectedCityCode, new Callback<MyRunningRankResponse>() {
            @Override
            public void onResponse(Call<MyRunningRankResponse> call, Response<MyRunningRankResponse> response) {
                MyRunningRankResponse body = response.body();
                if (body != null) {
                    // The ranking is taken only on success (code 0), as in setData. On any other
                    // outcome myRankFlag stays 0.
                    if (body.getCode() == 0) {
                        if (body.getData() != null) {
                            MyRunningRankResponse.MyRunningRank data = body.getData();
                            // A null ranking maps to 0; unboxing the Integer directly would throw.
                            myRankFlag = (data.getRanking() == null) ? 0 : data.getRanking();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MyRunningRankResponse> call, Throwable t) {
                // When isConn reports a connection the failure is sent as Server, otherwise as
                // Network.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    //获取数据
    private void setData() {
        // Empties the rows and the podium at once, so the previous sex's or city's board is not
        // shown while the request is pending.
        listDTOS.clear();
        rankTenAdapter.notifyDataSetChanged();
        clearTop();
        RetrofitHelper.getRankTen(3, sex, RankFragment.selectedCityCode, new Callback<RankBean>() {
            @Override
            public void onResponse(Call<RankBean> call, Response<RankBean> response) {
                // The response can arrive after the fragment has been detached; getContext() and
                // getResources() would then fail, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                // Clears again because another setData may have run between the request and this
                // response; each response starts from an empty list, so the last one to arrive is
                // what stays shown instead of rows from both piling up.
                listDTOS.clear();
                clearTop();
                RankBean body = response.body();
                Log.e("getRankTen", String.valueOf(body));
                // A null body, as Retrofit gives for a non-2xx HTTP response, leaves the board
                // empty with no notice and no toast.
                if (body != null) {
                    if (body.getCode() == 0 && body.getData() != null) {
                        //显示内容
                        rank_notice.setVisibility(View.GONE);
                        // The branch is picked by count: for example 2 entries fill the first and
                        // second slots, leave the third cleared, and leave the list below empty;
                        // the list is filled only when there are more than 3.
                        listDTOS_Two = body.getData();
                        if (listDTOS_Two.size() == 0) {//没数据
                            // The adapter's clearData is called as well as listDTOS being cleared
                            // above, and the notice text takes the place of the empty list.
                            rankTenAdapter.clearData();
                            rankTenAdapter.notifyDataSetChanged();
                            rank_notice.setText(getContext().getResources().getString(R.string.data_null));
                            rank_notice.setVisibility(View.VISIBLE);
                        } else if (listDTOS_Two.size() == 1) {//一条数据
                            setOneData();
                        } else if (listDTOS_Two.size() == 2) {//2条
                            setOneData();
                            setTwoData();
                        } else if (listDTOS_Two.size() == 3) {//3条
                            //添加第一，第二，第三名
                            setOneData();
                            setTwoData();
                            setThreeData();
                        } else if (listDTOS_Two.size() > 3) {
                            //添加第一，第二，第三名
                            setOneData();
                            setTwoData();
                            setThreeData();
                            // Indices 0–2 are on the podium, so only i ≥ 3 go to the list; 10
                            // entries give 7 rows. setUseTime(null) changes each of those entry
                            // objects in place, so they change in listDTOS_Two too.
                            for (int i = 0; i < listDTOS_Two.size(); i++) {
                                if (i > 2) {
                                    RankBean.DataDTO dataDTO = listDTOS_Two.get(i);
                                    dataDTO.setUseTime(null);
                                    listDTOS.add(dataDTO);
                                }
                            }
                        }
                        // One notify after all the adds refreshes the list for every branch above.
                        rankTenAdapter.notifyDataSetChanged();
                    } else {//错误内容提示
                        // Non-zero code or null data: the server's message is shown in place of
                        // the list.
                        rankTenAdapter.clearData();
                        rank_notice.setText(body.getMsg());
                        rank_notice.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<RankBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    //清空顶部数据
    private void clearTop() {
        // Starts a new request on each avatar with head_icon as placeholder and error image,
        // empties the name and distance texts, and makes the avatar unclickable;
        // setOnClickListener in the set…Data methods makes it clickable again.
        Glide.with(mActivity).load("").apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(image_one);
        tv_one_name.setText("");
        tv_one_time.setText("");
        image_one.setClickable(false);

        Glide.with(mActivity).load("").apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(image_two);
        tv_two_name.setText("");
        tv_two_time.setText("");
        image_two.setClickable(false);

        Glide.with(mActivity).load("").apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(image_three);
        tv_three_name.setText("");
        tv_three_time.setText("");
        image_three.setClickable(false);
    }

    //设置第三名
    private void setThreeData() {
        // Slot three reads index 2, so this is called only when the list has at least 3 entries.
        Glide.with(mActivity).load(DataUtil.deleteNull(listDTOS_Two.get(2).getUserFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(image_three);
        tv_three_name.setText(DataUtil.deleteNull(listDTOS_Two.get(2).getUserName()));
        tv_three_time.setText(listDTOS_Two.get(2).getKilometre() + " KM");
        image_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到主页
                Intent intent = new Intent(mActivity, TheyHomeActivity.class);
                // The uuid is read from listDTOS_Two when tapped, not when the listener is set, so
                // it follows the list held at tap time.
                intent.putExtra("uuid", listDTOS_Two.get(2).getUserUuid());
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Needs at least 2 entries; the same pattern as setThreeData with index 1.
     */
    private void setTwoData() {
        //添加第二名 同理
        Glide.with(mActivity).load(DataUtil.deleteNull(listDTOS_Two.get(1).getUserFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(image_two);
        tv_two_name.setText(DataUtil.deleteNull(listDTOS_Two.get(1).getUserName()));
        tv_two_time.setText(listDTOS_Two.get(1).getKilometre() + " KM");
        image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到主页
                Intent intent = new Intent(mActivity, TheyHomeActivity.class);
                intent.putExtra("uuid", listDTOS_Two.get(1).getUserUuid());
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Uses index 0 and is called whenever the list has at least one entry.
     */
    private void setOneData() {
        //添加第一名
        Glide.with(mActivity).load(DataUtil.deleteNull(listDTOS_Two.get(0).getUserFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(image_one);
        tv_one_name.setText(DataUtil.deleteNull(listDTOS_Two.get(0).getUserName()));
        tv_one_time.setText(listDTOS_Two.get(0).getKilometre() + " KM");
        image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到主页
                Intent intent = new Intent(mActivity, TheyHomeActivity.class);
                intent.putExtra("uuid", listDTOS_Two.get(0).getUserUuid());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_more://更多
                intent = new Intent(mActivity, RankActivity.class);
                // The adcode, sex and pageFlag 3 match the city code, sex and 3 passed to
                // getRankTen, so the full list opens on the same board.
                intent.putExtra("adcode", RankFragment.selectedCityCode);
                intent.putExtra("sex", sex);
                intent.putExtra("pageFlag", 3);
                startActivity(intent);
                break;
            case R.id.image_boy: //男
                // sex is set before setData and getMyRanking because both read the field when
                // building their requests.
                sex = 1;
                image_boy.setImageDrawable(getResources().getDrawable(R.mipmap.rank_body_icon));
                image_girl.setImageDrawable(getResources().getDrawable(R.mipmap.rank_nogirl_icon));
                setData();
                getMyRanking();
                break;
            case R.id.image_girl: //女
                sex = 2;
                image_boy.setImageDrawable(getResources().getDrawable(R.mipmap.rank_noboy_icon));
                image_girl.setImageDrawable(getResources().getDrawable(R.mipmap.rank_girl_icon));
                setData();
                getMyRanking();
                break;
            case R.id.rl_share://分享
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        // These views in the fragment's own layout are shown only while sharing. They must be
        // visible before drawBitmap measures ll_content so they appear in the captured image, and
        // closeBitmap hides them again.
        ll_share_bottom.setVisibility(View.VISIBLE);
        tv_share_heat.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = view_layout.getLayoutParams();
        // view_layout pads the image by entry count: up to 3 entries get 1050 px; 4–9 get 130 px
        // per missing row, so 6 entries give 130 × (10 − 6) = 520 px; with 10 or more it is
        // hidden.
        if (listDTOS_Two.size() <= 3) {
            view_layout.setVisibility(View.VISIBLE);
            layoutParams.height = 1050;
            view_layout.setLayoutParams(layoutParams);
        } else if (listDTOS_Two.size() > 3 && listDTOS_Two.size() < 10) {
            view_layout.setVisibility(View.VISIBLE);
            int mHeightData = 130 * (10 - listDTOS_Two.size());
            layoutParams.height = mHeightData;
            view_layout.setLayoutParams(layoutParams);
        } else {
            view_layout.setVisibility(View.GONE);
        }
        //分享
        Dialog mDialog = new Dialog(mActivity, R.style.DialogTheme);
        View inflate = View.inflate(mActivity, R.layout.dialog_share, null);
        mDialog.setContentView(inflate);
        // These fields point at the views of the newest dialog. closeBitmap and drawBitmap2 use
        // them, so they are set only once showShareDialog has run.
        ll_share_content = inflate.findViewById(R.id.ll_share_content);
        iv_share_content = inflate.findViewById(R.id.iv_share_content);
        mDialog.setCanceledOnTouchOutside(false);
        // Touches outside are ignored, but a cancel such as Back hides the share views the same
        // way as the cancel button does.
        mDialog.setOnCancelListener(d -> closeBitmap(null));
        Window mWindow = mDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialog_menu_animStyle);
        mWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        // Runs after show, and sets the preview on this dialog's iv_share_content found above.
        drawBitmap();
        //微信
        LinearLayout weChat = inflate.findViewById(R.id.lin_wx);
        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The 50 ms delay moves rendering to a later main-thread turn; drawBitmap2 then
                // captures the dialog's ll_share_content.
                new Handler().postDelayed(() -> {
                    Bitmap bitmapWX = drawBitmap2();
                    String urlWX = "https://poster.example/share/poster_Ranking.html?userName=USERNAME&flag=FLAG&sex=SEX&cityCode=CITYCODE&city=CITY";
                    String url = urlWX.replace("USERNAME", MyApplication.userName)
                            .replace("FLAG", "3")
                            .replace("SEX", sex + "");
                    // A null city code sets both the code and the name to empty strings in the
                    // shared MyApplication fields, which later readers such as lin_web's extras
                    // also see.
                    if (MyApplication.cityCode == null) {
                        MyApplication.cityCode = "";
                        MyApplication.cityName = "";
                    }
                    url = url.replace("CITYCODE", MyApplication.cityCode)
                            .replace("CITY", MyApplication.cityName);
                    // A false result shows the install-check toast; the third argument is the only
                    // difference from the lin_friend handler.
                    if (!ShareUtil.shareToWX4Image(bitmapWX, "我的排行榜分享", false)) {
                        Toasty.error(requireActivity(), "请检查微信客户端是否安装").show();
                    }

                    // The bitmap is recycled right after the share call returns, so
                    // shareToWX4Image must be done with its pixels by then.
                    closeBitmap(bitmapWX);
                    mDialog.dismiss();
                }, 50);

            }
        });
        //朋友圈
        LinearLayout weChatFriend = inflate.findViewById(R.id.lin_friend);
        weChatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(() -> {
                    Bitmap bitmapWX = drawBitmap2();
                    String urlWX = "https://poster.example/share/poster_Ranking.html?userName=USERNAME&flag=FLAG&sex=SEX&cityCode=CITYCODE&city=CITY";
                    String url = urlWX.replace("USERNAME", MyApplication.userName)
                            .replace("FLAG", "3")
                            .replace("SEX", sex + "");

                    if (MyApplication.cityCode == null) {
                        MyApplication.cityCode = "";
                        MyApplication.cityName = "";
                    }
                    url = url.replace("CITYCODE", MyApplication.cityCode)
                            .replace("CITY", MyApplication.cityName);
                    // The same steps as the lin_wx handler, with true as the third argument.
                    if (!ShareUtil.shareToWX4Image(bitmapWX, "我的排行榜分享", true)) {
                        Toasty.error(requireActivity(), "请检查微信客户端是否安装").show();
                    }
                    closeBitmap(bitmapWX);
                    mDialog.dismiss();
                }, 50);
            }
        });
        //微博
        LinearLayout wb = inflate.findViewById(R.id.lin_wb);
        wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //QQ
        LinearLayout qq = inflate.findViewById(R.id.lin_QQ);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //网页
        LinearLayout lin_web = inflate.findViewById(R.id.lin_web);
        lin_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster of the Moments link above, opened in the browser by AgreeActivity.
                startActivity(new Intent(mActivity, AgreeActivity.class).putExtra("page", "rank").putExtra("flag", 3)
                        .putExtra("sex", sex).putExtra("cityCode", MyApplication.cityCode).putExtra("city", MyApplication.cityName));
                // null is passed because this path drew no bitmap of its own; only the share views
                // are hidden.
                closeBitmap(null);
                mDialog.dismiss();
            }
        });
        //取消
        Button btn_cancel = inflate.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBitmap(null);
                mDialog.dismiss();
            }
        });
    }

    /**
     * MAIN delivery lets both handlers touch views directly; codes other than 101 and 1007 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        //101 重新加载排行榜，1007 弹出分享
        if (messageEvent.getCode() == 101) {
            setData();
        } else if (messageEvent.getCode() == 1007) {
            showShareDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, and EventBus throws if the same subscriber registers twice.
        // Registration lasts until onDestroy, so events also arrive while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private ImageView iv_share_content;
    private LinearLayout ll_share_content;

    /**
     * Recycling frees the bitmap's pixels, so callers must not use it afterwards. The three
     * share-only views are hidden whether or not a bitmap is passed.
     */
    private void closeBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
        ll_share_bottom.setVisibility(View.GONE);
        ll_share_content.setVisibility(View.GONE);
        tv_share_heat.setVisibility(View.GONE);
    }

    /**
     * Builds the share heading and the user line, then renders ll_content as the dialog's preview.
     */
    private void drawBitmap() {
        String sta = sex == 1 ? getResources().getString(R.string.add_join_match_member_sex_1) :
                getResources().getString(R.string.add_join_match_member_sex_2);
        tv_share_heat.setText(RankFragment.selectedCity + sta + " " + getResources().getString(R.string.cert_all_marathon) + " " + getResources().getString(R.string.top_10));

        String rank = "";
        // 0 from getMyRanking shows " -"; a myRankFlag of 5 gives " 5".
        if (myRankFlag == 0) rank = " -";
        else rank = " " + myRankFlag;

        tv_username.setText(getResources().getString(R.string.share_name) + MyApplication.userName + " , " + getResources().getString(R.string.share_ranking) + rank);

        //配置宽度
        WindowManager mWindow = mActivity.getWindowManager();
        DisplayMetrics mMetrics = new DisplayMetrics();
        mWindow.getDefaultDisplay().getMetrics(mMetrics);
        int screenWidth = mMetrics.widthPixels;
        int screenHeight = mMetrics.heightPixels;
        // Width is forced to the screen width and height capped at the screen height, then layout
        // places the view at the origin. A view must be measured and laid out before it draws, and
        // doing it here picks up the views just made visible.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        // 重新计算控件的宽高
        ll_content.measure(widthMeasureSpec, heightMeasureSpec);
        ll_content.layout(0, 0, ll_content.getMeasuredWidth(), ll_content.getMeasuredHeight());
        // The bitmap is as tall as the measured content, not as tall as the screen.
        Bitmap bitmap = drawBitmap(ll_content, screenWidth, ll_content.getMeasuredHeight(), 1);
        iv_share_content.setImageBitmap(bitmap);
    }

    /**
     * Renders the dialog's ll_share_content into a screen-sized bitmap for the share buttons; the
     * caller owns the result and recycles it through closeBitmap.
     */
    private Bitmap drawBitmap2() {
        //配置宽度
        WindowManager mWindow = mActivity.getWindowManager();
        DisplayMetrics mMetrics = new DisplayMetrics();
        mWindow.getDefaultDisplay().getMetrics(mMetrics);
        int screenWidth = mMetrics.widthPixels;
        int screenHeight = mMetrics.heightPixels;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        // 重新计算控件的宽高
        heightMeasureSpec += 100;
        ll_share_content.measure(widthMeasureSpec, heightMeasureSpec);
        ll_share_content.layout(0, 0, ll_share_content.getMeasuredWidth(), ll_share_content.getMeasuredHeight());
        //生成bitmap
        return drawBitmap(ll_share_content, screenWidth, screenHeight, 2);
    }

    /**
     * type 2 paints a #EEEEEE background and any other value paints white before the view draws
     * over it; width and height must be positive or createBitmap throws.
     */
    private Bitmap drawBitmap(LinearLayout linearLayout, int width, int height, int type) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(type == 2 ? Color.parseColor("#EEEEEE") : Color.WHITE);
        linearLayout.draw(canvas);
        return bitmap;
    }

}
