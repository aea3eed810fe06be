/*
 * Defines the view–presenter contract for a package purchase screen. The presenter requests
 * coupons, creates a physical-goods order from coupon, pay type, device and delivery details, and
 * polls a payment result. The view receives the outcomes through callbacks, with separate ones for
 * success, failure and the end of each request. Order ids are Strings in the app payment callbacks
 * but Int in the QR code and polling methods, so callers must convert between them.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.graphics.Bitmap
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DeliveryInfoEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentCouponsList
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentData

interface PackageContract {
    interface View : BaseView<Presenter> {

        /**
         * Hands the view an order id, pay URL and orgCode to start this channel's payment; payCMBC
         * below takes the same data without orgCode.
         */
        fun payDXM(orderId: String, payUrl: String, orgCode: String)

        fun payCMBC(orderId: String, payUrl: String)

        /**
         * 显示app支付成功
         */
        fun appPaymentSuccess(orderId: String, payInfo: String)

        /**
         * app 支付失败
         */
        fun appPaymentFail(reason: String)

        /**
         * APP 支付结束
         */
        fun appPaymentFinally()

        /**
         * 生成二维码成功
         */
        fun QRCodePaymentNext(payBitmap: Bitmap, orderId: Int, originPrice: Float, payUrl: String)

        /**
         * 关闭二维码对话框
         */
        fun QRCodeDialogDismiss()

        /**
         * 二维码请求结束
         */
        fun QRCodePaymentFinally()

        /**
         * 添加地址信息
         */
        fun addAddressInfo()

        /**
         * 显示优惠券
         */
        fun showPaymentCoupons(paymentCoupons: PaymentCouponsList?)

        /**
         * 显示优惠券请求失败
         */
        fun showCouponsFail()

        /**
         * 显示实物地址信息
         */
        fun showAddressDialog(data: DeliveryInfoEntity?)

        /**
         * 创建实物订单失败
         */
        fun createGoodsOrderFail()

        /**
         * 创建实物订单错误
         */
        fun createGoodsOrderError()

        /**
         * 创建实物订单完成
         */
        fun createGoodsOrderComplete(paymentData: PaymentData)

        /**
         * 创建实物订单结束
         */
        fun createGoodsOrderFinally()
    }

    /**
     * Each request lines up with View callbacks. requestPaymentCoupons pairs with
     * showPaymentCoupons and showCouponsFail. createGoodsOrder pairs with
     * createGoodsOrderComplete, createGoodsOrderFail, createGoodsOrderError and
     * createGoodsOrderFinally. pollPaymentResult takes a count and a delay in milliseconds.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * 获取优惠券
         */
        fun requestPaymentCoupons()

        /**
         * 创建实物订单
         */
        fun createGoodsOrder(packageInfo: GoodsInfo?, couponId: Long, payType: Int, deviceType: DeviceType, packageId: Int?, address: String?, mobile: String?, personName: String?, origin: String?)

        /**
         * 检查支付结果
         */
        fun pollPaymentResult(orderId: Int, count: Int, delayMillis: Long)
    }
}
