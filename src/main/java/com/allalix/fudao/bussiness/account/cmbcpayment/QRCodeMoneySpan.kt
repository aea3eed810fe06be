/*
 * Builds span text for a QR-code payment: 使用, the method and 支付, then the amount in the r01 color,
 * then 元. The amount comes from Float.toString, so 100 shows as 100.0.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.graphics.Bitmap
import android.view.View
import com.allalix.fudao.R
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoview.weight.span.SpanWithChildren

class QRCodeMoneySpan(private val view: View, private val fragment: CMBCGoodsPaymentFragment,
                      private val bitmap: Bitmap,
                      private val payMethod: String,
                      private val money: Float) : (SpanWithChildren) -> Unit {

    override fun invoke(receiver: SpanWithChildren) {

        receiver.text("使用" + payMethod + "支付")
        receiver.add(view.colorRes(R.color.r01)) {
            text(money.toString())
        }
        receiver.text("元")
    }
}
