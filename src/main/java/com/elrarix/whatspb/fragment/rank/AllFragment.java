/*
 * Shows the overall running leaderboard for the city in RankFragment.selectedCityCode and the
 * chosen sex, and can turn it into a share image. setData() fetches the ranking, puts entries 1–3
 * on the podium views and hands the rest to a RecyclerView. getMyRanking() fetches the user's own
 * place into myRankFlag, which only the share caption reads. showShareDialog() first shows the
 * share-only views, draws ll_content into a bitmap for the preview, and then draws the dialog's
 * content again to send to WeChat. closeBitmap() hides the share-only views again. The sex toggle,
 * pull-to-refresh, resume and EventBus codes 101/1005 all start these same paths.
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

public class AllFragment extends BaseFragment implements View.OnClickListener{


    private ImageView image_boy;         //男
    private ImageView image_girl;        //女
    private ImageView image_one;         //第一名头像
    private TextView tv_one_name;        //第一名名称
    private TextView tv_one_time;        //第一名成绩
    private ImageView image_two;         //第二名头像
    private TextView tv_two_name;        //第二名名称
    private TextView tv_two_time;        //第二名成绩
    private ImageView image_three;       //第三名头像
    private TextView tv_three_name;      //第三名名称
    private TextView tv_three_time;      //第三名成绩
    private RecyclerView recyclerView;
    private RelativeLayout rl_share;
    /**
     * Ranking block that drawBitmap() renders into the preview image of the share dialog.
     */
    private LinearLayout ll_content;
    private Button btn_more;
    private TextView tv_username;
    private TextView tv_share_heat;
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_share_content;
    /**
     * Set only inside showShareDialog(), so closeBitmap() and drawBitmap2() may run only after a
     * dialog has been built.
     */
    private LinearLayout ll_share_content;
    private TextView rank_notice;
    /**
     * Spacer under the list whose height showShareDialog() sets from the entry count.
     */
    private View view_layout;
    /**
     * Footer shown only while a share image is being prepared; closeBitmap() hides it again.
     */
    LinearLayout ll_share_bottom;

    /**
     * Entries from the fourth place on. It is the list given to RankTenAdapter in initView, so it
     * is cleared and refilled in place and never reassigned.
     */
    public List<RankBean.DataDTO> listDTOS;
    /**
     * Whole ranking from the last successful response, podium included. Podium click listeners and
     * the share layout read it when they run.
     */
    public List<RankBean.DataDTO> listDTOS_Two;
    public RankTenAdapter rankTenAdapter;
    /**
     * User's own place for the chosen sex; 0 means no place known, and the share caption then
     * shows " -".
     */
    int myRankFlag = 0;

    /*1:男；2：女*/
    private int sex = 1;

    /**
     * image_boy is null until initView has bound the views, so the reset runs only once they
     * exist. callOnClick goes through onClick, which sets the icons and starts both requests for
     * sex 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        /**
         * resume时默认选择男
         */
        if (image_boy != null) {
            sex = 1;
            image_boy.callOnClick();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_all;
    }

    @Override
    protected void initView(View rootView) {
        btn_more=rootView.findViewById(R.id.btn_more);
        image_boy=rootView.findViewById(R.id.image_boy);
        image_girl=rootView.findViewById(R.id.image_girl);
        image_one=rootView.findViewById(R.id.image_one);
        tv_one_name=rootView.findViewById(R.id.tv_one_name);
        tv_one_time=rootView.findViewById(R.id.tv_one_time);
        image_two=rootView.findViewById(R.id.image_two);
        tv_two_name=rootView.findViewById(R.id.tv_two_name);
        tv_two_time=rootView.findViewById(R.id.tv_two_time);
        image_three=rootView.findViewById(R.id.image_three);
        tv_three_name=rootView.findViewById(R.id.tv_three_name);
        tv_three_time=rootView.findViewById(R.id.tv_three_time);
        recyclerView=rootView.findViewById(R.id.recyclerView);
        rank_notice=rootView.findViewById(R.id.rank_notice);
        rl_share=rootView.findViewById(R.id.rl_share);
        ll_content=rootView.findViewById(R.id.ll_content);
        ll_share_bottom=rootView.findViewById(R.id.ll_share_bottom);
        refreshLayout=rootView.findViewById(R.id.refreshLayout);
        tv_username=rootView.findViewById(R.id.tv_username);
        view_layout=rootView.findViewById(R.id.view_layout);
        tv_share_heat=rootView.findViewById(R.id.tv_share_heat);

        btn_more.setOnClickListener(this);
        image_boy.setOnClickListener(this);
        image_girl.setOnClickListener(this);
        rl_share.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        listDTOS_Two=new ArrayList<>();
        listDTOS=new ArrayList<>();
        // The adapter is built once on the empty listDTOS; later loads refill that list and call
        // notifyDataSetChanged.
        rankTenAdapter=new RankTenAdapter(mActivity,listDTOS);
        recyclerView.setAdapter(rankTenAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // First load of the list and the user's own place for the default sex 1.
        setData();
        getMyRanking();

        // A refresh reloads only the list, not myRankFlag. The spinner stops after a fixed 1000 ms
        // and does not wait for the response.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            setData();
            refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
    }

    private void getMyRanking() {
        // Resets to "no place" first, so a share before the reply arrives, or after a failed call,
        // shows " -" and not a place for the other sex.
        myRankFlag = 0;

        // Same first argument (1), sex and city code as getRankTen in setData(), so the own place
        // matches the list on screen.
        RetrofitHelper.getMyRanking(1, sex, null, RankFragment.selectedCityCode, new Callback<MyRunningRankResponse>() {
            @Override
            public void onResponse(Call<MyRunningRankResponse> call, Response<MyRunningRankResponse> response) {

                MyRunningRankResponse data = response.body();
                if (data != null && data.getCode() == 0) {

                    if (data.getData() != null) {
                        MyRunningRankResponse.MyRunningRank myRunningRank = data.getData();
                        // A null ranking counts as 0, the same as having no place.
                        myRankFlag = myRunningRank.getRanking() == null ? 0 : myRunningRank.getRanking().intValue();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyRunningRankResponse> call, Throwable t) {
                // Only the Network message leads to a toast in handler; a failure while the device
                // is online shows nothing.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void setData() {
        // Blanks the podium before the request, so old names never sit next to a list for the
        // other sex while it loads.
        clearTop();
        RetrofitHelper.getRankTen(1, sex, RankFragment.selectedCityCode,new Callback<RankBean>() {
            @Override
            public void onResponse(Call<RankBean> call, Response<RankBean> response) {
                RankBean body = response.body();
                // A null body (for example an HTTP error) changes nothing. isAdded() keeps a late
                // reply from reading resources after the fragment has been detached.
                if (body!=null && isAdded()){
                    if (body.getCode()==0&&body.getData()!=null){
                        // The old tail is always cleared, so a reply with three or fewer entries
                        // leaves the RecyclerView empty.
                        listDTOS.clear();
                        rank_notice.setVisibility(View.GONE);
                        // Kept as a new reference, so the podium listeners set below read this
                        // list when tapped.
                        listDTOS_Two=body.getData();
                        Log.e("rankTenAdapter",listDTOS_Two.toString());

                        // The size picks how many podium slots get filled. For example, with 2
                        // entries places 1 and 2 are set and slot 3 keeps the blank state from
                        // clearTop().
                        if (listDTOS_Two.size() == 0) {
                            rankTenAdapter.clearData();
                            rankTenAdapter.notifyDataSetChanged();
                            rank_notice.setText(getContext().getResources().getString(R.string.data_null));
                            rank_notice.setVisibility(View.VISIBLE);
                            clearTop();
                        }else if (listDTOS_Two.size()==1){
                            setOneData();
                        }else if (listDTOS_Two.size()==2){
                            setOneData();
                            setTwoData();
                        }else if (listDTOS_Two.size()==3){
                            setOneData();
                            setTwoData();
                            setThreeData();
                        }else if (listDTOS_Two.size()>3){
                            setOneData();
                            setTwoData();
                            setThreeData();
                            // Copies indices 3 and up. With 10 entries, indices 3–9 give the
                            // adapter 7 rows.
                            for (int i=0;i<listDTOS_Two.size();i++){
                                if (i>2){
                                    listDTOS.add(listDTOS_Two.get(i));
                                }
                            }
                        }
                        // Runs after every successful branch, so the adapter sees the cleared or
                        // refilled listDTOS.
                        rankTenAdapter.notifyDataSetChanged();
                    }else {
                        // A non-zero code or a null data field shows the server's message in
                        // rank_notice. The podium stays blank from the clearTop() at the start.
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

    /**
     * Each avatar gets a blank model and falls back to the head_icon placeholder/error drawable.
     */
    private void clearTop() {
        Glide.with(mActivity)
                .load("")
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
                .into(image_one);
        tv_one_name.setText("");
        tv_one_time.setText("");
        // setOneData/setTwoData/setThreeData set a click listener again, and setting a listener
        // makes the view clickable once more.
        image_one.setClickable(false);

        Glide.with(mActivity)
                .load("")
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
                .into(image_two);
        tv_two_name.setText("");
        tv_two_time.setText("");
        image_two.setClickable(false);

        Glide.with(mActivity)
                .load("")
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
                .into(image_three);
        tv_three_name.setText("");
        tv_three_time.setText("");
        image_three.setClickable(false);
    }

    /**
     * Fills podium slot 3 from index 2; the caller calls it only when at least three entries
     * exist. getUseTime() is unboxed and formatted by DataUtil.timeFormat.
     */
    private void setThreeData() {
        Glide.with(mActivity)
                .load(DataUtil.deleteNull(listDTOS_Two.get(2).getUserFace()))
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
                .into(image_three);
        tv_three_name.setText(DataUtil.deleteNull(listDTOS_Two.get(2).getUserName()));
        tv_three_time.setText(DataUtil.timeFormat(listDTOS_Two.get(2).getUseTime().intValue()));
        // The listener reads listDTOS_Two when tapped, so after a reload it opens whoever holds
        // place 3 in the newest list.
        image_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TheyHomeActivity.class);
                intent.putExtra("uuid", listDTOS_Two.get(2).getUserUuid());
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Same as setThreeData() for index 1, called only when at least two entries exist.
     */
    private void setTwoData() {
        Glide.with(mActivity)
                .load(DataUtil.deleteNull(listDTOS_Two.get(1).getUserFace()))
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
                .into(image_two);
        tv_two_name.setText(DataUtil.deleteNull(listDTOS_Two.get(1).getUserName()));
        tv_two_time.setText(DataUtil.timeFormat(listDTOS_Two.get(1).getUseTime().intValue()));
        image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TheyHomeActivity.class);
                intent.putExtra("uuid", listDTOS_Two.get(1).getUserUuid());
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Same for index 0, called whenever the reply is not empty.
     */
    private void setOneData() {
        Glide.with(mActivity)
                .load(DataUtil.deleteNull(listDTOS_Two.get(0).getUserFace()))
                .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
                .into(image_one);
        tv_one_name.setText(DataUtil.deleteNull(listDTOS_Two.get(0).getUserName()));
        tv_one_time.setText(DataUtil.timeFormat(listDTOS_Two.get(0).getUseTime().intValue()));
        image_one.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, TheyHomeActivity.class);
            intent.putExtra("uuid", listDTOS_Two.get(0).getUserUuid());
            mActivity.startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered in initView.
        switch (v.getId()) {
            case R.id.btn_more:
                Intent intent = new Intent(mActivity, RankActivity.class);
                // The full-list screen gets the same city and sex as this view; pageFlag 1 is
                // passed as a fixed value.
                intent.putExtra("adcode", RankFragment.selectedCityCode);
                intent.putExtra("sex", sex);
                intent.putExtra("pageFlag", 1);
                startActivity(intent);
                break;

            // Both toggles set sex before reloading, since setData() and getMyRanking() read the
            // field when they build their requests.
            case R.id.image_boy:
                sex=1;
                image_boy.setImageDrawable(getResources().getDrawable(R.mipmap.rank_body_icon));
                image_girl.setImageDrawable(getResources().getDrawable(R.mipmap.rank_nogirl_icon));
                setData();
                getMyRanking();
                break;
            case R.id.image_girl:
                sex=2;
                image_boy.setImageDrawable(getResources().getDrawable(R.mipmap.rank_noboy_icon));
                image_girl.setImageDrawable(getResources().getDrawable(R.mipmap.rank_girl_icon));
                setData();
                getMyRanking();
                break;

            // Same entry point as EventBus code 1005.
            case R.id.rl_share:
                showShareDialog();
                break;

            default:
                break;
        }
    }

    /**
     *   分享
     */
    private void showShareDialog() {
        // These views must be visible before drawBitmap() measures ll_content, or they would be
        // left out of the preview.
        ll_share_bottom.setVisibility(View.VISIBLE);
        tv_share_heat.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = view_layout.getLayoutParams();
        // Pads short lists so the image keeps a similar height: 3 or fewer entries give a 1050 px
        // spacer, 6 entries give (10 − 6) × 130 = 520 px, and 10 or more hide the spacer.
        if (listDTOS_Two.size() <= 3) {
            view_layout.setVisibility(View.VISIBLE);
            layoutParams.height = 1050;
            view_layout.setLayoutParams(layoutParams);
        } else {
            if (listDTOS_Two.size() > 3 && listDTOS_Two.size() < 10) {
                view_layout.setVisibility(View.VISIBLE);
                layoutParams.height = (10 - listDTOS_Two.size()) * 130;
                view_layout.setLayoutParams(layoutParams);
            } else {
                view_layout.setVisibility(View.GONE);
            }
        }

        /*
         *    底部分享Dialog
         * */
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        // 填充对话框的布局
        View dialog_view = View.inflate(mActivity, R.layout.dialog_share, null);
        // The fields are replaced by every new dialog and point to the latest one.
        ll_share_content = dialog_view.findViewById(R.id.ll_share_content);
        iv_share_content = dialog_view.findViewById(R.id.iv_share_content);
        // 将布局设置给Dialog
        dialog.setContentView(dialog_view);
        // Touching outside does not close the dialog, so closing goes through cancel, the back
        // key or a share button, which also call closeBitmap().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> closeBitmap(null));

        Window window = dialog.getWindow();
        // 获取窗口对象
        window.setGravity(Gravity.BOTTOM);
        // 设置Dialog从窗体底部弹出
        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        // 设置弹出动画
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置对话框大小
        dialog.show();

        // Runs after the dialog is built, since it sets its preview into iv_share_content from
        // that dialog.
        drawBitmap();

        LinearLayout lin_wx = dialog_view.findViewById(R.id.lin_wx);// 微信
        LinearLayout lin_friend = dialog_view.findViewById(R.id.lin_friend);// 朋友圈
        LinearLayout lin_wb = dialog_view.findViewById(R.id.lin_wb);// 微博
        LinearLayout lin_QQ = dialog_view.findViewById(R.id.lin_QQ);// QQ
        LinearLayout lin_web = dialog_view.findViewById(R.id.lin_web);
        Button cancel = dialog_view.findViewById(R.id.btn_cancel);// 取消按钮

        // 分享
        lin_wx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Draws the dialog content, preview included, into a new bitmap that closeBitmap()
                // recycles after the share call.
                Bitmap bmp = drawBitmap2();
                String url = "https://share.example/share/poster_Ranking.html?userName=USERNAME&flag=FLAG&sex=SEX&cityCode=CITYCODE&city=CITY"
                        .replace("USERNAME", MyApplication.userName)
                        .replace("FLAG", "1")
                        .replace("SEX", sex + "");
                // A null cityCode is replaced in MyApplication itself with empty strings for code
                // and name, and this stays for the rest of the app.
                if (MyApplication.cityCode == null) {
                    MyApplication.cityCode = "";
                    MyApplication.cityName = "";
                }
                url.replace("CITYCODE", MyApplication.cityCode).replace("CITY", MyApplication.cityName);
                // false is sent here and true in the Moments handler. A false return gets a toast
                // about the WeChat client.
                if (!ShareUtil.shareToWX4Image(bmp, "我的排行榜分享", false)) {
                    Toasty.error(requireActivity(), "请检查微信客户端是否安装").show();
                }
                // The bitmap is recycled after the share call returns and the dialog is then
                // closed.
                closeBitmap(bmp);
                dialog.dismiss();
            }
        });

        //朋友圈
        lin_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moments share runs 50 ms after the tap on a new Handler; the steps are otherwise
                // the same as the handler above.
                new Handler().postDelayed(() -> {
                    Bitmap bmp = drawBitmap2();
                    String url = "https://share.example/share/poster_Ranking.html?userName=USERNAME&flag=FLAG&sex=SEX&cityCode=CITYCODE&city=CITY"
                            .replace("USERNAME", MyApplication.userName)
                            .replace("FLAG", "1")
                            .replace("SEX", sex + "");
                    if (MyApplication.cityCode == null) {
                        MyApplication.cityCode = "";
                        MyApplication.cityName = "";
                    }
                    url.replace("CITYCODE", MyApplication.cityCode).replace("CITY", MyApplication.cityName);
                    if (!ShareUtil.shareToWX4Image(bmp, "我的排行榜分享", true)) {
                        Toasty.error(requireActivity(), "请检查微信客户端是否安装").show();
                    }
                    closeBitmap(bmp);
                    dialog.dismiss();
                }, 50);

            }
        });

        //微博分享
        lin_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //QQ分享
        lin_QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        lin_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster of the Moments link above, opened in the browser by AgreeActivity.
                startActivity(new Intent(mActivity, AgreeActivity.class).putExtra("page", "rank").putExtra("flag", 1)
                        .putExtra("sex", sex).putExtra("cityCode", MyApplication.cityCode).putExtra("city", MyApplication.cityName));
                // No bitmap was made on this path, so only the share views are hidden.
                closeBitmap(null);
                dialog.dismiss();
            }
        });

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            // Cancel has no bitmap to free, so it only hides the share views and closes the
            // dialog.
            public void onClick(View v) {
                closeBitmap(null);
                dialog.dismiss();
            }
        });
    }

    // 接收MessageEvent消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Code 101 reloads the list and code 1005 opens the share dialog; other codes are ignored.
        // ThreadMode.MAIN lets both touch views.
        if (messageEvent.getCode() == 101) {
            setData();
        } else if (messageEvent.getCode() == 1005) {
            showShareDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, so events still reach a stopped fragment that has not been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pass null when no share bitmap exists. In every case it undoes the visibility changes made
     * at the start of showShareDialog().
     */
    private void closeBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }
        // These views need ll_share_content from a built dialog, so this must not run before
        // showShareDialog().
        ll_share_bottom.setVisibility(View.GONE);
        ll_share_content.setVisibility(View.GONE);
        tv_share_heat.setVisibility(View.GONE);
    }

    /*
     *    视图转为Bitmap
     * */
    private void drawBitmap() {
        // Picks the string for sex 1 or 2 for the heading.
        String areaName = sex == 1 ? getResources().getString(R.string.add_join_match_member_sex_1)
                : getResources().getString(R.string.add_join_match_member_sex_2);
        tv_share_heat.setText(RankFragment.selectedCity + areaName + " " + getResources().getString(R.string.cert_all_marathon) + " " + getResources().getString(R.string.top_10));

        // Rank 0 shows " -"; rank 7 shows " 7".
        String flagStr = myRankFlag == 0 ? " -" : " " + myRankFlag;
        tv_username.setText(getResources().getString(R.string.share_name) + " " + MyApplication.userName + " , " + getResources().getString(R.string.share_ranking) + flagStr);


        //测量使用
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int rowSum = listDTOS_Two.size();

        int widthMS = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // The view is measured to the exact screen width and at most the screen height. The size
        // sits in the low bits of a MeasureSpec, so adding 100 to heightMS raises that limit by
        // 100 px and keeps AT_MOST.
        int heightMS = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        //重新计算控件的宽高
        ll_content.measure(widthMS, heightMS + 100);
        //这里其实是初始化视图的位置
        ll_content.layout(0, 0, ll_content.getMeasuredWidth(), ll_content.getMeasuredHeight());
        Log.e("drawBitmap", "drawBitmap: " + ll_content.getMeasuredHeight() + "--" + height);
        // The bitmap is as tall as the measured content, so a short list makes a shorter image.
        Bitmap bitmap = drawBitmap(ll_content, width, ll_content.getMeasuredHeight(), 1);

        // The preview holds this bitmap, and closeBitmap() does not recycle it.
        iv_share_content.setImageBitmap(bitmap);
    }

    /*
     *    视图转为Bitmap
     * */
    private Bitmap drawBitmap2() {
        //测量使用
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Measures the dialog content the same way, but without the extra 100 px.
        int widthMS2 = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMS2 = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        //重新计算控件的宽高
        ll_share_content.measure(widthMS2, heightMS2);
        //这里其实是初始化视图的位置
        ll_share_content.layout(0, 0, ll_share_content.getMeasuredWidth(), ll_share_content.getMeasuredHeight());

        // The bitmap takes the full screen height, not the measured height, so space under the
        // content keeps the grey background.
        return drawBitmap(ll_share_content, width, height, 2);
    }


    private Bitmap drawBitmap(LinearLayout layout, int screenWidth, int screenHeight, int sign) {
        // ARGB_8888 takes 4 bytes per pixel; at 1080 × 2000 that is about 8.6 MB per call.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is filled before drawing so that transparent parts of the view come out
        // white for the preview (sign 1) or grey for the shared image (sign 2).
        canvas.drawColor(sign == 2 ? Color.parseColor("#EEEEEE") : Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }

    private final int Network = 1;
    private final int Server = 2;
    /**
     * Created with the fragment, so it runs on the main thread and can show toasts for the network
     * callbacks. Network gives the no_server toast, and Server does nothing.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case Network:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Server:
                break;
        }
        // Returning false lets Handler go on to its own handleMessage after this callback.
        return false;
    });
}
