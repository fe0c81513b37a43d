package com.elrarix.whatspb.activity.webview;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;

/**
 * Shows one of two fixed agreement pages selected by the int "page" extra.
 */
public class WebviewActivity extends BaseActivity {

    private WebView webView;
    private String url="";
    private ProgressBar progressBar;

    @Override
    public void initTitle( String title) {
        LinearLayout linBack = findViewById(R.id.lin_back);
        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_top_title = findViewById(R.id.tv_top_title);
        if(tv_top_title != null){
            tv_top_title.setText(title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        getDataFromIntent();
        initWebView();
    }

    /**
     * The default of 1 selects the sign-up notice. Values other than 1 or 2 set no title and keep
     * url empty.
     */
    private void getDataFromIntent() {
        int getDataFromIntent = getIntent().getIntExtra("page", 1);
        if(getDataFromIntent == 1){
            initTitle("报名须知");
            url = "https://admin.app-host.example/static/signupAgree.html";
        }else if(getDataFromIntent == 2){
            initTitle("参赛申明");
            url = "https://admin.app-host.example/static/matchJoinAgree.html";
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * The client installed first is replaced at line 293, so only the later one handles
     * navigation.
     */
    private void initWebView() {
        webView = findViewById(R.id.wv_content);
        progressBar = findViewById(R.id.progressBar);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
//Settings supports Js
        webSettings.setJavaScriptEnabled(true);
//Support viewport, the webpage is centered when the webpage is loaded for the first time and the picture is displayed in its original proportions.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
//Allow WebView to access files.
        webSettings.setAllowFileAccess(true);
//Support through JS opens a new window
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
//Enable DOM storage
        webSettings.setDomStorageEnabled(true);
//Load images automatically
        webSettings.setLoadsImagesAutomatically(true);

        // Every link tap reloads the fixed agreement page, keeping the user on it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(url);//Reload the fixed page instead of following links
                return true;
            }
        });

        // The settings and the replacement client must be applied before this load to affect it.
        webView.loadUrl(url);
    }
    //Web page load event
    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //Start loading the page
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //The page load is complete
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("11111","拦截url:" + url);
            return true;
        }

    };

    //WebView event handler
    private WebChromeClient webChromeClient = new WebChromeClient() {
        //Handler for browser window callbacks
        //Shows JS alerts in a native dialog
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.e("ansen", url + "--" + message + "--" + result);

            AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(("确定"), null);
            b2.setCancelable(false);
            b2.create().show();
            result.confirm();
            return true;
        }




        //Get the web page title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("ansen", "网页标题:" + title);
        }
        //The callback to get the page loading progress
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(newProgress == 100){
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }


    };


}
