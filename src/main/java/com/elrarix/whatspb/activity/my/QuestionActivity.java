/*
 * Collects a feedback report (title, description, optional contact, one optional picture and a
 * category) and submits it to the server. Categories load when initImmersionBar calls
 * getSuggestTypes, which fills the spinner and sets typeCode. A picture chosen through
 * PictureSelector comes back via launcherResult into selectList and the grid adapter. On submit, a
 * selected picture is first sent by uploadImage, and the value it returns becomes the image field
 * passed to commitQuestion; without a picture, commitQuestion runs directly. Network callbacks
 * only post result codes to handler, which shows the outcome and, on success, opens the feedback
 * list and closes this screen.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.adapter.GridImageAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.SuggestType;
import com.elrarix.whatspb.bean.SuggestTypesResponse;
import com.elrarix.whatspb.bean.UploadBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.FullyGridLayoutManager;
import com.elrarix.whatspb.utils.GlideEngine;
import com.elrarix.whatspb.utils.SoftkeyboardUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.tools.MediaUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈
 */

public class QuestionActivity extends BaseActivity {
    private static final String TAG = "QuestionActivity";
    private Context context;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edt_title)
    EditText edt_title;
    @BindView(R.id.edt_context)
    EditText edt_context;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.tv_textNum)
    TextView tv_textNum;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    private Button btn_title;
    ImageView img_title;
    LinearLayout lin_image;
    @BindView(R.id.spinner_type)
    Spinner spinner_type;
    /**
     * The adapter owns the grid's list; selectList is reassigned from it or from the picker result
     * rather than kept in step automatically.
     */
    private GridImageAdapter mAdapter;
    private ActivityResultLauncher<Intent> launcherResult;
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Result codes that the upload and submit callbacks post to handler. Network is used when
     * InternetUtils.isConn reports no connection after a failed call, Server when the call failed
     * despite a connection.
     */
    private final int Success = 1;
    private final int Fail = 2;
    private final int Network = 3;
    private final int Server = 4;
    private List<SuggestType> suggestTypes = new ArrayList<>();
    private List<String> suggestTypeStrs = new ArrayList<>();
    /**
     * Category code sent with the report; it stays empty until getSuggestTypes receives a
     * non-empty list, then follows the spinner selection.
     */
    private String typeCode = "";

    /**
     * Built with the constructor that takes no Looper, so messages are handled on the thread that
     * constructs the activity; the callbacks report through it instead of touching views
     * themselves. Network and Server show the same no-server toast.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case Success:
                    Toasty.success(context, getResources().getString(R.string.submit_success), Toast.LENGTH_LONG, true).show();
                    //跳转已提交意见反馈界面
                    toMyFeedbacksActivity();
                    // The feedback list is opened before finishing, so going back from that list
                    // skips this form.
                    finish();
                    break;
                case Fail:
                    // Fail covers both an empty response body and a non-zero code from either
                    // request.
                    dialog_warning(getResources().getString(R.string.submit_fail));
                    break;
                case Network:
                    Toasty.warning(context, getResources().getString(R.string.no_server), Toast.LENGTH_SHORT, true).show();
                    break;
                case Server:
                    Toasty.warning(context, getResources().getString(R.string.no_server), Toast.LENGTH_SHORT, true).show();
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }


    @Override
    protected void initView() {
        context = this;
        //获取返回的图片
        launcherResult = createActivityResultLauncher();
        selectList.clear();
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter = new GridImageAdapter(context, onAddPicClickListener);
        // One picture at most, matching maxSelectNum(1) in the picker and uploadImage, which only
        // sends selectList.get(0).
        mAdapter.setSelectMax(1);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((v, position) -> {
            // Takes the adapter's current list so that position indexes the same items the grid is
            // showing.
            selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                // The preview chosen depends on the media kind: video, audio, or anything else
                // treated as an image.
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(QuestionActivity.this).themeStyle(R.style.picture_default_style).externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                            // A content-URI path is swapped for getAndroidQToPath; any other path
                            // is played as is.
                            PictureSelector.create(QuestionActivity.this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath()
                            );
                        break;
                    default:
                            // Images open the external preview at the tapped position over the
                            // whole selection.
                            PictureSelector.create(QuestionActivity.this).themeStyle(R.style.picture_default_style).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

        btn_submit.setOnClickListener(v -> {
            //隐藏软键盘
            SoftkeyboardUtil.hideSoftKeyboard(QuestionActivity.this);
            String etdTitle = edt_title.getText().toString().trim();
            String etdContext = edt_context.getText().toString().trim();
            String etdPhone = edt_phone.getText().toString().trim();
            //判断反馈主题、内容
            if (etdTitle.length() == 0) {
                toast_warn("请填写反馈主题");
            } else if (etdContext.length() == 0) {
                toast_warn("请描述反馈的问题");
            }
            else {
                // With a picture selected, the upload must finish first because its returned value
                // is sent as the report's image; otherwise the image field is the empty string.
                if (selectList.size() > 0) {
                    uploadImage(etdTitle, etdContext, etdPhone);

                } else {
                    commitQuestion("",etdTitle, etdContext, etdPhone);

                }
            }
        });
    }


    @Override
    protected void initData() {
        //标题栏提交按钮
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                SoftkeyboardUtil.hideSoftKeyboard(QuestionActivity.this);
                String etdTitle = edt_title.getText().toString().trim();
                String etdContext = edt_context.getText().toString().trim();
                String etdPhone = edt_phone.getText().toString().trim();
                //判断反馈主题、内容
                if (etdTitle.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_feedback_title));
                } else if (etdContext.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_feedback_content));

                } else {
                    if (selectList.size() > 0) {
                        uploadImage(etdTitle, etdContext, etdPhone);

                    } else {
                        commitQuestion("", etdTitle, etdContext, etdPhone);

                    }
                }
            }
        });

    }


    /**
     * 上传图片
     */
    private void uploadImage(String etdTitle, String etdContext, String etdPhone) {
        // Only the first selected item's compressed file is sent; its path passes through
        // DataUtil.deleteNull before the File is built.
        String filePath = DataUtil.deleteNull(selectList.get(0).getCompressPath());
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Sent as a multipart part named "file", carrying the file's own name.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RetrofitHelper.uploadOneFile(body, new Callback<UploadBean>() {
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                UploadBean bean = response.body();
                if (bean != null) {
                    // Code 0 means the upload succeeded; the returned data is chained straight
                    // into commitQuestion as the image value, so the report is only submitted
                    // after a successful upload.
                    if (bean.getCode() == 0) {
                        String data = bean.getData();
                        commitQuestion(data, etdTitle, etdContext, etdPhone);
                    } else {
                        handler.sendEmptyMessage(Fail);
                    }
                } else {
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                // A failed call is classified by connectivity at the moment of failure: connected
                // means Server, not connected means Network.
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    /**
     * 提交意见反馈
     */
    private void commitQuestion(String record,String etdTitle, String etdContext, String etdPhone) {
        // Builds the JSON body. typeCode is read when the request is built, so it reflects the
        // spinner choice at submit time; userUuid comes from MyApplication.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contact", etdPhone);
            jsonObject.put("content", etdContext);
            jsonObject.put("title", etdTitle);
            jsonObject.put("image", record);
            jsonObject.put("typeCode", typeCode);
            jsonObject.put("userUuid", MyApplication.userUuid);
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever keys were
            // put before it.
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitHelper.commitQuestion(requestBody, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    // Only code 0 counts as success; any other code, or an empty body, posts Fail.
                    if (bean.getCode() == 0) {
                        //提交完成跳转到已提交意见反馈界面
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
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }

            }
        });

    }


    /**
     * 自定义选择图片监听
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册，结果通过launcherResult回调
            PictureSelector.create(QuestionActivity.this)
                    .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll(),图片.ofImage(),视频.ofVideo(),音频.ofAudio()
                    .theme(R.style.picture_default_style)// 主题样式
                    .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 PictureConfig.MULTIPLE or 单选 PictureConfig.SINGLE
                    .isAndroidQTransform(true)// 解决Android Q 公有目录能否访问
                    .isCompress(true)// 是否压缩
                    .compressQuality(60)// 压缩质量
                    .isPreviewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .selectionData(mAdapter.getData())//当前已选中的图片 List<LocalMedia> 对象
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(launcherResult);
        }
    };


    //获取返回的图片
    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Any other result code, such as the user backing out of the picker, leaves the
                // current selection and grid untouched.
                if (result.getResultCode() == RESULT_OK) {
                    // Replaces the selection rather than appending to it; with maxSelectNum(1) it
                    // holds at most one item.
                    selectList = PictureSelector.obtainMultipleResult(result.getData());
                    for (LocalMedia media : selectList) {
                        // Media that arrive with a zero width or height are measured from the
                        // file: images through getImageSize, videos through getVideoSize. Other
                        // kinds keep the zeros.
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
                    // The whole grid is refreshed because the list instance itself was replaced.
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    //注销图片结果回调
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the launcher so its callback is no longer held by the result registry after
        // the activity is gone.
        if (launcherResult != null) {
            launcherResult.unregister();
        }
    }
    /**
     * Maps the spinner position to suggestTypes by index. This works because suggestTypeStrs, the
     * spinner's data, is built from suggestTypes in the same order; for example, position 2 yields
     * suggestTypes.get(2).getCode().
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.e(TAG, "onItemSelected: "+position+"---"+id );
            typeCode = suggestTypes.get(position).getCode();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.fragment_my_feedback));
        btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.GONE);
        btn_title.setText(getResources().getString(R.string.submit));

        lin_image = findViewById(R.id.lin_image);
        img_title = findViewById(R.id.img_title);
        lin_image.setVisibility(View.VISIBLE);
        img_title.setImageResource(R.mipmap.my_question_icon);
        lin_image.setOnClickListener(view ->
                toMyFeedbacksActivity()
        );
        edt_context.setMaxEms(500);
        edt_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 500; for example, 37 characters display as
                // "37/500".
                String currentSize = s.length()+"/500";
                tv_textNum.setText(currentSize);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getSuggestTypes();
    }

    private void getSuggestTypes(){
        // Both lists are cleared first so that a repeat call does not duplicate entries.
        suggestTypes.clear();
        suggestTypeStrs.clear();
        RetrofitHelper.getSuggestTypes(new Callback<SuggestTypesResponse>() {
            @Override
            public void onResponse(Call<SuggestTypesResponse> call, Response<SuggestTypesResponse> response) {
                // A null body, a non-zero code or a failed call all leave the spinner unfilled and
                // typeCode empty.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() != 0) {
                    return;
                }
                List<SuggestType> data = response.body().getData();
                suggestTypes.addAll(data);
                for (SuggestType suggestType : suggestTypes) {
                    suggestTypeStrs.add(suggestType.getName());
                }
                // Defaults to the first category so that a report sent without touching the
                // spinner still carries a code; this matches setSelection(0) in initSpinner.
                if (suggestTypes.size() > 0) {
                    typeCode = suggestTypes.get(0).getCode();
                }
                initSpinner();
            }

            @Override
            public void onFailure(Call<SuggestTypesResponse> call, Throwable t) {

            }
        });
    }

    private void initSpinner(){
        // Shows suggestTypeStrs, using item_select for the closed spinner and item_dropdown for
        // the open list.
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.item_select, suggestTypeStrs);
        adapter.setDropDownViewResource(R.layout.item_dropdown);
        spinner_type.setPrompt(getResources().getString(R.string.add_join_match_member_type_of_certificate_hint));
        spinner_type.setAdapter(adapter);
        spinner_type.setSelection(0);
        // The listener is attached last; if it fires for position 0, it sets the same code that
        // getSuggestTypes already assigned.
        spinner_type.setOnItemSelectedListener(new MySelectedListener());
    }

    //跳转到已提交意见反馈界面
    private void toMyFeedbacksActivity() {
        // Used by the header icon and after a successful submit.
        Intent intent = new Intent(this, MyFeedbackActivity.class);
        startActivity(intent);
    }
}
