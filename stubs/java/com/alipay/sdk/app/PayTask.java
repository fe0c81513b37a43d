// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). There is no Alipay app or billing
// service here, so every order is answered unpaid: resultStatus "6001" (not paid, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Returns the result map keyed "resultStatus", "result" and "memo"; "9000" would mean paid, and
     * this stand-in never answers it.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // orderInfo and showPayLoading are ignored in this stub, while the SDK sends the order to
        // Alipay.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available: the order was not paid");
        return result;
    }
}
