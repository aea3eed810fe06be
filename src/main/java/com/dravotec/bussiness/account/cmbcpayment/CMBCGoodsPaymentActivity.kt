package com.dravotec.bussiness.account.cmbcpayment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.bussiness.PaymentRefreshHelper
import com.allalix.fudao.bussiness.account.cmbcpayment.PackageGoodsPaymentFragment
import com.allalix.fudao.res.ResId
import com.allalix.fudao.res.ResLayout
import com.allalix.hfs.fudao.extensions.fragment.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.jetbrains.anko.support.v4.withArguments

/**
 * Hosts one PackageGoodsPaymentFragment and reports a completed payment back to its caller.
 */
class CMBCGoodsPaymentActivity : BaseActivity() {
    var fragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(ResLayout.activity_single_fragment)
        val fragmentInManager = supportFragmentManager.fragments
        val qry = fragmentInManager.filter {
            it is PackageGoodsPaymentFragment
        }
        // Setup runs on every creation and reuses a payment fragment the fragment manager already
        // holds.
        if (fragment == null) {
            val container = ResId.container
            var paymentFragment: PackageGoodsPaymentFragment? = qry.firstOrNull() as PackageGoodsPaymentFragment?
            // Only a restored activity can already hold the fragment in its container
            if (paymentFragment == null && savedInstanceState != null) {
                paymentFragment = supportFragmentManager.findFragmentById(container) as PackageGoodsPaymentFragment?
            }
            if (paymentFragment == null) {
                // Arguments carry the goods of the launching intent (keyPeriodPackage) and its source.
                paymentFragment = PackageGoodsPaymentFragment().withArguments(
                    "cmbcKeyPeriodPackage" to intent.getSerializableExtra("keyPeriodPackage"),
                    "from" to intent.getStringExtra("from")
                )
                addFragment(paymentFragment, container)
            }
            // On finish, flags the payment as paid and finished and returns RESULT_OK before
            // closing.
            paymentFragment.onFinishListener = { _, _ ->
                PaymentRefreshHelper.INSTANCE.setPaymentNeedRefresh(true)
                PaymentRefreshHelper.INSTANCE.setBuyPeriodFragmentNeedRefresh(true)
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
