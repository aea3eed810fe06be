// Stand-in for the Alipay SDK's PayTask (served, but a payment service). It answers "cancelled by
// the user" (resultStatus 6001) to every payment, unless a test has set nextResult: that map is the
// answer to the next payV2 call only, and is cleared by it. No code of the app sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test hook: the next payV2 answer (keys resultStatus, result, memo), used once. */
    public static volatile Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's own payment flow, so it must not run on the main thread. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = nextResult;
        nextResult = null;
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("resultStatus", "6001");
        cancelled.put("result", "");
        cancelled.put("memo", "用户中途取消");
        return cancelled;
    }
}
