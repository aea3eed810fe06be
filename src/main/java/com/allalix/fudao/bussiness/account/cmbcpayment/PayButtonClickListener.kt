/*
 * Handles a pay-button click on PackagePaymentFragment by logging a click event, then calling the
 * fragment's startPayment directly unless the channel is DXM_PAY. For DXM_PAY it asks a DataSource
 * for isInfoCompleted, then either shows an info-completion dialog whose callback starts payment,
 * or shows a not-supported dialog.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.view.View
import android.widget.LinearLayout
import com.allalix.fudao.bussiness.account.payment.PaymentChannel
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.res.ViewIds
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.KodeinAwareKt
import org.kodein.di.TypesKt

internal class PayButtonClickListener(
        private val fragment: PackagePaymentFragment) : Function1<View, Unit> {
  override fun invoke(p1: View) {
    BossLogCollector.logEvent("zfdd_dbgdl_qrzf_click")
    if (fragment.paymentChannel == PaymentChannel.DXM_PAY) {
      val datasource = KodeinAwareKt.e(DataSourceKodeinHolder.getModule()).d().c(TypesKt.d(PaymentStatusDataSourceToken()), null) as DataSource
      if (datasource.isInfoCompleted()) {
        val lowerLayout = fragment.view?.findViewById<LinearLayout>(ViewIds.paymentContainer)
        // If the fragment has no view or no payment container, nothing is shown and payment is not
        // started.
        if (lowerLayout != null) {
          fragment.paymentHelper.showInfoCompletionDialog(lowerLayout) {
            fragment.startPayment()
          }
        }
      } else {
        fragment.paymentHelper.showNotSupportDialog()
      }
    } else {
      fragment.startPayment()
    }
  }
}
