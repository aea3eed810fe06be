/*
 * Contract between the payment presenter and its view. The presenter confirms a payment for a
 * channel, amount and bill id. The view shows or dismisses a QR code dialog and exposes a Boolean
 * finish callback.
 */
package com.allalix.fudao.bussiness.account.payment

import android.graphics.Bitmap

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

interface PaymentContract {

    interface Presenter: BasePresenter<View> {
        fun confirmPayment(payType: PaymentChannel?, money: String, analysesBillId: String)
    }

    interface View: BaseView<Presenter> {
        fun showQRCodeDialog(bitmap: Bitmap, payThrough: Int, money: Float, paymentId: String)

        fun dismissQrCodeDialog()

        val onFinishListener: (Boolean) -> Unit
    }

}
