/*
 * Shows another user's profile page, chosen by the "uuid" intent extra, and lets the viewer follow
 * or unfollow that user and add them to or remove them from a blacklist. Setup reads the extra and
 * wires listeners. Data loading then starts separate Retrofit requests whose callbacks fill the
 * profile header, the follow state, the body-measurement panel and the list area. Whether the
 * lower content shows at all depends on a second blacklist query. Only a false answer leads to
 * fetching body data and per-module open flags, and those flags decide which of three tabs appear
 * and which list the shared RecyclerView shows first. Request failures become message codes sent
 * to one Handler, which shows warning toasts.
 */
package com.elrarix.whatspb.activity.my;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.fragment.MoreActivityFragment;
import com.elrarix.whatspb.activity.my.fragment.MoreRunFragment;
import com.elrarix.whatspb.activity.my.fragment.MoreSportFragment;
import com.elrarix.whatspb.adapter.MoreSportAdapter;
import com.elrarix.whatspb.adapter.MyJoinActAdapter;
import com.elrarix.whatspb.adapter.MyJoinRunAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.CommonBooleanBean;
import com.elrarix.whatspb.bean.IsAttentionBean;
import com.elrarix.whatspb.bean.MoreSportBean;
import com.elrarix.whatspb.bean.MyActBean;
import com.elrarix.whatspb.bean.MyBodyBean;
import com.elrarix.whatspb.bean.MyRunBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.bean.UserInfoOpenStatusResponse;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the flags focused, isBlacklisted and isBeBlacklisted, which network callbacks write and
 * click handlers read. A click therefore acts on whatever the latest completed response reported.
 */
public class TheyHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab rows for the three modules, the back button, the body-data panel and the blacklist menu
     * anchor. parseUserInfoOpenStatus shows or hides the module rows.
     */
    private LinearLayout lin_back, lin_sport, lin_act, lin_run, my_body_data, lin_more, lin_blacklist;
    /**
     * Header fields, body-measurement values and the three tab labels. The selected tab label is
     * styled bold, 17 sp and blackText; the other two are normal, 16 sp and blackInput.
     */
    private TextView tv_place, tv_group, tv_detail, tv_more, tv_name, tv_focus, tv_fans, tv_dynamic, tv_height,
            tv_weight, tv_BMI, tv_tiZhi, tv_chest, tv_waist, tv_buttock, tv_xinLu, tv_xinLv, tv_sport, tv_act, tv_run;
    private ImageView image_sex, image_head, image_vip, user_bg;
    private Button btn_focus;
    /**
     * Indicators under the tab labels. Each tab change, by swipe or by click, leaves exactly one
     * of the three VISIBLE.
     */
    private View view_sport, view_act, view_run;
    /**
     * Pager holding the three module fragments. Swiping it only restyles the tab labels and
     * indicators; it never touches recyclerView.
     */
    private ViewPager viewPager;

    private List<Fragment> mFragmentList;
    /**
     * One list reused by all three modules. Each set*Adapter call replaces its layout manager,
     * adapter and background colour.
     */
    private RecyclerView recyclerView;
    /**
     * Wrapper around the lower content. It is set to GONE when getUserIsBlackOneselfInfo reports
     * true.
     */
    private LinearLayout ll_content_body;
    private FragmentPagerAdapter fragmentPagerAdapter;

    //系统专区运动记录
    private MoreSportAdapter moreSportAdapter;
    /**
     * Backing list handed to MoreSportAdapter. getSportRecords clears and refills this same list,
     * so the adapter keeps its reference.
     */
    private List<MoreSportBean.DataDTO.ListDTO> mDataList;

    //我参与的活动
    public List<MyActBean.DataDTO.ListDTO> listDTOS;
    /**
     * Adapter over listDTOS. It is created again, with a new empty list, each time the activities
     * module is chosen.
     */
    private MyJoinActAdapter myJoinActAdapter;

    //我参与的跑群
    public List<MyRunBean.DataDTO.ListDTO> listDTO2S;
    /**
     * Adapter over listDTO2S. It is created again, with a new empty list, each time the
     * running-group module is chosen.
     */
    private MyJoinRunAdapter myJoinRunAdapter;

    /**
     * Set to this activity in initView. The follow-related callbacks use it for the connectivity
     * check.
     */
    private Context context;
    /**
     * Profile owner's id, sent with every request, so it must be read in initView before any
     * request method runs. getStringExtra returns null when the extra is absent, and that null
     * replaces this empty default.
     */
    private String uuid = "";
    /**
     * Becomes true when the server reports an existing follow or a follow call succeeds. A
     * btn_focus click calls unFocusUser when it is true and focusUser otherwise.
     */
    private Boolean focused = false;

    /**
     * Message codes for handler. Network is sent when InternetUtils.isConn reports no connection
     * and Server when it reports one, but both show the same no_server text.
     */
    private final int Network = 1;
    private final int Server = 2;
    private final int Fail = 5;
    private final int FocusSuccess = 6;
    private final int UnFocusSuccess = 7;

    /**
     * Result of getIsBlacklistUser. It picks the menu label and whether a tap on it adds or
     * removes the blacklist entry. It stays false until that request returns code 0.
     */
    private boolean isBlacklisted = false;
    /**
     * Result of getUserIsBlackOneselfInfo. When true, the lower content is hidden and no body or
     * module data is requested.
     */
    private boolean isBeBlacklisted = false;

    /**
     * Built with the Handler(Callback) constructor, so it binds to the looper of the thread that
     * constructs the activity. Network callbacks send only message codes here, and the toasts and
     * refreshes run on that looper.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case Network:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Server:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Fail:
                toast_warn(getResources().getString(R.string.attention_fail));
                break;
            case FocusSuccess:
                toast_warn(getResources().getString(R.string.attention_success));
                // Re-queries follow status after a successful follow so the button matches what
                // the server stores.
                initAttentionStatus();
                break;
            case UnFocusSuccess:
                toast_warn(getResources().getString(R.string.cancel_attention_success));
                // initAttentionStatus never sets focused to false, so after an unfollow the false
                // value and button text come only from unFocusUser's own assignment.
                initAttentionStatus();
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which is not overridden
        // here.
        return false;
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_they_home;
    }

    /**
     * Binds every view and listener before any data arrives. It ends by starting the blacklist
     * query that fills isBlacklisted for the popup menu.
     */
    @Override
    protected void initView() {
        uuid = getIntent().getStringExtra("uuid");
        context = this;
        btn_focus = findViewById(R.id.btn_focus);
        user_bg = findViewById(R.id.user_bg);

        lin_back = findViewById(R.id.lin_back);
        viewPager = findViewById(R.id.viewpager);

        image_head = findViewById(R.id.image_head);
        image_vip = findViewById(R.id.image_vip);
        tv_name = findViewById(R.id.tv_name);
        tv_place = findViewById(R.id.tv_place);
        image_sex = findViewById(R.id.image_sex);
        tv_group = findViewById(R.id.tv_group);
        tv_detail = findViewById(R.id.tv_detail);
        tv_focus = findViewById(R.id.tv_focus);
        tv_fans = findViewById(R.id.tv_fans);
        tv_dynamic = findViewById(R.id.tv_dynamic);
        my_body_data = findViewById(R.id.my_body_data);
        lin_blacklist = findViewById(R.id.lin_blacklist);

        tv_height = findViewById(R.id.tv_height);
        tv_weight = findViewById(R.id.tv_weight);
        tv_BMI = findViewById(R.id.tv_BMI);
        tv_tiZhi = findViewById(R.id.tv_tiZhi);
        tv_chest = findViewById(R.id.tv_chest);
        tv_waist = findViewById(R.id.tv_waist);
        tv_buttock = findViewById(R.id.tv_buttock);
        tv_xinLu = findViewById(R.id.tv_xinLu);
        tv_xinLv = findViewById(R.id.tv_xinLv);

        lin_sport = findViewById(R.id.lin_sport);
        lin_act = findViewById(R.id.lin_act);
        lin_run = findViewById(R.id.lin_run);
        tv_sport = findViewById(R.id.tv_sport);
        tv_act = findViewById(R.id.tv_act);
        tv_run = findViewById(R.id.tv_run);

        view_sport = findViewById(R.id.view_sport);
        view_act = findViewById(R.id.view_act);
        view_run = findViewById(R.id.view_run);

        recyclerView = findViewById(R.id.recyclerView);
        ll_content_body = findViewById(R.id.ll_content_body);

        tv_more = findViewById(R.id.tv_more);

        // These five clicks all go to onClick, which switches on the view id.
        tv_more.setOnClickListener(this);
        btn_focus.setOnClickListener(this);
        lin_sport.setOnClickListener(this);
        lin_act.setOnClickListener(this);
        lin_run.setOnClickListener(this);
        lin_back.setOnClickListener(this);
        // The blacklist row skips onClick and builds a new popup on every tap.
        lin_blacklist.setOnClickListener(v -> initMenu());
        getIsBlacklistUser();
    }

    /**
     * Sets isBlacklisted from the server's boolean data. A null body, a non-zero code or a
     * transport failure leaves the previous value unchanged. It also runs after each successful
     * add or remove to bring the flag back in line with the server.
     */
    private void getIsBlacklistUser() {
        RetrofitHelper.getIsBlacklistUser(uuid, new Callback<CommonBooleanBean>() {
            @Override
            public void onResponse(Call<CommonBooleanBean> call, Response<CommonBooleanBean> response) {
                if (response.body() == null) {
                    return;
                }

                if (response.body().getCode() != 0) {
                    return;
                }

                isBlacklisted = response.body().getData();
            }

            @Override
            public void onFailure(Call<CommonBooleanBean> call, Throwable t) {

            }
        });
    }

    /**
     * Called once from initData and decides whether the lower content appears at all. Only a false
     * answer starts getMyBodyData and checkModuleIsShow. With a null body, a non-zero code or a
     * failure, neither request ever runs.
     */
    private void getUserIsBlackOneselfInfo() {
        RetrofitHelper.getUserIsBlackOneselfInfo(uuid, new Callback<CommonBooleanBean>() {
            @Override
            public void onResponse(Call<CommonBooleanBean> call, Response<CommonBooleanBean> response) {
                if (response.body() == null) {
                    return;
                }

                if (response.body().getCode() != 0) {
                    return;
                }

                isBeBlacklisted = response.body().getData();

                // Hiding ll_content_body here also skips every module request, so no tab data is
                // loaded in this case.
                if (isBeBlacklisted) {
                    ll_content_body.setVisibility(View.GONE);
                } else {
                    ll_content_body.setVisibility(View.VISIBLE);
                    getMyBodyData();
                    checkModuleIsShow();
                }
            }

            @Override
            public void onFailure(Call<CommonBooleanBean> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the popup from the flag value at the moment of the tap. If isBlacklisted is true, the
     * label reads move_out_black_list and a tap calls releaseBlacklist; otherwise it reads
     * move_int_black_list and calls addBlacklist. The popup is passed on so the request can
     * dismiss it on success.
     */
    private void initMenu() {
        final PopupWindow mPopupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_menu_select, null);
        TextView tv_blacklist = view.findViewById(R.id.tv_blacklist);
        if (isBlacklisted) {
            tv_blacklist.setText(getResources().getString(R.string.move_out_black_list));
        } else {
            tv_blacklist.setText(getResources().getString(R.string.move_int_black_list));
        }
        tv_blacklist.setOnClickListener(v -> {
            if (isBlacklisted) {
                releaseBlacklist(mPopupWindow);
            } else {
                addBlacklist(mPopupWindow);
            }
        });
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // showAtLocation uses lin_blacklist only to find its window token, so the popup sits at
        // that window's top-right corner with no offset, not next to the row itself.
        mPopupWindow.showAtLocation(lin_blacklist, Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    /**
     * Requests the blacklist entry for uuid. A null body toasts operate_fail and a non-zero code
     * toasts the server message, and in both cases the popup stays open. Only code 0 toasts
     * success, dismisses the popup and re-reads isBlacklisted, so the next popup shows the
     * opposite label. A transport failure does nothing.
     */
    private void addBlacklist(final PopupWindow popupWindow) {
        RetrofitHelper.addUserBlacklist(uuid, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                if (response.body() == null) {
                    Toasty.error(TheyHomeActivity.this, getResources().getString(R.string.operate_fail)).show();
                    return;
                }

                if (response.body().getCode() != 0) {
                    Toasty.error(TheyHomeActivity.this, response.body().getMsg()).show();
                    return;
                }

                Toasty.success(TheyHomeActivity.this, getResources().getString(R.string.operate_success)).show();

                popupWindow.dismiss();

                // Re-reading from the server, rather than flipping the flag locally, keeps
                // isBlacklisted equal to the stored state.
                getIsBlacklistUser();
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as addBlacklist but through removeUserBlacklist, with the same toasts, dismiss and
     * resync order.
     */
    private void releaseBlacklist(final PopupWindow popupWindow) {
        RetrofitHelper.removeUserBlacklist(uuid, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                if (response.body() == null) {
                    Toasty.error(TheyHomeActivity.this, getResources().getString(R.string.operate_fail)).show();
                    return;
                }

                if (response.body().getCode() != 0) {
                    Toasty.error(TheyHomeActivity.this, response.body().getMsg()).show();
                    return;
                }

                Toasty.success(TheyHomeActivity.this, getResources().getString(R.string.operate_success)).show();

                popupWindow.dismiss();

                getIsBlacklistUser();
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {

            }
        });
    }

    /**
     * Starts the header and follow-status requests, builds the pager over three fragments, then
     * runs the check that gates the lower content.
     */
    @Override
    protected void initData() {
        // Each thread's body is just the request method; the views are written inside that
        // method's Retrofit callback.
        new Thread(this::getUserInfo).start();
        new Thread(this::initAttentionStatus).start();

        // The order of adds sets the page indices: 0 sport, 1 activities, 2 running groups,
        // matching the branches in onPageSelected.
        mFragmentList = new ArrayList<>();
        MoreSportFragment moreSportFragment = new MoreSportFragment();
        MoreActivityFragment moreActivityFragment = new MoreActivityFragment();
        MoreRunFragment moreRunFragment = new MoreRunFragment();
        mFragmentList.add(moreSportFragment);
        mFragmentList.add(moreActivityFragment);
        mFragmentList.add(moreRunFragment);
        // getItem serves the fragment instances in mFragmentList by index, and getCount returns
        // the list size, three here.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // 添加viewpage监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Restyles the labels and indicators by page index. For example, swiping to index 1
            // makes tv_act bold, 17 sp and blackText, sets the other two labels to normal, 16 sp
            // and blackInput, and shows only view_act. Any other index changes nothing.
            @Override
            public void onPageSelected(int index) {
                if (index == 0) {
                    tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_sport.setTextSize(17);
                    tv_sport.setTextColor(getResources().getColor(R.color.blackText));

                    tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_act.setTextSize(16);
                    tv_act.setTextColor(getResources().getColor(R.color.blackInput));

                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_run.setTextSize(16);
                    tv_run.setTextColor(getResources().getColor(R.color.blackInput));

                    view_sport.setVisibility(View.VISIBLE);
                    view_act.setVisibility(View.GONE);
                    view_run.setVisibility(View.GONE);
                } else if (index == 1) {
                    tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_sport.setTextSize(16);
                    tv_sport.setTextColor(getResources().getColor(R.color.blackInput));

                    tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_act.setTextSize(17);
                    tv_act.setTextColor(getResources().getColor(R.color.blackText));

                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_run.setTextSize(16);
                    tv_run.setTextColor(getResources().getColor(R.color.blackInput));

                    view_sport.setVisibility(View.GONE);
                    view_act.setVisibility(View.VISIBLE);
                    view_run.setVisibility(View.GONE);
                } else if (index == 2) {
                    tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_sport.setTextSize(16);
                    tv_sport.setTextColor(getResources().getColor(R.color.blackInput));

                    tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_act.setTextSize(16);
                    tv_act.setTextColor(getResources().getColor(R.color.blackInput));

                    tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv_run.setTextSize(17);
                    tv_run.setTextColor(getResources().getColor(R.color.blackText));

                    view_sport.setVisibility(View.GONE);
                    view_act.setVisibility(View.GONE);
                    view_run.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Runs after the pager is ready. Its callback is the only path to body data and module
        // visibility.
        getUserIsBlackOneselfInfo();
    }

    /**
     * Puts the sport list into recyclerView with a new empty backing list on a white background,
     * then fetches. mDataList must be assigned before getSportRecords, because its callback clears
     * and fills that list.
     */
    private void setSportAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mDataList = new ArrayList<>();
        moreSportAdapter = new MoreSportAdapter(TheyHomeActivity.this, mDataList);
        recyclerView.setAdapter(moreSportAdapter);
        recyclerView.setBackgroundColor(Color.WHITE);
        getSportRecords();
    }

    /**
     * Same pattern for joined activities, on an #EEEEEE background. The public listDTOS is
     * replaced on each call.
     */
    private void setActiveAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        listDTOS = new ArrayList<>();
        myJoinActAdapter = new MyJoinActAdapter(mActivity, listDTOS);
        recyclerView.setAdapter(myJoinActAdapter);
        recyclerView.setBackgroundColor(Color.parseColor("#EEEEEE"));

        getActives();
    }

    /**
     * Same pattern for running groups, on an #EEEEEE background. listDTO2S is replaced on each
     * call.
     */
    private void setRunningGroupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        listDTO2S = new ArrayList<>();
        myJoinRunAdapter = new MyJoinRunAdapter(mActivity, listDTO2S);
        recyclerView.setAdapter(myJoinRunAdapter);
        recyclerView.setBackgroundColor(Color.parseColor("#EEEEEE"));

        getRunningGroups();
    }

    /**
     * Fetches running groups for uuid with the fixed arguments 1 and 10. Code 0 with data refills
     * the list and notifies the adapter. A non-zero code or null data clears the adapter and shows
     * the tip layout. A failure clears it and posts Server or Network depending on connectivity.
     */
    private void getRunningGroups() {
        RetrofitHelper.getMyRunningGroups(1, 10, uuid, new Callback<MyRunBean>() {
            @Override
            public void onResponse(Call<MyRunBean> call, Response<MyRunBean> response) {
                // Cleared before the body is inspected, so each response replaces the earlier rows
                // rather than adding to them.
                listDTO2S.clear();
                MyRunBean myRunBean = response.body();
                if (myRunBean != null) {
                    if (myRunBean.getCode() == 0 && myRunBean.getData() != null) {
                        List<MyRunBean.DataDTO.ListDTO> list = myRunBean.getData().getList();
                        listDTO2S.addAll(list);
                        myJoinRunAdapter.notifyDataSetChanged();
                    } else {
                        // Reached by either a non-zero code or a null data object. It empties the
                        // adapter and shows tip layout 1.
                        myJoinRunAdapter.clearData();
                        //加载状态布局处理
                        showTipBigLayout(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyRunBean> call, Throwable t) {
                myJoinRunAdapter.clearData();
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Same flow as getRunningGroups, for joined activities, writing into listDTOS through
     * myJoinActAdapter.
     */
    private void getActives() {
        RetrofitHelper.getMyActives(1, 10, uuid, new Callback<MyActBean>() {
            @Override
            public void onResponse(Call<MyActBean> call, Response<MyActBean> response) {
                listDTOS.clear();
                MyActBean myActBean = response.body();
                if (myActBean != null) {
                    if (myActBean.getCode() == 0 && myActBean.getData() != null) {
                        List<MyActBean.DataDTO.ListDTO> list = myActBean.getData().getList();
                        listDTOS.addAll(list);
                        myJoinActAdapter.notifyDataSetChanged();
                    } else {
                        myJoinActAdapter.clearData();
                        //加载状态布局处理
                        showTipBigLayout(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyActBean> call, Throwable t) {
                myJoinActAdapter.clearData();
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Tab clicks restyle the labels and indicators the same way onPageSelected does. Unlike
     * swiping, they also rebuild recyclerView with that module's adapter and start its request.
     * They do not move viewPager.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_sport:
                tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_sport.setTextSize(17);
                tv_sport.setTextColor(getResources().getColor(R.color.blackText));

                tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_act.setTextSize(16);
                tv_act.setTextColor(getResources().getColor(R.color.blackInput));

                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_run.setTextSize(16);
                tv_run.setTextColor(getResources().getColor(R.color.blackInput));

                view_sport.setVisibility(View.VISIBLE);
                view_act.setVisibility(View.GONE);
                view_run.setVisibility(View.GONE);

                // Clicking an already selected tab still rebuilds the list and runs its request
                // again.
                setSportAdapter();
                break;
            case R.id.lin_act:
                tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_sport.setTextSize(16);
                tv_sport.setTextColor(getResources().getColor(R.color.blackInput));

                tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_act.setTextSize(17);
                tv_act.setTextColor(getResources().getColor(R.color.blackText));

                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_run.setTextSize(16);
                tv_run.setTextColor(getResources().getColor(R.color.blackInput));

                view_sport.setVisibility(View.GONE);
                view_act.setVisibility(View.VISIBLE);
                view_run.setVisibility(View.GONE);
                setActiveAdapter();
                break;
            case R.id.lin_run:
                tv_sport.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_sport.setTextSize(16);
                tv_sport.setTextColor(getResources().getColor(R.color.blackInput));

                tv_act.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_act.setTextSize(16);
                tv_act.setTextColor(getResources().getColor(R.color.blackInput));

                tv_run.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_run.setTextSize(17);
                tv_run.setTextColor(getResources().getColor(R.color.blackText));

                view_sport.setVisibility(View.GONE);
                view_act.setVisibility(View.GONE);
                view_run.setVisibility(View.VISIBLE);

                setRunningGroupAdapter();
                break;
            case R.id.btn_focus:
                // Chooses the request from the current focused value. Only a successful follow or
                // unfollow response, or initAttentionStatus, changes that value.
                if (focused) {
                    unFocusUser();
                } else {
                    focusUser();
                }
                break;
        }
    }

    /**
     * Same refill pattern as the other list requests, with the fixed arguments 1 and 10 and
     * writing into mDataList. The throwable is logged only when a connection exists.
     */
    public void getSportRecords() {
        RetrofitHelper.getMoreSport(1, 10, uuid, new Callback<MoreSportBean>() {
            @Override
            public void onResponse(Call<MoreSportBean> call, Response<MoreSportBean> response) {
                mDataList.clear();
                MoreSportBean moreSportBean = response.body();
                if (moreSportBean != null) {
                    if (moreSportBean.getCode() == 0 && moreSportBean.getData() != null) {
                        List<MoreSportBean.DataDTO.ListDTO> moreSportDTOList = moreSportBean.getData().getList();
                        mDataList.addAll(moreSportDTOList);
                        moreSportAdapter.notifyDataSetChanged();
                    } else {
                        moreSportAdapter.clearData();
                        //加载状态布局处理
                        showTipBigLayout(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<MoreSportBean> call, Throwable t) {
                // On failure this list is cleared and the adapter notified directly, where the
                // other two list requests call clearData instead.
                mDataList.clear();
                moreSportAdapter.notifyDataSetChanged();
                if (InternetUtils.isConn(mActivity)) {
                    Log.e("MoreSportBean Error", t.toString());
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Builds a JSON body with the signed-in MyApplication.userUuid as fansUuid and the profile
     * owner's uuid as userUuid, and posts it to cancelFocus. Code 0 posts UnFocusSuccess, clears
     * focused and resets the button text to my_home_fouce. Any other code or a null body posts
     * Fail.
     */
    private void unFocusUser() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put throws only for a null name or a non-finite number, so with these
            // string keys the catch is not reached.
            jsonObject.put("fansUuid", MyApplication.userUuid);
            jsonObject.put("userUuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The MediaType comes from the JSON content-type string, and jsonObject.toString() is sent
        // as the raw request body.
        RetrofitHelper.cancelFocus(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()), new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean != null) {
                    if (commonBean.getCode() == 0) {
                        handler.sendEmptyMessage(UnFocusSuccess);
                        focused = false;
                        btn_focus.setText(getResources().getString(R.string.my_home_fouce));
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
     * Sends the same body as unFocusUser to addFocus. Code 0 posts FocusSuccess, sets focused and
     * shows the fouced label. A non-zero code toasts the server's own message rather than the
     * generic Fail text. A null body posts Fail.
     */
    private void focusUser() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fansUuid", MyApplication.userUuid);
            jsonObject.put("userUuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.addFocus(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()), new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean commonBean = response.body();
                if (commonBean != null) {
                    if (commonBean.getCode() == 0) {
                        handler.sendEmptyMessage(FocusSuccess);
                        focused = true;
                        btn_focus.setText(getResources().getString(R.string.fouced));
                    } else {
                        // runOnUiThread is used for this toast, while the other outcomes go
                        // through handler; both run on the UI thread.
                        runOnUiThread(() -> toast_warn(commonBean.getMsg()));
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
     * Asks whether the signed-in user already follows uuid, using the same JSON body. Only a true
     * answer changes state, setting focused and the fouced label; false leaves both unchanged. A
     * non-zero code or null body posts Fail, and a failure posts Server or Network. It runs at
     * startup and again after each successful follow or unfollow.
     */
    private void initAttentionStatus() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fansUuid", MyApplication.userUuid);
            jsonObject.put("userUuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.isAttention(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()), new Callback<IsAttentionBean>() {
            @Override
            public void onResponse(Call<IsAttentionBean> call, Response<IsAttentionBean> response) {
                IsAttentionBean isAttentionBean = response.body();
                if (isAttentionBean != null) {
                    if (isAttentionBean.getCode() == 0) {
                        if (isAttentionBean.getData()) {
                            focused = true;
                            btn_focus.setText(getResources().getString(R.string.fouced));
                        }
                    } else {
                        handler.sendEmptyMessage(Fail);
                    }
                } else {
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<IsAttentionBean> call, Throwable t) {
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }


    /**
     * Fills the body-measurement panel for uuid. On code 0 with data, the nine values are written
     * whether or not the panel is visible, each passed through DataUtil.deleteNull. A non-zero
     * code shows the server message as a warning toast, and a null body does nothing.
     */
    private void getMyBodyData() {
        RetrofitHelper.getMyBodyData(uuid, new Callback<MyBodyBean>() {
            @Override
            public void onResponse(Call<MyBodyBean> call, Response<MyBodyBean> response) {
                MyBodyBean mybody = response.body();
                if (mybody != null) {
                    if (mybody.getCode() == 0) {
                        MyBodyBean.DataDTO data = mybody.getData();
                        Log.e("myBodyBean", mybody.toString());
                        if (data != null) {
                            // Only isOpen equal to 2 shows my_body_data. For example, 0 or 1 hides
                            // it while still writing the values underneath.
                            if (data.getIsOpen() == 2) {
                                my_body_data.setVisibility(View.VISIBLE);
                            } else {
                                my_body_data.setVisibility(View.GONE);
                            }

                            tv_height.setText(DataUtil.deleteNull(data.getHeight()));
                            tv_weight.setText(DataUtil.deleteNull(data.getWeight()));
                            tv_BMI.setText(DataUtil.deleteNull(data.getBmi()));
                            tv_tiZhi.setText(DataUtil.deleteNull(data.getBodyFatRate()));
                            tv_chest.setText(DataUtil.deleteNull(data.getBust()));
                            tv_waist.setText(DataUtil.deleteNull(data.getWaistline()));
                            tv_buttock.setText(DataUtil.deleteNull(data.getHips()));
                            // tv_xinLu receives the resting heart rate and tv_xinLv the maximum
                            // heart rate.
                            tv_xinLu.setText(DataUtil.deleteNull(data.getRestinHeartRate()));
                            tv_xinLv.setText(DataUtil.deleteNull(data.getMaxHeartRate()));
                        }
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(mybody.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyBodyBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Fills the header with the profile owner's info. On code 0 it writes the avatar, name, city,
     * badge, background, bio, counts and sex icon; any other code toasts the server message.
     */
    private void getUserInfo() {
        RetrofitHelper.getUserInfoByUid(uuid, new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                // The isDestroyed check drops responses that arrive after the activity is gone,
                // before Glide or any view is touched.
                if (userInfoBean != null && !isDestroyed()) {
                    if (userInfoBean.getCode() == 0) {
                        UserInfoBean.DataDTO userInfo = userInfoBean.getData();
                        Log.e("they home", userInfo.toString());

                        // The avatar is loaded circle-cropped, with head_icon as both the
                        // placeholder and the error image.
                        Glide.with((Activity) mActivity)
                                .load(DataUtil.deleteNull(userInfo.getFace()))
                                .apply(new RequestOptions().placeholder(R.mipmap.head_icon)
                                        .error(R.mipmap.head_icon))
                                .circleCrop()
                                .into(image_head);

                        tv_name.setText(DataUtil.deleteNull(userInfo.getNickname()));
                        tv_place.setText(DataUtil.deleteNull(userInfo.getCityName()));

                        // The badge is hidden when isVerified is null or 1 and shown for any other
                        // value. The null test comes first, so the comparison with 1 never unboxes
                        // null.
                        if (userInfo.getIsVerified() == null || userInfo.getIsVerified() == 1) {
                            image_vip.setVisibility(View.GONE);
                        } else {
                            image_vip.setVisibility(View.VISIBLE);
                        }
                        // The background is loaded only when a value is present, so a null bg
                        // leaves the image the layout already shows.
                        if (userInfo.getBg() != null) {
                            Glide.with((Activity) mActivity)
                                    .load(DataUtil.deleteNull(userInfo.getBg()))
                                    .apply(new RequestOptions().placeholder(R.mipmap.head_icon)
                                            .error(R.mipmap.head_icon))
                                    .into(user_bg);
                        }

                        tv_detail.setText(DataUtil.deleteNull(userInfo.getInfo()));
                        // Counts go through String.valueOf because setText with an int would be
                        // read as a string resource id.
                        tv_focus.setText(String.valueOf(userInfo.getAttentionNum()));
                        tv_fans.setText(String.valueOf(userInfo.getFansNum()));
                        // The dynamic count always shows 0; the response is never read for it.
                        tv_dynamic.setText("0");

                        // Sex 1 selects the boy icon; every other value selects the girl icon.
                        if (userInfo.getSex() == 1) {
                            image_sex.setImageDrawable(getResources().getDrawable(R.mipmap.my_boy_icon));
                        } else {
                            image_sex.setImageDrawable(getResources().getDrawable(R.mipmap.my_girl_icon));
                        }

                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(userInfoBean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Fetches the owner's per-module visibility flags. A null body, a non-zero code, null data or
     * a failure all return silently, leaving the three tab rows as the layout declared them.
     */
    private void checkModuleIsShow() {
        RetrofitHelper.getOpen(uuid, new Callback<UserInfoOpenStatusResponse>() {
            @Override
            public void onResponse(Call<UserInfoOpenStatusResponse> call, Response<UserInfoOpenStatusResponse> response) {
                if (response.body() == null) {
                    return;
                }

                if (response.body().getCode() != 0) {
                    return;
                }

                UserInfoOpenStatusResponse.UserInfoOpenStatus data = response.body().getData();
                if (data == null) {
                    return;
                }

                parseUserInfoOpenStatus(data);
            }

            @Override
            public void onFailure(Call<UserInfoOpenStatusResponse> call, Throwable t) {
            }
        });
    }

    /**
     * A flag equal to 0 after DataUtil.deleteNull means the module is open, so its tab row is
     * shown; any other value hides the row. The first open module in the order sport, activities,
     * running groups is then loaded into recyclerView. Example: exercise 1, active 0, running
     * group 0 hides lin_sport, shows the other two rows and calls setActiveAdapter.
     */
    private void parseUserInfoOpenStatus(UserInfoOpenStatusResponse.UserInfoOpenStatus data) {

        boolean exerciseOpen = false;
        boolean activeOpen = false;
        boolean runningGroupOpen = false;
        if (DataUtil.deleteNull(data.getIsOpenExercise()) == 0) {
            exerciseOpen = true;
            lin_sport.setVisibility(View.VISIBLE);
            setSportAdapter();
        } else {
            lin_sport.setVisibility(View.GONE);
        }

        if (DataUtil.deleteNull(data.getIsOpenActive()) == 0) {
            activeOpen = true;
            lin_act.setVisibility(View.VISIBLE);
        } else {
            lin_act.setVisibility(View.GONE);
        }

        if (DataUtil.deleteNull(data.getIsOpenRunningGroup()) == 0) {
            runningGroupOpen = true;
            lin_run.setVisibility(View.VISIBLE);
        } else {
            lin_run.setVisibility(View.GONE);
        }


        // 初始化显示状态
        if (exerciseOpen) {
            // Only one branch runs, so sport takes priority over activities and activities over
            // running groups. If no module is open, no adapter is set here.
            setSportAdapter();
        } else if (activeOpen) {
            setActiveAdapter();
        } else if (runningGroupOpen) {
            setRunningGroupAdapter();
        }
    }
}
