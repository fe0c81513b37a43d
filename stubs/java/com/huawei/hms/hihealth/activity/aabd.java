// Stand-in for the Health Kit's back-button listener of HealthKitWebViewActivity
// (com.huawei.hms.hihealth.activity.aabd): leaving the page ends it unauthorised (result code 1).
package com.huawei.hms.hihealth.activity;

import android.view.View;

class aabd implements View.OnClickListener {
    private final HealthKitWebViewActivity activity;

    aabd(HealthKitWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(1);
        activity.finish();
    }
}
