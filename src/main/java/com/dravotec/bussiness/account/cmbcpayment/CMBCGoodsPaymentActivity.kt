package com.dravotec.bussiness.account.cmbcpayment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.bussiness.PaymentStatus
import com.allalix.fudao.bussiness.account.cmbcpayment.CMBCGoodsPaymentFragment
import com.allalix.fudao.res.ResId
import com.allalix.fudao.res.ResLayout
import com.allalix.hfs.fudao.extensions.fragment.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.jetbrains.anko.support.v4.withArguments

/**
 * Hosts one CMBCGoodsPaymentFragment and reports a completed payment back to its caller.
 */
class CMBCGoodsPaymentActivity : BaseActivity() {
    var fragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(ResLayout.activity_single_fragment)
        val fragmentInManager = supportFragmentManager.fragments
        val qry = fragmentInManager.filter {
            it is CMBCGoodsPaymentFragment
        }
        // Setup runs only when the fragment manager holds no payment fragment; otherwise fragment
        // stays null.
        if ((qry.firstOrNull() as CMBCGoodsPaymentFragment?) == null) {
            val container = ResId.container
            var paymentFragment: CMBCGoodsPaymentFragment? = null
            // Only a restored activity can already hold the fragment in its container
            if (savedInstanceState != null) {
                paymentFragment = supportFragmentManager.findFragmentById(container) as CMBCGoodsPaymentFragment?
            }
            if (paymentFragment == null) {
                // Arguments reuse the launching intent's extras under the same keys.
                paymentFragment = CMBCGoodsPaymentFragment().withArguments(
                    "cmbcKeyPeriodPackage" to intent.getSerializableExtra("cmbcKeyPeriodPackage"),
                    "from" to intent.getStringExtra("from")
                )
                addChildFragment(paymentFragment, container)
            }
            // On finish, flags the payment as paid and finished and returns RESULT_OK before
            // closing.
            paymentFragment.setOnFinishListener {
                PaymentStatus.paid = true
                PaymentStatus.finished = true
                setResult(RESULT_OK)
                finish()
            }
            fragment = paymentFragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the fragment only when this activity set it up.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }
}
