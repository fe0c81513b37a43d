/*
 * Shows a web page for health authorization. onCreate builds the page address from the intent's
 * "authUrl" and "at" extras, checks its host against a fixed domain list, and loads it in a
 * WebView with file and content access turned off. The page reports back through the JavaScript
 * object registered as "authorizationNative", whose refresh method sets the activity result and
 * closes the activity. If the extras are missing or empty, the host is rejected, or building the
 * address throws, the activity finishes at once with result code 1.
 */
package com.huawei.hms.hihealth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.hms.health.aabr;
import com.huawei.hms.kit.hihealth.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Activity to excute health auth
 */
public class HealthKitWebViewActivity extends Activity {
    /**
     * Base address from the intent, without the query that onCreate appends; refresh checks the
     * current page against it as a prefix. It stays null if either extra is absent.
     */
    String authUrl;
    private WebView webView;
    TextView titleView;

    /**
     * Checks that the url is a network url whose host is a subdomain of one of the trusted domains.
     */
    private boolean isAllowedUrl(String url) {
        String errorMsg;
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        try {
            String host = "";
            try {
                // Backslashes and '#' become '/' before parsing, so the host ends there. If
                // parsing fails, the host stays empty, no domain matches, and the method returns
                // false.
                host = new URL(url.replaceAll("[\\\\#]", "/")).getHost();
            } catch (MalformedURLException e) {
                errorMsg = "getHostByURI error  MalformedURLException";
                aabr.aab("HealthKitWebView", errorMsg);
            }
            for (String item : new String[]{"dbankcdn.cn", "dbankcdn.com", "hwcloudtest.cn"}) {
                if (host.endsWith(item)) {
                    // There must be a dot right before the matched domain, and only letters,
                    // digits, dots and hyphens before that. For example, "a.dbankcdn.com" leaves
                    // "a." and passes, "xdbankcdn.com" leaves "x" and fails, and a bare
                    // "dbankcdn.com" leaves "" and fails.
                    String substring = host.substring(0, host.length() - item.length());
                    if (substring.endsWith(".")) {
                        return substring.matches("^[A-Za-z0-9.-]+$");
                    }
                    return false;
                }
            }
            return false;
        } catch (IndexOutOfBoundsException e2) {
            errorMsg = "catch IndexOutOfBoundsException";
        } catch (Exception e3) {
            errorMsg = "catch exception";
        }
        aabr.aab("HealthKitWebView", errorMsg);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String authUrl;
        aabr.aaba("HealthKitWebView", "HealthKitWebView begin to create");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthkit_webview);
        this.webView = findViewById(R.id.healthkit_webView);
        this.titleView = findViewById(R.id.healthkit_auth_title);
        this.titleView.setVisibility(View.GONE);
        findViewById(R.id.healthkit_auth_back_icon).setOnClickListener(new aabd(this));
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setGeolocationEnabled(false);
        settings.setAllowContentAccess(false);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Page scripts can reach this object as authorizationNative; JavaScript is enabled above
        // so that the page can call refresh.
        this.webView.addJavascriptInterface(new AuthorizationJs(null), "authorizationNative");
        this.webView.setWebChromeClient(new aabe(this));

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Language tag sent as the lang parameter, for example "en-US" when the default locale is
        // English, United States.
        String languages = language + "-" + country;
        try {
            Intent intent = getIntent();
            if (intent == null || !intent.hasExtra("at") || !intent.hasExtra("authUrl")) {
                aabr.aabb("HealthKitWebView", "buildHealthAuthUrl intent param is wrong");
                authUrl = "";
            } else {
                String accessToken = intent.getStringExtra("at");
                this.authUrl = intent.getStringExtra("authUrl");
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(this.authUrl)) {
                    aabr.aaba("HealthKitWebView", "buildHealthAuthUrl get access token fail");
                    authUrl = "";
                } else {
                    if (isAllowedUrl(this.authUrl)) {
                        authUrl = this.authUrl + "?lang=" + languages + "&access_token=" + URLEncoder.encode(accessToken, "UTF-8");
                    } else {
                        aabr.aabb("HealthKitWebView", "auth url is illegal");
                        authUrl = "";
                    }
                }
            }
        } catch (UnsupportedEncodingException unused) {
            aabr.aab("HealthKitWebView", "buildHealthAuthUrl UnsupportedEncodingException");
            authUrl = "";
        } catch (Exception unused2) {
            aabr.aab("HealthKitWebView", "buildHealthAuthUrl Exception");
            authUrl = "";
        }
        // Every failing branch leaves the local address empty, so this one check handles all of
        // them.
        if (TextUtils.isEmpty(authUrl)) {
            finishWithResult(1);
        } else {
            this.webView.loadUrl(authUrl);
        }
    }

    /**
     * The code is set before finish because a result reaches the caller only if it is set before
     * the activity finishes. Code 1 is the failure code that refresh also uses.
     */
    private void finishWithResult(int resultCode) {
        super.setResult(resultCode);
        finish();
    }

    private class AuthorizationJs {
        AuthorizationJs(aabd anonymousClass) {
        }

        /**
         * Returns whether httpUrl starts with another.
         */
        private boolean matchesPrefix(String another, String httpUrl) {
            // A null or empty current URL never matches.
            if (!TextUtils.isEmpty(httpUrl)) {
                return another.length() <= httpUrl.length()
                        && another.equals(httpUrl.substring(0, another.length()));
            }
            return false;
        }

        @JavascriptInterface
        public void refresh(final String code) {
            aabr.aaba("HealthKitWebView", "AuthorizationtoJs refresh is Called" + code);
            // JavascriptInterface methods are called on a WebView background thread, so the URL
            // check and finish run on the UI thread.
            HealthKitWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String url = HealthKitWebViewActivity.this.webView == null ? "" : HealthKitWebViewActivity.this.webView.getUrl();
                    // Acts only while the loaded page still starts with the base auth address, so
                    // calls from any other page are ignored.
                    if (matchesPrefix(HealthKitWebViewActivity.this.authUrl, url)) {
                        // "0" sets RESULT_OK (-1); any other code, including null, sets 1.
                        if ("0".equals(code)) {
                            HealthKitWebViewActivity.this.setResult(-1);
                        } else {
                            HealthKitWebViewActivity.this.setResult(1);
                        }
                        HealthKitWebViewActivity.this.finish();
                    }
                }
            });
        }
    }
}
