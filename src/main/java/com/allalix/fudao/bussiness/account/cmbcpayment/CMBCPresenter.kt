/*
 * Drives a payment screen: it loads the user's delivery address to pick an address dialog, creates
 * a goods order and sends it down the app, QR code or CMBC payment path. The QR path first builds
 * and shows a code image and then polls the order status once a second until a final status
 * arrives. Each poll is held both in checkPayStateDisposable and in the view's composite, so
 * either one can end it. The app path reports the SDK result to the view and cancels the order on
 * the server when the user backs out.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.fudao.bussiness.account.payment.util.PaymentLauncher
import com.allalix.fudao.bussiness.account.payment.util.QrCodeGenerator
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayThrough
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionStatusDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import app.log.AppLogger
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The view and the PaymentLauncher must be passed in, while both data sources default to instances
 * from the Kodein module.
 */
class CMBCPresenter(override val view: CMBCContract.View,
                    private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance(),
                    private val dataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance(),
                    private val paymentUtils: PaymentLauncher) : CMBCContract.Presenter {

    /**
     * Created on first poll. Polls live here, and also in the view's composite so they end with
     * the view, so clear() can stop them without touching the view's other subscriptions.
     */
    private val checkPayStateDisposableLazy = lazy {
        CompositeDisposable()
    }
    private val checkPayStateDisposable by checkPayStateDisposableLazy

    override fun getDeliveryInfo() {
        // The progress shown here is dismissed in onFinally, so it closes after success, failure
        // or error alike.
        view.showProgress()
        userDataSource.getDeliveryInfo()
                .uiSubscribeBy(
                        onFail = {
                            view.toast(it.msg)
                        },
                        onFinally = {
                            view.dismissProgress()
                        },
                        onNext = { deliveryInfo ->

                            if (deliveryInfo.recipient.trim().isEmpty()) {
                                // A recipient that trims to empty, such as "  ", counts as no
                                // saved address, so the view is asked to add one instead of
                                // confirming it.
                                view.addAddressInfo()
                            } else {
                                // Only the six address fields are copied into a new DeliveryInfo
                                // for the confirmation dialog.
                                view.showAddressDialog(DeliveryInfo(deliveryInfo.recipient, deliveryInfo.phone,
                                        deliveryInfo.province, deliveryInfo.city, deliveryInfo.district, deliveryInfo.detail))
                            }

                        }
                )
                .addTo(view.compositeDisposable())
    }

    private fun payByQRCode(data: PaymentData, through: PayThrough) {

        val qrContent = paymentUtils.getQrUrl(data.params)

        // The cash amount is divided by 100 for display, so 1999 becomes 19.99f.
        val money = data.cashAmount.div(100f)

        // Polling starts in onNext, so it begins only after the QR image has reached the view, and
        // it does not start if generation fails.
        QrCodeGenerator.generateQrFlowable(qrContent, 300)
                .normalUiSubscribeBy(
                        onError = {
                            view.toast("生成二维码失败，请重试")
                        },
                        onFinally = {
                            view.QRCodePaymentFinally()
                        },
                        onNext = {
                            view.QRCodePaymentNext(it, through, money)
                            checkPayState(data.paymentId)
                        }
                )
    }

    private fun checkPayState(paymentId: String) {
        // Clearing first drops any earlier poll, so a second QR payment replaces the old loop
        // instead of running two at once.
        checkPayStateDisposable.clear()
        // A failed request becomes a PROCESSING result, and the stream then completes as if the
        // request had succeeded. The loop keeps running through network errors and reacts only to
        // real statuses.
        dataSource.countUnpaidPeriods(paymentId)
                .onErrorReturnItem(HfsResult(0, "", TransactionStatusDef.PROCESSING))
                // poll the status again one second after each result
                .repeatWhen {
                    // repeatWhen sees each completion of the status request and maps it to a
                    // one-second timer, after which the request is subscribed again. Polls
                    // therefore run about one second apart until the composite is cleared.
                    it.flatMap {
                        Flowable.timer(1, TimeUnit.SECONDS)

                    }
                }
                .uiSubscribeBy(
                        onNext = {

                            when (it) {
                                // On success the dialog is closed and the view is told before
                                // polling stops. Without the clear the timer would keep asking
                                // after payment.
                                TransactionStatusDef.SUCCESS -> {

                                    view.QRCodeDialogDismiss()
                                    view.appPaymentSuccess(paymentId)
                                    checkPayStateDisposable.clear()
                                }

                                // These end states only stop polling: the QR dialog stays open and
                                // the view is not told. Any other status, PROCESSING included,
                                // falls through and leaves the loop running.
                                TransactionStatusDef.CANCEL,
                                TransactionStatusDef.FAILED,
                                TransactionStatusDef.CLOSED -> {
                                    checkPayStateDisposable.clear()
                                }

                                else -> {
                                    // do nothing
                                }
                            }
                        }
                )
                .addTo(checkPayStateDisposable)
                .addTo(view.compositeDisposable())
    }

    override fun createGoodsOrder(goodsInfo: GoodsInfo, count: Long, payThrough: PayThrough, deviceType: DeviceType, termCount: Int?) {
        dataSource.createPayment(goodsInfo, count, payThrough.value, deviceType, termCount, "", "", null, null)
                .uiSubscribeBy(
                        onError = {
                            view.toast("支付失败")
                            view.createGoodsOrderError()
                        },
                        onFinally = {
                            view.createGoodsOrderFinally()
                        },
                        onFail = {
                            view.toast("支付失败：${it.msg}")
                            view.createGoodsOrderFail()
                        },
                        onNext = {
                            it.apply {
                                // A complete order needs no further payment step, so its data goes
                                // straight to the view and no payment channel is launched.
                                if (complete) {
                                    view.createGoodsOrderComplete(this)
                                } else {
                                    // The channel passed by the caller picks the path, not a field
                                    // of the returned payment data.
                                    when (payThrough) {
                                        PayThrough.WECHAT_PAY_APP,
                                        PayThrough.HFS_WECHAT_PAY_APP,
                                        PayThrough.HFS_PARENT_WECHAT_PAY_APP,
                                        PayThrough.ALI_PAY_APP -> {
                                            payByApp(this, payThrough)
                                        }
                                        PayThrough.WECHAT_PAY_QR,
                                        PayThrough.ALI_PAY_QR -> {
                                            payByQRCode(this, payThrough)
                                        }
                                        PayThrough.CMBC -> {
                                            // The CMBC path needs a term count that is neither
                                            // null nor 0; otherwise nothing beyond onFinally
                                            // happens for this order.
                                            if (termCount != null && termCount != 0)
                                                payCMBC2(this)
                                        }
                                        else -> throw IllegalArgumentException("Unsupported pay method: $payThrough")
                                    }

                                }
                            }

                        }
                )
                .addTo(view.compositeDisposable())

    }

    private fun payCMBC2(it: PaymentData) {

        // The parameters are passed through getCryptDatas, and the view receives the result to
        // start the CMBC flow.
        view.payCMBC(paymentUtils.getCryptDatas(it.params))

    }

    /**
     * A result with isSuccess is reported as success. A user cancel also cancels the order on the
     * server before the failure is shown, and any other failure only shows the message. A thrown
     * error with no message is reported as an empty string.
     */
    private fun payByApp(data: PaymentData, through: PayThrough) {
        paymentUtils.pay(data.params, through.value)
                .normalUiSubscribeBy(
                        onNext = {
                            if (it.isSuccess) {
                                view.appPaymentSuccess(data.paymentId)
                            } else {
                                if (it.isUserCancel) {
                                    cancelPayment(data.paymentId)
                                }
                                view.appPaymentFail(it.message)
                            }
                        },
                        onError = {
                            view.appPaymentFail(it.message ?: "")
                        },
                        onFinally = {
                            view.appPaymentFinally()
                        }
                )
    }

    /**
     * The cancel result is ignored: only errors are logged, and the call is tied to the view's
     * lifetime.
     */
    private fun cancelPayment(paymentId: String) {
        dataSource.cancelOrder(paymentId)
                .uiSubscribeBy(
                        onError = {
                            AppLogger.error(it)
                        }
                )
                .addTo(view.compositeDisposable())
    }
}
