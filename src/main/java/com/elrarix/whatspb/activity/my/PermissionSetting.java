/*
 * Screen that guides the user through three system settings: exemption from battery optimization,
 * drawing over other apps, and the app's own details page. onCreate inflates the layout, looks up
 * the views and runs CheckPermission. onResume runs it again, so returning from a settings page
 * refreshes the buttons. CheckPermission greys out and disables a button whose permission is
 * already held, and otherwise attaches a listener that opens the matching settings page. A link
 * opens a dialog with an animated guide.
 */
package com.elrarix.whatspb.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.elrarix.whatspb.R;

public class PermissionSetting extends AppCompatActivity {
    /**
     * initView assigns these fields with findViewById, so they are set before CheckPermission
     * reads them.
     */
    @BindView(R.id.rel_battery_action)
    Button rel_battery_action;
    @BindView(R.id.rel_hover_action)
    Button rel_hover_action;
    @BindView(R.id.rel_background_action)
    Button rel_background_action;
    @BindView(R.id.tv_operate)
    TextView tv_operate;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_setting);
        initView();
        // Must come after initView, because CheckPermission dereferences the button fields.
        CheckPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the check on every resume, because the user grants these permissions on system
        // screens and then returns here. The first resume after onCreate therefore runs the check
        // a second time.
        CheckPermission();
    }

    private void initView() {
        initTitle(getResources().getString(R.string.setting_run_permission_set));
        rel_battery_action = findViewById(R.id.rel_battery_action);
        rel_hover_action = findViewById(R.id.rel_hover_action);
        rel_background_action = findViewById(R.id.rel_background_action);
        tv_operate = findViewById(R.id.tv_operate);
        tv_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog4OperateGuide();
            }
        });

    }


    /**
     * The dialog is not cancelable, so back and outside taps do nothing and only the close icon
     * dismisses it. The transparent window background leaves only the inflated layout's own
     * background visible. Glide plays the guide as an animated GIF in the image view.
     */
    private void showDialog4OperateGuide() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_operate_guide, null);
        ImageView imgOperate = dialogView.findViewById(R.id.image);
        ImageView img_close = dialogView.findViewById(R.id.img_close);
        Glide.with(this).asGif().load(R.drawable.icon_operate_guide).into(imgOperate);
        AlertDialog dialog;
        dialog = new android.app.AlertDialog.Builder(this).setView(dialogView)
                .setCancelable(false)
                .create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The back arrow finishes the activity. The title view is optional and is skipped when absent,
     * but lin_back must exist or setting its listener fails.
     */
    public void initTitle(String title) {
        LinearLayout liner_back = findViewById(R.id.lin_back);
        liner_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = findViewById(R.id.tv_top_title);
        if (tv != null) tv.setText(title);
    }


    @SuppressLint("NewApi")
    private void CheckPermission() {

        final Activity act = this;

        boolean isIgnoring = isignoreBatteryOptimization(this);
        // Once granted, the button is disabled, greyed and labelled as set, and no listener is
        // attached. Disabling is what stops taps on a listener attached during an earlier resume.
        if (isIgnoring) {
            rel_battery_action.setEnabled(!isIgnoring);
            rel_battery_action.setBackgroundResource(R.drawable.btn_login_bg);
            rel_battery_action.setTextColor(Color.GRAY);
            rel_battery_action.setText(getResources().getString(R.string.is_setted));
        } else {
            rel_battery_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ignoreBatteryOptimization(act);
                }
            });
        }

        boolean isOverLay = checkOverlayPermission();
        if (isOverLay) {
            rel_hover_action.setEnabled(!isOverLay);
            rel_hover_action.setBackgroundResource(R.drawable.btn_login_bg);
            rel_hover_action.setTextColor(Color.GRAY);
            rel_hover_action.setText(getResources().getString(R.string.is_setted));
        } else {
            rel_hover_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the overlay permission page for this package through a package: URI.
                    Intent permisson_intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivity(permisson_intent);
                }
            });
        }
        // The background button gets no granted-state check, so it always stays active. It opens
        // the app details page, and below API 23 a tap does nothing.
        rel_background_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + act.getPackageName()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Returns false below API 23 or when the lookup throws, so in those cases the battery button
     * stays actionable.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isignoreBatteryOptimization(Activity activity) {
        boolean hasIgnore = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                hasIgnore = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasIgnore;
    }

    /**
     * Below API 23 overlay drawing is treated as granted, so the hover button shows as set. From
     * 23 on, the result comes from Settings.canDrawOverlays.
     */
    protected boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        else {
            return Settings.canDrawOverlays(this);
        }
    }

    /**
     * Checks again before launching, so a tap after the exemption was granted elsewhere opens
     * nothing. Otherwise the request intent shows the system dialog for exempting this package,
     * and a failure to start it is only logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void ignoreBatteryOptimization(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
                //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
                if (!hasIgnored) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
