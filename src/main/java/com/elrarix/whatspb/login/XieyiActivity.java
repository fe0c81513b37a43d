/*
 * Shows a policy page in a WebView, taking its address from the "url" intent extra.
 * initImmersionBar reads the extra and picks the title: user_xy when the address contains
 * "userPolicy", and private_agree otherwise. initView configures the WebView and loads the url
 * field that initImmersionBar sets, so initImmersionBar must run first.
 */
package com.elrarix.whatspb.login;

import android.os.Build;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;

import java.util.Date;

public class XieyiActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Page address from the intent; if the extra is absent it is null, and the contains check
     * below throws.
     */
    String url;
    private final int Network = 1;
    private final int Server = 2;
    private Handler handler;

    public XieyiActivity() {
        // Either message code shows the same no_server warning.
        handler = new Handler((Handler.Callback) message -> {
            switch (message.what) {
                case Network:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case Server:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
            }
            return false;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xieyi;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        url = getIntent().getStringExtra("url");
        if (url.contains("userPolicy")){
            initTitle(getResources().getString(R.string.user_xy));
        }else{
            initTitle(getResources().getString(R.string.private_agree));
        }

    }

    @Override
    protected void initView() {
        WebSettings webSetting = webView.getSettings();
        // 设置使用够执行JS脚本
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);// 打开wide viewport浏览模式(设置网页的缩放)
        webSetting.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面
        // 使用够支持缩放
        webSetting.setSupportZoom(false);
        // 设置出现缩放工具
        webSetting.setBuiltInZoomControls(false);
        webSetting.setBlockNetworkImage(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSaveFormData(true);
        webSetting.setDomStorageEnabled(true);// 支持localStorage

        // This second call replaces the first one, so SINGLE_COLUMN is the layout that applies.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // 自定义 chromeCLient
        webView.setWebChromeClient(new WebChromeClient());
        // 支持多种混合模式
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings()
                    .setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        // Overrides the earlier setBlockNetworkImage(true), so network images do load.
        webView.getSettings().setBlockNetworkImage(false);
        // Appends the current time in milliseconds as a time parameter, so each load has a
        // distinct address.
        webView.loadUrl(url+"?time="+new Date().getTime());
    }

    @Override
    protected void initData() {
    }
}
