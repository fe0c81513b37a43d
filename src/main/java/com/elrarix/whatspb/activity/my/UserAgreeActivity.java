/*
 * Shows the user agreement page from a fixed HTTPS address inside a WebView, under a title taken
 * from the yhxy string. initView installs the clients and settings, then starts the load. The
 * chrome client turns JavaScript alerts into native dialogs and drives the progress bar from load
 * progress. The back key walks the page history before leaving the screen.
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

public class UserAgreeActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * 自定义WebViewClient，拦截无效链接
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Returning true stops the WebView from following the link itself, so the url is only
        // logged and the current page stays.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("11111", "拦截url:" + url);
            return true;
        }
    };

    /**
     * 自定义WebChromeClient,CallBack接口
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        // The alert is confirmed as soon as the dialog is shown, so the page's script carries on
        // at once instead of waiting for the button tap. Returning true keeps the WebView from
        // showing its own alert as well.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.e("ansen", url + "--" + message + "--" + result);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("ansen", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. At 100 the bar is set to GONE; any lower value makes it
            // visible and sets its level, so each new load brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                progressBar.setProgress(newProgress);//设置进度值
            }
        }
    };

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.yhxy));
    }

    @Override
    protected void initView() {
        //设置webview
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 如果访问的页面中有Javascript，则webview必须设置支持Javascript,否则显示空白
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setAllowFileAccess(true);// 是否可访问本地文件
        //是否允许通过javascript打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        // This client cancels the load on any SSL certificate error, so loading stops there
        // instead of going on past the error.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // The load is started only after the clients and settings above are in place, so they
        // apply to this first request.
        webView.loadUrl("https://admin.app.example/static/userAgreement.html");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the WebView has history, back returns to the previous page and consumes the key.
        // Otherwise it falls through to the activity's default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agree;
    }

    /**
     * Nothing is fetched here, because the only content is the page loaded in initView.
     */
    @Override
    protected void initData() {

    }
}
