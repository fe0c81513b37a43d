/*
 * Builds the personal profile tab: it fills the header with the user's profile, shows lifetime
 * running totals, an unread-message flag and two pending-count badges, and sends each menu row to
 * its own screen. Every loader makes an asynchronous RetrofitHelper call and writes into the views
 * from its callback. Most failure callbacks post a Network or Server code to the shared handler,
 * which shows a toast. onResume and pull-to-refresh reload the profile, run totals and messages,
 * while pending counts load only in initData and when the tab is shown again. Sign-in takes two
 * calls: daySign fetches the status and opens a dialog, and that dialog's button calls userSign,
 * which then reloads the profile.
 */
package com.elrarix.whatspb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseFragment;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.CertActivity;
import com.elrarix.whatspb.activity.my.DeviceActivity;
import com.elrarix.whatspb.activity.my.MessageActivity;
import com.elrarix.whatspb.activity.my.MyActActivity;
import com.elrarix.whatspb.activity.my.MyBodyActivity;
import com.elrarix.whatspb.activity.my.MyFansActivity;
import com.elrarix.whatspb.activity.my.MyFocusActivity;
import com.elrarix.whatspb.activity.my.MyHomeActivity;
import com.elrarix.whatspb.activity.my.MyInfoActivity;
import com.elrarix.whatspb.activity.my.MyMatchActivity;
import com.elrarix.whatspb.activity.my.MyRunActivity;
import com.elrarix.whatspb.activity.my.QuestionActivity;
import com.elrarix.whatspb.activity.my.SettingActivity;
import com.elrarix.whatspb.activity.my.SportRecordActivity;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonIntBean;
import com.elrarix.whatspb.bean.CustomerServiceBean;
import com.elrarix.whatspb.bean.MessageBean;
import com.elrarix.whatspb.bean.MyRunLifeBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.bean.UserSignInBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for every menu row and sorts clicks by view id in onClick.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Menu rows; each one is wired to this fragment's onClick in initView.
     */
    private LinearLayout lin_sign, lin_my_run, lin_my_act, lin_my_match, lin_body_data, lin_cert,
            lin_device, lin_question;
    private ImageView image_vip, image_head, image_flag, iv_active, iv_run_group;
    private TextView tv_title, tv_idnumber, tv_place, tv_money, tv_focus, tv_fans, tv_dynamic;
    private FrameLayout frame_head;
    private RelativeLayout rel_setting;
    private RelativeLayout rel_myInfo;
    private LinearLayout lin_message;
    private LinearLayout lin_name;
    private LinearLayout lin_focus;
    private LinearLayout lin_fans;
    private LinearLayout lin_dynamic;
    private LinearLayout lin_sport_record;
    /**
     * Lifetime running totals, filled only by initUserRunLife.
     */
    private TextView runlife_avg_pace, runlife_km, runlife_min;
    private SmartRefreshLayout refreshLayout;
    /**
     * Created lazily on the first count and reused for every later update.
     */
    private Badge ivActiveBadge, ivRunGroupBadge;
    private RelativeLayout rel_phone;
    /**
     * Message codes that failure callbacks send to handler; both codes end in the same toast.
     */
    private final int Network = 0x001;
    private final int Server = 0x002;
    private QBadgeView mBadgeView;

    @Override
    protected int initLayout() {
        // Returns the layout that holds every view id looked up in initView.
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view) {
        // Binds every view. initData calls setOnRefreshListener on refreshLayout and the badge
        // methods bind to iv_active and iv_run_group, so initView has to run before either.
        lin_sign = view.findViewById(R.id.lin_sign);
        lin_message = view.findViewById(R.id.lin_message);
        frame_head = view.findViewById(R.id.frame_head);
        lin_name = view.findViewById(R.id.lin_name);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        lin_focus = view.findViewById(R.id.lin_focus);
        lin_fans = view.findViewById(R.id.lin_fans);
        lin_dynamic = view.findViewById(R.id.lin_dynamic);
        runlife_avg_pace = view.findViewById(R.id.runlife_avg_pace);
        runlife_km = view.findViewById(R.id.runlife_km);
        runlife_min = view.findViewById(R.id.runlife_min);
        lin_sport_record = view.findViewById(R.id.lin_sport_record);
        lin_my_act = view.findViewById(R.id.lin_my_act);
        lin_my_run = view.findViewById(R.id.lin_my_run);
        lin_my_match = view.findViewById(R.id.lin_my_match);
        lin_body_data = view.findViewById(R.id.lin_body_data);
        lin_cert = view.findViewById(R.id.lin_cert);
        lin_device = view.findViewById(R.id.lin_device);
        lin_question = view.findViewById(R.id.lin_question);
        rel_setting = view.findViewById(R.id.rel_setting);
        rel_myInfo = view.findViewById(R.id.rel_myInfo);
        rel_phone = view.findViewById(R.id.rel_phone);
        image_head = view.findViewById(R.id.image_head);
        image_vip = view.findViewById(R.id.image_vip);
        iv_active = view.findViewById(R.id.iv_active);
        iv_run_group = view.findViewById(R.id.iv_run_group);
        tv_title = view.findViewById(R.id.tv_title);
        tv_idnumber = view.findViewById(R.id.tv_idnumber);
        tv_place = view.findViewById(R.id.tv_place);
        tv_money = view.findViewById(R.id.tv_money);
        tv_focus = view.findViewById(R.id.tv_focus);
        tv_fans = view.findViewById(R.id.tv_fans);
        tv_dynamic = view.findViewById(R.id.tv_dynamic);
        image_flag = view.findViewById(R.id.image_flag);

        // Only views registered here ever reach onClick; a row left out would stay inert.
        lin_sign.setOnClickListener(this);
        lin_message.setOnClickListener(this);
        frame_head.setOnClickListener(this);
        lin_name.setOnClickListener(this);
        lin_focus.setOnClickListener(this);
        lin_fans.setOnClickListener(this);
        lin_dynamic.setOnClickListener(this);
        lin_sport_record.setOnClickListener(this);
        lin_my_act.setOnClickListener(this);
        lin_my_run.setOnClickListener(this);
        lin_my_match.setOnClickListener(this);
        lin_body_data.setOnClickListener(this);
        lin_cert.setOnClickListener(this);
        lin_device.setOnClickListener(this);
        lin_question.setOnClickListener(this);
        rel_setting.setOnClickListener(this);
        rel_myInfo.setOnClickListener(this);
        rel_phone.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile, message flag and run totals each time the tab resumes; pending
        // counts are not reloaded here.
        getUserInfo();
        initUnreadMessage();
        initUserRunLife();
    }

    /**
     * 设置活动badgetview
     */
    private void initActiveBadgetView(int badgeCount) {
        // With QBadgeView, a negative number draws a plain dot and 0 hides the badge. A positive
        // count becomes -1, so 3 pending items show a dot with no digit and 0 shows nothing. A
        // negative input passes through unchanged.
        if (badgeCount > 0) {
            badgeCount = -1;
        }
        // Built on first use and bound to the top-end corner of iv_active; later calls only change
        // its number.
        if (ivActiveBadge == null) {
            ivActiveBadge = new QBadgeView(getActivity())
                    .setBadgeGravity(GravityCompat.END | Gravity.TOP)
                    .bindTarget(iv_active);
        }
        ivActiveBadge.setBadgeNumber(badgeCount);
    }

    /**
     * 设置yqrbadgetview
     */
    private void initRunGroupBadgetView(int badgeCount) {
        // Same rule as the activity badge: a count of 5 becomes -1 (a dot) and 0 hides the badge.
        if (badgeCount > 0) {
            badgeCount = -1;
        }
        // Built once and bound to the top-end corner of iv_run_group.
        if (ivRunGroupBadge == null) {
            ivRunGroupBadge = new QBadgeView(getActivity())
                    .setBadgeGravity(GravityCompat.END | Gravity.TOP)
                    .bindTarget(iv_run_group);
        }
        ivRunGroupBadge.setBadgeNumber(badgeCount);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取待处理条数
        getReadyHandleNum();
        // Pull-to-refresh reloads the same three sources as onResume; the pending-count badges are
        // not part of it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUserInfo();
                initUserRunLife();
                initUnreadMessage();
                // The spinner closes after a fixed 800 ms whether or not the three calls have
                // answered, so a slow response can update views after it stops.
                refreshLayout.getLayout().postDelayed(() -> {
                    refreshLayout.finishRefresh();
                }, 800);
            }
        });
    }

    /**
     * 获取待处理条数
     */
    private void getReadyHandleNum() {
        //活动
        RetrofitHelper.getUnapprovedActivityMemberStatistics(new Callback<CommonIntBean>() {
            @Override
            public void onResponse(Call<CommonIntBean> call, Response<CommonIntBean> response) {
                // A null body, a fragment no longer in its activity or a nonzero code leaves the
                // badge exactly as it was. Failures are ignored silently.
                if (response.body() == null || !isAdded()) {
                    return;
                }
                if (response.body().getCode() != 0) {
                    return;
                }
                // getData is the pending count; it passes through the dot-or-hide rule in
                // initActiveBadgetView.
                initActiveBadgetView(response.body().getData());
            }

            @Override
            public void onFailure(Call<CommonIntBean> call, Throwable t) {

            }
        });

        //yqr
        RetrofitHelper.runningGroupMemberApplyNumber(new Callback<CommonIntBean>() {
            @Override
            public void onResponse(Call<CommonIntBean> call, Response<CommonIntBean> response) {
                // Same guard as the activity count: a null body or a detached fragment stops here,
                // and so does a nonzero code.
                if (response.body() == null || !isAdded()) {
                    return;
                }
                if (response.body().getCode() != 0) {
                    return;
                }
                // The returned count goes through initRunGroupBadgetView's dot-or-hide rule.
                initRunGroupBadgetView(response.body().getData());
            }

            @Override
            public void onFailure(Call<CommonIntBean> call, Throwable t) {

            }
        });
    }

    private void initUserRunLife() {
        // Loads totals for MyApplication.userUuid. A null body, a nonzero code or null data leave
        // the previous values on screen.
        RetrofitHelper.getMyRunLife(MyApplication.userUuid, new Callback<MyRunLifeBean>() {
            @Override
            public void onResponse(Call<MyRunLifeBean> call, Response<MyRunLifeBean> response) {
                MyRunLifeBean bean = response.body();
                if (bean != null) {
                    Log.e("myRunLifeBean", bean.toString());
                    if(bean.getCode() == 0){
                        if(bean.getData()!=null){
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            // Average pace is rounded to whole seconds and split into minutes and
                            // seconds. For example, 385.6 rounds to 386, which gives min 6, hour 0
                            // and s 26, shown as 6'26''.
                            long longValue = Math.round(bean.getData().getAvgPace());
                            long min = longValue / 60;
                            long hour = min / 60;
                            min = min % 60;
                            long s = longValue % 60;
                            // hour*60 + min joins the hours back into total minutes, so 3725
                            // seconds shows as 62'5''; seconds are not zero-padded.
                            runlife_avg_pace.setText(hour * 60 + min + "'" + s + "''");
                            // The cast to long drops any fraction of getMin before
                            // DataUtil.timeLongFormat formats it.
                            runlife_min.setText(DataUtil.timeLongFormat((long) bean.getData().getMin()));
                            // Distance always shows two decimals, so 3.456 becomes 3.46 and 0
                            // becomes 0.00.
                            runlife_km.setText(decimalFormat.format(bean.getData().getKm()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MyRunLifeBean> call, Throwable t) {
                // isConn picks the message code: Server when a connection exists, Network when it
                // does not.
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
     * 获取未读消息
     */
    private void initUnreadMessage() {
        // The arguments 1, 10, 1 are passed as they stand. Only whether the returned list is empty
        // is used.
        RetrofitHelper.getMessage(1,10,1, new Callback<MessageBean>() {
            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                MessageBean bean = response.body();
                if (bean != null) {
                    Log.e("messageBean", bean.toString());
                    if (bean.getCode() == 0 && bean.getData() != null) {
                       // A non-empty list shows the flag and an empty one hides it. A nonzero code
                       // or null data leaves the flag unchanged.
                       if(bean.getData().getList().size() > 0){
                           image_flag.setVisibility(View.VISIBLE);
                       }else{
                           image_flag.setVisibility(View.GONE);
                       }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {

            }
        });
    }

    private void getUserInfo() {
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean bean = response.body();
                // The response can arrive after the fragment has left its activity. isAdded stops
                // the callback before getContext and getResources are called on a detached
                // fragment.
                if (bean != null && isAdded()) {
                    if (bean.getCode() == 0) {
                        UserInfoBean.DataDTO userinfo = bean.getData();
                        Log.e("userinfo", userinfo.toString());
                        // Loads the avatar with Glide and crops it to a circle; head_icon shows
                        // while loading and when the load fails.
                        Glide.with(mActivity).load(DataUtil.deleteNull(userinfo.getFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon)).circleCrop().into(image_head);
                        tv_title.setText(DataUtil.deleteNull(userinfo.getNickname()));
                        tv_idnumber.setText(DataUtil.deleteNull(userinfo.getUid()));
                        String cityName = DataUtil.deleteNull(userinfo.getCityName());
                        //0.未确认 1.一键确认 2.二次确认
                        if(userinfo.getConfirm() == 0){
                            cityName = getContext().getResources().getString(R.string.yet_select_city);
                        }else if(userinfo.getConfirm() == 1){
                            cityName = cityName + getResources().getString(R.string.ready_second_confirm);
                        }
                        tv_place.setText(cityName);
                        // The null check comes first because the Integer comparisons that follow
                        // would unbox a null. Values 1 and 3 also hide image_vip; any other value,
                        // such as 0 or 2, shows it.
                        if (userinfo.getIsVerified() == null || userinfo.getIsVerified() == 1 || userinfo.getIsVerified() == 3) {
                            image_vip.setVisibility(View.GONE);
                        } else {
                            image_vip.setVisibility(View.VISIBLE);
                        }

                        Integer pmoney = userinfo.getpmoney();
                        // pmoney is joined as text after my_money and a space, so a null value
                        // prints as "null".
                        tv_money.setText(getResources().getString(R.string.my_money) + " " + pmoney);
                        tv_focus.setText(String.valueOf(userinfo.getAttentionNum()));
                        tv_fans.setText(String.valueOf(userinfo.getFansNum()));

                        // The dynamic count is always "0", and clicking its row does nothing.
                        tv_dynamic.setText("0");
                    } else {
                        // A nonzero code shows the server's msg as a Toasty warning; deleteNull is
                        // applied first.
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                // Same routing as the other failures: Server when a connection exists, Network
                // otherwise.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One case per view registered in initView; any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.lin_sign: {//签到
                daySign();
                break;
            }
            case R.id.lin_message: {//通知
                startActivity(MessageActivity.class);
                break;
            }
            // The avatar and the nickname row both open MyHomeActivity.
            case R.id.frame_head: {//头像
                startActivity(MyHomeActivity.class);
                break;
            }
            case R.id.lin_name: {//昵称
                startActivity(MyHomeActivity.class);
                break;
            }
            case R.id.lin_focus: {//关注
                startActivity(MyFocusActivity.class);
                break;
            }
            case R.id.lin_fans: {//粉丝
                startActivity(MyFansActivity.class);
                break;
            }
            // No action is bound to the dynamic row.
            case R.id.lin_dynamic: {//动态
                break;
            }
            case R.id.lin_sport_record: {
                //运动记录
                startActivity(SportRecordActivity.class);
                break;
            }
            case R.id.lin_my_act: {//我的活动
                startActivity(MyActActivity.class);
                break;
            }
            case R.id.lin_my_run: {//我的跑团
                startActivity(MyRunActivity.class);
                break;
            }
            case R.id.lin_my_match: {//我的赛事
                startActivity(MyMatchActivity.class);
                break;
            }
            case R.id.lin_body_data: {//体验数据
                startActivity(MyBodyActivity.class);
                break;
            }
            case R.id.lin_cert: {//认证
                startActivity(CertActivity.class);
                break;
            }

            case R.id.lin_device: {//设备/语音播报
                startActivity(DeviceActivity.class);
                break;
            }
            case R.id.lin_question: {//问题反馈
                startActivity(QuestionActivity.class);
                break;
            }
            case R.id.rel_setting: {//设置
                startActivity(SettingActivity.class);
                break;
            }
            case R.id.rel_myInfo: {//我的信息
                startActivity(MyInfoActivity.class);
                break;
            }
            // The phone row first fetches the number from the server, then shows the dial dialog.
            case R.id.rel_phone: {//客服电话
                getCustomerService();
                break;
            }
            default:
                break;
        }
    }

    private void getCustomerService() {
        // Code 0 with data opens the phone dialog, other codes toast the server msg, and a null
        // body does nothing.
        RetrofitHelper.getCustomerService(new Callback<CustomerServiceBean>() {
            @Override
            public void onResponse(Call<CustomerServiceBean> call, Response<CustomerServiceBean> response) {
                CustomerServiceBean commonBean = response.body();
                if (commonBean != null) {
                    Log.e("commonBean", commonBean.toString());
                    if (commonBean.getCode() == 0 && commonBean.getData() != null) {
                        showPhoneDialog(commonBean.getData().getTelephone());
                    } else {
                        toast_warn(commonBean.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<CustomerServiceBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {

                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * 获取签到信息
     */
    private void daySign() {
        // Code 0 opens the sign-in dialog with getData even when it is null; showSignDaoDialog
        // handles that case.
        RetrofitHelper.getUserSignIn(new Callback<UserSignInBean>() {
            @Override
            public void onResponse(Call<UserSignInBean> call, Response<UserSignInBean> response) {
                UserSignInBean commonBean = response.body();
                if (commonBean != null) {
                    Log.e("commonBean", commonBean.toString());
                    if (commonBean.getCode() == 0) {
                        showSignDaoDialog(commonBean.getData());
                    } else {
                        toast_warn(commonBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSignInBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {

                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * 显示签到弹窗
     */
    private void showSignDaoDialog(UserSignInBean.UserSignIn signIn) {
        // Fills dialog_sign from signInNum and lastSignInDate, deciding whether today's sign-in is
        // still open and how many points today and tomorrow bring.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign, null);
        TextView tv_sign_day = view.findViewById(R.id.tv_sign_day);
        TextView tv_sign_jiFen = view.findViewById(R.id.tv_sign_jiFen);
        TextView tv_sign_add = view.findViewById(R.id.tv_sign_add);
        TextView tv_sign = view.findViewById(R.id.tv_sign);
        ImageView img_close = view.findViewById(R.id.img_close);
        // With a null signIn the dialog shows only its close button, and tv_sign gets no click
        // handler.
        if(signIn!=null){
            tv_sign_day.setText(""+signIn.getSignInNum());
            // This default tomorrow text stays when the date branch below is skipped.
            tv_sign_jiFen.setText(getResources().getString(R.string.tomorrow_get)+"7"+getResources().getString(R.string.points));
            // LocalDate and DateTimeFormatter need Android O or later. On older devices only the
            // day count and the default text are set, and tv_sign keeps whatever state the layout
            // gives it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //判断当天是否有签到
                if(signIn.getLastSignInDate() != null && !"".equals(signIn.getLastSignInDate())){
                    LocalDate localDate = LocalDate.parse(signIn.getLastSignInDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    //说明连续签到，显示积分信息
                    if(localDate.plusDays(1).compareTo(LocalDate.now())==0){
                        String s = getResources().getString(R.string.tomorrow_get);
                        //大于第6天，直接显示7天的信息
                        if(signIn.getSignInNum()>5){
                            s = s+"7"+getResources().getString(R.string.points);
                            //大于第7天显示+7
                            if(signIn.getSignInNum()>6){
                                tv_sign_add.setText("+ 7");
                            }else{
                                tv_sign_add.setText("+ "+(signIn.getSignInNum()+1));
                            }
                        }else{
                            s = s+(signIn.getSignInNum()+2)+getResources().getString(R.string.points);
                            tv_sign_add.setText("+ "+(signIn.getSignInNum()+1));
                        }
                        tv_sign_jiFen.setText(s);
                        tv_sign.setEnabled(true);
                        tv_sign.setText(getResources().getString(R.string.go_sign_in));
                    }else if(localDate.plusDays(1).compareTo(LocalDate.now())<0){
                        //大于一天，2天都不算
                        tv_sign_jiFen.setText(getResources().getString(R.string.tomorrow_get)+"2"+getResources().getString(R.string.points));
                        tv_sign_add.setText("+ 1");
                        tv_sign.setEnabled(true);
                        tv_sign.setText(getResources().getString(R.string.go_sign_in));
                    }else{
                        // The last date is today or later, so the user has already signed in. The
                        // dialog shows n as today's amount and n+1 for tomorrow, both capped at 7,
                        // and disables the button. For example, n=3 shows "+ 3" and 4.
                        String s = getResources().getString(R.string.tomorrow_get);
                        //大于第6天，直接显示7天的信息
                        if(signIn.getSignInNum()>5){
                            s = s+"7"+getResources().getString(R.string.points);
                            //大于第7天显示+7
                            if(signIn.getSignInNum()>6){
                                tv_sign_add.setText("+ 7");
                            }else{
                                tv_sign_add.setText("+ "+(signIn.getSignInNum()));
                            }
                        }else{
                            s = s+(signIn.getSignInNum()+1)+getResources().getString(R.string.points);
                            tv_sign_add.setText("+ "+(signIn.getSignInNum()));
                        }
                        tv_sign_jiFen.setText(s);
                        tv_sign.setEnabled(false);
                        tv_sign.setText(getResources().getString(R.string.today_is_sign_up));
                    }

                }else{
                    tv_sign_jiFen.setText(getResources().getString(R.string.tomorrow_get)+"2"+getResources().getString(R.string.points));
                    tv_sign_add.setText("+ 1");
                    tv_sign.setEnabled(true);
                    tv_sign.setText(getResources().getString(R.string.go_sign_in));
                }

            }
            tv_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes this dialog along so userSign can close it when the sign-in succeeds.
                    userSign(dialog);
                }
            });
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Outside touches do not close the dialog; only img_close or a successful sign-in does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 用户签到
     */
    private void userSign( Dialog dialog) {
        // Code 0 closes the dialog and reloads the profile. Other codes toast the server msg, and
        // a null body does nothing.
        RetrofitHelper.toSignIn(new Callback<UserSignInBean>() {
            @Override
            public void onResponse(Call<UserSignInBean> call, Response<UserSignInBean> response) {
                UserSignInBean commonBean = response.body();
                if (commonBean != null) {
                    Log.e("commonBean", commonBean.toString());
                    if(commonBean.getCode() == 0){
                        // hide() hides the dialog without dismissing it.
                        dialog.hide();
                        // Reloads the profile so the header fields show values after the sign-in.
                        getUserInfo();
                    }else{
                        toast_warn(commonBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSignInBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {

                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void showPhoneDialog(String mMobile) {

        // Shows the customer-service number; btn_no closes the dialog and btn_yes hands the number
        // to the dialer.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_my_phone, null);
        TextView tv_mobile = view.findViewById(R.id.tv_mobile);
        tv_mobile.setText(mMobile);
        Button btn_no = view.findViewById(R.id.btn_no);
        Button btn_yes = view.findViewById(R.id.btn_yes);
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
                // 跳转
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mMobile);
                intent.setData(data);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again is the only trigger besides initData that reloads the
        // pending-count badges.
        if (!hidden) {
            //获取待处理条数
            getReadyHandleNum();
        }
    }

    /**
     * Failure callbacks send codes here instead of toasting themselves. Network and Server both
     * show the no_server string, and any other code is ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case Network: {
                    toast_warn(mActivity.getResources().getString(R.string.no_server));
                    break;
                }
                case Server: {
                    toast_warn(mActivity.getResources().getString(R.string.no_server));
                    break;
                }
            }

            // Returning false lets Handler's own handleMessage run after this callback; in the
            // base Handler that method is empty.
            return false;
        }
    });
}
