/*
 * Shows a ranking board filtered by sex and by RankFragment.selectedCityCode: the first three
 * entries fill a fixed podium of avatar, name and time views, and the rest go into a RecyclerView
 * through RankTenAdapter. setData loads the board, and getMyRanking stores the user's own position
 * in myRankFlag. Both run again on a sex toggle or a resume, while pull-to-refresh and EventBus
 * code 101 reload only the board. Sharing first captures ll_content into a preview inside a bottom
 * dialog, then captures the dialog content again into the bitmap that gets shared. showShareDialog
 * must run before drawBitmap2 and closeBitmap, because it assigns ll_share_content and
 * iv_share_content.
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

public class HalfFragment extends BaseFragment implements View.OnClickListener {
  private RecyclerView recyclerView;
  public RankTenAdapter rankTenAdapter;
  /**
   * Holds the whole response list and is replaced by each successful response. The podium views,
   * their tap handlers and the spacer sizing in showShareDialog all read it.
   */
  public List<RankBean.DataDTO> listDTOS_Two;
  /**
   * The adapter was built on this exact list object, so it is only ever cleared and appended in
   * place. Reassigning it would detach it from the adapter. It holds the entries from the fourth
   * one onwards.
   */
  public List<RankBean.DataDTO> listDTOS;
  private Button btn_more;
  private ImageView image_boy, image_girl;
  private ImageView image_one,image_two,image_three;
  private TextView tv_username, tv_one_name, tv_two_name, tv_three_name,
      tv_one_time, tv_two_time, tv_three_time,
      tv_share_heat;
  /**
   * Either 1 or 2, set by the two toggle images. It is sent with both requests and passed to
   * RankActivity.
   */
  private int sex = 1;
  private TextView rank_notice;
  private RelativeLayout rl_share;
  private LinearLayout ll_content,ll_share_content;
  LinearLayout ll_share_bottom;
  private SmartRefreshLayout refreshLayout;
  private ImageView iv_share_content;
  /**
   * A spacer whose height showShareDialog sets from the number of entries.
   */
  private View view_layout;
  /**
   * 0 means no known rank, which drawBitmap prints as " -".
   */
  int myRankFlag = 0; //我的排名

  @Override protected int initLayout() {
    return R.layout.fragment_half;
  }

  @Override protected void initView(View view) {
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
    btn_more.setOnClickListener(this);//更多
    image_boy.setOnClickListener(this);
    image_girl.setOnClickListener(this);
    rl_share.setOnClickListener(this);

    recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

    listDTOS_Two = new ArrayList<>();
    listDTOS = new ArrayList<>();
    // The adapter receives listDTOS itself, so later in-place edits followed by
    // notifyDataSetChanged are enough to update the rows.
    rankTenAdapter = new RankTenAdapter(mActivity, listDTOS);
    recyclerView.setAdapter(rankTenAdapter);
  }

  @Override public void onResume() {
    super.onResume();
    // The null check skips the reload if the views are not bound yet. callOnClick runs the
    // image_boy branch of onClick, so every resume resets the filter to sex 1 and reruns both
    // requests.
    if (image_boy!=null){
      sex = 1;
      image_boy.callOnClick();
    }
  }

  @Override protected void initData(Bundle savedInstanceState) {
    setData();
    getMyRanking();
    // Refresh reloads only the board, not the own rank. The spinner closes after a fixed 1000 ms,
    // whether or not the response has arrived.
    refreshLayout.setOnRefreshListener(refreshLayout -> {
      setData();
      refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 1000);
    });
  }

  /**
   * These are the message codes sent to the handler by both failure callbacks.
   */
  private final int Network = 1, Server = 2;

  //我的排行
  private void getMyRanking() {
    // Reset before the request so that a failed or empty answer leaves 0 instead of the previous
    // filter's rank.
    myRankFlag = 0;
    RetrofitHelper.getMyRanking(2,sex, null, RankFragment.selectedCityCode, new Callback<MyRunningRankResponse>() {
      @Override public void onResponse(Call<MyRunningRankResponse> call, Response<MyRunningRankResponse> response) {
        MyRunningRankResponse myRunningRankResponse = response.body();
        // A null body or a failed call returns early, leaving myRankFlag at 0.
        if (myRunningRankResponse == null || myRunningRankResponse.getCode() != 0) {
          return;
        }
        MyRunningRankResponse.MyRunningRank myRunningRank = myRunningRankResponse.getData();
        if (myRunningRank != null) {
          // A null ranking is stored as 0, which means the same as no rank.
          myRankFlag = myRunningRank.getRanking() == null ? 0 : myRunningRank.getRanking().intValue();
        }
      }

      @Override public void onFailure(Call<MyRunningRankResponse> call, Throwable t) {
        // Network is chosen when the device reports no connection, and Server otherwise.
        if (InternetUtils.isConn(mActivity)) {
          handler.sendEmptyMessage(Server);
        } else {
          handler.sendEmptyMessage(Network);
        }
      }
    });
  }

  //半月排行榜
  private void setData() {
    // Clears the podium and the row list before the request so the previous filter's names are not
    // left showing. The adapter is only notified once the response arrives.
    clearTop();
    listDTOS.clear();

    RetrofitHelper.getRankTen(2,sex ,RankFragment.selectedCityCode, new Callback<RankBean>() {
      @Override public void onResponse(Call<RankBean> call, Response<RankBean> response) {
        RankBean rankBean = response.body();
        // Stops if the body is null or the fragment is no longer attached, since the code below
        // uses getContext() and resources.
        if (rankBean == null || !isAdded()) return;
        // For a non-zero code or null data, the server's message is shown in rank_notice in place
        // of the list.
        if (rankBean.getCode() != 0 || rankBean.getData() == null) {
          rankTenAdapter.clearData();
          rank_notice.setText(rankBean.getMsg());
          rank_notice.setVisibility(View.VISIBLE);
          return;
        }
        // Cleared again at response time so the list holds only this response's entries.
        listDTOS.clear();
        rank_notice.setVisibility(View.GONE);
        listDTOS_Two = rankBean.getData();
        // Each branch fills as many podium slots as there are entries, up to three. For example, 2
        // entries run setOneData and setTwoData, and slot three keeps the blank state from
        // clearTop.
        if (listDTOS_Two.size() == 0) {
          rankTenAdapter.clearData();
          rankTenAdapter.notifyDataSetChanged();
          rank_notice.setText(getContext().getResources().getString(R.string.data_null));
          rank_notice.setVisibility(View.VISIBLE);
          clearTop();
        } else if (listDTOS_Two.size() == 1) { //填充前3名
          setOneData();
        } else if (listDTOS_Two.size() == 2) {
          setOneData();
          setTwoData();
        } else if (listDTOS_Two.size() == 3) {
          setOneData();
          setTwoData();
          setThreeData();
        } else if (listDTOS_Two.size() > 3) {
          setOneData();
          setTwoData();
          setThreeData();
          // Only indices above 2 go to the list. For example, with 5 entries, indices 0 to 2 fill
          // the podium and indices 3 and 4 become the adapter's two rows.
          for (int i = 0; i < listDTOS_Two.size(); i++) {
            if (i > 2) listDTOS.add(listDTOS_Two.get(i));
          }
        }
        rankTenAdapter.notifyDataSetChanged();//刷新数据
      }

      @Override public void onFailure(Call<RankBean> call, Throwable t) {
        if (InternetUtils.isConn(mActivity)) {
          handler.sendEmptyMessage(Server);
        } else {
          handler.sendEmptyMessage(Network);
        }
      }
    });
  }

  /**
   * Both codes show the same warning text. Returning false leaves the message unconsumed.
   */
  private Handler handler = new Handler(message -> {
    switch (message.what) {
      case Network:
        toast_warn(getResources().getString(R.string.no_server));
        break;
      case Server:
        toast_warn(getResources().getString(R.string.no_server));
        break;
    }
    return false;
  });

  /**
   * Resets all three podium slots to the default head icon and empty texts. setClickable(false)
   * blocks avatar taps until a setXxxData call sets a click listener, which makes the view
   * clickable again.
   */
  private void clearTop() {
    Glide.with(mActivity)
        .load("")
        .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
        .into(image_one);
    tv_one_name.setText("");
    tv_one_time.setText("");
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
   * Needs at least three entries. The tap handler reads listDTOS_Two at tap time, so it uses
   * whichever list the latest response stored.
   */
  private void setThreeData() {
    Glide.with(mActivity)
        .load(DataUtil.deleteNull(listDTOS_Two.get(2).getUserFace()))
        .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
        .into(image_three);
    tv_three_name.setText(DataUtil.deleteNull(listDTOS_Two.get(2).getUserName()));
    tv_three_time.setText(DataUtil.timeFormat(listDTOS_Two.get(2).getUseTime().intValue()));
    image_three.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(mActivity, TheyHomeActivity.class);
        intent.putExtra("uuid", listDTOS_Two.get(2).getUserUuid());
        mActivity.startActivity(intent);
      }
    });
  }

  /**
   * Needs at least two entries. It fills the second podium slot from index 1, and its tap handler
   * reads the list at tap time.
   */
  private void setTwoData() {
    Glide.with(mActivity)
        .load(DataUtil.deleteNull(listDTOS_Two.get(1).getUserFace()))
        .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
        .into(image_two);
    tv_two_name.setText(DataUtil.deleteNull(listDTOS_Two.get(1).getUserName()));
    tv_two_time.setText(DataUtil.timeFormat(listDTOS_Two.get(1).getUseTime().intValue()));
    image_two.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(mActivity, TheyHomeActivity.class);
        intent.putExtra("uuid", listDTOS_Two.get(1).getUserUuid());
        mActivity.startActivity(intent);
      }
    });
  }

  /**
   * Needs at least one entry. It fills the first podium slot from index 0 and opens
   * TheyHomeActivity with that entry's uuid.
   */
  private void setOneData() {
    Glide.with(mActivity)
        .load(DataUtil.deleteNull(listDTOS_Two.get(0).getUserFace()))
        .apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop())
        .into(image_one);

    tv_one_name.setText(DataUtil.deleteNull(listDTOS_Two.get(0).getUserName()));
    tv_one_time.setText(DataUtil.timeFormat(listDTOS_Two.get(0).getUseTime().intValue()));
    image_one.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(mActivity, TheyHomeActivity.class);
        intent.putExtra("uuid", listDTOS_Two.get(0).getUserUuid());
        mActivity.startActivity(intent);
      }
    });
  }

  /**
   * Handles the more button, the two sex toggles and the share area. A toggle sets sex before
   * rerunning both requests, because each request reads the field.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_more: //更多
        Intent intent = new Intent(mActivity, RankActivity.class);
        intent.putExtra("adcode", RankFragment.selectedCityCode);
        intent.putExtra("sex", sex);
        // 2 is the same constant this fragment sends as the first argument of both requests.
        intent.putExtra("pageFlag", 2);
        startActivity(intent);
        break;
      case R.id.image_boy:
        sex = 1;
        // The highlighted and dimmed icons swap to mark the active filter.
        image_boy.setImageDrawable(getResources().getDrawable(R.mipmap.rank_body_icon));
        image_girl.setImageDrawable(getResources().getDrawable(R.mipmap.rank_nogirl_icon));
        setData();
        getMyRanking();
        break;
      case R.id.image_girl:
        sex = 2;
        image_boy.setImageDrawable(getResources().getDrawable(R.mipmap.rank_noboy_icon));
        image_girl.setImageDrawable(getResources().getDrawable(R.mipmap.rank_girl_icon));
        setData();
        getMyRanking();
        break;
      case R.id.rl_share: //分享
        showShareDialog();
        break;
    }
  }

  /**
   * Makes the share-only views visible before capturing, so they appear in the preview.
   * closeBitmap hides them again.
   */
  private void showShareDialog() {
    ll_share_bottom.setVisibility(View.VISIBLE);
    tv_share_heat.setVisibility(View.VISIBLE);

    ViewGroup.LayoutParams layoutParams = view_layout.getLayoutParams();
    // The spacer pads short boards. 3 or fewer entries give 1050 px, and 4 to 9 entries give (10 -
    // size) * 130, so 5 entries give 650 px. 10 or more entries hide it.
    if (listDTOS_Two.size() <= 3) {
      view_layout.setVisibility(View.VISIBLE);
      layoutParams.height = 1050;
      view_layout.setLayoutParams(layoutParams);
    } else if (listDTOS_Two.size() > 3 && listDTOS_Two.size() < 10) {
      view_layout.setVisibility(View.VISIBLE);
      layoutParams.height = (10 - listDTOS_Two.size()) * 130;
      view_layout.setLayoutParams(layoutParams);
    } else {
      view_layout.setVisibility(View.GONE);
    }

    Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
    View contentView = View.inflate(mActivity, R.layout.dialog_share, null);
    // These fields point into this dialog's views and are replaced every time the dialog opens.
    // closeBitmap and drawBitmap2 rely on them.
    ll_share_content = contentView.findViewById(R.id.ll_share_content);
    iv_share_content = contentView.findViewById(R.id.iv_share_content);
    dialog.setContentView(contentView);
    dialog.setCanceledOnTouchOutside(false);
    // Cancelling, for example with back, hides the share views. The buttons call closeBitmap
    // themselves, because dismiss() does not fire the cancel listener.
    dialog.setOnCancelListener(d -> closeBitmap(null));
    Window window = dialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.dialog_menu_animStyle);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.show();
    // Captures the content after the dialog is shown and the share views are visible. It fills
    // iv_share_content, which drawBitmap2 later captures again.
    drawBitmap();

    LinearLayout lin_wx = contentView.findViewById(R.id.lin_wx);
    LinearLayout lin_friend = contentView.findViewById(R.id.lin_friend);
    LinearLayout lin_wb = contentView.findViewById(R.id.lin_wb);
    LinearLayout lin_QQ = contentView.findViewById(R.id.lin_QQ);
    LinearLayout lin_web = contentView.findViewById(R.id.lin_web);
    Button btn_cancel = contentView.findViewById(R.id.btn_cancel);

    lin_wx.setOnClickListener(new View.OnClickListener() {//微信好友
      @Override public void onClick(View view) {

        Handler handler = new Handler();
        // The capture and share are posted 50 ms later on the main looper instead of running
        // inside the click.
        handler.postDelayed(() -> {
          Bitmap bitmap = drawBitmap2();
          String str = "https://share.example/share/poster_Ranking.html?userName=USERNAME&flag=FLAG&sex=SEX&cityCode=CITYCODE&city=CITY";
          String finalStr = str.replace("USERNAME", MyApplication.userName)
              .replace("FLAG", "2")
              .replace("SEX", sex + "");
          // Both fields become empty strings when the code is null, because String.replace throws
          // on a null replacement.
          if (MyApplication.cityCode==null){
            MyApplication.cityCode="";
            MyApplication.cityName="";
          }
          // CITYCODE must be replaced before CITY, since CITY is a prefix of CITYCODE and would
          // otherwise cut it.
          finalStr = finalStr.replace("CITYCODE", MyApplication.cityCode)
              .replace("CITY", MyApplication.cityName);
          // This target passes false and lin_friend passes true. A false return shows an error
          // toast.
          boolean isdata = ShareUtil.shareToWX4Image(bitmap, "我的排行榜分享", false);
          if (!isdata) {
            Toasty.error(requireActivity(), "请检查微信客户端是否安装").show();
          }
          // Recycles the shared bitmap and hides the share views before closing the dialog.
          closeBitmap(bitmap);
          dialog.dismiss();
        }, 50);

      }
    });

    lin_friend.setOnClickListener(new View.OnClickListener() {//微信朋友圈
      @Override public void onClick(View view) {

        Handler handler = new Handler();
        // The same flow as lin_wx, except it passes true to shareToWX4Image.
        handler.postDelayed(() -> {
          Bitmap bitmap = drawBitmap2();
          String str = "https://share.example/share/poster_Ranking.html?userName=USERNAME&flag=FLAG&sex=SEX&cityCode=CITYCODE&city=CITY";
          String finalStr = str.replace("USERNAME", MyApplication.userName)
              .replace("FLAG", "2")
              .replace("SEX", sex + "");
          if (MyApplication.cityCode==null){
            MyApplication.cityCode="";
            MyApplication.cityName="";
          }
          finalStr = finalStr.replace("CITYCODE", MyApplication.cityCode)
              .replace("CITY", MyApplication.cityName);
          boolean isdata = ShareUtil.shareToWX4Image(bitmap, "我的排行榜分享", true);
          if (!isdata) {
            Toasty.error(requireActivity(), "请检查微信客户端是否安装").show();
          }
          closeBitmap(bitmap);
          dialog.dismiss();
        }, 50);

      }
    });
    lin_wb.setOnClickListener(new View.OnClickListener() {//微博
      @Override public void onClick(View view) {
      }
    });
    lin_QQ.setOnClickListener(new View.OnClickListener() {//QQ好友
      @Override public void onClick(View view) {
      }
    });

    lin_web.setOnClickListener(new View.OnClickListener() {//浏览器打开
      @Override public void onClick(View view) {
        // The poster of the Moments link above, opened in the browser by AgreeActivity.
        startActivity(new Intent(mActivity, AgreeActivity.class).putExtra("page", "rank").putExtra("flag", 2)
                .putExtra("sex", sex).putExtra("cityCode", MyApplication.cityCode).putExtra("city", MyApplication.cityName));
        closeBitmap(null);
        dialog.dismiss();
      }
    });

    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        closeBitmap(null);
        dialog.dismiss();
      }
    });
  }

  /**
   * Code 101 reloads the board, and code 1006 opens the share dialog. Any other code is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent messageEvent) {
    if (messageEvent.getCode() == 101) {
      setData();
    } else if (messageEvent.getCode() == 1006) {
      showShareDialog();
    }
  }

  /**
   * onStart can run many times, so it registers only when not already registered. Events keep
   * arriving after onStop until onDestroy unregisters.
   */
  @Override public void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Accepts null when there is no bitmap to free. It always hides the share-only views, which
   * requires ll_share_content from showShareDialog.
   */
  private void closeBitmap(Bitmap bitmap) {
    if (bitmap != null) {
      bitmap.recycle();
    }
    ll_share_bottom.setVisibility(View.GONE);
    ll_share_content.setVisibility(View.GONE);
    tv_share_heat.setVisibility(View.GONE);
  }

  private void drawBitmap() {
    // Builds the heading from the selected city, a sex-specific title and two fixed strings, so
    // the capture names the active filter.
    String rankTitle = sex == 1 ? getResources().getString(R.string.add_join_match_member_sex_1) : getResources().getString(R.string.add_join_match_member_sex_2);
    tv_share_heat.setText(RankFragment.selectedCity + rankTitle + " " + getResources().getString(R.string.cert_all_marathon) + " " + getResources().getString(R.string.top_10));

    // For example, myRankFlag 7 gives " 7", and 0 gives " -".
    String rankFlag = myRankFlag == 0 ? " -" : " " + myRankFlag;
    tv_username.setText(getResources().getString(R.string.share_name) + MyApplication.userName + " , " + getResources().getString(R.string.share_ranking) + rankFlag);

    WindowManager wm = mActivity.getWindowManager();
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    int widths = metrics.widthPixels;
    int heights = metrics.heightPixels;
    int widthSpec = View.MeasureSpec.makeMeasureSpec(widths, View.MeasureSpec.EXACTLY);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(heights, View.MeasureSpec.AT_MOST);
    // Measures ll_content at exactly the screen width, with height capped at the screen height. It
    // is then laid out at the origin so it can draw outside the normal layout pass.
    ll_content.measure(widthSpec, heightSpec);
    ll_content.layout(0, 0, ll_content.getMeasuredWidth(), ll_content.getMeasuredHeight());
    // The preview bitmap is screen width by the content's measured height, drawn on white.
    Bitmap myBitmap = drawBitmap(ll_content, widths, ll_content.getMeasuredHeight(), 1);
    iv_share_content.setImageBitmap(myBitmap);
  }

  private Bitmap drawBitmap2() {
    WindowManager wm = mActivity.getWindowManager();
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    int widths = metrics.widthPixels;
    int heights = metrics.heightPixels;
    int widthSpec = View.MeasureSpec.makeMeasureSpec(widths, View.MeasureSpec.EXACTLY);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(heights, View.MeasureSpec.AT_MOST);
    // Adding 100 to an AT_MOST spec raises its size bits, so the height cap becomes screen height
    // plus 100 px. The bitmap below is still exactly screen-sized.
    ll_share_content.measure(widthSpec, heightSpec + 100);
    ll_share_content.layout(0, 0, ll_share_content.getMeasuredWidth(), ll_share_content.getMeasuredHeight());
    return drawBitmap(ll_share_content, widths, heights, 2);
  }

  /**
   * Creates an ARGB_8888 bitmap of the given size, fills it with #EEEEEE for flag 2 and white
   * otherwise, then draws the layout over it. The caller owns the bitmap.
   */
  private Bitmap drawBitmap(LinearLayout layout, int widths, int heights, int flag) {
    Bitmap bitmap = Bitmap.createBitmap(widths, heights, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    if (flag == 2) {
      canvas.drawColor(Color.parseColor("#EEEEEE"));
    } else {
      canvas.drawColor(Color.WHITE);
    }
    layout.draw(canvas);
    return bitmap;
  }
}
