/*
 * Shows one match, picked by the "matchUuid" intent extra, and lets the user sign up for it or
 * share it as an image. initData calls setMatchDetail, which fetches the match and fills the
 * header, banner and sign-up controls. It then posts message 3 to the handler, whose setFragment
 * builds the two-page ViewPager with group choice on page 0 and the introduction on page 1. The
 * chosen group arrives as EventBus MessageEvents and is kept in selectedMatchTypeStr; the submit
 * button needs it before the confirm dialog opens ConfirmMatchActivity. Sharing swaps which header
 * rows are visible, renders views into bitmaps for preview and for ShareUtil, and closeBitmap
 * swaps the rows back.
 */
package com.elrarix.whatspb.activity.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.community.fragment.MatchShowFragment;
import com.elrarix.whatspb.activity.community.fragment.MatchTypeFragment;
import com.elrarix.whatspb.adapter.ActDetailImageAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CheckMatchName;
import com.elrarix.whatspb.bean.MatchDetailBean;
import com.elrarix.whatspb.bean.MatchSignUpResponse;
import com.elrarix.whatspb.map.MapViewActivity;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.CustomViewPager;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.DateUtil;
import com.elrarix.whatspb.utils.MessageEvent;
import com.elrarix.whatspb.utils.ShareUtil;
import com.youth.banner.Banner;

import es.dmoral.toasty.Toasty;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used only by the page-selection log in setFragment.
     */
    private final String TAG = MatchDetailActivity.class.getSimpleName();
    @BindView(R.id.btn_status)
    Button btn_status;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_place)
    TextView tv_place;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_matchTime)
    TextView tv_matchTime;
    @BindView(R.id.tv_finish_time)
    TextView tv_finish_time;
    @BindView(R.id.match_map_guide)
    RelativeLayout match_map_guide;
    @BindView(R.id.tv_my_sign_up)
    TextView tv_my_sign_up;
    @BindView(R.id.ll_my_sign_up)
    LinearLayout ll_my_sign_up;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.tv_place_share)
    TextView tv_place_share;

    @BindView(R.id.ll_share_bottom)
    LinearLayout ll_share_bottom;
    @BindView(R.id.lin_place)
    LinearLayout lin_place;
    @BindView(R.id.rel_team)
    RelativeLayout rel_team;
    @BindView(R.id.tv_username)
    TextView tv_username;
    /**
     * Both share views are looked up from the share dialog's layout each time showShareDialog
     * runs, so they stay null until the first share dialog is opened.
     */
    private LinearLayout ll_share_content;
    private ImageView iv_share_content;

    private LinearLayout lin_match_type, lin_match_show;
    private TextView tv_match_type, tv_match_show;
    private View view_match_type, view_match_show;
    private CustomViewPager viewPager;
    private LinearLayout ll_content;
    private List<Fragment> mFragmentList;
    private MatchShowFragment matchShowFragment;
    private MatchTypeFragment matchTypeFragment;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * An empty string means no group is chosen. Event 1002 sets it only while isSignUp is true,
     * and event 1001 clears it.
     */
    private String selectedMatchTypeStr = "";   // 选中的参赛组别

    /**
     * True only when the fetched status is 2 (sign-up open). checkName can set it back to false,
     * after which later group selections from event 1002 are ignored.
     */
    private boolean isSignUp = false;
    /**
     * Replaced by the intent extra in initImmersionBar, so setMatchDetail must run after that for
     * the request to carry the real id.
     */
    private String matchUuid = "";

    @BindView(R.id.banner)
    Banner banner;
    private ImageView image_title;
    private List<String> bannerData;
    private ActDetailImageAdapter actDetailImageAdapter;



    private Context context;
    /**
     * Both start at 0.0 and are sent as "0.0" with the first detail request. They are then
     * overwritten from the response, and these are the values the map row passes on, so a tap
     * before the response arrives opens the map at 0.0, 0.0.
     */
    private Double lat = 0.0;
    private Double lng = 0.0;

    /**
     * Sets the page title, shows the share icon in the title bar, hooks the map row to onClick,
     * and reads the match id the rest of the screen depends on.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.match_detail));

        findViewById(R.id.lin_image).setVisibility(View.VISIBLE);
        image_title = findViewById(R.id.img_title);
        image_title.setImageDrawable(getResources().getDrawable(R.mipmap.share_title_icon));
        image_title.setVisibility(View.VISIBLE);

        match_map_guide.setOnClickListener(this::onClick);

        matchUuid = getIntent().getStringExtra("matchUuid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_detail;
    }

    /**
     * Finds the tab and pager views, styles the banner indicator, and attaches an adapter built on
     * the still-empty bannerData; the images arrive later in setMatchDetail.
     */
    @Override
    protected void initView() {
        context = this;
        viewPager = findViewById(R.id.viewpager);
        lin_match_type = findViewById(R.id.lin_match_type);
        lin_match_show = findViewById(R.id.lin_match_show);
        tv_match_type = findViewById(R.id.tv_match_type);
        tv_match_show = findViewById(R.id.tv_match_show);
        view_match_type = findViewById(R.id.view_match_type);
        view_match_show = findViewById(R.id.view_match_show);
        ll_content = findViewById(R.id.ll_content);

        banner.setIndicatorRadius(5);
        banner.setIndicatorWidth(10,10);
        banner.setIndicatorHeight(6);
        banner.setIndicatorSelectedColorRes(R.color.redText);
        banner.setIndicatorNormalColorRes(R.color.white);
        bannerData = new ArrayList<>();
        // The adapter copies the list it is given; setMatchDetail later fills bannerData and hands
        // it to the banner again.
        actDetailImageAdapter = new ActDetailImageAdapter(mActivity, bannerData);
        banner.setAdapter(actDetailImageAdapter);

        // Both tab rows go through the same onClick switch as the map row.
        lin_match_type.setOnClickListener(this::onClick);
        lin_match_show.setOnClickListener(this::onClick);
    }

    /**
     * Starts the detail request, then wires the share icon, the submit button and the "my sign-up"
     * row.
     */
    @Override
    protected void initData() {
        setMatchDetail();

        image_title.setOnClickListener((v)->{
            showShareDialog();
        });


        btn_submit.setOnClickListener((v)->{
            // Submitting without a chosen group only shows a warning. Because event 1002 is
            // accepted only while isSignUp is true, a match that is not open for sign-up never
            // gets past this check.
            if ("".equals(selectedMatchTypeStr)) { // 未选中参赛组别
                Toasty.warning(MatchDetailActivity.this, getResources().getString(R.string.select_match_group)).show();
                return;
            }
            showTipDialog();
        });

        // This row is shown only when checkIsSignUp finds at least one sign-up, and it opens that
        // list for the same match.
        ll_my_sign_up.setOnClickListener((v)->{
            Intent intent = new Intent(MatchDetailActivity.this, MyMatchSignUpActivity.class);
            intent.putExtra("matchUuid",matchUuid);
            startActivity(intent);
        });
    }

    /**
     * Runs from the handler's case 3 with the fetched data. Each call builds a fresh fragment list
     * and adapter: the types fragment gets the match types as a Gson JSON string under "types",
     * and the intro fragment gets the info text under "show".
     */
    private void setFragment(MatchDetailBean.DataDTO data) {
        mFragmentList = new ArrayList<Fragment>();
        matchTypeFragment = new MatchTypeFragment();
        matchShowFragment = new MatchShowFragment();
        mFragmentList.add(matchTypeFragment);
        mFragmentList.add(matchShowFragment);
        Bundle bundle = new Bundle();
        bundle.putString("show",data.getInfo());
        matchShowFragment.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        Gson gson = new Gson();
        // The JSON is a String, which is Serializable, so putSerializable stores it as is; the
        // reading side has to take it back as that string.
        bundle1.putSerializable("types", gson.toJson(data.getMatchTypes()));
        matchTypeFragment.setArguments(bundle1);

        // With this behaviour only the page on screen is moved to the resumed state; the other
        // page stays at most started.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);

        // 设置上下滑动时相应的逻辑
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Sets the pager's height to the measured height of the child at the same index, so
            // the pager's size follows the page being shown. The cast requires the pager's parent
            // to be a LinearLayout.
            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageScrolled: " + position);
                int height = viewPager.getChildAt(position).getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                params.height = height;
                viewPager.setLayoutParams(params);
                // Applies the same tab highlight as the tab clicks in onClick, so swiping and
                // tapping leave the tabs looking the same.
                if (position == 0) {
                    tv_match_type.setTextColor(getResources().getColor(R.color.loginBtn));
                    tv_match_type.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_match_show.setTextColor(getResources().getColor(R.color.blackText));
                    tv_match_show.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    view_match_type.setVisibility(View.VISIBLE);
                    view_match_show.setVisibility(View.GONE);
                } else if (position == 1) {
                    tv_match_type.setTextColor(getResources().getColor(R.color.blackText));
                    tv_match_type.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_match_show.setTextColor(getResources().getColor(R.color.loginBtn));
                    tv_match_show.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    view_match_type.setVisibility(View.GONE);
                    view_match_show.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requests the match with the current id and coordinates. A code of 0 fills the screen, any
     * other code shows the server message, and a null body does nothing. On failure
     * InternetUtils.isConn decides between the server toast (2) and the no-network toast (1).
     */
    private void setMatchDetail() {
        RetrofitHelper.getMatchDetail(matchUuid, lat.toString(), lng.toString(), new Callback<MatchDetailBean>() {
            @Override
            public void onResponse(Call<MatchDetailBean> call, Response<MatchDetailBean> response) {
                MatchDetailBean data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        MatchDetailBean.DataDTO dataDTO = data.getData();
                        dataDTO.getBanner().split(",");
                        Log.e("MatchDetail",dataDTO.toString());
                        // Each comma-separated entry of the banner string becomes one banner item.
                        // The list is then handed to the banner, which redraws.
                        Arrays.asList(dataDTO.getBanner().split(",")).forEach((s)-> bannerData.add(s));
                        Log.e("bannerData",bannerData.toString());
                        banner.setDatas(bannerData);
                        tv_title.setText(DataUtil.deleteNull(dataDTO.getName()));
                        // With no association name, the fixed label 官方 is shown in its place.
                        if (dataDTO.getAssociationName() == null) {
                            tv_name.setText("官方");
                        } else {
                            tv_name.setText(DataUtil.deleteNull(dataDTO.getAssociationName().toString()));
                        }
                        // Server times come with seconds and are shown without them; for example a
                        // play time ending in 18:30:00 is shown ending in 18:30.
                        DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        DateFormat sdFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // Parsed before the times are handled; parseDouble throws on null or
                        // non-numeric text, and the rest of the screen would then not be filled.
                        lat = Double.parseDouble(dataDTO.getLat());
                        lng = Double.parseDouble(dataDTO.getLng());
                        // The three conversions share one try, so a ParseException on the play
                        // time also leaves both sign-up times unset.
                        try {
                            tv_matchTime.setText(DataUtil.deleteNull(sdFormat1.format(sdFormat.parse(dataDTO.getPlayTime()))));
                            tv_finish_time.setText(DataUtil.deleteNull( sdFormat1.format(sdFormat.parse(dataDTO.getSignUpEndTime()))));
                            // tv_place receives the sign-up start time, not a place.
                            tv_place.setText(DataUtil.deleteNull( sdFormat1.format(sdFormat.parse(dataDTO.getSignUpStartTime()))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tv_address.setText(DataUtil.deleteNull(dataDTO.getAddress()));
                        tv_place_share.setText(DataUtil.deleteNull(dataDTO.getAddress()));
                        // Status 2 shows an enabled submit bar and checks for existing sign-ups.
                        // Statuses 1, 3 and 4 hide the bar. Status 5 shows the bar with a disabled
                        // button counting days. Any other value hides the bar and leaves
                        // btn_status with its layout text.
                        int status = dataDTO.getStatus();
                        if (status == 2) {  // 报名开启 可点击购买
                            isSignUp = true;
                            btn_status.setText(getResources().getString(R.string.registration_open));
                            ll_bottom.setVisibility(View.VISIBLE);
                            btn_submit.setText(getResources().getString(R.string.act_detail_sign_up));
                            btn_submit.setEnabled(true);
                            checkIsSignUp();
                        } else {    // 其他情况 不可点击购买
                            isSignUp = false;
                            ll_bottom.setVisibility(View.GONE);
                            if (status == 1) {
                                btn_status.setText(getResources().getString(R.string.no_start));
                            } else if (status == 3) {
                                btn_status.setText(getResources().getString(R.string.in_progress));
                            } else if (status == 4) {
                                btn_status.setText(getResources().getString(R.string.finished));
                            } else if (status == 5) {
                                btn_status.setText(getResources().getString(R.string.create_act_activity_sign_up_end_time));

                                ll_bottom.setVisibility(View.VISIBLE);
                                // The day gap from now to the play time is truncated by the int
                                // cast, so a gap of 2.7 days shows as 2.
                                float d = DateUtil.calculateTimeGapDay(DateUtil.getNowDate(), dataDTO.getPlayTime());
                                btn_submit.setText(getResources().getString(R.string.days_to_go) + (int) d + "天");
                                btn_submit.setEnabled(false);
                                checkIsSignUp();
                            }
                        }
                        // what 3 equals mFragment, so building the pages is queued on the handler
                        // instead of running inside this callback.
                        Message message = new Message();
                        message.obj = dataDTO;
                        message.what = 3;
                        handler.sendMessage(message);
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(data.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MatchDetailBean> call, Throwable t) {
                Log.e("T",t.toString());
                if (InternetUtils.isConn(mActivity)) {
                    //服务器
                    handler.sendEmptyMessage(mServer);
                } else {
                    //没网络
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }

    /**
     * Message codes for the handler: 1 shows the no-network toast, 2 the server-error toast, and 3
     * builds the pages from msg.obj.
     */
    private final int mNetwork = 1;
    private final int mServer = 2;
    private final int mFragment = 3;

    /**
     * Created with no Looper argument, so the handler uses the looper of the thread that builds
     * the activity. Returning false lets Handler's own handleMessage run afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case mNetwork:
                    // 没网络
                    toast_warn(getResources().getString(R.string.no_network));
                    break;
                case mServer:
                    // 服务器
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case mFragment:
                    // 加载页面
                    setFragment((MatchDetailBean.DataDTO) msg.obj);
                    break;
            }
            return false;
        }
    });

    // 检查是否报名
    private void checkName() {
        // If the server answers 2 while sign-up is open, isSignUp is cleared, which makes
        // onMessageEvent ignore later group choices. Failures use the same network-or-server toast
        // split as setMatchDetail.
        RetrofitHelper.checkMatchName(new Callback<CheckMatchName>() {
            @Override
            public void onResponse(Call<CheckMatchName> call, Response<CheckMatchName> response) {
                CheckMatchName data = response.body();
                if (data != null) {
                    if (data.getCode() == 0) {
                        if (data.getData() == 2 && isSignUp) {
                            isSignUp = false;
                        }
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(data.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckMatchName> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    //服务器
                    handler.sendEmptyMessage(mServer);
                } else {
                    //没网络
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }

    /**
     * Tab taps restyle both tabs and jump to the page without a slide animation. The map row
     * passes the last coordinates parsed from the detail response.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_match_type: //组别点击
                tv_match_type.setTextColor(getResources().getColor(R.color.loginBtn));
                tv_match_type.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_match_show.setTextColor(getResources().getColor(R.color.blackText));
                tv_match_show.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view_match_type.setVisibility(View.VISIBLE);
                view_match_show.setVisibility(View.GONE);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.lin_match_show://介绍点击
                tv_match_type.setTextColor(getResources().getColor(R.color.blackText));
                tv_match_type.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_match_show.setTextColor(getResources().getColor(R.color.loginBtn));
                tv_match_show.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view_match_type.setVisibility(View.GONE);
                view_match_show.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.match_map_guide: //地图导航点击
                Intent intent = new Intent(MatchDetailActivity.this, MapViewActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread for events on the default bus. 1001 clears the chosen group, 1002
     * stores the event detail as the group only while sign-up is open, and 1003 closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getCode() == 1001) {
            selectedMatchTypeStr = "";
        } else if (event.getCode() == 1002) {
            if (isSignUp) {
                selectedMatchTypeStr = event.getDetail();
            }
        } else if (event.getCode() == 1003) {
            finish();
        }
    }

    /**
     * Hides the row first and shows it again only if the response has code 0 and lists at least
     * one sign-up. A failure or any other answer leaves it hidden.
     */
    public void checkIsSignUp() {
        ll_my_sign_up.setVisibility(View.GONE);
        RetrofitHelper.getMatchSignUpInfoList(matchUuid, new Callback<MatchSignUpResponse>() {
            @Override
            public void onResponse(Call<MatchSignUpResponse> call, Response<MatchSignUpResponse> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    if (response.body().getData().size() > 0) {
                        ll_my_sign_up.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<MatchSignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Confirmation before sign-up. It cannot be closed by touching outside, "no" only closes it,
     * and "yes" closes it and starts ConfirmMatchActivity with the chosen group string.
     */
    private void showTipDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_activity_tip, null);
        Button btn_no = view.findViewById(R.id.btn_no);
        Button btn_yes = view.findViewById(R.id.btn_yes);
        TextView textView = view.findViewById(R.id.dialog_tip_main);
        // Lets a long tip text scroll inside its TextView instead of stretching the dialog.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        dialog.setCanceledOnTouchOutside(false);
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
                Intent intent = new Intent(MatchDetailActivity.this, ConfirmMatchActivity.class);
                intent.putExtra("selectedMatchTypeStr",selectedMatchTypeStr);
                startActivity(intent);
            }
        });
        dialog.setContentView(view);

        dialog.show();
    }

    /**
     * The visibility swap comes first so that drawBitmap's snapshot of ll_content includes the
     * share-only rows and leaves out the team and map rows. The dialog is then pinned full-width
     * at the bottom, and the preview is drawn after it is shown.
     */
    private void showShareDialog(){
        ll_share_bottom.setVisibility(View.VISIBLE);
        lin_place.setVisibility(View.VISIBLE);
        rel_team.setVisibility(View.GONE);
        match_map_guide.setVisibility(View.GONE);

        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        ll_share_content = view.findViewById(R.id.ll_share_content);
        iv_share_content = view.findViewById(R.id.iv_share_content);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // A back-press cancel restores the page rows. dismiss() does not trigger this listener, so
        // the buttons below call closeBitmap themselves.
        dialog.setOnCancelListener(d -> closeBitmap(null));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);


        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();

        drawBitmap();

        view.findViewById(R.id.lin_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rendering and sharing are posted to run 50 ms later on a new Handler for the
                // current thread, instead of inside the click.
                new android.os.Handler().postDelayed(() -> {
                    // 要分享的图片
                    Bitmap bitmap = drawBitmap2();

                    // The two share buttons differ only in the boolean passed to ShareUtil. A
                    // false return shows the toast that asks the user to check the WeChat client.
                    if(!ShareUtil.shareToWX4Image(bitmap, "我的排行榜分享", false))
                        Toasty.error(getApplicationContext(), "请检查微信客户端是否安装").show();

                    // The bitmap is recycled as soon as the call returns, so the share helper must
                    // be done with its pixels by then.
                    closeBitmap(bitmap);

                    dialog.dismiss();
                }, 50);

            }
        });

        view.findViewById(R.id.lin_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.os.Handler().postDelayed(() -> {
                    // 要分享的图片
                    Bitmap bitmap = drawBitmap2();

                    if(!ShareUtil.shareToWX4Image(bitmap, "我的排行榜分享", true))
                        Toasty.error(getApplicationContext(), "请检查微信客户端是否安装").show();

                    closeBitmap(bitmap);

                    dialog.dismiss();
                },50);
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBitmap(null);
                dialog.dismiss();
            }
        });
    }

    /**
     * Recycles the bitmap when one is given and undoes every visibility change from
     * showShareDialog. It also hides the share content in the dialog, so it must run only after
     * ll_share_content has been looked up.
     */
    private void closeBitmap(Bitmap bitmap ) {
        if (bitmap!= null)
            bitmap.recycle();

        ll_share_bottom.setVisibility(View.GONE);
        ll_share_content.setVisibility(View.GONE);
        lin_place.setVisibility(View.GONE);
        rel_team.setVisibility(View.VISIBLE);
        match_map_guide.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the user name line, measures ll_content at exactly the screen width and at most the
     * screen height, lays it out at the origin, and draws it on white as the dialog preview. For
     * example, on a 1080-wide screen with content measured 1800 tall, the bitmap is 1080 × 1800 ×
     * 4 bytes, about 7.8 MB.
     */
    private void drawBitmap(){
        tv_username.setText(getResources().getString(R.string.share_name)+ MyApplication.userName);

        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽（像素，如：480px）
        int height = dm.heightPixels;       // 屏幕高（像素，如：800p）

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        ll_content.measure(widthMeasureSpec, heightMeasureSpec);
        ll_content.layout(0, 0, ll_content.getMeasuredWidth(), ll_content.getMeasuredHeight());

        Bitmap bitmap = drawBitmap(ll_content,width, ll_content.getMeasuredHeight(), 1);

        iv_share_content.setImageBitmap(bitmap);
    }

    /**
     * Renders the dialog's share content for sending. The bitmap is the full screen width and
     * height, not the measured height, so any area below the content stays the grey background.
     */
    private Bitmap drawBitmap2(){
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽（像素，如：480px）
        int height = dm.heightPixels;       // 屏幕高（像素，如：800p）

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        // Adding 100 to the packed spec raises only its size part, since the mode sits in the top
        // two bits; with a screen height of 2340 the limit becomes AT_MOST 2440.
        ll_share_content.measure(widthMeasureSpec, heightMeasureSpec+100);
        ll_share_content.layout(0, 0, ll_share_content.getMeasuredWidth(), ll_share_content.getMeasuredHeight());

        return drawBitmap(ll_share_content,width, height, 2);

    }

    /**
     * Draws the layout at its current bounds onto a new ARGB_8888 bitmap, so callers must measure
     * and lay it out first or nothing visible is drawn. Type 2 uses a light grey background and
     * every other type white.
     */
    private Bitmap drawBitmap(LinearLayout linearLayout, int width, int height, int type){
        // 创建一个bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 创建一个相应bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        // 画布背景：类型2为灰色，其余为白色
        canvas.drawColor(type==2?Color.parseColor("#EEEEEE"):Color.WHITE);
        // 把布局文件中的控件定义在画布上
        linearLayout.draw(canvas);

        return bitmap;
    }

    /**
     * onStart runs on every return to the foreground, and EventBus throws if the same subscriber
     * registers twice, hence the check.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering only here keeps the screen subscribed while stopped, so for example event 1003
     * still closes it from the background.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
