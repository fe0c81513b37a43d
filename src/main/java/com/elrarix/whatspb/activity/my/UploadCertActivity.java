/*
 * Lets the user enter a certificate's name, race type, date and finish time, attach one compressed
 * image, and submit it in two network steps. Clicks on the type, date and grade text views open
 * pickers that set both the visible text and hidden fields (mFlagType, flagGrade), and the submit
 * request sends those hidden fields instead of the text. The title button checks the fields,
 * uploads the image file, and only after the server answers with code 0 does it post a JSON record
 * that carries the returned certificate value. Both network steps report through one handler,
 * which shows the outcome and closes the screen on success.
 */
package com.elrarix.whatspb.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.GridImageAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.UploadBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.DateUtil;
import com.elrarix.whatspb.utils.FullyGridLayoutManager;
import com.elrarix.whatspb.utils.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.tools.MediaUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadCertActivity extends BaseActivity implements View.OnClickListener, OnOptionPickedListener {
    private static final String TAG = "UploadCertActivity";
    private Context context;
    private Button btn_title;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_grade)
    TextView tv_grade;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the type wheel's current text while the picker is open. It is emptied before each
     * opening, so tapping OK without scrolling falls back to the full marathon text.
     */
    private String flagActType;
    /**
     * Holds the date built from the wheel while the date picker is open. It is emptied before each
     * opening, so tapping OK without scrolling shows DataUtil.getNowTime() instead.
     */
    private String flagActTime;
    /**
     * Finish time in total seconds, sent as "grades". It is reset to 0 when a type is confirmed
     * from the wheel, because each type fills the hour wheel from a different list.
     */
    private int flagGrade = 0;
    private int mFlagType = 1; //1====马拉松， 2===半马
    private ActivityResultLauncher<Intent> launcherResult;
    private GridImageAdapter mAdapter;
    /**
     * Chosen media. Picker results replace the whole list, and so does the adapter's list on item
     * clicks. Only the first entry is ever uploaded.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Codes posted to the handler by the network callbacks. Network and Server show the same
     * warning, but they separate a missing connection from a call that failed while connected.
     */
    private final int Success = 1;
    private final int Fail = 2;
    private final int Network = 3;
    private final int Server = 4;
    /**
     * Built during field initialisation, so it handles messages on the looper of the thread that
     * constructs the activity. Success shows a toast and closes the activity, and Fail opens a
     * warning dialog.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Success:
                    Toasty.success(context, getResources().getString(R.string.upload_success), Toast.LENGTH_LONG, true).show();
                    finish();
                    break;

                case Fail:
                    dialog_warning(getResources().getString(R.string.upload_fail));
                    break;
                case Network://网络异常
                    Toasty.warning(context, getResources().getString(R.string.no_server), Toast.LENGTH_SHORT, true).show();
                    break;
                case Server://服务器异常
                    Toasty.warning(context, getResources().getString(R.string.no_server), Toast.LENGTH_SHORT, true).show();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.cert_upload_certificate));
        // The title button is shown here and used as the submit button. Its click handler is
        // attached in initData.
        btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.VISIBLE);
        btn_title.setText(getResources().getString(R.string.ok2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_cert;
    }

    @Override
    protected void initView() {
        context = UploadCertActivity.this;
        tv_type.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_grade.setOnClickListener(this);
        // registerForActivityResult must be called before the activity reaches STARTED. That is
        // why the launcher is created here and not when the gallery opens.
        launcherResult = createActivityResultLauncher();
        selectList.clear();
        FullyGridLayoutManager manager = new FullyGridLayoutManager(UploadCertActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter = new GridImageAdapter(context, onAddPicClickListener);
        // The grid allows one image, which matches maxSelectNum(1) in the gallery request.
        mAdapter.setSelectMax(1);
        recyclerView.setAdapter(mAdapter);
        // Tapping a thumbnail previews it according to its MIME type. selectList is first
        // refreshed from the adapter, so the preview position matches the shown items.
        mAdapter.setOnItemClickListener((view, position) -> {
            selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        PictureSelector.create(UploadCertActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // For a content URI path, the Android Q copy path is passed to the audio
                        // player instead.
                        PictureSelector.create(UploadCertActivity.this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        PictureSelector.create(UploadCertActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edt_name.getText().toString().trim();
                String type = tv_type.getText().toString().trim();
                String date = tv_date.getText().toString().trim();
                String grade = tv_grade.getText().toString().trim();
                // Checks run in the order name, type, date, grade, image, and the first empty one
                // shows its hint. uploadImage starts with the trimmed texts only when every check
                // passes.
                if (name.length() == 0) {
                    toast_warn(getResources().getString(R.string.create_act_match_name_hint));
                } else if (type.length() == 0) {
                    toast_warn(getResources().getString(R.string.create_act_activity_type_hint));
                } else if (date.length() == 0) {
                    toast_warn(getResources().getString(R.string.create_act_activity_time_hint));
                } else if (grade.length() == 0) {
                    toast_warn(getResources().getString(R.string.upload_cert_score_hint));
                } else if (selectList.size() > 0) {
                    uploadImage(name, date, grade);
                } else {
                    toast_warn(getResources().getString(R.string.enter_cert_upload));
                }

            }
        });
        // Type defaults to the full marathon text, matching mFlagType's initial value of 1, so the
        // type check passes unless the text is cleared.
        flagActType = getResources().getString(R.string.cert_all_marathon);
        tv_type.setText(flagActType);
    }

    private void uploadImage(String name, String date, String grade) {
        // Uses the compressed file path, since the gallery request sets isCompress(true). Only the
        // first selection is sent.
        String img_path = DataUtil.deleteNull(selectList.get(0).getCompressPath());
        final File oldfile = new File(img_path);
        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), oldfile);
        // The part is named "file" and keeps the local file name. On code 0 the response data
        // becomes the certificate value passed to commit. A null body or any other code reports
        // Fail.
        RetrofitHelper.uploadOneFile(MultipartBody.Part.createFormData("file", oldfile.getName(), file), new Callback<UploadBean>() {
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                UploadBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        String certificate = bean.getData();
                        commit(certificate, name, date, grade);
                    } else {
                        handler.sendEmptyMessage(Fail);
                    }
                } else {
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                // A failed call is classed by current connectivity: if the device is connected it
                // is treated as a server failure (Server), otherwise as Network.
                boolean isConn = InternetUtils.isConn(context);
                if (isConn) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    private void commit(String certificate, String name, String activeTime, String grade) {
        JSONObject object = new JSONObject();
        // Type and grade go out as mFlagType and flagGrade, not the displayed texts. activeTime is
        // the date text exactly as shown.
        try {
            object.put("activeTime", activeTime);
            object.put("activeType", mFlagType);
            object.put("certificate", certificate);
            object.put("grades", flagGrade);
            object.put("name", name);
            // The user is identified by the static userUuid held on MyApplication.
            object.put("userUuid", MyApplication.userUuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, object.toString());
        // Handles the response like the upload does. Code 0 posts Success, which closes the
        // screen, and a null body or any other code posts Fail.
        RetrofitHelper.uploadCert(body, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        handler.sendEmptyMessage(Success);
                    } else {
                        handler.sendEmptyMessage(Fail);
                    }
                } else {
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                boolean isConn = InternetUtils.isConn(context);
                if (isConn) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                // Clearing the pending value before opening makes an OK tap without scrolling fall
                // back to a default in that picker's OK handler.
                flagActType = "";
                onOptionActType();
                break;
            case R.id.tv_date:
                flagActTime = "";
                onPickerActime();
                break;
            case R.id.tv_grade:
                // Grade needs no pending reset, because onOptionsSelect writes its result
                // directly.
                initNoLinkOptionsPicker();
                break;
        }
    }

    public void onOptionActType() {
        OptionPicker picker = new OptionPicker(this);
        // The wheel offers two texts. The OK handler maps the full marathon text to type 1 and any
        // other text to type 2.
        picker.setData(getResources().getString(R.string.cert_all_marathon), getResources().getString(R.string.cert_half_marathon));
        picker.setBodyWidth(150);
        picker.setOnOptionPickedListener(this);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.create_act_activity_type));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Keeps flagActType in step with the wheel as it scrolls. The value is applied only when
        // OK is tapped.
        picker.getWheelLayout().setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object item) {
                flagActType = picker.getWheelView().formatItem(position);
            }
        });
        // Replaces the default OK action, so the choice is applied here and the picker is
        // dismissed by hand. The grade text is cleared because the hour wheel for the new type may
        // not contain the old value.
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagActType.length() == 0) {
                    tv_type.setText(getResources().getString(R.string.cert_all_marathon));
                    mFlagType = 1;
                    tv_grade.setText("");
                } else {
                    tv_type.setText(flagActType);
                    if (flagActType.equals(getResources().getString(R.string.cert_all_marathon))) {
                        mFlagType = 1;
                        tv_grade.setText("");
                        flagGrade = 0;
                    } else {
                        mFlagType = 2;
                        tv_grade.setText("");
                        flagGrade = 0;
                    }
                }
                picker.dismiss();
            }
        });
        picker.show();
    }

    public void onPickerActime() {
        DatePicker picker = new DatePicker(this);
        picker.setBodyWidth(250);
        picker.setCanceledOnTouchOutside(false);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new UnitDateFormatter());
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // The range runs from the fixed lower bound to today, and today is the first selection.
        // Calendar.MONTH counts from zero, hence month + 1.
        wheelLayout.setRange(DateEntity.target(2018, 1, 1), DateEntity.target(year, month + 1, day), DateEntity.today());
        wheelLayout.setTextColor(getResources().getColor(R.color.blackText));
        wheelLayout.setSelectedTextColor(getResources().getColor(R.color.loginBtn));
        wheelLayout.setSelectedTextBold(true);
        wheelLayout.setSelectedTextSize(50);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.upload_cert_active_date));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        wheelLayout.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Month and day are padded to two digits, so month 5 and day 7 give a date ending
                // in "-05-07".
                String mon = month < 10 ? "0" + month : month + "";
                String d = day < 10 ? "0" + day : day + "";
                flagActTime = year + "-" + mon + "-" + d;
            }
        });
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty pending value means the wheel was never scrolled, so the current time
                // text from DataUtil is shown.
                if (flagActTime.length() == 0) {
                    tv_date.setText(DataUtil.getNowTime());
                } else {
                    tv_date.setText(flagActTime);
                }
                picker.dismiss();
            }
        });
        picker.show();
    }


    /**
     * 不联动的多级选项
     */
    private void initNoLinkOptionsPicker() {// 不联动的多级选项
        @SuppressLint("NonConstantResourceId")
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The hour index is looked up in the same list that filled the wheel: oneList for
                // type 1 and one2List for any other type.
                String one = (mFlagType == 1 ? DateUtil.oneList() : DateUtil.one2List()).get(options1);
                String two = DateUtil.twoList().get(option2);
                String third = DateUtil.threeList().get(options3);
                String tx = one + DateUtil.twoList().get(option2) + DateUtil.threeList().get(options3);
                tv_grade.setText(tx);
                // For entries shaped like "2:", "05'" and "30''", the result is 2*3600 + 5*60 + 30
                // = 7530 seconds.
                flagGrade = Integer.valueOf(one.replace(":", "")) * 60 * 60
                        + Integer.valueOf(DateUtil.twoList().get(option2).replace("'", "")) * 60
                        + Integer.valueOf(DateUtil.threeList().get(options3).replace("''", ""));
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setItemVisibleCount(3)
                .setOutSideCancelable(false)
                .build();
        // The hour list depends on the chosen type, and onOptionsSelect must read the same list so
        // that the index maps back to the right entry.
        if (mFlagType == 1) {
            pvNoLinkOptions.setNPicker(DateUtil.oneList(), DateUtil.twoList(), DateUtil.threeList());
        } else {
            pvNoLinkOptions.setNPicker(DateUtil.one2List(), DateUtil.twoList(), DateUtil.threeList());
        }
        // Opens with the first hour entry and the second entry of the minute and second wheels
        // selected.
        pvNoLinkOptions.setSelectOptions(0, 1, 1);
        pvNoLinkOptions.setTitleText(getResources().getString(R.string.upload_cert_score));
        pvNoLinkOptions.show();
    }

    @Override
    public void onOptionPicked(int position, Object item) {
        Toast.makeText(this, position + "-" + item, Toast.LENGTH_SHORT).show();
    }

    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK replaces the list, so cancelling the gallery keeps the current
                // selection.
                if (result.getResultCode() == RESULT_OK) {
                    selectList = PictureSelector.obtainMultipleResult(result.getData());
                    for (LocalMedia media : selectList) {
                        // Media reported with zero width or height get their size read from the
                        // file, with images and videos handled separately. Other types keep the
                        // zeros.
                        if (media.getWidth() == 0 || media.getHeight() == 0) {
                            if (PictureMimeType.isHasImage(media.getMimeType())) {
                                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                media.setWidth(imageExtraInfo.getWidth());
                                media.setHeight(imageExtraInfo.getHeight());
                            } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(context, media.getPath());
                                media.setWidth(videoExtraInfo.getWidth());
                                media.setHeight(videoExtraInfo.getHeight());
                            }
                        }
                    }
                    // The adapter gets the same list object, and the full refresh redraws the
                    // grid.
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Declared as a field so that initView can pass it to the adapter. It reads launcherResult
     * only when tapped, and by then initView has set it.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The gallery is limited to one image, with camera, preview and compression at quality
            // 60. The adapter's current data is passed as the preselection, and the result returns
            // through launcherResult.
            PictureSelector.create(UploadCertActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isAndroidQTransform(true)
                    .isCompress(true)
                    .compressQuality(60)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .selectionData(mAdapter.getData())
                    .minimumCompressSize(100)
                    .forResult(launcherResult);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the result callback from the activity's registry when the screen is destroyed.
        if (launcherResult != null) {
            launcherResult.unregister();
        }
    }

}
