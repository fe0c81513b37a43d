/*
 * Turns a "page" intent extra into a share-poster URL on the app host, fills the URL's query
 * placeholders from intent extras and the user fields in MyApplication, then hands it to an
 * external browser chooser and closes itself. initView calls initTitle, then getDataFromIntent,
 * then initWebView. The url field built in the second step is the one the third step loads into
 * the WebView on this screen. The chrome client's progress callback drives the progress bar, and
 * JavaScript alerts appear as native dialogs.
 */
package com.elrarix.whatspb.activity.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.application.MyApplication;

public class AgreeActivity extends BaseActivity {

    private WebView webView;
    /**
     * Built in getDataFromIntent and read by initWebView, so getDataFromIntent must run first; it
     * keeps its initial value when the page extra matches none of the cases.
     */
    private String url="";
    private ProgressBar progressBar;

    @Override
    public void initTitle( String title) {
        LinearLayout linBack = findViewById(R.id.lin_back);
        // Tapping the back area only closes this activity.
        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_top_title = findViewById(R.id.tv_top_title);
        // The title view is null-checked, so a layout without it still works; the back area has no
        // such check and must exist in the layout.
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
        initTitle(getResources().getString(R.string.light_city));
        getDataFromIntent();
        initWebView();
    }

    private void getDataFromIntent() {
        String getDataFromIntent = getIntent().getStringExtra("page");
        String userName = MyApplication.userName;
        // A switch on a String throws NullPointerException when the page extra is missing; an
        // unknown value falls to default and leaves url unchanged.
        switch (getDataFromIntent){
            case "rank":
                // A missing int extra defaults to 1.
                Integer flag = getIntent().getIntExtra("flag", 1);
                Integer sex = getIntent().getIntExtra("sex", 1);
                String cityCode = getIntent().getStringExtra("cityCode");
                String city = getIntent().getStringExtra("city");
                url = "https://admin.app-host.example/share/poster_Ranking.html?userName=USERNAME&flag=FLAG&sex=SEX&cityCode=CITYCODE&city=CITY";
                url = url.replace("USERNAME",userName);
                // Each int becomes text through concatenation; for example, flag 2 puts flag=2 in
                // the query.
                url = url.replace("FLAG",flag+"");
                url = url.replace("SEX",sex+"");
                // CITYCODE is replaced before CITY because CITY is a prefix of CITYCODE; the
                // reverse order would leave the city name followed by CODE. String.replace throws
                // on a null replacement, so a missing cityCode or city extra, or a null user
                // field, throws here.
                url = url.replace("CITYCODE",cityCode);
                url = url.replace("CITY",city);
                break;
            case "cert":
                Integer status = getIntent().getIntExtra("status", 1);
                Integer type = getIntent().getIntExtra("type", 1);
                url = "https://admin.app-host.example/share/poster_certificate.html?userName=USERNAME&status=STATUS&type=TYPE&userUuid=USERUUID";
                url = url.replace("USERNAME",userName);
                url = url.replace("STATUS",status+"");
                url = url.replace("TYPE",type+"");
                url = url.replace("USERUUID",MyApplication.userUuid);
                break;
            case "active":
                String activeUuid = getIntent().getStringExtra("activeUuid");
                url = "https://admin.app-host.example/share/poster_activity.html?userName=USERNAME&activeUuid=ACTIVEUUID&userUuid=USERUUID";
                url = url.replace("USERNAME",userName);
                url = url.replace("ACTIVEUUID",activeUuid);
                url = url.replace("USERUUID",MyApplication.userUuid);
                break;
            default:
                break;
        }

        // finish() inside openBrowser only schedules closing, so initView still goes on to
        // initWebView, which loads the same url.
        openBrowser(this,url);
    }

    //Opens the url through a browser chooser and closes this page
    public void openBrowser(Context activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // resolveActivity returns null when no installed app handles the URL; in that case nothing
        // starts and this activity stays open.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            if(intent.resolveActivity(activity.getPackageManager()) != null) {//Prevent crashes and allow user selection
                activity.startActivity(Intent.createChooser(intent,"请选择浏览器"));
                finish();
            }
        }
    }

    @Override
    protected void initData() {

    }

    private void initWebView() {
        webView = findViewById(R.id.wv_content);
        progressBar = findViewById(R.id.progressBar);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
//Settings supports Js
        webSettings.setJavaScriptEnabled(true);
//Support viewport, the webpage is centered the first time the webpage is loaded and the picture is displayed in its original proportions.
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

        // On any SSL certificate error the load is cancelled instead of going ahead, so such a
        // page never shows.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                handler.cancel();
            }
        });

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

        // Returning true stops the WebView from navigating to the requested URL, which is only
        // logged.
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

            // The dialog can't be cancelled, and its one button only dismisses it.
            AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(("确定"), null);
            b2.setCancelable(false);
            b2.create().show();
            // confirm() runs right away rather than from the button, so the page script resumes
            // while the dialog is still on screen; returning true suppresses the WebView's own
            // alert.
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
            // At 100 the bar is hidden; any lower value, such as 40, shows it and sets it to 40,
            // so the bar appears again when a new load starts.
            if(newProgress == 100){
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }


    };

}
