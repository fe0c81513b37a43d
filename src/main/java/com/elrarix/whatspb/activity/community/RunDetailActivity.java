/*
 * Shows a running group's details, its members and its latest notice, and shows or hides the edit,
 * notice, exit and bottom controls by the user's role in the group. initImmersionBar sets the
 * title and back handling and reads the group uuid. initView wires the clicks and the horizontal
 * member list and registers for EventBus, and initData starts the detail and notice requests.
 * Later refreshes come through onMessageEvent: code 2 reloads the notice and code 3 reloads the
 * detail and marks the screen as changed. Failed requests become handler messages that show
 * warnings, and a successful exit posts event 1 and closes the screen.
 */
package com.elrarix.whatspb.activity.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.RunDetailAdapter;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.RunNoticeBean;
import com.elrarix.whatspb.bean.RunningDetailBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.MessageEvent;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.btn_check)
    Button btn_check;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backing list for the member adapter; it is cleared and refilled in place on each successful
     * detail load.
     */
    private ArrayList<RunningDetailBean.DataDTO.MembersDTO> membersDTOS;
    private RunDetailAdapter runDetailAdapter;
    private Context context;
    @BindView(R.id.lin_edt)
    LinearLayout lin_edt;
    @BindView(R.id.lin_edtNotice)
    LinearLayout lin_edtNotice;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_notice)
    TextView tv_notice;
    @BindView(R.id.btn_exit)
    Button btn_exit;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    private String uuid = "";
    @BindView(R.id.run_group_notice)
    RelativeLayout run_group_notice;
    @BindView(R.id.run_group_people)
    RelativeLayout run_group_people;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.tv_people)
    TextView tv_people;
    @BindView(R.id.tv_peopleNum)
    TextView tv_peopleNum;
    /**
     * Starts as an empty object and is replaced by each successful detail reply; the edit action
     * passes whichever one is current.
     */
    private RunningDetailBean.DataDTO dataDTO = new RunningDetailBean.DataDTO();
    /**
     * What codes for handler: 1 means no connection, 2 means server failure, and 3 means the exit
     * was accepted.
     */
    private final int mNetwork = 1;
    private final int mServer = 2;
    private final int mExitRun = 3;
    /**
     * Becomes 1 once a code 3 event has reloaded the detail, and then the title-bar back view
     * posts event 1 before finishing; once set, it stays 1 for the life of the screen.
     */
    private int isChange = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_run_detail;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.run_detail));
        LinearLayout lin_image = findViewById(R.id.lin_image);
        lin_image.setVisibility(View.VISIBLE);
        ImageView img_title = findViewById(R.id.img_title);
        img_title.setImageDrawable(getResources().getDrawable(R.mipmap.share_title_icon));
        // The title icon is assigned but hidden, so the image slot shows nothing.
        img_title.setVisibility(View.GONE);
        LinearLayout lin_back = findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChange == 1) {
                    EventBus.getDefault().post(new MessageEvent(1, "RunDetailActivity"));
                }
                finish();
            }
        });
        // uuid keys every request on this screen (detail, notice and exit) and is passed on to the
        // member list and the notice editor.
        uuid = getIntent().getStringExtra("uuid");
    }

    @Override
    protected void initView() {
        context = this;
        lin_edt.setOnClickListener(this);
        tv_people.setOnClickListener(this);
        lin_edtNotice.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        // A one-row grid scrolling horizontally lays the members out side by side; with nested
        // scrolling off, the list does not dispatch nested scroll events to an enclosing
        // container.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        membersDTOS = new ArrayList<>();
        runDetailAdapter = new RunDetailAdapter(context, membersDTOS);
        recyclerView.setAdapter(runDetailAdapter);
        // Registered here and unregistered in onDestroy; events posted between the two reach
        // onMessageEvent on the main thread.
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Code 2 arrives after PublishActivity succeeds, and only the notice request is repeated,
        // not the detail.
        if (messageEvent.getCode() == 2) {
            setRunNotice();
        }
        if (messageEvent.getCode() == 3) {
            isChange = 1;
            // Code 3 reloads the whole detail.
            setRunDetail();
        }
    }


    @Override
    protected void initData() {

        // The two requests are independent and started together; their replies may arrive in
        // either order, since each writes different views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setRunDetail();
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                setRunNotice();
            }
        }).start();
    }

    //获取跑团最新公告
    private void setRunNotice() {
        RetrofitHelper.getRunNotice(uuid, new Callback<RunNoticeBean>() {
            @Override
            public void onResponse(Call<RunNoticeBean> call, Response<RunNoticeBean> response) {
                RunNoticeBean bean = response.body();
                // A reply with code 0 but no data clears the notice text; a non-zero code or a
                // missing body leaves the previous text, and failures are ignored.
                if (bean != null && bean.getCode() == 0) {
                    if (bean.getData() == null) {
                        tv_notice.setText("");
                    } else {
                        RunNoticeBean.DataDTO dataDTO = bean.getData();
                        tv_notice.setText(DataUtil.deleteNull(dataDTO.getContent()));
                    }
                }
            }

            @Override
            public void onFailure(Call<RunNoticeBean> call, Throwable t) {
            }
        });
    }

    //获取跑团详情
    private void setRunDetail() {
        RetrofitHelper.getRunDetail(uuid, new Callback<RunningDetailBean>() {
            @Override
            public void onResponse(Call<RunningDetailBean> call, Response<RunningDetailBean> response) {
                RunningDetailBean bean = response.body();
                Log.e("runningDetailBean", String.valueOf(bean));
                // isDestroyed skips all view updates when a reply arrives after the screen has
                // been destroyed.
                if (bean != null && !isDestroyed()) {
                    if (bean.getCode() == 0) {
                        dataDTO = bean.getData();
                        tv_name.setText(DataUtil.deleteNull(dataDTO.getName()));
                        // The logo is loaded as a circle, with the head icon shown while loading
                        // and if the load fails.
                        Glide.with((Activity) mActivity).load(DataUtil.deleteNull(dataDTO.getLogo())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(image);
                        tv_num.setText(DataUtil.deleteNull(dataDTO.getGroupNumber()));
                        tv_time.setText(DataUtil.deleteNull(dataDTO.getCreateTime()));
                        tv_detail.setText(DataUtil.deleteNull(dataDTO.getInfo()));
                        // Label and count are joined without a space; for example, a member count
                        // of 12 gives the label followed by (12).
                        tv_peopleNum.setText(getResources().getString(R.string.run_detail_member) + "(" + dataDTO.getMemberNum() + ")");
                        // Role decides the controls. Role 2 shows both edit rows and ll_detail and
                        // hides the exit button and the bottom bar. Role 1 shows the exit button
                        // and ll_detail and hides the edit rows and the bottom bar. Role 0 shows
                        // only the bottom bar. Any other role hides all of them.
                        if (btn_exit != null) {
                            if (dataDTO.getRole() == 1) {
                                btn_exit.setVisibility(View.VISIBLE);
                            } else {
                                btn_exit.setVisibility(View.GONE);
                            }
                        }
                        if (dataDTO.getRole() == 2) {
                            lin_edt.setVisibility(View.VISIBLE);
                            lin_edtNotice.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.GONE);
                        } else {
                            lin_edt.setVisibility(View.GONE);
                            lin_edtNotice.setVisibility(View.GONE);
                            if (dataDTO.getRole() == 0) {
                                rl_bottom.setVisibility(View.VISIBLE);
                            } else {
                                rl_bottom.setVisibility(View.GONE);
                            }

                        }
                        // Role -1 also hides the member header, the member list, the notice header
                        // and the notice text; no branch here sets them visible again for other
                        // roles.
                        if (dataDTO.getRole() == -1) {
                            run_group_people.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            run_group_notice.setVisibility(View.GONE);
                            tv_notice.setVisibility(View.GONE);
                        }
                        if (dataDTO.getRole() == 1 || dataDTO.getRole() == 2) {
                            ll_detail.setVisibility(View.VISIBLE);
                        } else {
                            ll_detail.setVisibility(View.GONE);
                        }
                        // Replaces the list, so a reload (code 3) shows each member once.
                        membersDTOS.clear();
                        membersDTOS.addAll(dataDTO.getMembers());
                        runDetailAdapter.notifyDataSetChanged();
                    } else {
                        // A non-zero code shows the server's own message in a warning toast.
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toasty.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<RunningDetailBean> call, Throwable t) {
                // Connectivity picks the warning: when connected the failure is sent as server
                // code 2, otherwise as no-network code 1.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }

    //分享弹出框
    private void showShareDialog() {
        final Dialog shareDialog = new Dialog(this, R.style.DialogTheme);
        View view1 = View.inflate(this, R.layout.dialog_share, null);
        shareDialog.setContentView(view1);
        shareDialog.setCanceledOnTouchOutside(false);

        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.dimAmount = 0.0f;
        shareDialog.show();

        LinearLayout lin_wx = view1.findViewById(R.id.lin_wx);
        LinearLayout lin_friend = view1.findViewById(R.id.lin_friend);
        LinearLayout lin_wb = view1.findViewById(R.id.lin_wb);
        LinearLayout lin_QQ = view1.findViewById(R.id.lin_QQ);
        LinearLayout lin_web = view1.findViewById(R.id.lin_web);
        Button btn_cancel = view1.findViewById(R.id.btn_cancel);

        lin_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lin_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lin_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lin_QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lin_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each branch acts on this group. The edit screen gets the whole current dataDTO, the
        // member list and notice editor get uuid, and the notice editor also gets the shown notice
        // text to pre-fill.
        switch (v.getId()) {
            case R.id.lin_edt:
                Intent intent = new Intent(this, UpdateRunActivity.class);
                intent.putExtra("data", dataDTO);
                startActivity(intent);
                break;
            case R.id.tv_people:
                Intent intent2 = new Intent(this, RunPeopleActivity.class);
                intent2.putExtra("uuid", uuid);
                startActivity(intent2);
                break;
            case R.id.lin_edtNotice:
                Intent intent1 = new Intent(this, PublishActivity.class);
                intent1.putExtra("uuid", uuid);
                intent1.putExtra("notice", tv_notice.getText().toString().trim());
                startActivity(intent1);
                break;
            case R.id.btn_exit:
                setExitRun();
                break;
        }
    }

    //退出跑团
    private void setExitRun() {
        RetrofitHelper.exitRun(uuid, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                // A missing body shows nothing; a non-zero code shows the server's message and the
                // screen stays open.
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        toast_success(getResources().getString(R.string.esc_success));
                        // The success toast is shown first; handler then posts event 1 and
                        // finishes the screen.
                        handler.sendEmptyMessage(mExitRun);
                    } else {
                        toast_warn(DataUtil.deleteNull(bean.getMsg()));
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }


    /**
     * Built on the looper of the thread that constructs the activity; returning false lets
     * Handler's own handleMessage run, which is not overridden here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case mNetwork:
                    toast_warn(getResources().getString(R.string.no_network));
                    break;
                case mServer:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case mExitRun:
                    // Same event the back view posts after a code 3 reload.
                    EventBus.getDefault().post(new MessageEvent(1, "RunDetailActivity"));
                    finish();
                     break;
            }
            return false;
        }
    });
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView so events stop reaching this destroyed screen.
        EventBus.getDefault().unregister(this);

    }

}
