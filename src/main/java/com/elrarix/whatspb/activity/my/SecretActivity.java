/*
 * Shows a fixed web page inside the app in a WebView under a title bar, with a progress bar
 * tracking the load. initView configures the view and its clients and starts loading. The back key
 * walks the WebView's history before closing the screen. JavaScript alerts are shown as native
 * dialogs.
 */
package com.elrarix.whatspb.activity.my;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;

/**
 * 功能：隐私政策activity
 */
public class SecretActivity extends BaseActivity {

    /**
     * Filled by SecretActivity_ViewBinding, which finds both views by id and fails if either is
     * missing.
     */
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secret;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.yszc));
    }

    @Override
    protected void initView() {
        //支持app中的内置网页跳转（避免启动外部应用）
        webView.setWebViewClient(webViewClient);
        //支持对JavaScript的解析
        webView.setWebChromeClient(webChromeClient);

        WebSettings settings = webView.getSettings();
        //如果网页中使用到js控件，需要设置支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //其他细节操作
        settings.setAllowFileAccess(true);  //设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);  //支持自动加载图片

        // This client replaces webViewClient, which was set at the start of initView, so from here
        // on only its certificate handling is overridden. cancel stops the load instead of going
        // on over the untrusted connection.
        webView.setWebViewClient(new WebViewClient() {
            // 证书不被信任时停止加载网页
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        // 加载网址
        webView.loadUrl("https://admin.app.example/static/privacyPolicy.html");
    }

    @Override
    protected void initData() {

    }

    /**
        * 监听返回键，实现 webView 的回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按下的是回退键且历史记录里确实还有页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** ---------- 辅助类 ---------- */

    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 开始加载网页时要做的工作
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // 加载完成要做的工作
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //点击网页里面的链接时会回调这里
            Log.e("11111","拦截url:"+url);
            //返回true表示拦截该链接，不再加载
            return true;
        }

    };

    /**
     * WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
     */
    private WebChromeClient webChromeClient = new WebChromeClient(){

        //  顶部标题设置
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("ansen", "网页标题:" + title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.e("ansen", url + "--" + message + "--" + result);
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);   //设置点击空白处不消失
            b.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. The bar is hidden at 100 and shown again whenever a
            // later load reports less; for example, 40 shows the bar filled to 40.
            if(newProgress ==100){
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

    };
}
