/*
 * Shows a PaymentFragment built from the PaymentInfo in the launching intent and closes when the
 * fragment calls back. On a paid result it flags the account for refresh and returns RESULT_OK.
 * Otherwise it just finishes, leaving the default canceled result.
 */
package com.dravotec.bussiness.account.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.PaymentRefreshHelper
import com.allalix.fudao.bussiness.account.payment.PaymentFragment
import com.allalix.fudao.bussiness.account.payment.PaymentInfo
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * 充值页（平板）：承载 PaymentFragment，支付完成后通知账户页刷新并关闭。
 */
class PaymentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        // Only on first creation; on recreation the fragment manager brings back the existing
        // fragment instead.
        if (savedInstanceState == null) {
            // The cast throws if the intent carries no payment info, so launch through newIntent.
            val paymentInfo = intent.getSerializableExtra(KEY_PAYMENT_INFO) as PaymentInfo
            val fragment = PaymentFragment.getInstance(this, paymentInfo) { paid ->
                if (paid) {
                    PaymentRefreshHelper.INSTANCE.setPaymentNeedRefresh(true)
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, "PaymentFragment").commit()
        }
    }

    companion object {
        private const val KEY_PAYMENT_INFO = "payment_info"

        /**
         * KEY_PAYMENT_INFO is private, so this is how callers supply the extra onCreate reads.
         */
        fun newIntent(activity: Activity, paymentInfo: PaymentInfo): Intent =
                Intent(activity, PaymentActivity::class.java).putExtra(KEY_PAYMENT_INFO, paymentInfo)
    }
}
