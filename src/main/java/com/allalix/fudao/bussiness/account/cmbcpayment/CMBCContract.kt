/*
 * Declares the MVP contract for the CMBC goods payment screen. The presenter creates a goods order
 * from goods, count, payment route, device type and an optional address id, and it loads delivery
 * info. The view gets callbacks for order creation (error, fail, complete, finally) and for app
 * payment results. Further callbacks cover the CMBC hand-off, QR-code display and dismissal, and
 * the address dialog or address entry.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.graphics.Bitmap
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayThrough
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentData

interface CMBCContract {

    interface Presenter : BasePresenter<View> {

        fun createGoodsOrder(goodsInfo: GoodsInfo, count: Long, payThrough: PayThrough,
                        deviceType: DeviceType, addressId: Int?)

        fun getDeliveryInfo()

    }

    interface View : BaseView<Presenter> {

        fun createGoodsOrderError()

        fun createGoodsOrderFail()

        fun createGoodsOrderComplete(paymentData: PaymentData)

        fun createGoodsOrderFinally()

        fun appPaymentSuccess(orderNo: String)

        fun appPaymentFinally()

        fun appPaymentFail(msg: String)

        fun payCMBC(orderNo: String)

        fun addAddressInfo()

        fun QRCodePaymentNext(bitmap: Bitmap?, payThrough: PayThrough, money: Float)

        fun showAddressDialog(deliveryInfo: DeliveryInfo?)

        fun QRCodePaymentFinally()

        fun QRCodeDialogDismiss()
    }

}
