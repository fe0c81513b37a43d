/*
 * Shows one community activity that the server returns for the uuid in the intent. It fills the
 * views from that answer and picks which buttons show from the creator flag, the activity status
 * and the user's sign-up and check-in state. Sign-up, check-in, cancel and finish each post a
 * request through actionCallback, and on success they reload the detail so the buttons follow the
 * new state. Failed requests post a message to the handler, which shows either a no-network or a
 * no-server toast. Sharing draws ll_content into a bitmap, previews it in a bottom dialog, then
 * recycles it and restores the views.
 */
package com.elrarix.whatspb.activity.community;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.my.SignCheckActivity;
import com.elrarix.whatspb.activity.my.SignPeopleActivity;
import com.elrarix.whatspb.activity.webview.AgreeActivity;
import com.elrarix.whatspb.adapter.ActDetailImageAdapter;
import com.elrarix.whatspb.adapter.ActiveDetailImageAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.ActDetailBean;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.map.MapViewActivity;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.LoadingDialog;
import com.elrarix.whatspb.utils.ShareUtil;
import com.youth.banner.Banner;

import es.dmoral.toasty.Toasty;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动详情（extra "activeUuid"）。发起人（isCreator）：报名审核、签到名单，活动开始前（状态 5、6、7）可取消，
 * 进行中（2）可结束；其他人：报名中（6）可报名（被驳回可再报），审核通过后在活动结束（3）或取消（8）前可签到。
 */
public class ActDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.act_info_images)
    Banner act_info_images;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_finish_time)
    TextView tvFinishTime;
    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.rel_address)
    RelativeLayout relAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.lin_person)
    LinearLayout linPerson;
    @BindView(R.id.lin_phone)
    LinearLayout linPhone;
    @BindView(R.id.lin_check)
    LinearLayout lin_check;
    @BindView(R.id.btn_sign)
    Button btn_sign;
    @BindView(R.id.lin_cancel)
    LinearLayout lin_cancel;
    @BindView(R.id.btn_check)
    Button btn_check;
    @BindView(R.id.rv_image)
    RecyclerView rv_image;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.ll_share_bottom)
    LinearLayout ll_share_bottom;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_sign_up_num)
    TextView tv_sign_up_num;

    /**
     * Overwritten from the intent in initImmersionBar; it is null if the extra is missing, and is
     * passed unchanged to every request and started screen.
     */
    private String activeUuid = "";
    // Replaced when the detail arrives; until then the map opens at 0,0 and the buttons act as for a member.
    private ActDetailBean.DataDTO dataDTO = new ActDetailBean.DataDTO();
    private List<String> bannerData;
    private ActDetailImageAdapter actDetailImageAdapter;
    private List<String> imageData;
    private ActiveDetailImageAdapter activeDetailImageAdapter;
    private LoadingDialog loadingDialog;
    private ImageView iv_share_content;
    /**
     * Message codes for the handler; both setActDetail and actionCallback choose between them by
     * whether a connection exists.
     */
    private final int mNetwork = 1;
    private final int mServer = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_detail;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.act_detail));
        findViewById(R.id.lin_image).setVisibility(View.VISIBLE);
        ImageView img_title = findViewById(R.id.img_title);
        img_title.setImageDrawable(getResources().getDrawable(R.mipmap.share_title_icon));
        img_title.setOnClickListener(v -> showShareDialog());
        // Read here rather than in initData so that the first request already has the uuid.
        activeUuid = getIntent().getStringExtra("activeUuid");
    }

    @Override
    protected void initView() {
        // The banner and the list keep these lists; setActDetail refills them in place.
        bannerData = new ArrayList<>();
        actDetailImageAdapter = new ActDetailImageAdapter(mActivity, bannerData);
        banner.setAdapter(actDetailImageAdapter);
        imageData = new ArrayList<>();
        activeDetailImageAdapter = new ActiveDetailImageAdapter(mActivity, imageData);
        rv_image.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_image.setNestedScrollingEnabled(false);
        rv_image.setAdapter(activeDetailImageAdapter);
        // The info images are listed in rv_image, so their banner is not used.
        act_info_images.setVisibility(View.GONE);

        relAddress.setOnClickListener(this);
        tv_sign_up_num.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        btn_sign.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        loadingDialog = new LoadingDialog(mActivity);
    }

    @Override
    protected void initData() {
        // Only the first load shows the dialog; reloads after an action call removeDialog on a
        // dialog that is not showing.
        loadingDialog.ShowLoadingDialog(getResources().getString(R.string.act_detail_loading));
        setActDetail();
    }

    //获取活动详情；每次操作成功后也重新加载
    private void setActDetail() {
        // Also called from actionCallback after every successful action, so the same views and
        // lists are refilled rather than rebuilt.
        RetrofitHelper.getActDetail(activeUuid, MyApplication.userUuid, new Callback<ActDetailBean>() {
            @Override
            public void onResponse(Call<ActDetailBean> call, Response<ActDetailBean> response) {
                loadingDialog.removeDialog();
                ActDetailBean bean = response.body();
                // The answer can arrive after the screen has closed; then nothing is touched, not
                // even a toast. A null body also does nothing.
                if (bean != null && !isDestroyed()) {
                    // A code 0 without data is treated like an error and toasts the message.
                    if (bean.getCode() == 0 && bean.getData() != null) {
                        showDetail(bean.getData());
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ActDetailBean> call, Throwable t) {
                loadingDialog.removeDialog();
                // Connected but failed means the server side; not connected means the device's
                // network.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(mServer);
                } else {
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }

    private void showDetail(ActDetailBean.DataDTO data) {
        dataDTO = data;
        // Comma-separated urls, as CreateActActivity sends them.
        bannerData.clear();
        // Trailing empty pieces are dropped by split, so "a.jpg,b.jpg," gives two urls.
        bannerData.addAll(Arrays.asList(DataUtil.deleteNull(data.getBanners()).split(",")));
        // The banner takes its data through setDatas, while the image list only needs a change
        // notice because its adapter holds imageData itself.
        banner.setDatas(bannerData);
        imageData.clear();
        imageData.addAll(Arrays.asList(DataUtil.deleteNull(data.getInfoImages()).split(",")));
        activeDetailImageAdapter.notifyDataSetChanged();

        tvTitle.setText(DataUtil.deleteNull(data.getName()));
        tvStatus.setText(statusText(data.getStatus()));
        Glide.with(mActivity).load(DataUtil.deleteNull(data.getFace())).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(head);
        tvName.setText(DataUtil.deleteNull(data.getNickname()));
        tvTime.setText(minutes(data.getActiveTime()));
        tv_begin_time.setText(minutes(data.getRegistrationStartTime()));
        tvFinishTime.setText(minutes(data.getRegistrationEndTime()));
        tvPlace.setText(DataUtil.deleteNull(data.getActiveAddresss()));
        tvAddress.setText(DataUtil.deleteNull(data.getActiveAddresss()));
        tvPerson.setText(DataUtil.deleteNull(data.getContactPerson()));
        tvPhone.setText(DataUtil.deleteNull(data.getContact()));
        // Count and capacity as sent, e.g. 3 signed up of 20 shows "3/20"; the text is also the
        // link to the sign-up list.
        tv_sign_up_num.setText(data.getSignUpNum() + "/" + data.getMaxNum());
        tvDetail.setText(DataUtil.deleteNull(data.getInfo()));
        tvRemark.setText(DataUtil.deleteNull(data.getRemark()));

        int status = data.getStatus();
        int signUp = DataUtil.deleteNull(data.getSignUp());
        // A reload reuses these buttons, so any state disabled by the last detail is reset before
        // the branches decide again.
        btnSubmit.setEnabled(true);
        btn_sign.setEnabled(true);
        if (data.isCreator()) {
            // 发起人：审核报名、查看签到；开始前可取消，进行中可结束
            lin_check.setVisibility(View.VISIBLE);
            btn_check.setVisibility(View.VISIBLE);
            btn_sign.setText(getResources().getString(R.string.sign_in_number));
            // Cancelling is offered only before the activity runs; statuses 2, 3 and 8 hide it.
            lin_cancel.setVisibility(status == 5 || status == 6 || status == 7 ? View.VISIBLE : View.GONE);
            if (status == 2) {
                btnSubmit.setVisibility(View.VISIBLE);
                btnSubmit.setText(getResources().getString(R.string.act_detail_finish));
            } else {
                btnSubmit.setVisibility(View.GONE);
            }
        } else {
            // signUp: null 未报名, 1 待审核, 2 已通过, 3 已驳回; signIn 2 已签到
            lin_cancel.setVisibility(View.GONE);
            btn_check.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
            lin_check.setVisibility(View.GONE);
            // The sign-up state is checked before the status, so a pending or approved member
            // keeps that label even while status is 6. A rejected member (3) during status 6
            // reaches the status-6 branch first and gets the sign-up button back.
            if (signUp == 2) {
                btnSubmit.setText(getResources().getString(R.string.signed_up));
                btnSubmit.setEnabled(false);
                // A member who has checked in sees a disabled label; otherwise the check-in button
                // shows unless the activity has ended (3) or been cancelled (8), in which case
                // lin_check stays hidden.
                if (DataUtil.deleteNull(data.getSignIn()) == 2) {
                    lin_check.setVisibility(View.VISIBLE);
                    btn_sign.setText(getResources().getString(R.string.activity_signed_in));
                    btn_sign.setEnabled(false);
                } else if (status != 3 && status != 8) {
                    lin_check.setVisibility(View.VISIBLE);
                    btn_sign.setText(getResources().getString(R.string.go_sign_in));
                }
            } else if (signUp == 1) {
                btnSubmit.setText(getResources().getString(R.string.require_verification));
                btnSubmit.setEnabled(false);
            } else if (status == 6) {
                btnSubmit.setText(getResources().getString(R.string.act_detail_sign_up));
            } else if (signUp == 3) {
                btnSubmit.setText(getResources().getString(R.string.rejected));
                btnSubmit.setEnabled(false);
            } else {
                // No sign-up state and registration not open: the member has no action.
                btnSubmit.setVisibility(View.GONE);
            }
        }
    }

    // Labels as in ActAdapter; any other code shows nothing.
    private String statusText(int status) {
        switch (status) {
            case 1:
                return getResources().getString(R.string.require_verification);
            case 2:
                return getResources().getString(R.string.in_progress);
            case 3:
                return getResources().getString(R.string.finished);
            case 4:
                return getResources().getString(R.string.rejected);
            case 5:
                return getResources().getString(R.string.no_start);
            case 6:
                return getResources().getString(R.string.registration_open);
            case 7:
                // Status 7 reuses the sign-up end time string as its label.
                return getResources().getString(R.string.create_act_activity_sign_up_end_time);
            case 8:
                return getResources().getString(R.string.cancelled);
            default:
                return "";
        }
    }

    //yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm; text that does not parse is shown as it is
    private String minutes(String time) {
        // DateFormat.parse reads from the start of the text, so a value without seconds fails and
        // is shown unchanged, while extra trailing text after the seconds is ignored.
        DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat sdFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return sdFormat1.format(sdFormat.parse(DataUtil.deleteNull(time)));
        } catch (ParseException e) {
            return DataUtil.deleteNull(time);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before the detail has arrived dataDTO is the empty instance, so the map gets its
            // default coordinates.
            case R.id.rel_address: //地图
                Intent intent = new Intent(mActivity, MapViewActivity.class);
                intent.putExtra("lat", dataDTO.getAddressLat());
                intent.putExtra("lng", dataDTO.getAddressLon());
                startActivity(intent);
                break;
            case R.id.tv_sign_up_num: //报名名单
                startActivity(new Intent(mActivity, ViewSignUpListActivity.class).putExtra("activeUuid", activeUuid));
                break;
            case R.id.btn_check: //报名审核
                startActivity(new Intent(mActivity, SignCheckActivity.class).putExtra("activeUuid", activeUuid));
                break;
            case R.id.btn_sign:
                // Uses the last loaded detail, so the same button opens the check-in list for the
                // creator and checks the user in otherwise.
                if (dataDTO.isCreator()) { //签到名单
                    startActivity(new Intent(mActivity, SignPeopleActivity.class).putExtra("activeUuid", activeUuid));
                } else { //签到
                    RetrofitHelper.doActSign(activeUuid, MyApplication.userUuid, actionCallback(getResources().getString(R.string.activity_signed_in)));
                }
                break;
            case R.id.tv_cancel: //取消活动，理由选填
                // A fresh field is made for each dialog; an empty reason is sent as an empty
                // string after trimming.
                EditText edt_remark = new EditText(mActivity);
                edt_remark.setHint(getResources().getString(R.string.remark_hint));
                // The request is sent only from the positive button; the negative button just
                // closes the dialog.
                new AlertDialog.Builder(mActivity)
                        .setTitle(getResources().getString(R.string.cancel_act))
                        .setView(edt_remark)
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .setPositiveButton(getResources().getString(R.string.ok2), (dialog, which) ->
                                RetrofitHelper.cancelAct(activeUuid, edt_remark.getText().toString().trim(), actionCallback(getResources().getString(R.string.operate_success))))
                        .show();
                break;
            case R.id.btn_submit:
                if (dataDTO.isCreator()) { //结束活动
                    // Finishing asks for confirmation first; signing up below is sent at once.
                    new AlertDialog.Builder(mActivity)
                            .setMessage(getResources().getString(R.string.act_detail_confirm_finish))
                            .setNegativeButton(getResources().getString(R.string.cancel), null)
                            .setPositiveButton(getResources().getString(R.string.ok2), (dialog, which) ->
                                    RetrofitHelper.finishAct(activeUuid, actionCallback(getResources().getString(R.string.operate_success))))
                            .show();
                } else { //报名
                    RetrofitHelper.doActName(activeUuid, MyApplication.userUuid, actionCallback(getResources().getString(R.string.submit_success)));
                }
                break;
        }
    }

    // Sign up, check in, cancel and finish: code 0 toasts and reloads the detail, any other code
    // shows the server's message.
    private Callback<CommonBean> actionCallback(String success) {
        // No loading dialog is shown for these requests, and a null body is ignored. Only the
        // success path reloads, so a refused action leaves the screen as it was.
        return new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        toast_success(success);
                        setActDetail();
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
        };
    }

    /**
     * Made during construction on the main thread, so the toasts run there even though the
     * callbacks post from wherever they run; returning false leaves nothing else to handle.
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
            }
            return false;
        }
    });

    /**
     * Draws ll_content with the sharer's footer shown and the map row hidden; closeBitmap undoes
     * both. WeChat and Moments send the picture, the web entry opens the activity's poster page.
     */
    private void showShareDialog() {
        // Set before drawBitmap so that the picture includes the sharer's footer and leaves out
        // the map row.
        ll_share_bottom.setVisibility(View.VISIBLE);
        relAddress.setVisibility(View.GONE);

        // Outside touches do not close the dialog; back cancels it, which the cancel listener
        // below turns into closeBitmap.
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        iv_share_content = view.findViewById(R.id.iv_share_content);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // Drawn only after the dialog is shown; the preview keeps a reference to this same bitmap.
        final Bitmap bitmap = drawBitmap();
        iv_share_content.setImageBitmap(bitmap);
        // dismiss() does not fire the cancel listener, so each button path calls closeBitmap
        // itself, and each way of closing recycles the bitmap once.
        dialog.setOnCancelListener(d -> closeBitmap(bitmap));

        // The third argument chooses Moments (true) or a WeChat chat (false).
        view.findViewById(R.id.lin_wx).setOnClickListener(v -> shareImage(dialog, bitmap, false));
        view.findViewById(R.id.lin_friend).setOnClickListener(v -> shareImage(dialog, bitmap, true));
        view.findViewById(R.id.lin_web).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, AgreeActivity.class);
            intent.putExtra("page", "active");
            intent.putExtra("activeUuid", activeUuid);
            startActivity(intent);
            dialog.dismiss();
            closeBitmap(bitmap);
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            closeBitmap(bitmap);
        });
    }

    private void shareImage(Dialog dialog, Bitmap bitmap, boolean timeline) {
        // The activity title goes along with the picture; a false result means the share could not
        // start and is reported as WeChat not being available.
        if (!ShareUtil.shareToWX4Image(bitmap, tvTitle.getText().toString(), timeline)) {
            Toasty.error(getApplicationContext(), getResources().getString(R.string.act_detail_no_wechat)).show();
        }
        // The preview shows the bitmap until the dialog is gone, so it is recycled after that.
        dialog.dismiss();
        closeBitmap(bitmap);
    }

    private void closeBitmap(Bitmap bitmap) {
        // After recycle the bitmap can no longer be drawn, so it must happen after the preview is
        // gone.
        bitmap.recycle();
        ll_share_bottom.setVisibility(View.GONE);
        relAddress.setVisibility(View.VISIBLE);
    }

    // ll_content at screen width and its own height (at most the screen's), on white.
    private Bitmap drawBitmap() {
        // Set before measuring so the footer text is part of the drawn layout.
        tv_username.setText(getResources().getString(R.string.share_name) + MyApplication.userName);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is forced to the screen's; height is at most the screen's, so content taller than
        // the screen is cut off at the bottom. On a 1080 by 2340 screen the bitmap is at most 1080
        // by 2340 at 4 bytes a pixel, about 10 MB.
        ll_content.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        // The children need positions before draw; measuring alone does not place them.
        ll_content.layout(0, 0, ll_content.getMeasuredWidth(), ll_content.getMeasuredHeight());
        // Math.max keeps the height at least 1, since createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(ll_content.getMeasuredWidth(), Math.max(1, ll_content.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without the fill, parts of the layout with no background would come out transparent in
        // the shared image.
        canvas.drawColor(Color.WHITE);
        ll_content.draw(canvas);
        return bitmap;
    }
}
