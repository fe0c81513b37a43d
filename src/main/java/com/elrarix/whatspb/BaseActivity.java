/*
 * Builds the shared base for the app's pages. attachBaseContext wraps the incoming context in one
 * whose locale follows the saved "isEN" flag, so every resource the page loads later is already in
 * the chosen language. The inherited mActivity field and the tip panel logic are shared with
 * subclasses. The static showTip is also reused by BaseFragment, so activity and fragment pages
 * map the same int states to the same texts.
 */
package com.elrarix.whatspb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.elrarix.whatspb.utils.SPUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

import butterknife.ButterKnife;
import es.dmoral.toasty.Toasty;

/**
 * 所有页面的基类：设置布局、绑定 ButterKnife、状态栏、标题栏、提示和语言。
 * onCreate 依次调用 initImmersionBar、initView、initData。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate after binding and before the init hooks, so initImmersionBar, initView
     * and initData can use it; it is null before onCreate.
     */
    protected Activity mActivity;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the layout inflated by setContentView and every getString call
        // already resolve against the chosen locale.
        super.attachBaseContext(withLanguage(newBase));
    }

    /**
     * 按保存的 "isEN" 使用英文或简体中文（默认资源是中文，但系统语言可能是英文）。
     * 不继承本类的 WXPayEntryActivity 也用它。
     */
    public static Context withLanguage(Context newBase) {
        Locale locale = SPUtil.getBoolean(newBase, "isEN") ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        // Works on a copy of the current configuration, so the passed context's own resources keep
        // their locale and only the returned context uses the new one.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        return newBase.createConfigurationContext(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binding looks up each
        // @BindView id in the inflated content and throws for a required view that is missing.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mActivity = this;
        // initImmersionBar runs before initView, so views a subclass fetches there are ready in
        // initView; CreateRunActivity relies on this for its title button.
        initImmersionBar();
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * 状态栏：白底深色字。子类在这里设置标题、读取 Intent 参数。
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 公共标题栏：返回键关闭页面，并显示标题。
     */
    public void initTitle(String title) {
        // Only the title view is null-checked, so any layout that calls initTitle must contain
        // lin_back.
        LinearLayout lin_back = findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_top_title = findViewById(R.id.tv_top_title);
        if (tv_top_title != null) {
            tv_top_title.setText(title);
        }
    }

    public void toast_warn(String msg) {
        // A null message becomes an empty string before it reaches Toasty; the same applies to the
        // other two toast helpers.
        Toasty.warning(this, msg == null ? "" : msg, Toast.LENGTH_SHORT, true).show();
    }

    public void toast_success(String msg) {
        Toasty.success(this, msg == null ? "" : msg, Toast.LENGTH_SHORT, true).show();
    }

    public void toast_error(String msg) {
        // Unlike the warning and success toasts, the error toast uses Toasty's default duration
        // and icon setting.
        Toasty.error(this, msg == null ? "" : msg).show();
    }

    /**
     * 提示对话框：显示消息和一个确定按钮。
     */
    public void dialog_warning(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * 页面内的提示（lin_tip）：0 隐藏（显示内容），1 暂无数据，2 无网络，3 服务器错误。
     */
    public void showTipLayout(int state) {
        showTip(findViewById(R.id.lin_tip), findViewById(R.id.tv_tip), state);
    }

    /**
     * 整页提示（lin_tip_big），状态值同 showTipLayout。
     */
    public void showTipBigLayout(int state) {
        showTip(findViewById(R.id.lin_tip_big), findViewById(R.id.tv_tip_big), state);
    }

    /**
     * A null panel means the layout has no tip area, so the call does nothing. State 0 hides the
     * panel. States 1 to 3 set the matching text before showing it; any other value shows the
     * panel with whatever text it already held. For example, showTipLayout(2) sets tip_no_network
     * on tv_tip and makes lin_tip visible.
     */
    static void showTip(View tip, TextView text, int state) {
        if (tip == null) {
            return;
        }
        if (state == 0) {
            tip.setVisibility(View.GONE);
            return;
        }
        if (state == 1) {
            text.setText(R.string.tip_no_data);
        } else if (state == 2) {
            text.setText(R.string.tip_no_network);
        } else if (state == 3) {
            text.setText(R.string.tip_server_error);
        }
        tip.setVisibility(View.VISIBLE);
    }

    /**
     * Shortcut that opens another page with an explicit Intent and no extras.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
