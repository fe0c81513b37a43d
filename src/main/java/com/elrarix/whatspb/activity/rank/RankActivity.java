/*
 * Shows a ranking list and the current user's own ranking, filtered by race type, sex and year,
 * and fetches both again whenever a filter changes. initView wires the header clicks and binds the
 * adapter to the shared listDTOS list. initData reads the starting type, sex and adcode from the
 * launching Intent, labels the filter views and calls setData. setData sends two independent
 * Retrofit requests with the same filters: one refills listDTOS and the notice text, the other
 * fills or hides the rl_my_level row. Each picker keeps the wheel's current text in a String field
 * and, when OK is pressed, maps it back to mFlagType or mFlagSex (or writes it into tv_year)
 * before calling setData again.
 */
package com.elrarix.whatspb.activity.rank;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.RankHundredAdapter;
import com.elrarix.whatspb.bean.MyRunningRankResponse;
import com.elrarix.whatspb.bean.RankBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen listing the top runners for one race type, sex and year, plus the current user's own row.
 * The three filters live in mFlagType (1 full, 2 half, 3 distance), mFlagSex (1 or 2) and the
 * year shown in tv_year, and every change re-runs setData().
 */
public class RankActivity extends BaseActivity implements View.OnClickListener, OnOptionPickedListener {

    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.lin_share)
    LinearLayout lin_share;
    @BindView(R.id.lin_all)
    LinearLayout lin_all;
    @BindView(R.id.lin_sex)
    LinearLayout lin_sex;
    @BindView(R.id.lin_year)
    LinearLayout lin_year;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_year)
    TextView tv_year;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rank_notice)
    TextView rank_notice;
    @BindView(R.id.share_btn)
    ImageView share_btn;

    @BindView(R.id.rl_my_level)
    RelativeLayout rl_my_level;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.image_head)
    ImageView image_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * listDTOS is the list handed to the adapter in initView; setData clears and refills this same
     * instance before notifying the adapter, instead of creating a new list.
     */
    public RankHundredAdapter rankHundredAdapter;
    public List<RankBean.DataDTO> listDTOS;

    /**
     * flagType and flagSex hold the last wheel text reported by their pickers. flagType stays null
     * until the type picker's selection listener sets it. flagYear is also seeded with the All
     * label in initData.
     */
    private String flagType;
    private String flagSex;
    private String flagYear;
    private Context context;

    /**
     * The filters sent to the server start at 1, so the value minus one is the picker's default
     * position: type 2 (half) opens the wheel at position 1.
     */
    private int mFlagType = 1;
    private int mFlagSex = 1;

    /**
     * Message codes for handler: 1 is posted when the device has no connection, 2 when it has one
     * but the request still failed.
     */
    private final int Network = 1;
    private final int Server = 2;

    /**
     * Failure callbacks post here rather than toasting directly. Both codes show the same
     * no_server text, and returning false lets Handler.handleMessage run as well.
     */
    private Handler handler = new Handler(message -> {
        switch (message.what) {
            case Network:
                //网络断开
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Server:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * Region code passed unchanged to both requests. getStringExtra replaces this empty default
     * with null if the Intent has no such extra.
     */
    private String adcode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    /**
     * Registers this activity as the click listener for all five header views, which onClick
     * routes by id, and attaches the adapter to the still-empty listDTOS.
     */
    @Override
    protected void initView() {
        context = this;
        lin_all.setOnClickListener(this);
        lin_sex.setOnClickListener(this);
        lin_year.setOnClickListener(this);
        lin_back.setOnClickListener(this);
        lin_share.setOnClickListener(this);
        tv_type.setSelected(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        listDTOS = new ArrayList<>();
        rankHundredAdapter = new RankHundredAdapter(mActivity, listDTOS);
        recyclerView.setAdapter(rankHundredAdapter);
        share_btn.setVisibility(View.VISIBLE);
    }


    /**
     * The year always starts at All, whatever the Intent holds. Sex and type default to 1 when
     * their extras are missing. Any pageFlag other than 1 or 2 gets the distance label, while
     * mFlagType keeps the raw value that is sent to the server.
     */
    @Override
    protected void initData() {
        flagYear = getResources().getString(R.string.all);
        tv_year.setText(flagYear);

        adcode = getIntent().getStringExtra("adcode");
        mFlagSex = getIntent().getIntExtra("sex", 1);
        mFlagType = getIntent().getIntExtra("pageFlag", 1);

        if (mFlagType == 1) {
            tv_type.setText(getResources().getString(R.string.cert_all_marathon));
        } else if (mFlagType == 2) {
            tv_type.setText(getResources().getString(R.string.cert_half_marathon));
        } else {
            tv_type.setText(getResources().getString(R.string.fragment_rank_run_liang));
        }

        if (mFlagSex == 1) {
            tv_sex.setText(getResources().getString(R.string.add_join_match_member_sex_1));
        } else {
            tv_sex.setText(getResources().getString(R.string.add_join_match_member_sex_2));
        }
        setData();
    }

    /**
     * Both requests run at the same time with the same four filters and neither waits for the
     * other, so the list and the own-rank row can update in either order. The adapter's flag is
     * set before the requests so it already holds the new type when notifyDataSetChanged runs.
     */
    private void setData() {
        rankHundredAdapter.flag = mFlagType;
        String year;
        // The year is read from tv_year, which changes only when the year picker is confirmed.
        // "All" sends a null year so the filter is left out. Otherwise the year suffix is
        // stripped, so "2021" plus the year string becomes "2021".
        String shownYear = tv_year.getText().toString();
        if (getResources().getString(R.string.all).equals(shownYear)) {
            year = null;
        } else {
            year = shownYear.replace(getResources().getString(R.string.year), "");
        }
        RetrofitHelper.getRankHundred(mFlagType, mFlagSex, year, adcode, new Callback<RankBean>() {
            @Override
            public void onResponse(Call<RankBean> call, Response<RankBean> response) {
                // Retrofit gives a null body for an unsuccessful response; in that case the list
                // and the notice are left as they were.
                RankBean rankBean = response.body();
                if (rankBean != null) {
                    Log.e("RankBean", rankBean.toString());
                    // With code 0 the list is replaced as a whole, and an empty result shows
                    // data_null in the notice. Any other code clears the adapter and shows the
                    // server's msg instead.
                    if (rankBean.getCode() == 0 && rankBean.getData() != null) {
                        listDTOS.clear();
                        listDTOS.addAll(rankBean.getData());
                        if (listDTOS.size() == 0) {
                            rankHundredAdapter.clearData();
                            rank_notice.setVisibility(View.VISIBLE);
                            rank_notice.setText(getResources().getString(R.string.data_null));
                        } else {
                            rank_notice.setVisibility(View.GONE);
                            rankHundredAdapter.notifyDataSetChanged();
                        }
                    } else {
                        rankHundredAdapter.clearData();
                        rank_notice.setVisibility(View.VISIBLE);
                        rank_notice.setText(rankBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<RankBean> call, Throwable t) {
                // Connectivity is checked only after a failure, to choose which message code to
                // post.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });

        //我的排名
        RetrofitHelper.getMyRanking(mFlagType, mFlagSex, year, adcode, new Callback<MyRunningRankResponse>() {
            @Override
            public void onResponse(Call<MyRunningRankResponse> call, Response<MyRunningRankResponse> response) {
                MyRunningRankResponse rankBean = response.body();
                // The isDestroyed check keeps Glide.with from being called for a destroyed
                // activity, which Glide refuses with an exception.
                if (rankBean != null && !isDestroyed()) {
                    if (rankBean.getCode() == 0 && rankBean.getData() != null) {
                        rl_my_level.setVisibility(View.VISIBLE);
                        MyRunningRankResponse.MyRunningRank data = rankBean.getData();
                        // Joining with an empty string passes a String to setText; an int passed
                        // directly would be taken as a resource id.
                        tv_num.setText(data.getRanking() + "");
                        Glide.with(RankActivity.this).load(data.getUserFace()).apply(new RequestOptions().placeholder(R.mipmap.head_icon).error(R.mipmap.head_icon).circleCrop()).into(image_head);
                        // The distance ranking (type 3) shows kilometres. Full and half show the
                        // time formatted by DataUtil.timeFormat.
                        if (mFlagType == 3) {
                            tv_time.setText(data.getKilometre() + " KM");
                        } else {
                            tv_time.setText(DataUtil.timeFormat(data.getUseTime()));
                        }
                        tv_name.setText(data.getUserName());
                    } else {
                        rl_my_level.setVisibility(View.GONE);
                    }
                } else {
                    rl_my_level.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MyRunningRankResponse> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
                // Hidden on failure so a row left over from an earlier filter does not stay on
                // screen.
                rl_my_level.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Routes the five header views registered in initView. Share opens the list-rules tip dialog,
     * and back finishes the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_share: //分享
                showTipDialog();
                break;
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_all:
                onOptionType();
                break;
            case R.id.lin_year:
                onOptionYear();
                break;
            case R.id.lin_sex:
                onOptionSex();
                break;
        }
    }

    private Dialog tipDialog;

    /**
     * The dialog is built once and kept in tipDialog, so later calls only show it again. Touches
     * outside it are ignored; the close icon dismisses it.
     */
    private void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
            ImageView iv_close = view.findViewById(R.id.img_close);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_tip = view.findViewById(R.id.tv_tip);

            tv_title.setText(getResources().getString(R.string.list_rules));
            tv_tip.setText(getResources().getString(R.string.confirm_city_tip));

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setContentView(view);
        }
        tipDialog.show();
    }

    public void onOptionType() {
        // The option order matches mFlagType: index 0 is full, 1 is half and 2 is distance, which
        // is why mFlagType - 1 is the default position.
        List<String> data = Arrays.asList(getResources().getString(R.string.cert_all_marathon), getResources().getString(R.string.cert_half_marathon), getResources().getString(R.string.fragment_rank_run_liang));
        OptionPicker picker = new OptionPicker(this);
        picker.setData(data);
        picker.setDefaultPosition(mFlagType - 1);
        picker.setBodyWidth(150);

        picker.setOnOptionPickedListener(this);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.create_act_activity_type));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18f);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        picker.getWheelLayout().setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object item) {
                flagType = picker.getWheelView().formatItem(position);
            }
        });
        // 确定选择
        picker.getOkView().setOnClickListener(v -> {
            // If no selection was ever reported, flagType is null and mFlagType keeps its value,
            // but setData still reloads. Otherwise the text is matched back to a type, and any
            // text other than full or half becomes 3.
            if (null != flagType) {
                if (flagType.length() == 0) {
                    tv_type.setText(getResources().getString(R.string.cert_all_marathon));
                    mFlagType = 1;
                } else {
                    tv_type.setText(flagType);
                    if (flagType.equals(getResources().getString(R.string.cert_all_marathon))) {
                        mFlagType = 1;
                    } else if (flagType.equals(getResources().getString(R.string.cert_half_marathon))) {
                        mFlagType = 2;
                    } else {
                        mFlagType = 3;
                    }
                }
            }
            setData();
            picker.dismiss();
        });
        picker.show();
    }

    public void onOptionSex() {
        List<String> data = Arrays.asList(getResources().getString(R.string.add_join_match_member_sex_1), getResources().getString(R.string.add_join_match_member_sex_2));
        // start from the currently shown option so confirming without scrolling keeps it
        flagSex = data.get(mFlagSex == 1 ? 0 : 1);
        OptionPicker picker = new OptionPicker(this);
        picker.setData(data);
        // Matches the order of data: sex 1 opens at index 0 and sex 2 at index 1.
        picker.setDefaultPosition(mFlagSex - 1);
        picker.setBodyWidth(150);
        picker.setOnOptionPickedListener(this);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.add_join_match_member_sex));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18f);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        picker.getWheelLayout().setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object item) {
                flagSex = picker.getWheelView().formatItem(position);
            }
        });

        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != flagSex) {
                    if (flagSex.length() == 0) {
                        tv_sex.setText(getResources().getString(R.string.add_join_match_member_sex_1));
                        mFlagSex = 1;
                    } else {
                        tv_sex.setText(flagSex);
                        // Any text other than the first option maps to 2.
                        if (flagSex.equals(getResources().getString(R.string.add_join_match_member_sex_1))) {
                            mFlagSex = 1;
                        } else {
                            mFlagSex = 2;
                        }
                    }
                }
                setData();
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * The options are All followed by every year from the current one down to 2018, each with the
     * year suffix. If the current year is N, that gives N - 2018 + 2 entries.
     */
    public void onOptionYear() {
        Calendar rightNow = Calendar.getInstance();
        int mYear = rightNow.get(Calendar.YEAR);
        List<String> data = new ArrayList<String>();
        data.add(getResources().getString(R.string.all));
        for (int i = mYear; i >= 2018; i--) {
            data.add(i + getResources().getString(R.string.year));
        }
        // flagYear is reset to All and the wheel opens at position 0 every time, so confirming
        // without scrolling goes back to All even when a year was shown.
        flagYear = data.get(0);
        OptionPicker picker = new OptionPicker(this);
        picker.setData(data);
        picker.setBodyWidth(150);
        picker.setOnOptionPickedListener(this);
        picker.setDefaultPosition(0);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.year));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18f);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        picker.getWheelLayout().setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object item) {
                flagYear = picker.getWheelView().formatItem(position);
            }
        });

        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the picked label as shown; setData later strips the year suffix from this
                // text to build the request value.
                tv_year.setText(flagYear);
                setData();
                picker.dismiss();
            }
        });
        picker.show();
    }


    private void showShareDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View inflate = View.inflate(mActivity, R.layout.dialog_share, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        //微信
        LinearLayout lin_wx = inflate.findViewById(R.id.lin_wx);
        LinearLayout lin_friend = inflate.findViewById(R.id.lin_friend);
        LinearLayout lin_wb = inflate.findViewById(R.id.lin_wb);
        LinearLayout lin_QQ = inflate.findViewById(R.id.lin_QQ);
        LinearLayout lin_web = inflate.findViewById(R.id.lin_web);
        //取消
        Button btn_cancel = inflate.findViewById(R.id.btn_cancel);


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
                dialog.dismiss();
            }
        });
    }

    /**
     * The listener registered on every picker. When called, it toasts the position and the item
     * joined by a dash, for example "1-" followed by the item text.
     */
    @Override
    public void onOptionPicked(int position, Object item) {
        Toast.makeText(this, position + "-" + item, Toast.LENGTH_SHORT).show();
    }
}
