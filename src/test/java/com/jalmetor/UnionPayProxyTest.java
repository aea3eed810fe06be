/*
 * Tests how UnionPayProxy reports to its PayFinishedListener. proxy() builds a proxy whose
 * listener writes each outcome as "paid: " or "failed: " plus the message into a shared list. One
 * test feeds result intents to onResultForUnionPay; the other calls pay on a device without the
 * plug-in and checks the install offer.
 */
package com.jalmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.jalmetor.mobile_payment.PayFinishedListener;
import com.jalmetor.mobile_payment.Product;
import com.jalmetor.mobile_payment.union_pay.UnionPayProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** UnionPay payment: the plug-in's answer and a device without the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayProxyTest {

    /**
     * JUnit makes a new instance per test, so this list starts empty in each test.
     */
    private final List<String> outcomes = new ArrayList<>();

    private UnionPayProxy proxy(Activity activity) {
        UnionPayProxy proxy = new UnionPayProxy(activity);
        proxy.setPayFinishedListener(new PayFinishedListener() {
            @Override
            public void onPaySuccess(String message) {
                outcomes.add("paid: " + message);
            }

            @Override
            public void onPayFailed(String message) {
                outcomes.add("failed: " + message);
            }
        });
        return proxy;
    }

    @Test
    public void thePluginsAnswerBecomesSuccessOrFailure() {
        UnionPayProxy proxy = proxy(Robolectric.buildActivity(Activity.class).setup().get());
        // Five answers give three outcomes: "SUCCESS", "fail" and "cancel" map to one success and
        // two failures, while "unknown" and the null intent below report nothing.
        for (String answer : new String[]{"SUCCESS", "fail", "cancel", "unknown"}) {
            proxy.onResultForUnionPay(new Intent().putExtra("pay_result", answer));
        }
        proxy.onResultForUnionPay(null);
        // Outcomes appear in the order the intents were fed.
        assertEquals("[paid: 支付成功, failed: 支付失败, failed: 您取消了支付]", outcomes.toString());
    }

    @Test
    public void withoutThePluginNothingIsPaidAndInstallingIsOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionPayProxy proxy = proxy(activity);
        proxy.setProduct(new Product("tn-1", "100豆豆", "10"));
        proxy.pay();
        // Without the plug-in, pay shows a dialog instead of paying; Robolectric's
        // ShadowAlertDialog returns the last one shown.
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(offer);
        assertEquals("完成购买需要安装银联支付控件，是否安装？",
                org.robolectric.Shadows.shadowOf(offer).getMessage().toString());
        // The listener was not called, neither as success nor as failure.
        assertEquals(0, outcomes.size());
        proxy.release();
    }
}
