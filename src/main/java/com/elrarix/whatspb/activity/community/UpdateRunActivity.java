/*
 * Lets the user edit an existing running group's name, description and logo, then submit the
 * change. The record arrives as a serialized "data" extra in initImmersionBar, which sets dataDTO,
 * imageHead and uuid; initView reads these to fill the fields, so it relies on that method having
 * run first. Tapping the image opens a bottom popup for camera or album. onActivityResult resolves
 * a file path, the handler compresses it with Luban and uploads it, and the returned string
 * replaces imageHead. The title button validates the input and posts name, info, logo and uuid as
 * JSON, and every outcome is reported through the handler's message codes.
 */
package com.elrarix.whatspb.activity.community;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import androidx.loader.content.CursorLoader;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.RunningDetailBean;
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
import java.io.FileOutputStream;
import java.io.IOException;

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

public class UpdateRunActivity extends BaseActivity {
    /**
     * Request codes are matched in onActivityResult and onRequestPermissionsResult. Message and
     * DismissDialog are handler codes. They stay positive so the one switch in handleMessage can
     * tell them apart from the negative publish-result codes.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    private static final int Message = 4;
    private static final int DismissDialog = 5;
    private static final int OPEN_CANMER = 6;
    private Context context;
    private Button btn_title;
    private CustomProgressDialog cpDialog;
    /**
     * Default capture path: a millisecond-named .jpg at the external storage root.
     * getPicFromCamera replaces it before each capture, and it is saved in onSaveInstanceState so
     * the camera result can still locate the file if the activity is recreated while the camera
     * app is in front.
     */
    private String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
    /**
     * Logo value that is both displayed and sent as "logo". It starts as the record's logo, is
     * replaced by each successful upload, and while it is empty submitting is refused.
     */
    private String imageHead = "";
    private String realpath;
    /**
     * Identifies the record being updated. It is sent unchanged in the JSON body.
     */
    private String uuid = "";
    private RunningDetailBean.DataDTO dataDTO;
    private PopupWindow popupWindow;
    @BindView(R.id.image)
    ImageView image;
    private View view;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_detail)
    EditText edt_detail;
    private File mInputFile;
    private Uri mOutputUri = null;
    @BindView(R.id.data_view)
    View data_view;
    /**
     * Outcome codes for publish. They are sent as empty messages and handled in handleMessage.
     */
    private final int Success = -1;
    private final int Fail = -2;
    private final int Network = -3;
    private final int Server = -4;
    /**
     * Built on the main thread at field initialisation, so handleMessage runs on the UI thread.
     * The network and compression callbacks send message codes here instead of changing views
     * themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Success:
                    /**修改成功**/
                    EventBus.getDefault().post(new MessageEvent(3, "CreateRunActivity"));
                    Toasty.success(context, getResources().getString(R.string.update_success), Toast.LENGTH_LONG, true).show();
                    finish();
                    break;
                case Fail:
                    /**修改失败**/
                    dialog_warning(getResources().getString(R.string.update_fail));
                    break;
                case Network:
                    //无网
                    Toasty.warning(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT, true).show();
                    break;
                case Server:
                    //服务器错误
                    Toasty.warning(context, getResources().getString(R.string.no_server), Toast.LENGTH_SHORT, true).show();
                    break;
                // Shows the progress dialog, then starts compression. The dialog stays up until
                // DismissDialog arrives from a compression error or from any upload outcome.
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
        return R.layout.activity_update_run;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the pending camera path so onRestoreInstanceState can put it back.
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The field keeps its default when nothing was saved under "imgPath".
        String saved = savedInstanceState.getString("imgPath");
        if (saved != null) {
            imgPath = saved;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.update_run));
        btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.VISIBLE);
        btn_title.setText(getResources().getString(R.string.ok2));
        Intent intent = getIntent();
        // The caller must pass the record under the "data" extra, because every field shown or
        // sent starts from dataDTO.
        dataDTO = (RunningDetailBean.DataDTO) intent.getSerializableExtra("data");
        imageHead = DataUtil.deleteNull(dataDTO.getLogo());
        uuid = DataUtil.deleteNull(dataDTO.getUuid());
    }

    @Override
    protected void initView() {
        this.context = this;
        // This one dialog instance is shown and dismissed by the handler's Message and
        // DismissDialog cases.
        cpDialog = new CustomProgressDialog.Builder(this).create();
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_icon);
        options.error(R.mipmap.head_icon);
        // The logo is drawn as a circle, and the head icon is used while loading or when the value
        // is empty or fails to load. uploadImg repeats these options after a new logo arrives.
        options.circleCrop();
        Glide.with(mActivity).load(imageHead).apply(options).into(image);
        edt_name.setText(DataUtil.deleteNull(dataDTO.getName()));
        // Puts the cursor after the existing name so typing appends to it.
        edt_name.setSelection(edt_name.length());
        edt_detail.setText(DataUtil.deleteNull(dataDTO.getInfo()));
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: name, then info, then logo. Only the first failure is
                // shown. Trimming means whitespace-only input counts as empty.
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
                // Each tap inflates a fresh popup view. showPopupWindow only wraps it in a new
                // window when the previous one was cleared by its dismiss listener.
                SoftkeyboardUtil.hideSoftKeyboard(mActivity);
                initPhotoOptions();
                showPopupWindow();
            }
        });
    }

    private void initPhotoOptions() {
        // Stored in the view field, which showPopupWindow uses as the popup's content.
        view = LayoutInflater.from(this).inflate(R.layout.popup_window_camera_options_layout, null);
        TextView fromCamera = view.findViewById(R.id.popup_from_camera);
        TextView fromAlbum = view.findViewById(R.id.popup_from_album);
        TextView cancel = view.findViewById(R.id.popup_cancel);
        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the camera permission is checked at runtime. If it is missing, it is
                // requested with OPEN_CANMER, and onRequestPermissionsResult launches the camera
                // once it is granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    //检查相机权限是否已授权，PackageManager.PERMISSION_GRANTED表示已授权
                    if (ContextCompat.checkSelfPermission(UpdateRunActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(UpdateRunActivity.this, new String[]{Manifest.permission.CAMERA}, OPEN_CANMER);
                    } else {
                        getPicFromCamera();
                    }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ALBUM_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Gets the picked image's URI. PathConvert resolves it on KitKat and later,
                    // and a MediaStore query resolves it on earlier versions.
                    Uri uri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        realpath = PathConvert.getImageAbsolutePath(this, uri);
                        handler.sendEmptyMessage(Message);
                    } else {
                        realpath = getRealPathFromURI(uri);
                        handler.sendEmptyMessage(Message);
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The camera app wrote the photo to the EXTRA_OUTPUT target, so the result
                    // intent is not read. The path is rebuilt from imgPath, which is why imgPath
                    // must survive recreation.
                    mInputFile = new File(imgPath);
                    mOutputUri = Uri.fromFile(mInputFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        realpath = PathConvert.getImageAbsolutePath(this, mOutputUri);
                        handler.sendEmptyMessage(Message);
                    } else {
                        realpath = getRealPathFromURI(mOutputUri);
                        handler.sendEmptyMessage(Message);
                    }
                }
                break;
            case CROP_REQUEST_CODE:
                // Takes the bitmap from the "data" extra and saves it as crop.jpg under the
                // storage root. That file is then uploaded without the Luban step.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bmap = extras.getParcelable("data");
                    File avatar = saveImage("crop", bmap);
                    uploadImg(avatar);
                }
                break;
        }
    }

    /**
     * Luban compresses realpath off the main thread. ignoreBy(100) leaves files under 100 KB as
     * they are. On success the resulting file is uploaded. onStart is empty because the handler
     * has already shown the dialog.
     */
    private void testLuban() {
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
                        handler.sendEmptyMessage(DismissDialog);
                    }
                }).launch();
    }

    private void uploadImg(File file) {
        // The file is sent as a single multipart part named "file" with its own file name.
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), photo);
        RetrofitHelper.uploadOneFile(part, new Callback<UploadBean>() {
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                // Retrofit returns a null body for unsuccessful HTTP responses, so this branch
                // covers server errors as well as an empty body.
                UploadBean upload = response.body();
                if (upload == null) {
                    handler.sendEmptyMessage(DismissDialog);
                    toast_error(getResources().getString(R.string.no_server));
                    return;
                }
                if (upload.getCode() == 0) {
                    // The returned string replaces imageHead, so it is what publish later sends as
                    // "logo". The server record does not change until the user confirms with the
                    // title button.
                    imageHead = upload.getData();
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.mipmap.head_icon);
                    options.error(R.mipmap.head_icon);
                    options.circleCrop();
                    Glide.with(mActivity).load(imageHead).apply(options).into(image);
                    handler.sendEmptyMessage(DismissDialog);
                } else {
                    /**服务器错误**/
                    handler.sendEmptyMessage(DismissDialog);
                    String msg = DataUtil.deleteNull(upload.getMsg());
                    toast_error(msg);
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                handler.sendEmptyMessage(DismissDialog);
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
        // Each capture gets a new millisecond-named path under Android/data/<package>/. It is
        // stored in imgPath so onActivityResult and onSaveInstanceState refer to the same file.
        // Missing parent directories are created first.
        imgPath = generateImgePath();
        File outPutFile = new File(imgPath);
        if (!outPutFile.getParentFile().exists()) {
            outPutFile.getParentFile().mkdirs();
        }
        Uri uri;
        // Before Android N a file URI is passed. From N on, file URIs cannot be handed to another
        // app, so a MediaStore row whose DATA column points at the file supplies a content URI for
        // the camera to write to.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(outPutFile);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outPutFile.getAbsolutePath());
            uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
        popupWindow.dismiss();
    }

    /**
     * Writes the bitmap to <filename>.jpg at the external storage root, overwriting any earlier
     * file with that name. Returns null if writing fails.
     */
    public File saveImage(String filename, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        filename = filename + ".jpg";
        File file = new File(appDir, filename);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String generateImgePath() {
        // The current millisecond count is the file name, so consecutive captures do not reuse a
        // file.
        return getExternalStoragePath() + File.separator
                + String.valueOf(System.currentTimeMillis()) + ".jpg";
    }

    private String getExternalStoragePath() {
        // Example: for package com.elrarix.whatspb this gives <external
        // root>/Android/data/com.elrarix.whatspb/.
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/" + getPackageName() + File.separator;
        return externalPath;
    }

    private void showPopupWindow() {
        // data_view is made visible while the popup is showing and is hidden again by the dismiss
        // listener.
        data_view.setVisibility(View.VISIBLE);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation2);
            popupWindow.setClippingEnabled(true);
            popupWindow.setFocusable(true);
            // With a background set, here fully transparent, touching outside the window or
            // pressing back dismisses it.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    data_view.setVisibility(View.GONE);
                    // Clears the field so the next showPopupWindow builds a new window around the
                    // newly inflated view.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }
        popupWindow.showAtLocation(data_view, Gravity.BOTTOM, 0, 0);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case OPEN_CANMER://相机权限的申请
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before it is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPicFromCamera();
                } else {
                    toast_warn("相机权限禁用了！");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Only used below KitKat. It queries the URI's MediaStore DATA column. loadInBackground runs
     * synchronously on the calling thread, and moveToFirst must come before getString because a
     * new cursor sits before the first row.
     */
    private String getRealPathFromURI(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
        //获取游标
        Cursor cursor = loader.loadInBackground();
        //获取图片路径所在列的索引值
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        //将光标移至开头 ，这个很重要，不小心很容易引起越界
        cursor.moveToFirst();
        //最后根据索引值获取图片路径
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Builds the JSON body from the validated name and info plus the current imageHead and uuid. A
     * response with a null body or a non-zero code becomes Fail, and only code 0 becomes Success.
     */
    private void publish(String name, String info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("info", info);
            jsonObject.put("logo", imageHead);
            jsonObject.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        RetrofitHelper.updateRun(requestBody, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean common = response.body();
                if (common != null) {
                    if (common.getCode() == 0) {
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
                // A transport failure is split by a connectivity check: with a connection it is
                // reported as a server error, otherwise as having no network.
                boolean flag = InternetUtils.isConn(context);
                if (flag == true) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }
}
