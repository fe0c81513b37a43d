/*
 * Screen for creating a community activity: the user fills a form, chooses dates, type and a
 * place, attaches detail photos and banner images, then submits everything as one JSON request.
 * Every picked image is uploaded as soon as it is chosen. uploadImg stores the returned image
 * paths in infoImagesList (detail photos) or mBanners (banners), and submission only reads those
 * lists. The three date pickers write to shared string fields that each picker checks against the
 * others before accepting a value. Result launchers are registered in initView and released in
 * onDestroy.
 */
package com.elrarix.whatspb.activity.community;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.ActiveCreateSelectBannerAdapter;
import com.elrarix.whatspb.adapter.GridImageActAdapter;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.ImageSelectedBean;
import com.elrarix.whatspb.bean.UploadBean;
import com.elrarix.whatspb.map.ChooseLocationActivity;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.FullyGridLayoutManager;
import com.elrarix.whatspb.utils.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.tools.MediaUtils;
import com.permissionx.guolindev.PermissionX;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateActActivity extends BaseActivity implements View.OnClickListener, OnOptionPickedListener {

    private static final String TAG = "CreateActActivity";
    /**
     * Assigned in initImmersionBar. initView hands it to the grid adapter, and the place click
     * uses it for the location intent, so it must be set before either runs.
     */
    private Context context;
    @BindView(R.id.edt_projectName)
    EditText edt_projectName;
    @BindView(R.id.tv_actType)
    TextView tv_actType;
    @BindView(R.id.tv_act_time)
    TextView tv_act_time;
    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;
    @BindView(R.id.tv_finish_time)
    TextView tv_finish_time;
    @BindView(R.id.tv_actPlace)
    TextView tv_actPlace;
    @BindView(R.id.edt_person)
    EditText edt_person;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_detail)
    EditText edt_detail;
    @BindView(R.id.edt_remark)
    EditText edt_remark;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_sign_up_num)
    EditText et_sign_up_num;
    @BindView(R.id.recyclerView_banner)
    RecyclerView recyclerView_banner;
    @BindView(R.id.ll_add_click)
    LinearLayout ll_add_click;
    @BindView(R.id.image_banner)
    ImageView image_banner;
    @BindView(R.id.lin_upload)
    LinearLayout lin_upload;
    @BindView(R.id.lin_addAct)
    LinearLayout lin_addAct;
    /**
     * Holds the path from the most recent successful upload. Each upload callback overwrites it
     * before filing the value into the detail or banner list.
     */
    private String imageHead = "";
    /**
     * Local media from the detail-photo gallery. The result callback replaces it, and the
     * item-click handler reloads it from the adapter so previews match what the grid shows.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Server paths of detail photos that uploaded successfully. Submission is refused while it is
     * empty, and its entries are comma-joined into the infoImages field.
     */
    public List<String> infoImagesList = new ArrayList<>();
    /**
     * What the handler receives on a failed submit: Network when there is no connection, Server
     * when there is one.
     */
    private final int Network = 1;
    private final int Server = 2;
    /**
     * Sent after every upload outcome. The handler below has no case for it, so it produces no
     * toast.
     */
    private static final int DismissDialog = 5;
    /**
     * Last value shown by the type wheel. It stays empty until the wheel moves and persists across
     * picker openings.
     */
    private String flagActType = "";
    /**
     * Registration-start time as a yyyy-MM-dd HH:mm:ss string. The other pickers parse it for
     * ordering checks once it is non-empty.
     */
    private String flagBeginTime = "";
    /**
     * Activity time, in the same format. It is compared against the registration start and end
     * before either is accepted.
     */
    private String flagActTime = "";
    /**
     * Registration-end time, in the same format as the other time fields.
     */
    private String flagFinishTime = "";
    private int mFlagType = 1;    //1、公開活動 2、私密活動
    /**
     * Coordinates of the chosen place. They stay 0.0 until the location screen returns, and are
     * sent as addressLat and addressLon.
     */
    double lat, lng;
    /**
     * Uploaded banner images, each with a selected flag (1 or 0). At most one is flagged at a
     * time, and that one is shown in image_banner.
     */
    private List<ImageSelectedBean> mBanners = new ArrayList<>();
    private GridImageActAdapter mAdapter;
    // 图片选择结果回调
    private ActivityResultLauncher<Intent> launcherResult;
    /**
     * Launcher for the single, cropped banner picker. launcherResult serves the multi-photo detail
     * picker.
     */
    private ActivityResultLauncher<Intent> launcherResult2;
    private ActiveCreateSelectBannerAdapter mActiveCreateSelectBannerAdapter;

    /**
     * Reuses the base title bar. It shows its hidden right-hand button as the submit action, which
     * runs setSubmit.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.play_event));
        context = CreateActActivity.this;
        Button btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.VISIBLE);
        btn_title.setText(getResources().getString(R.string.submit));
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSubmit();
            }
        });

    }

    /**
     * Reads and trims every field, then checks them in a fixed order. Only the first empty one
     * gets a warning toast, and nothing is sent. Remark is the only optional text field. Banners
     * are not checked. Detail photos count only after their upload has succeeded, so photos still
     * uploading do not satisfy the last check.
     */
    private void setSubmit() {
        String projectName = edt_projectName.getText().toString().trim();
        String actType = tv_actType.getText().toString().trim();
        String actime = tv_act_time.getText().toString().trim();
        String beginTime = tv_begin_time.getText().toString().trim();
        String finishTime = tv_finish_time.getText().toString().trim();
        String actPlace = tv_actPlace.getText().toString().trim();
        String person = edt_person.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String detail = edt_detail.getText().toString().trim();
        String remark = edt_remark.getText().toString().trim();
        String numSignUp = et_sign_up_num.getText().toString().trim();

        if (projectName.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_name_hint));
        } else if (actType.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_type_hint));
        } else if (actime.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_time_hint));
        } else if (beginTime.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_sign_up_start_time_hint));
        } else if (finishTime.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_sign_up_end_time_hint));
        } else if (numSignUp.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_person_number_hint));
        } else if (actPlace.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_address_hint));
        } else if (person.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_contact_hint));
        } else if (phone.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_contact_type_hint));
        } else if (detail.length() == 0) {
            toast_warn(getResources().getString(R.string.create_act_activity_description_hint));
        } else if (infoImagesList.size() == 0) {
            toast_warn(getResources().getString(R.string.select_picture_mix_1));
        } else
            doPushLish(projectName, actime, beginTime, finishTime, actPlace, person, phone, detail, remark, numSignUp);
    }

    /**
     * Builds the request body and posts it with RetrofitHelper.createAct. Banners and detail
     * images are sent as comma-joined strings: two banners with paths a and b become "a,b", and no
     * banners becomes "". type carries mFlagType, and maxNum carries the count as the text typed.
     */
    private void doPushLish(String projectName, String actime, String beginTime, String finishTime,
                            String actPlace, String person, String phone, String detail, String remark, String numSignUp) {
        JSONObject msg = new JSONObject();
        try {
            Log.e("selectList", selectList.toString());

            msg.put("banners", mBanners.stream().map(p -> p.getImage()).collect(Collectors.joining(",")));
            msg.put("name", projectName);
            msg.put("type", mFlagType);
            msg.put("activeTime", actime);
            msg.put("registrationStartTime", beginTime);
            msg.put("registrationEndTime", finishTime);
            msg.put("activeAddresss", actPlace);
            msg.put("addressLat", lat);
            msg.put("addressLon", lng);
            msg.put("contactPerson", person);
            msg.put("contact", phone);
            msg.put("info", detail);
            msg.put("infoImages", String.join(",", infoImagesList));
            msg.put("remark", remark);
            msg.put("maxNum", numSignUp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), msg.toString());
        RetrofitHelper.createAct(body, new Callback<CommonBean>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                // A null body (for example, a non-2xx reply) is ignored, with no toast.
                CommonBean res = response.body();
                if (res != null) {
                    // Code 0 means success: the screen closes. Any other code shows the server
                    // message, passed through DataUtil.deleteNull.
                    if (res.getCode() == 0) {
                        toast_success(CreateActActivity.this.getResources().getString(R.string.submit_success));
                        finish();
                    } else {
                        Toasty.warning(mActivity, DataUtil.deleteNull(res.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // Picks the toast through the handler: the server-error text if a connection
                // exists, the no-network text otherwise.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * Wires the click targets, sets up the banner strip, and registers both result launchers here.
     * AndroidX requires registerForActivityResult before the activity is started. The detail grid
     * shows three columns and is capped at six items.
     */
    @Override
    protected void initView() {
        tv_actType.setOnClickListener(this);
        tv_act_time.setOnClickListener(this);
        tv_begin_time.setOnClickListener(this);
        tv_finish_time.setOnClickListener(this);
        tv_actPlace.setOnClickListener(this);
        ll_add_click.setOnClickListener(this);
        initBanners();
        this.launcherResult = createActivityResultLauncher(1);
        this.launcherResult2 = createActivityResultLauncher(2);
        // Starts with an empty detail selection so the grid and the gallery's preselection begin
        // blank.
        selectList.clear();
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter = new GridImageActAdapter(context, onAddPicClickListener);
        mAdapter.setSelectMax(6);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((v, position) -> {
            // Syncs the field with the adapter's list before indexing, so position refers to the
            // item that was tapped.
            selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case 2:
                        // 预览视频
                        PictureSelector.create(CreateActActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(CreateActActivity.this)
                                .externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(CreateActActivity.this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    /**
     * The horizontal strip of uploaded banners. Tapping one makes it the only selected banner and
     * loads it into the large preview. Deleting one reselects a neighbour, or restores the add
     * placeholder when none are left.
     */
    private void initBanners() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_banner.setLayoutManager(layoutManager);
        //初始化适配器
        mActiveCreateSelectBannerAdapter = new ActiveCreateSelectBannerAdapter(this, mBanners);
        recyclerView_banner.setAdapter(mActiveCreateSelectBannerAdapter);
        mActiveCreateSelectBannerAdapter.setOnImageListener(new ActiveCreateSelectBannerAdapter.OnImageClickListener() {
            @Override
            public void onImageClicked(int pos) {
                // Walks all banners so that exactly the tapped index gets flag 1 and every other
                // gets 0.
                for (int i = 0; i < mBanners.size(); i++) {
                    if (pos == i) {
                        mBanners.get(i).setSelected(1);
                        ll_add_click.setVisibility(View.GONE);
                        image_banner.setVisibility(View.VISIBLE);
                        Glide.with(CreateActActivity.this).load(mBanners.get(i).getImage())
                                .into(image_banner);
                    } else
                        mBanners.get(i).setSelected(0);
                }
                mActiveCreateSelectBannerAdapter.notifyDataSetChanged();
            }
        });
        mActiveCreateSelectBannerAdapter.setOnImageDeleteListener(new ActiveCreateSelectBannerAdapter.OnImageDeleteClickListener() {
            @Override
            public void onImageDeleteClicked(int pos) {
                // pos is still the old index, but after removal it points at the item that
                // followed the deleted one.
                mBanners.remove(pos);
                if (mBanners.size() == 0) {
                    ll_add_click.setVisibility(View.VISIBLE);
                    image_banner.setVisibility(View.GONE);
                } else {
                    // Wraps to the first banner when the last one was deleted. Example: with three
                    // banners, deleting index 2 leaves two, so pos 2 > 1 resets to 0. Deleting
                    // index 1 instead selects the banner that moved from 2 to 1.
                    if (pos > mBanners.size() - 1) {
                        pos = 0;
                    }
                    for (int i = 0; i < mBanners.size(); i++) {
                        if (pos == i) {
                            mBanners.get(i).setSelected(1);
                            ll_add_click.setVisibility(View.GONE);
                            image_banner.setVisibility(View.VISIBLE);
                            Glide.with(CreateActActivity.this).load(mBanners.get(i).getImage())
                                    .into(image_banner);
                        } else
                            mBanners.get(i).setSelected(0);
                    }
                }
                mActiveCreateSelectBannerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the multi-select detail-photo gallery, but only when storage and camera permissions
     * are all granted; a denial does nothing. Results go to launcherResult. The current grid items
     * are passed as the preselection, and the gallery allows one to six images.
     */
    private void PermissionCheck() {
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // 进入相册
                        PictureSelector.create(CreateActActivity.this)
                                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                                .imageEngine(GlideEngine.createGlideEngine())// 需要图片加载引擎
                                .maxSelectNum(6)// 设置图片最大选择数量
                                .minSelectNum(1)
                                .imageSpanCount(4)// 每行显示个数
                                .selectionMode(PictureConfig.MULTIPLE)
                                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                                .isCompress(true)// 是否压缩
                                .compressQuality(60)// 图片压缩后输出质量
                                .isPreviewImage(true)// 是否可预览图片
                                .isCamera(true)// 是否显示拍照按钮
                                .selectionData(mAdapter.getData())// 是否传入已选图片
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .forResult(launcherResult);
                    }
                });
    }

    /**
     * Same permission gate. It opens a single-image gallery that crops to a 750:380 ratio and
     * compresses, and its result goes to launcherResult2 to become a banner.
     */
    private void PermissionCheck2() {
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // 进入相册
                        PictureSelector.create(CreateActActivity.this)
                                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                                .imageEngine(GlideEngine.createGlideEngine())// 需要图片加载引擎
                                .maxSelectNum(1)// 设置图片最大选择数量
                                .minSelectNum(1)
                                .imageSpanCount(4)// 每行显示个数
                                .selectionMode(PictureConfig.SINGLE)
                                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                                .isCompress(true)// 是否压缩
                                .isEnableCrop(true)//是否裁剪
                                .withAspectRatio(750, 380)// 裁剪比例
                                .compressQuality(60)// 图片压缩后输出质量
                                .isPreviewImage(true)// 是否可预览图片
                                .isCamera(true)// 是否显示拍照按钮
                                .selectionData(mAdapter.getData())// 是否传入已选图片
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .forResult(this.launcherResult2);      //结果回调
                    }
                });
    }

    /**
     * Builds the result handler for either picker. Flag 1 handles detail photos; any other value
     * handles banners. Both fill in a missing width or height from the file itself, then upload
     * each image's compressed file, which exists because both pickers enable compression.
     */
    private ActivityResultLauncher<Intent> createActivityResultLauncher(int flag) {
        if (flag == 1) {
            return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    int resultCode = result.getResultCode();
                    if (resultCode == RESULT_OK) {
                        // 图片选择结果回调，上传压缩后的图片
                        selectList = PictureSelector.obtainMultipleResult(result.getData());
                        for (LocalMedia media : selectList) {
                            if (media.getWidth() == 0 || media.getHeight() == 0) {
                                if (PictureMimeType.isHasImage(media.getMimeType())) {
                                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                    media.setWidth(imageExtraInfo.getWidth());
                                    media.setHeight(imageExtraInfo.getHeight());
                                }
                            }

                            File file = new File(media.getCompressPath());
                            infoImagesList.clear();
                            uploadImg(file, 1);
                        }
                        // Shows the selection right away; infoImagesList fills in later as each
                        // upload finishes.
                        mAdapter.setList(selectList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                int resultCode = result.getResultCode();
                if (resultCode == RESULT_OK) {
                    // 横幅图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                    for (LocalMedia media : selectList) {
                        if (media.getWidth() == 0 || media.getHeight() == 0) {
                            if (PictureMimeType.isHasImage(media.getMimeType())) {
                                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                media.setWidth(imageExtraInfo.getWidth());
                                media.setHeight(imageExtraInfo.getHeight());
                            }
                        }
                        File file = new File(media.getCompressPath());
                        uploadImg(file, 2);
                    }
                    // The banner list changes only inside the upload callbacks, so this refresh
                    // runs before any new banner appears.
                    mActiveCreateSelectBannerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Empty. The type picker's choice is read by its wheel listener and OK button in
     * onOptionActType instead.
     */
    @Override
    public void onOptionPicked(int position, Object item) {

    }

    /**
     * Uploads one file as a multipart part named "file" with its own file name. On reply code 0,
     * the returned path goes to infoImagesList for flag 1, or becomes a new banner otherwise. Any
     * other outcome shows an error toast: the server message, or the no-server text when the body
     * is null.
     */
    private void uploadImg(File file, int flag) {
        final RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RetrofitHelper.uploadOneFile(MultipartBody.Part.createFormData("file", file.getName(), body), new Callback<UploadBean>() {
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                UploadBean msg = response.body();
                if (msg != null && msg.getCode() == 0) {
                    imageHead = msg.getData();
                    if (flag == 1) {
                        Log.e("upload", imageHead);
                        infoImagesList.add(imageHead);
                    } else {
                        ImageSelectedBean bean = new ImageSelectedBean();
                        // The first banner uploaded is marked selected and shown in the preview,
                        // replacing the add placeholder. Later ones are added unselected.
                        if (mBanners.size() == 0) {
                            bean.setSelected(1);
                            ll_add_click.setVisibility(View.GONE);
                            image_banner.setVisibility(View.VISIBLE);
                            Glide.with(CreateActActivity.this).load(imageHead).into(image_banner);
                        } else {
                            bean.setSelected(0);
                        }
                        bean.setImage(imageHead);
                        mBanners.add(bean);
                        CreateActActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActiveCreateSelectBannerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    handler.sendEmptyMessage(DismissDialog);
                } else {
                    handler.sendEmptyMessage(DismissDialog);
                    toast_error(msg != null ? DataUtil.deleteNull(msg.getMsg()) : getResources().getString(R.string.no_server));
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                handler.sendEmptyMessage(DismissDialog);
                // Appends the throwable's text to the no-server message.
                toast_error(getResources().getString(R.string.no_server) + t.toString());
            }
        });
    }

    /**
     * Releases both launchers so their callbacks no longer hold this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcherResult != null) {
            launcherResult.unregister();
        }
        if (launcherResult2 != null) {
            launcherResult2.unregister();
        }
    }

    /**
     * Turns the Network and Server message codes into warning toasts; other codes are ignored.
     * Returning false lets Handler.handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case Network:
                    toast_warn(getResources().getString(R.string.no_network));
                    break;
                case Server:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_act;
    }

    /**
     * Routes taps from the views wired in initView. The place row waits for request code 10, and
     * the add tile opens the banner picker.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_actType:
                onOptionActType();
                break;
            case R.id.tv_act_time:
                onPickerActime();
                break;
            case R.id.tv_begin_time:
                onPickerBeginTime();
                break;
            case R.id.tv_finish_time:
                onPickerFinishTime();
                break;
            case R.id.tv_actPlace:
                Intent intent = new Intent(context, ChooseLocationActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_add_click:
                /**
                 * 图片选择
                 */
                PermissionCheck2();
                break;
        }
    }

    /**
     * Accepts the location result only for request code 10 with result code 10. The "city" extra
     * becomes the place text, and lat and lng default to 0 if their extras are missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == 10) {
                    Bundle bundle = data.getExtras();
                    String address = bundle.getString("city");
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    Log.e("CreateActActivity", address);
                    tv_actPlace.setText(address);
                }
                break;
        }
    }

    //这里是用户注册截止时间选择
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void onPickerFinishTime() {
        // Date picker for the registration end. Wheel moves only update flagFinishTime; the field
        // is written when OK passes the check against the activity time.
        DatimePicker picker = new DatimePicker(this);
        picker.setCanceledOnTouchOutside(false);
        DatimeWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new UnitDateFormatter());
        wheelLayout.setTextColor(getResources().getColor(R.color.blackText));
        wheelLayout.setSelectedTextColor(getResources().getColor(R.color.loginBtn));
        wheelLayout.setSelectedTextBold(true);
         /*设置大小*/
        wheelLayout.setSelectedTextSize(50);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText("报名截止");
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        wheelLayout.setOnDatimeSelectedListener(new OnDatimeSelectedListener() {
            @Override
            public void onDatimeSelected(int year, int month, int day, int hour, int minute, int second) {
                // Zero-pads each part to two digits, so month 3 becomes 03, minute 7 becomes 07,
                // and 12 stays 12. This yields the yyyy-MM-dd HH:mm:ss string that the parsing
                // below expects.
                String monthStr = "";
                if (month < 10)
                    monthStr = "0" + month;
                else
                    monthStr = month + "";
                String dayStr = "";
                if (day < 10)
                    dayStr = "0" + day;
                else
                    dayStr = day + "";
                String hourStr = "";
                if (hour < 10)
                    hourStr = "0" + hour;
                else
                    hourStr = hour + "";
                String minutesStr = "";
                if (minute < 10)
                    minutesStr = "0" + minute;
                else
                    minutesStr = minute + "";
                String sss = "";
                if (second < 10)
                    sss = "0" + second;
                else
                    sss = second + "";
                flagFinishTime = year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minutesStr + ":" + sss;
            }
        });
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel never moved, the value from DataUtil.getNowTime2 is used. It must
                // match the same pattern, or LocalDateTime.parse throws.
                if (flagFinishTime.length() == 0) {
                    flagFinishTime = DataUtil.getNowTime2();
                }
                // java.time exists only from API 26. On older devices the ordering checks are
                // skipped and any value is accepted.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (flagActTime != null && !flagActTime.equals("")) {
                        LocalDateTime time1 = LocalDateTime.parse(flagFinishTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        LocalDateTime time2 = LocalDateTime.parse(flagActTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        // Rejects a registration end later than the activity time. The toast
                        // leaves the dialog open so the user can pick again.
                        if (time1.compareTo(time2) > 0) {
                            Toast.makeText(CreateActActivity.this, CreateActActivity.this.getResources().getString(R.string.event_playing_time_is_before_sign_up), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                tv_finish_time.setText(flagFinishTime);
                picker.dismiss();
            }
        });
        picker.show();
    }

    //这里是用户注册开始时间选择
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void onPickerBeginTime() {
        // Date picker for the registration start. Before accepting a start, OK checks it against
        // the registration end and then the activity time, whichever have been chosen.
        DatimePicker picker = new DatimePicker(this);
        picker.setCanceledOnTouchOutside(false);
        DatimeWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new UnitDateFormatter());
        wheelLayout.setTextColor(getResources().getColor(R.color.blackText));
        wheelLayout.setSelectedTextColor(getResources().getColor(R.color.loginBtn));
        wheelLayout.setSelectedTextBold(true);
        /*设置大小*/
        wheelLayout.setSelectedTextSize(50);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(CreateActActivity.this.getResources().getString(R.string.create_act_activity_sign_up_start_time));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        wheelLayout.setOnDatimeSelectedListener(new OnDatimeSelectedListener() {
            @Override
            public void onDatimeSelected(int year, int month, int day, int hour, int minute, int second) {
                String monthStr = "";
                if (month < 10)
                    monthStr = "0" + month;
                else
                    monthStr = month + "";
                String dayStr = "";
                if (day < 10)
                    dayStr = "0" + day;
                else
                    dayStr = day + "";
                String hourStr = "";
                if (hour < 10)
                    hourStr = "0" + hour;
                else
                    hourStr = hour + "";
                String minutesStr = "";
                if (minute < 10)
                    minutesStr = "0" + minute;
                else
                    minutesStr = minute + "";
                String secondStr = "";
                if (second < 10)
                    secondStr = "0" + second;
                else
                    secondStr = second + "";
                flagBeginTime = year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minutesStr + ":" + secondStr;
            }
        });
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fallback as the other pickers: the current time from DataUtil.getNowTime2,
                // which must parse with the shared pattern.
                if (flagBeginTime.length() == 0) {
                    flagBeginTime = DataUtil.getNowTime2();
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    if (flagFinishTime != null && !flagFinishTime.equals("")) {
                        LocalDateTime time1 = LocalDateTime.parse(flagFinishTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        LocalDateTime time2 = LocalDateTime.parse(flagBeginTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        // Rejects a start after the chosen registration end; the dialog stays
                        // open.
                        if (time2.compareTo(time1) > 0) {
                            Toast.makeText(CreateActActivity.this, CreateActActivity.this.getResources().getString(R.string.event_sign_up_end_time_is_after_sign_up_start), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (flagActTime != null && !flagActTime.equals("")) {
                        LocalDateTime time1 = LocalDateTime.parse(flagActTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        LocalDateTime time2 = LocalDateTime.parse(flagBeginTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        // Rejects a start after the chosen activity time; the dialog stays open.
                        if (time2.compareTo(time1) > 0) {
                            Toast.makeText(CreateActActivity.this, CreateActActivity.this.getResources().getString(R.string.event_playing_time_is_after_sign_up_start), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                tv_begin_time.setText(flagBeginTime);
                picker.dismiss();
            }
        });
        picker.show();
    }

    //活动类型选择
    public void onOptionActType() {
        // Two-option wheel: the open label first, the private label second.
        OptionPicker picker = new OptionPicker(this);
        picker.setData(getResources().getString(R.string.open), getResources().getString(R.string.privately));
        picker.setBodyWidth(150);
        picker.setOnOptionPickedListener(this);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.create_act_activity_type));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        picker.getWheelLayout().setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object data) {
                // Stores the wheel's display text, not the index, so the OK handler below compares
                // labels.
                flagActType = picker.getWheelView().formatItem(position);
            }
        });
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel was never moved (and no earlier choice remains in the field), this
                // falls back to the first option, the public type, code 1.
                if (flagActType.length() == 0) {
                    tv_actType.setText(getResources().getString(R.string.open));
                    mFlagType = 1;
                } else {
                    tv_actType.setText(flagActType);
                    // Any label other than the open string maps to type 2.
                    if (flagActType.equals(CreateActActivity.this.getResources().getString(R.string.open)))
                        mFlagType = 1;
                    else
                        mFlagType = 2;
                }
                picker.dismiss();
            }
        });
        picker.show();
    }


    //这里是活动时间选择
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onPickerActime() {
        // Date picker for the activity time itself. OK accepts the value unless a chosen
        // registration end falls after it.
        DatimePicker picker = new DatimePicker(this);
        picker.setCanceledOnTouchOutside(false);
        DatimeWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new UnitDateFormatter());
        wheelLayout.setTextColor(getResources().getColor(R.color.blackText));
        wheelLayout.setSelectedTextColor(getResources().getColor(R.color.loginBtn));
        wheelLayout.setSelectedTextBold(true);
         /*设置大小*/
        wheelLayout.setSelectedTextSize(50);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.create_act_activity_time));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        wheelLayout.setOnDatimeSelectedListener(new OnDatimeSelectedListener() {
            @Override
            public void onDatimeSelected(int year, int month, int day, int hour, int minute, int second) {
                String monthStr = "";
                if (month < 10)
                    monthStr = "0" + month;
                else
                    monthStr = month + "";
                String dayStr = "";
                if (day < 10)
                    dayStr = "0" + day;
                else
                    dayStr = day + "";
                String hourStr = "";
                if (hour < 10)
                    hourStr = "0" + hour;
                else
                    hourStr = hour + "";
                String minutesStr = "";
                if (minute < 10)
                    minutesStr = "0" + minute;
                else
                    minutesStr = minute + "";
                String secondStr = "";
                if (second < 10)
                    secondStr = "0" + second;
                else
                    secondStr = second + "";
                flagActTime = year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minutesStr + ":" + secondStr;
            }
        });
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the current time from DataUtil.getNowTime2 when the wheel was not
                // moved.
                if (flagActTime.length() == 0) {
                    flagActTime = DataUtil.getNowTime2();
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    if (flagFinishTime != null && !flagFinishTime.equals("")) {
                        LocalDateTime time1 = LocalDateTime.parse(flagFinishTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        LocalDateTime time2 = LocalDateTime.parse(flagActTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        // Rejects an activity time earlier than the registration end; the dialog
                        // stays open.
                        if (time1.compareTo(time2) > 0) {
                            Toast.makeText(CreateActActivity.this, CreateActActivity.this.getResources().getString(R.string.event_sign_up_end_time_is_after_sign_up_start), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                tv_act_time.setText(flagActTime);
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // Opens the single, cropped banner picker, the same one the add-banner tile uses.
        PermissionCheck2();
    }

    /**
     * The grid adapter's add tile. It opens the multi-select detail-photo gallery behind the
     * permission check.
     */
    private GridImageActAdapter.onAddPicClickListener onAddPicClickListener = new GridImageActAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PermissionCheck();
        }
    };
}
