/*
 * Settings screen. It shows the current language, read from the "isEN" preference, and routes each
 * row tap to another screen or to an in-place action. Logging out clears the in-memory token and
 * the "user_info" preferences, opens password login and closes the main screen. Choosing a
 * language in a wheel picker writes the "isEN" flag, then replaces this screen and the main screen
 * with a fresh MainActivity so the new setting is read again.
 */
package com.elrarix.whatspb.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.login.ForgetActivity;
import com.elrarix.whatspb.login.PasswordLoginActivity;
import com.elrarix.whatspb.login.XieyiActivity;
import com.elrarix.whatspb.utils.SPUtil;

/**
 * Also implements OnOptionPickedListener, but the language choice is handled by the picker's own
 * OK button listener set in onOptionType, not by onOptionPicked.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, OnOptionPickedListener {
    //手机号
    @BindView(R.id.rel_phone)
    RelativeLayout rel_phone;
    //绑定
    @BindView(R.id.rel_bind)
    RelativeLayout rel_bind;
    /**
     * Row that opens BlankNameActivity.
     */
    @BindView(R.id.rel_blank_name)
    RelativeLayout rel_blank_name;
    //修改密码
    @BindView(R.id.rel_password_update)
    RelativeLayout rel_password_update;
    //语言
    @BindView(R.id.rel_language)
    RelativeLayout rel_language;
    /**
     * Label with the current language name, set from the stored flag in initData and rewritten
     * when the picker's OK is tapped.
     */
    @BindView(R.id.tv_language)
    TextView tv_language;
    //关于我们
    @BindView(R.id.rel_about_us)
    RelativeLayout rel_about_us;
    //用户协议
    @BindView(R.id.rel_user_agree)
    RelativeLayout rel_user_agree;
    //隐私政策
    @BindView(R.id.rel_secret)
    RelativeLayout rel_secret;
    /**
     * Row that opens PermissionSetting.
     */
    @BindView(R.id.rel_permission_setting)
    RelativeLayout rel_permission_setting;
    //注销账号
    @BindView(R.id.rel_shutdown)
    RelativeLayout rel_shutdown;

    /**
     * Logout button, handled in the btn_exit case of onClick.
     */
    @BindView(R.id.btn_exit)
    Button btn_exit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.fragment_my_setting));
    }

    /**
     * Every row and the exit button share this activity as their click listener, so onClick tells
     * them apart by view id; a view left out here does nothing when tapped.
     */
    @Override
    protected void initView() {
        rel_phone.setOnClickListener(this);
        rel_bind.setOnClickListener(this);
        rel_blank_name.setOnClickListener(this);
        rel_password_update.setOnClickListener(this);
        rel_language.setOnClickListener(this);
        rel_about_us.setOnClickListener(this);
        rel_user_agree.setOnClickListener(this);
        rel_secret.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        rel_permission_setting.setOnClickListener(this);
        rel_shutdown.setOnClickListener(this);
    }

    /**
     * A true "isEN" value shows the English label and false shows the Chinese one; the label only
     * reflects the stored flag and does not change the language itself.
     */
    @Override
    protected void initData() {
        if (SPUtil.getBoolean(SettingActivity.this,"isEN")){
            tv_language.setText(getResources().getString(R.string.language_english));
        }else {
            tv_language.setText(getResources().getString(R.string.language_chinese));
        }
    }

    @Override
    public void onClick(View v) {
        // One intent to XieyiActivity serves both policy rows, and each of those cases adds its
        // own "url" extra; the other cases never start it.
        Intent intent=new Intent(SettingActivity.this, XieyiActivity.class);

        switch (v.getId()) {
            case R.id.rel_phone:
                startActivity(PhoneUpdateActivity.class);
                break;
            case R.id.rel_bind:
                startActivity(BindActivity.class);
                break;
            case R.id.rel_blank_name:
                startActivity(BlankNameActivity.class);
                break;
            case R.id.rel_password_update:
                startActivity(ForgetActivity.class);
                break;
            case R.id.rel_language:
                onOptionType();
                break;
            case R.id.rel_about_us:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rel_user_agree:
                intent.putExtra("url","https://admin.policy-host.example/static/userPolicy.html");
                startActivity(intent);
                break;
            case R.id.rel_secret:
                intent.putExtra("url","https://admin.policy-host.example/static/privacyPolicy.html");
                startActivity(intent);
                break;
            case R.id.btn_exit:
                // Logout clears the static token and every entry in the "user_info" preferences.
                // apply() writes the cleared preferences in the background, while the in-memory
                // token is empty at once.
                MyApplication.token = "";
                SharedPreferences sp = getSharedPreferences("user_info", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.apply();

                // The login screen is started before this screen and the main screen are finished,
                // so the task is not left without an activity.
                startActivity(new Intent(SettingActivity.this, PasswordLoginActivity.class));
                this.finish();
                // MainActivity is reached through its static instance, which may be null, so it is
                // checked before finish is called.
                if (MainActivity.intance != null) {
                    MainActivity.intance.finish();
                }
                break;
            case R.id.rel_permission_setting:
                startActivity(new Intent(SettingActivity.this,PermissionSetting.class));
                break;
            // Unlike the other rows, this also finishes the settings screen, so going back from
            // account cancellation does not return here.
            case R.id.rel_shutdown:
                startActivity(new Intent(SettingActivity.this,CancelAccountActivity.class));
                finish();
                break;
        }
    }

    /**
     * flagType holds the label of the last wheel item selected and stays empty until a selection
     * event fires; mFlagType is 1 for Chinese and 2 for English, and only 2 stores "isEN" as true.
     */
    private String flagType = "";
    private int mFlagType =1;
    /**
     * Builds and shows a picker with the Chinese label at index 0 and the English label at index
     * 1, styles its title and OK button, and replaces the OK click handling with the listener
     * below.
     */
    public void onOptionType(){
        OptionPicker picker = new OptionPicker(this);
        picker.setData(getResources().getString(R.string.language_chinese),getResources().getString(R.string.language_english));
        picker.setBodyWidth(150);
        picker.setOnOptionPickedListener(this);
        picker.getOkView().setTextColor(getResources().getColor(R.color.loginBtn));
        picker.getTitleView().setText(getResources().getString(R.string.setting_language));
        picker.getTitleView().setTextColor(getResources().getColor(R.color.blackText));
        picker.getTitleView().setTextSize(18);
        picker.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Each wheel movement stores the formatted label of the selected index, which the OK
        // listener reads afterwards.
        picker.getWheelLayout().setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, Object item) {
                flagType = picker.getWheelView().formatItem(index);
            }
        });
        picker.getOkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty flagType means no selection event fired, so the first item, Chinese, is
                // assumed. Example: open the picker and tap OK at once, giving mFlagType 1 and
                // "isEN" false.
                if (flagType.length()==0) {
                    tv_language.setText(getResources().getString(R.string.language_chinese));
                    mFlagType = 1;
                } else {
                    tv_language.setText(flagType);
                    // The chosen label is compared with the Chinese string, and any other label,
                    // meaning English, gives mFlagType 2.
                    if(tv_language.getText().toString().equals(getResources().getString(R.string.language_chinese))){
                        mFlagType = 1;
                    }else {
                        mFlagType = 2;
                    }
                }
                // The flag is saved before any screen is restarted. Then this screen is recreated,
                // the old MainActivity is finished, a new MainActivity is started, this screen is
                // finished and the picker is closed.
                SPUtil.put(SettingActivity.this,"isEN",mFlagType == 2);
                SettingActivity.this.recreate();
                if (MainActivity.intance != null) {
                    MainActivity.intance.finish();
                }
                startActivity(MainActivity.class);
                SettingActivity.this.finish();
                picker.dismiss();
            }
        });
        picker.show();
    }
    /**
     * Empty, because the choice is taken from the OK button listener in onOptionType.
     */
    @Override
    public void onOptionPicked(int position, Object item) {

    }
}
