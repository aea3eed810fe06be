/*
 * Builds a span that reads the pay method, then the amount in the price color, then a fixed
 * suffix. The amount comes from Float.toString, so 100f shows as 100.0 and 99.5f as 99.5.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.graphics.Bitmap
import android.view.View
import com.allalix.fudao.res.ColorIds
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoview.weight.span.SpanWithChildren

internal class QrCodeSpanBuilder(private val view: View, private val fragment: PackagePaymentFragment,
                                 private val bitmap: Bitmap, private val payMethod: String,
                                 private val money: Float) : Function1<SpanWithChildren, Unit> {
  override fun invoke(p1: SpanWithChildren) {
    p1.addText("使用${payMethod}支付")
    p1.foregroundColor(view.colorRes(ColorIds.priceColor)) {
      addText(money.toString())
    }
    p1.addText("元")
  }

}
