// Stand-in for the Health Kit's WebChromeClient of HealthKitWebViewActivity
// (com.huawei.hms.hihealth.activity.aabe): shows the page title in the title view.
package com.huawei.hms.hihealth.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class aabe extends WebChromeClient {
    private final HealthKitWebViewActivity activity;

    aabe(HealthKitWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleView.setText(title);
        activity.titleView.setVisibility(View.VISIBLE);
    }
}
