/*
 * Shows and edits the signed-in user's profile. User info is fetched through RetrofitHelper from
 * initData, from every onResume and whenever a MessageEvent with code 6 arrives, and the result
 * fills the avatar, background, nickname, phone, sex, verification, city and signature rows.
 * Tapping the avatar or background records the target in phoneFlag, requests storage and camera
 * permissions and opens a one-image picker whose result returns through launcherResult. Each
 * returned compressed file is uploaded, and the URL that comes back is saved to the profile with a
 * type chosen by phoneFlag. The onActivityResult flows store a path in realpath and post message
 * 4, whose handler shows a progress dialog and compresses with Luban before the same upload. Sex
 * can be picked only while the server reports it unset.
 */
package com.elrarix.whatspb.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.gzuliyujiang.wheelpicker.SexPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.map.MapLocationActivity;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.CommonBean;
import com.elrarix.whatspb.bean.UploadBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.CustomProgressDialog;
import com.elrarix.whatspb.utils.DataUtil;
import com.elrarix.whatspb.utils.GlideEngine;
import com.elrarix.whatspb.utils.MessageEvent;
import com.elrarix.whatspb.utils.PathConvert;
import com.elrarix.whatspb.utils.SoftkeyboardUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.tools.MediaUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as the click listener for every profile row and as the receiver of SexPicker choices
 * through onOptionPicked.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, OnOptionPickedListener {

    /**
     * Made visible while the popup is shown and hidden again by the popup's dismiss listener.
     */
    @BindView(R.id.data_view)
    View data_view;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.tv_mobile)
    TextView tv_mobile;

    @BindView(R.id.tv_sex)
    TextView tv_sex;

    @BindView(R.id.tv_nameAuth)
    TextView tv_nameAuth;

    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.tv_sign)
    TextView tv_sign;

    @BindView(R.id.frame_head)
    FrameLayout frame_head;

    @BindView(R.id.image_head)
    ImageView image_head;

    @BindView(R.id.image_bg)
    ImageView image_bg;

    private CustomProgressDialog cpDialog;

    private PopupWindow popupWindow;

    private View view;

    /**
     * Replaced by each picker result in launcherResult; each entry is uploaded separately.
     */
    public List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Holds the camera output file rebuilt from imgPath when the camera returns.
     */
    private File mInputFile;

    /**
     * Starts false and turns true only when getUserInfo sees a sex value other than 1 or 2; a
     * successful update in onOptionPicked sets it back to false.
     */
    private Boolean canEditSex = false;

    /**
     * Initial value is the external storage root plus the current millisecond count and ".jpg";
     * getPicFromCamera overwrites it before launching the camera, and the CAMERA_REQUEST_CODE
     * branch reads it back.
     */
    private String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";

    /**
     * Holds the URL returned by the last successful upload, which is then shown and saved to the
     * profile.
     */
    private String imageHead = "";

    /**
     * Filled by the camera and album branches of onActivityResult and read by testLuban when the
     * handler receives message 4.
     */
    private String realpath;

    private Uri mOutputUri = null;

    /**
     * Request codes matched in onActivityResult; getPicFromCamera passes the literal 2, which
     * equals CAMERA_REQUEST_CODE.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    /**
     * Permission request code handled in onRequestPermissionsResult.
     */
    private static final int OPEN_CANMER = 6;
    /**
     * Handler message that starts compression and upload; the handler matches it as the literal
     * case 4.
     */
    private static final int Message = 4;
    private static final int DismissDialog = 5;
    /**
     * A value of 1 targets the avatar and any other value targets the background; uploadImg reads
     * it after the upload returns, so it must be set before the picker opens.
     */
    private int phoneFlag = 1;
    /**
     * Handler message codes for a failed request with and without connectivity; both cases show
     * the same no_server warning.
     */
    private final int Network = 1;
    private final int Server = 2;
    private static final String TAG = "MyInfoActivity";

    //图片选择器的返回结果
    private ActivityResultLauncher<Intent> launcherResult;

    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the activity,
     * and its messages run there; returning false lets Handler's own handleMessage also run.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 4://压缩并上传图片
                // The dialog is shown before compression starts and is closed later by a
                // DismissDialog message from the upload callbacks or from a compression error.
                cpDialog.show();
                Log.e("luban go","GO!");
                testLuban();
                break;
            case Network:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case Server:
                toast_warn(getResources().getString(R.string.no_server));
                break;
            case DismissDialog:
                cpDialog.dismiss();
                break;
        }
        return false;
    });

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        this.initTitle("个人信息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches on every return to the foreground, so the rows show the server's current
        // state after the screens started from onClick close.
        getUserInfo();
    }

    @Override
    protected void initView() {
        tv_nameAuth.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_mobile.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        image_bg.setOnClickListener(this);
        frame_head.setOnClickListener(this);
        image_head.setOnClickListener(this);

        // The handler's show and dismiss cases rely on this dialog, so messages must not arrive
        // before initView has run.
        cpDialog = new CustomProgressDialog.Builder(this).create();

        // Registered here during view setup, because the Activity Result API requires registration
        // before the activity reaches STARTED.
        launcherResult = createActivityResultLauncher();

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only code 6 triggers a refresh; other codes are ignored.
        if (event.getCode() == 6) {
            getUserInfo();   // 处理事件
        }
    }

    //获取用户信息
    private void getUserInfo() {
        RetrofitHelper.getUserInfo(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean bean = response.body();
                // A null body (error status or failed parse) or a destroyed activity skips all
                // view updates, so no view is touched after teardown.
                if (bean != null && !isDestroyed()) {
                    if (bean.getCode() == 0) {
                        UserInfoBean.DataDTO data = bean.getData();

                        //判断用户是否自己上传头像，如果不是，则显示默认头像
                        if (data.getFace() == null || data.getFace().length() == 0) {
                            frame_head.setVisibility(View.VISIBLE);
                            image_head.setVisibility(View.GONE);
                        } else {
                            frame_head.setVisibility(View.GONE);
                            image_head.setVisibility(View.VISIBLE);

                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.mipmap.head_icon);
                            options.error(R.mipmap.head_icon);
                            options.circleCrop();

                            //加载图片
                            Glide.with((Activity) mActivity).load(DataUtil.deleteNull(data.getFace())).apply(options).into(image_head);
                        }
                        tv_nickname.setText(DataUtil.deleteNull(data.getNickname()));
                        tv_mobile.setText(DataUtil.deleteNull(data.getMobile()));

                        // Sex 1 and 2 map to their labels; any other value shows "not set" and
                        // unlocks editing.
                        if (data.getSex() == 1) {
                            tv_sex.setText(getResources().getString(R.string.add_join_match_member_sex_1));
                        } else if (data.getSex() == 2) {
                            tv_sex.setText(getResources().getString(R.string.add_join_match_member_sex_2));
                        } else {
                            tv_sex.setText(getResources().getString(R.string.no_setting));
                            canEditSex = true;
                        }

                        String nameText = getResources().getString(R.string.yet_valite);
                        // Only isVerified 2 counts as verified; every other value shows the
                        // not-yet-verified text.
                        if (data.getIsVerified() == 2) {
                            nameText = getResources().getString(R.string.valited);
                        }
                        tv_nameAuth.setText(nameText);

                        String cityText = DataUtil.deleteNull(data.getCityName());
                        // Confirm 0 replaces the city with a prompt to select one, and confirm 1
                        // appends a second-confirmation suffix; for example, city "A" with confirm
                        // 1 becomes "A" followed by the ready_second_confirm text, and other
                        // values show the city name as is.
                        if (data.getConfirm() == 0) {
                            cityText = getResources().getString(R.string.yet_select_city);
                        } else if (data.getConfirm() == 1) {
                            cityText = cityText + getResources().getString(R.string.ready_second_confirm);
                        }
                        tv_city.setText(cityText);

                        tv_sign.setText(DataUtil.deleteNull(data.getInfo()));

                        // Exceptions from starting the background load are caught and only logged,
                        // so the rest of the update has already been applied.
                        try {
                            Glide.with(MyInfoActivity.this).load(DataUtil.deleteNull(data.getBg())).
                                    apply(new RequestOptions().placeholder(R.mipmap.banner_error_img).error(R.mipmap.banner_error_img))
                                    .into(image_bg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //弹出错误信息
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                // Chooses the handler code by checking connectivity; both codes lead to the same
                // warning toast.
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    //    创建一个 ActivityResultLauncher，其中包含一个 StartActivityForResult ActivityResultContract 和一个回调，用于处理启动的 Activity 所返回的 ActivityResult
    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        // Handles results from the PictureSelector gallery opened in PermissionCheck; results that
        // are not RESULT_OK are ignored.
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    // Parses the selected media list out of the returned intent.
                    selectList = PictureSelector.obtainMultipleResult(result.getData());
                    for (LocalMedia media : selectList) {
                        // Fills a missing width or height by reading the image's size from its
                        // path, but only for image MIME types.
                        if (media.getWidth() == 0 || media.getHeight() == 0) {
                            if (PictureMimeType.isHasImage(media.getMimeType())) {
                                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                media.setWidth(imageExtraInfo.getWidth());
                                media.setHeight(imageExtraInfo.getHeight());
                            }
                        }
                        // Uploads the compressed copy, which the picker produces because it is
                        // configured with isCompress(true); with maxSelectNum(1) this loop uploads
                        // at most one file.
                        File file = new File(media.getCompressPath());
                        uploadImg(file);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_head:
                // phoneFlag is set before the permission request because uploadImg reads it only
                // after the upload finishes.
                phoneFlag = 1;
                SoftkeyboardUtil.hideSoftKeyboard(mActivity);
                PermissionCheck();
                break;
            case R.id.image_bg:
                phoneFlag = 2;
                SoftkeyboardUtil.hideSoftKeyboard(mActivity);
                PermissionCheck();
                break;
            case R.id.image_head:
                phoneFlag = 1;
                SoftkeyboardUtil.hideSoftKeyboard(mActivity);
                PermissionCheck();
                break;
            case R.id.tv_nickname:
                startActivity(UpdateNameActivity.class);
                break;
            case R.id.tv_mobile:
                startActivity(PhoneUpdateActivity.class);
                break;
            case R.id.tv_sex:
                // While canEditSex is false the tap does nothing; otherwise it warns that sex can
                // be changed once, then opens the picker.
                if (canEditSex) {
                    toast_warn(getResources().getString(R.string.only_update_one));
                    onSexOptionPicker();
                }
                break;
            case R.id.tv_city:
                // onActivityResult has no case for request code 10, so the city row refreshes
                // through the getUserInfo call in onResume.
                startActivityForResult(new Intent(MyInfoActivity.this, MapLocationActivity.class), 10);
                break;
            case R.id.tv_sign:
                startActivity(UpdateSignActivity.class);
                break;
            case R.id.tv_nameAuth:
                startActivity(NameAuthActivity.class);
                break;
        }
    }

    //权限检测
    private void PermissionCheck() {
        //多个权限
        PermissionX.init(MyInfoActivity.this).
                permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                // If any of the three permissions is denied, nothing happens.
                if (allGranted) {
                    // Opens an image-only gallery with the camera enabled and exactly one
                    // selection (min and max are both 1), with compression enabled; the result
                    // goes to launcherResult rather than to onActivityResult.
                    PictureSelector.create(MyInfoActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style) //PictureSelector.cleanTheme() 还原主题样式
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(2)
                            .isAndroidQTransform(true)
                            .isCompress(true)
                            .compressQuality(60)
                            .isPreviewImage(true)
                            .isCamera(true)
                            .minimumCompressSize(100)
                            .forResult(launcherResult);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch that succeeds either posts message 4 with realpath set or uploads the file
        // directly; requests it does not handle fall through untouched.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case CAMERA_REQUEST_CODE://相机返回
                if (resultCode == Activity.RESULT_OK) {
                    //获取照片路径
                    mInputFile = new File(imgPath);
                    //构建uri
                    mOutputUri = Uri.fromFile(mInputFile);
                    // On KitKat and later PathConvert resolves the URI to a path; older versions
                    // query MediaStore through getRealPathFromURI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        realpath = PathConvert.getImageAbsolutePath(MyInfoActivity.this, mOutputUri);
                        handler.sendEmptyMessage(Message);
                    } else {
                        realpath = getRealPathFromURI(mOutputUri);
                        handler.sendEmptyMessage(Message);
                    }
                }
                break;
            case ALBUM_REQUEST_CODE://相册返回
                if (resultCode == Activity.RESULT_OK) {
                    //获取图片路径
                    Uri uri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        realpath = PathConvert.getImageAbsolutePath(MyInfoActivity.this, uri);
                        handler.sendEmptyMessage(Message);
                    } else {
                        realpath = getRealPathFromURI(uri);
                        handler.sendEmptyMessage(Message);
                    }
                }
                break;
            case CROP_REQUEST_CODE://裁剪图片结果
                // Reads the bitmap from the "data" extra, saves it as crop.jpg and uploads it
                // directly, without Luban or the progress dialog.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = bundle.getParcelable("data");

                    //使用了Luban之后，可删除
                    File file = saveImage("crop", bitmap);

                    //使用了Luban之后，可删除
                    uploadImg(file);
                }
                break;
        }
    }

    //bitmap对象保存为文件
    public File saveImage(String name, Bitmap bmp) {
        // Writes to the external storage root with a fixed name, so each call overwrites the
        // previous file; returns null if writing throws IOException.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Compresses as PNG, a lossless format for which Android ignores the quality argument.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /*
    * 压缩图片
    * */
    private void testLuban() {
        Log.e("realpath", realpath);
        // Compresses the file at realpath and delivers the result to the listener; success uploads
        // the compressed file, and an error only dismisses the progress dialog.
        Luban.with(this)
                .load(realpath)                                   //传入要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后上传压缩后的图片文件
                        Log.e("testLuban", file.toString());
                        // The upload's own callbacks dismiss the dialog shown by the handler.
                        uploadImg(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("testLuban error", e.toString());
                        handler.sendEmptyMessage(DismissDialog);
                    }
                }).launch();    //启动压缩

    }


    /*
    * 上传图片
    * */
    private void uploadImg(File file) {

        //根据文件创建请求体
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //创建MultipartBody.Part对象
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        //调用接口
        RetrofitHelper.uploadOneFile(body, new Callback<UploadBean>() {
            // The file is sent as a multipart form field named "file" with its own name; this
            // callback handles both the avatar and the background, depending on phoneFlag.
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                //解析数据
                UploadBean uploadBean = response.body();
                // A missing body closes the dialog and stops, without a toast.
                if (uploadBean == null) {
                    handler.sendEmptyMessage(DismissDialog);
                    return;
                }
                if (uploadBean.getCode() == 0) {
                    //返回图片地址
                    imageHead = uploadBean.getData();

                    // For the avatar, the image is circle-cropped, the default frame is swapped
                    // for image_head, and the URL is saved with type 1; any other phoneFlag loads
                    // into the background and saves with type 4.
                    if (phoneFlag == 1) {
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.mipmap.head_icon);
                        options.error(R.mipmap.head_icon);
                        options.circleCrop();

                        //加载图片
                        Glide.with((Activity) mActivity).load(imageHead).apply(options).into(image_head);

                        frame_head.setVisibility(View.GONE);
                        image_head.setVisibility(View.VISIBLE);

                        uploadHead(imageHead, 1);
                    } else {
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.mipmap.head_icon);
                        options.error(R.mipmap.head_icon);

                        //加载图片
                        Glide.with((Activity) mActivity).load(imageHead).apply(options).into(image_bg);

                        uploadHead(imageHead, 4);
                    }
                    // Dismissed right after the save request starts; the save reports its own
                    // result by toast.
                    handler.sendEmptyMessage(DismissDialog);
                } else {
                    handler.sendEmptyMessage(DismissDialog);
                    //弹出错误信息
                    toast_error(DataUtil.deleteNull(uploadBean.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                handler.sendEmptyMessage(DismissDialog);
                // The failure toast appends the throwable's text to the no_server message.
                toast_error(getResources().getString(R.string.no_server) + t.toString());
            }
        });
    }


    //更新头像或背景图地址
    private void uploadHead(String face, int type) {
        // Sends the type, the user uuid from MyApplication and the image URL; a code of 0 shows a
        // success toast, any other code shows the server message, and a null body shows nothing.
        RetrofitHelper.updateUserInfo(type, MyApplication.userUuid, face, new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        //弹出修改成功信息
                        toast_success(getResources().getString(R.string.add_success));
                    } else {
                        //弹出错误信息
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    //从相册中获取图片
    private void getPicFromAlbm() {
        //通过激活器工具调用相册获取图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Starts the system picker with ALBUM_REQUEST_CODE and then closes the popup, so
        // popupWindow must already exist when this runs.
        intent.setType("image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
        popupWindow.dismiss();
    }

    //从相机中获取图片
    private void getPicFromCamera() {
        //通过照片路径
        imgPath = generateImgePath();
        //先判断目标文件路径是否存在，若不存在，则创建这个文件路径(imgPath为要拍摄图片的指定保存文件路径)
        Uri uri;
        // The capture target is made under the app's Android/data folder, and its parent folders
        // are created first so the camera can write there.
        File imgFile = new File(imgPath);
        File imageFileParent = imgFile.getParentFile();
        if (!imageFileParent.exists()) {
            imageFileParent.mkdirs();
        }
        Intent optionIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before Android N a file URI is passed directly; from N on, a file URI handed to another
        // app throws, so a MediaStore row is inserted with the file path and its content URI is
        // passed instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(imgFile);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
            uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        optionIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The literal 2 routes the result to the CAMERA_REQUEST_CODE branch; the popup is closed
        // afterwards, so popupWindow must be non-null.
        startActivityForResult(optionIntent, 2);
        popupWindow.dismiss();
    }

    /**
     * Shows only two options, because setIncludeSecrecy is false, with "男" preselected; the chosen
     * position reaches onOptionPicked.
     */
    private void onSexOptionPicker() {
        SexPicker picker = new SexPicker(this);
        picker.setBodyWidth(150);
        picker.setIncludeSecrecy(false);  //选项中是否包括“保密”
        picker.setDefaultValue("男");
        picker.setOnOptionPickedListener(this);
        TextView okView = picker.getOkView();  //确定文字
        okView.setTextColor(this.getResources().getColor(R.color.loginBtn));
        TextView titleView = picker.getTitleView();  //标题文字
        titleView.setText("性别");
        titleView.setTextColor(this.getResources().getColor(R.color.blackText));
        titleView.setTextSize(18.0f);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        picker.show();
    }

    /**
     * Produces, for example, "<root>/Android/data/<package>//<millis>.jpg"; java.io.File collapses
     * the doubled separator when getPicFromCamera builds the file.
     */
    private String generateImgePath() {
        return getExternalStoragePath() + File.separator +
                String.valueOf(System.currentTimeMillis()) + ".jpg";
    }

    /**
     * 获取外部存储目录，即 SDCard
     */
    private String getExternalStoragePath() {
        // Ends with a separator, which generateImgePath adds a second time.
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return sdcardPath + File.separator + "Android/data/" + getPackageName() + File.separator;
    }

    /**
     * The popup is built lazily from view on first use; its dismiss listener hides data_view and
     * clears popupWindow, so the next call builds a new one.
     */
    private void showPopupWindow() {
        data_view.setVisibility(View.VISIBLE);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation2);
            popupWindow.setClippingEnabled(true);
            popupWindow.setFocusable(true);

            // The transparent background together with setOutsideTouchable lets a touch outside
            // the popup close it.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    data_view.setVisibility(View.GONE);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }
        // Anchored to the bottom of the window through data_view, at zero offset.
        popupWindow.showAtLocation(data_view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case OPEN_CANMER: {
                // Only the first grant result is checked; if it is granted, the camera capture
                // starts.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // It indicates what the user allow the permission and you can do operation what you want.
                    getPicFromCamera();
                } else {
                    // It indicates what the user refuse the permission.
                    toast_warn(getResources().getString(R.string.no_permission_camera));
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 获得系统图库的图片的绝对路径
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Looks up the DATA column of the first row for the URI; calling loadInBackground directly
        // runs the query synchronously on the calling thread.
        Cursor returnCursor = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        returnCursor = loader.loadInBackground();
        int column_index = returnCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        returnCursor.moveToFirst();
        String result = returnCursor.getString(column_index);
        returnCursor.close();
        return result;
    }


    @Override
    //选择性别后提交修改
    public void onOptionPicked(int position, Object item) {

        // Sends type 5 with position plus one as a string, so position 0 becomes "1" and position
        // 1 becomes "2", matching the 1 and 2 codes that getUserInfo maps to labels.
        RetrofitHelper.updateUserInfo(5, MyApplication.userUuid, (position + 1) + "", new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                CommonBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        //弹出修改成功信息
                        toast_success(getResources().getString(R.string.update_success));
                        // Re-fetches so the sex row shows the saved value, then locks further
                        // edits.
                        getUserInfo();
                        canEditSex = false;
                    } else {
                        //弹出错误信息
                        Toasty.warning(mActivity, DataUtil.deleteNull(bean.getMsg()), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                if (InternetUtils.isConn(mActivity)) {
                    handler.sendEmptyMessage(Server);
                } else {
                    handler.sendEmptyMessage(Network);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscription made in initView so that no more MessageEvents reach this
        // destroyed screen.
        super.onDestroy();
        // 解除事件订阅
        EventBus.getDefault().unregister(this);
    }
}
