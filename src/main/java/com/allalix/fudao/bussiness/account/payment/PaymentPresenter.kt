/*
 * Drives a top-up payment for a view. Validated amount text is converted to cents, fee goods are
 * loaded, and a fee payment order is created through the account data source. An order that is not
 * yet complete is either handed to the launcher as app params, or turned into a QR code whose
 * status is then polled every second. Polling lives in one shared composite disposable, which each
 * new poll clears first and which also joins the view's disposable. On success the presenter
 * toasts, refreshes the account and calls the view's finish listener.
 */
package com.allalix.fudao.bussiness.account.payment

import com.allalix.fudao.bussiness.account.payment.util.PaymentLauncher
import com.allalix.fudao.bussiness.account.payment.util.QrCodeGenerator
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.fudaoutil.extensions.format.isFloat
import com.allalix.fudaoutil.extensions.format.toYuan
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FeeGoods
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentData
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * The data source defaults to the instance from the data source Kodein container, and the init
 * block registers this presenter on the view.
 */
class PaymentPresenter(override val view: PaymentContract.View,
                       private val paymentUtils: PaymentLauncher,
                       private val dataSource: AccountDataSource = dataSourceKodein().direct.instance())
    : PaymentContract.Presenter {

    init {
        view.presenter = this
    }

    /**
     * Holds only the status-poll subscription; it is created lazily and cleared before each new
     * poll and when polling reaches a final status.
     */
    val checkPayStateDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Amount text is scaled to cents before any request: if toYuan yields 12.34, times 100 gives
     * about 1234.0, and roundToInt turns that into 1234, which also absorbs float results like
     * 1233.9999.
     */
    override fun confirmPayment(payType: PaymentChannel?, money: String, analysesBillId: String) {
        if (!validateInput(payType, money)) {
            return
        }

        // 充值金额以分为单位，因此扩大100倍
        val payInCent = (money.toYuan() * 100).roundToInt()
        // A null channel code ends the call silently, before any progress is shown.
        val payThrough = paymentUtils.getChannelCode(payType) ?: return

        view.showProgress("正在获取订单信息")

        // Loading goods is the first of two chained requests; the goods go on to startPayFee,
        // errors toast a user message and a fail result toasts its msg.
        val feeGoods = dataSource.loadFeeGoods()
        feeGoods.uiSubscribeBy(
                { e -> view.toast(e.getMessageForUser()) },
                onFinally = {
                    view.dismissProgress()
                },
                onFail = {view.toast(it.msg)},
                onNext = {
                    startPayFee(it, payThrough, payInCent,analysesBillId)
                })
    }

    private fun startPayFee(
            goods: FeeGoods,
            payThrough: Int,
            payInCent: Int,
            analysesBillId: String
    ) {
        // Device type comes from the shared DataSource and falls back to ANDROID when it is null.
        val type = dataSourceKodein().direct.instance<DataSource>().deviceType
        val deviceType = type ?: DeviceType.ANDROID

        val paymentDataSourceOb = dataSource.createFeePayment(goods, payThrough, deviceType, payInCent,analysesBillId)
        paymentDataSourceOb.uiSubscribeBy(
                { view.toast(it.getMessageForUser()) },
                onFinally = {
                    view.dismissProgress()
                },onFail = {view.toast(it.msg)},
                onNext = {
                    //"初始化"充值订单详情信息成功
                    if (it.complete) {
                        // A complete order needs no further payment step, so only a toast is
                        // shown.
                        view.toast("订单已支付成功！")
                    } else {
                        // Codes 11, 14, 21, 23 and 26 hand the params to an app payment. Codes 12 and
                        // 22 render a QR code and poll for its status.
                        when (payThrough) {
                            11, 14, 21, 23, 26 -> payByApp(it,
                                    payThrough)
                            12, 22 -> payByQRCode(it,
                                    payThrough)
                            else -> throw IllegalArgumentException("Unsupported pay method: $payThrough")
                        }
                    }
                }
        )
    }


    /**
     * Checks run in order and the first failure toasts and returns false, so a zero amount is
     * reported before a missing channel.
     */
    private fun validateInput(payType: PaymentChannel?, money: String): Boolean {
        when {
            money.isBlank() -> {
                view.toast("请输入充值金额")
                return false
            }

            !money.isFloat() -> {
                view.toast("充值金额有误！")
                return false
            }

            money.toYuan() == 0f -> {
                view.toast("请输入充值金额")
                return false
            }

            payType == null -> {
                view.toast("请选择支付方法")
                return false
            }
        }

        return true
    }

    /**
     * The cancel result is ignored; nothing else waits on it.
     */
    private fun cancelPayment(paymentId: String) {
        dataSource.cancelOrder(paymentId).uiSubscribeBy(onNext = { })
    }

    /**
     * A result that is not a success toasts its message, and if the user cancelled, the order is
     * cancelled on the server first.
     */
    private fun payByApp(paymentData: PaymentData, payType: Int) {
        paymentUtils.pay(paymentData.params, payType).normalUiSubscribeBy(
                { e -> showRechargeFailure(e.message ?: "") },
                onNext = {
                    if (it.isSuccess) {
                        showRechargeSuccess(it.message)
                    } else {
                        if (it.isUserCancel) {
                            cancelPayment(paymentData.paymentId)
                        }
                        showRechargeFailure(it.message)
                    }
                }
        )
    }

    private fun payByQRCode(paymentData: PaymentData, payThrough: Int) {
        val qrUrl = paymentUtils.getQrUrl(paymentData.params)
        // 支付金额（精确到两位小数点）
        val money = paymentData.cashAmount.toFloat() / 100

        // cashAmount is in cents, e.g. 1234 becomes 12.34 for the dialog. Polling starts only
        // after the dialog is shown, so a QR generation failure starts no poll.
        QrCodeGenerator.generateQrFlowable(qrUrl, 300).normalUiSubscribeBy(
                { view.toast("生成二维码失败，请重试") },
                onNext =  {
                    view.showQRCodeDialog(it, payThrough, money, paymentData.paymentId)
                    checkPayState(paymentData.paymentId)
                }
        )
    }

    /**
     * Clearing first keeps at most one poll running per presenter.
     */
    private fun checkPayState(paymentId: String) {
        checkPayStateDisposable.clear()
        // 每秒重新查询一次支付状态
        val paymentStatus = dataSource.countUnpaidPeriods(paymentId)
                .startWith(HfsResult(0, "", 1))
                .repeatWhen { completions ->
                    completions.flatMap {
                        // After each completed query the stream resubscribes one second later, so
                        // the query repeats until the subscription is disposed.
                        Flowable.timer(1, TimeUnit.SECONDS)
                    }
                }
                .retryWhen { errors ->
                    errors.flatMap {
                        // Errors do not end the poll; each one schedules a fresh query one second
                        // later.
                        Flowable.timer(1, TimeUnit.SECONDS)
                    }
                }
        // Status 2 reports success, 3 to 5 stop silently, and any other value keeps polling;
        // disposing the view's composite also ends the poll.
        paymentStatus.uiSubscribeBy(onNext = { status ->
                    when (status) {
                        2-> {
                            // 显示成功
                            view.dismissQrCodeDialog()
                            showRechargeSuccess("充值成功")
                            // Disposing here stops the repeat, so success is not reported twice.
                            checkPayStateDisposable.clear()
                        }
                        3,4,5-> {
                            // 支付失败，退款等状态停止轮询
                            checkPayStateDisposable.clear()
                        }
                        else -> {
                        }
                    }
                }).addTo(checkPayStateDisposable)
                .addTo(view.compositeDisposable())
    }

    /**
     * Only the launcher is released here.
     */
    fun release() {
        paymentUtils.release()
    }

    /**
     * A blank message falls back to a default failure text.
     */
    private fun showRechargeFailure(errMsg: String) {
        view.dismissProgress()
        val msg = if (errMsg.isBlank()) "充值失败" else errMsg
        view.toast(msg)
    }

    /**
     * A blank message falls back to the default success text before the account refresh.
     */
    private fun showRechargeSuccess(msg: String) {
        view.dismissProgress()
        val finalMsg = if (msg.isBlank()) "充值成功" else msg
        view.toast(finalMsg)

        // 通知后台更新用户余额
        dataSource.refreshAccount()


        // Passing true tells the view the top-up finished successfully.
        view.onFinishListener(true)
    }
}
