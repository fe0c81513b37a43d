/*
 * Creates a running group. The logo is picked from the camera or album through a bottom popup.
 * onActivityResult stores the file path and posts Message, and the handler shows the progress
 * dialog and starts Luban compression. On success, uploadImg sends the file and keeps the returned
 * URL in imageHead and the image view. The confirm button then validates the fields and posts
 * name, info and logo as JSON. Results come back as what codes to the handler, which runs on the
 * thread that built the activity. There it shows toasts, dialogs, dismisses the progress dialog,
 * or posts an EventBus event and finishes.
 */
package com.elrarix.whatspb.activity.community;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.UploadBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.CustomProgressDialog;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.MessageEvent;
import com.elrarix.whatspb.utils.PathConvert;
import com.elrarix.whatspb.utils.SoftkeyboardUtil;

import es.dmoral.toasty.Toasty;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Creates a running group: name, description and logo (camera or album, compressed and uploaded
 * first), the create twin of UpdateRunActivity without prefill and uuid.
 */
public class CreateRunActivity extends BaseActivity {
    /**
     * ALBUM_REQUEST_CODE and CAMERA_REQUEST_CODE separate the two startActivityForResult launches
     * in onActivityResult.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    /**
     * Message and DismissDialog are handler what values; OPEN_CANMER is the camera permission
     * request code.
     */
    private static final int Message = 4;
    private static final int DismissDialog = 5;
    private static final int OPEN_CANMER = 6;
    private Context context;
    private Button btn_title;
    private CustomProgressDialog cpDialog;
    /**
     * Path the camera writes to. It is kept in saved state because the page may be recreated while
     * the camera app is in front, and the camera result reads it.
     */
    private String imgPath;
    /**
     * The uploaded logo URL; empty until an upload succeeds, which the check on submit requires.
     */
    private String imageHead = "";
    /**
     * File path resolved from the picked or captured image; testLuban reads it.
     */
    private String realpath;
    /**
     * Non-null only while the popup is open; its dismiss listener resets it, so the next tap
     * builds a fresh window around the newly inflated view.
     */
    private PopupWindow popupWindow;
    @BindView(R.id.image)
    ImageView image;
    private View view;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_detail)
    EditText edt_detail;
    @BindView(R.id.data_view)
    View data_view;
    /**
     * Negative values keep these what codes apart from Message (4) and DismissDialog (5).
     */
    private final int Success = -1;
    private final int Fail = -2;
    private final int Network = -3;
    private final int Server = -4;
    /**
     * Created during construction on the main thread, so every message is handled there and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posts event code 1 before finishing, so listeners receive it while this page is
                // still closing.
                case Success:
                    /**创建成功，code 1 让跑团列表（RunningFragment）刷新**/
                    EventBus.getDefault().post(new MessageEvent(1, "CreateRunActivity"));
                    Toasty.success(context, getResources().getString(R.string.submit_success), Toast.LENGTH_LONG, true).show();
                    finish();
                    break;
                case Fail:
                    /**创建失败**/
                    dialog_warning(getResources().getString(R.string.submit_fail));
                    break;
                case Network:
                    //无网
                    Toasty.warning(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT, true).show();
                    break;
                case Server:
                    //服务器错误
                    Toasty.warning(context, getResources().getString(R.string.no_server), Toast.LENGTH_SHORT, true).show();
                    break;
                // The progress dialog stays open through compression and upload; DismissDialog
                // closes it on compression error, upload reply or upload failure.
                case Message:
                    cpDialog.show();
                    testLuban();
                    break;
                case DismissDialog:
                    cpDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_run;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Set up here rather than in initView because initImmersionBar runs first, which
        // guarantees btn_title is found before initView adds its click listener.
        initTitle(getResources().getString(R.string.create_run));
        btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.VISIBLE);
        btn_title.setText(getResources().getString(R.string.ok2));
    }

    @Override
    protected void initView() {
        this.context = this;
        cpDialog = new CustomProgressDialog.Builder(this).create();
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: name, then info, then logo, each after trimming, and only
                // the first missing item is reported. For example, a name of only spaces trims to
                // "" and shows enter_run_title. The request is sent only when all three are
                // non-empty.
                String name = edt_name.getText().toString().trim();
                String info = edt_detail.getText().toString().trim();
                if (name.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_run_title));
                } else if (info.length() == 0) {
                    toast_warn(getResources().getString(R.string.enter_run_info));
                } else if (imageHead.length() == 0) {
                    toast_warn(getResources().getString(R.string.select_picture_mix_1));
                } else {
                    publish(name, info);
                }
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftkeyboardUtil.hideSoftKeyboard(mActivity);
                // The popup content is inflated again on every tap before the window is shown, so
                // the listeners always refer to the window created for this tap.
                initPhotoOptions();
                showPopupWindow();
            }
        });
    }

    private void initPhotoOptions() {
        view = LayoutInflater.from(this).inflate(R.layout.popup_window_camera_options_layout, null);
        TextView fromCamera = view.findViewById(R.id.popup_from_camera);
        TextView fromAlbum = view.findViewById(R.id.popup_from_album);
        TextView cancel = view.findViewById(R.id.popup_cancel);
        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检查相机权限是否已授权
                if (ContextCompat.checkSelfPermission(CreateRunActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When permission is missing, the camera opens only later from
                    // onRequestPermissionsResult, and only if the user grants it.
                    ActivityCompat.requestPermissions(CreateRunActivity.this, new String[]{Manifest.permission.CAMERA}, OPEN_CANMER);
                } else {
                    getPicFromCamera();
                }
            }
        });
        fromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFromAlbm();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imgPath = savedInstanceState.getString("imgPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture is ignored, and any logo uploaded earlier stays in
        // imageHead.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ALBUM_REQUEST_CODE:
                // An album result carries the picked Uri in the Intent. A camera result uses
                // imgPath, because the photo was written to the EXTRA_OUTPUT location.
                realpath = PathConvert.getImageAbsolutePath(this, data.getData());
                handler.sendEmptyMessage(Message);
                break;
            case CAMERA_REQUEST_CODE:
                realpath = PathConvert.getImageAbsolutePath(this, Uri.fromFile(new File(imgPath)));
                handler.sendEmptyMessage(Message);
                break;
        }
    }

    private void testLuban() {
        // Luban skips compression for files under its ignoreBy size of 100 (kilobytes in Luban)
        // and returns them as they are; either way onSuccess hands a file to the upload.
        Luban.with(this)
                .load(realpath)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadImg(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error only closes the progress dialog, with no message,
                        // and the logo stays unchanged.
                        handler.sendEmptyMessage(DismissDialog);
                    }
                }).launch();
    }

    private void uploadImg(File file) {
        // Sent as a single multipart part named "file", carrying the compressed file's own name.
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), photo);
        RetrofitHelper.uploadOneFile(part, new Callback<UploadBean>() {
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                UploadBean upload = response.body();
                // The dialog is dismissed before the body is checked, so it closes for every
                // reply.
                handler.sendEmptyMessage(DismissDialog);
                if (upload == null) {
                    toast_error(getResources().getString(R.string.no_server));
                    return;
                }
                // Code 0 means data holds the logo URL. It becomes the value the submit check
                // needs and is shown circle-cropped, with head_icon while loading or on error.
                if (upload.getCode() == 0) {
                    imageHead = upload.getData();
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.mipmap.head_icon);
                    options.error(R.mipmap.head_icon);
                    options.circleCrop();
                    Glide.with(mActivity).load(imageHead).apply(options).into(image);
                } else {
                    // A non-zero code shows the server's message after passing it through
                    // DataUtil.deleteNull.
                    toast_error(DataUtil.deleteNull(upload.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                handler.sendEmptyMessage(DismissDialog);
                // The throwable's text is appended to the no_server message.
                toast_error(getResources().getString(R.string.no_server) + t.toString());
            }
        });
    }

    private void getPicFromAlbm() {
        Intent picIntent = new Intent(Intent.ACTION_PICK, null);
        picIntent.setType("image/*");
        startActivityForResult(picIntent, ALBUM_REQUEST_CODE);
        popupWindow.dismiss();
    }

    private void getPicFromCamera() {
        // The photo goes into the app's folder under Android/data on external storage, named by
        // the current time in milliseconds; missing parent folders are created first.
        imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/"
                + getPackageName() + File.separator + System.currentTimeMillis() + ".jpg";
        File outPutFile = new File(imgPath);
        if (!outPutFile.getParentFile().exists()) {
            outPutFile.getParentFile().mkdirs();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(outPutFile);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outPutFile.getAbsolutePath());
            uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The popup is dismissed after the camera is launched; the album picker does the same.
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
        popupWindow.dismiss();
    }

    private void showPopupWindow() {
        // data_view is shown while the popup is open and hidden again in onDismiss.
        data_view.setVisibility(View.VISIBLE);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation2);
            popupWindow.setClippingEnabled(true);
            // A transparent background drawable is set together with outside touch, so tapping
            // outside closes the popup and triggers onDismiss.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    data_view.setVisibility(View.GONE);
                    popupWindow = null;
                }
            });
        }
        // The popup is placed at the bottom of the window, using data_view only as the anchor for
        // the window token.
        popupWindow.showAtLocation(data_view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == OPEN_CANMER) {
            // An empty grantResults array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPicFromCamera();
            } else {
                toast_warn("相机权限禁用了！");
            }
        } else {
            // Other request codes fall through to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void publish(String name, String info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("info", info);
            // imageHead is non-empty here because the click handler checks it before calling
            // publish.
            jsonObject.put("logo", imageHead);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON object is sent as a UTF-8 application/json body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        RetrofitHelper.createRun(requestBody, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean common = response.body();
                // A missing body, as for an HTTP error, and a non-zero code both lead to the
                // submit_fail dialog.
                if (common != null && common.getCode() == 0) {
                    handler.sendEmptyMessage(Success);
                } else {
                    handler.sendEmptyMessage(Fail);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                // A transport failure is reported as a server error when a connection exists,
                // otherwise as no network.
                if (InternetUtils.isConn(context)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }
}
