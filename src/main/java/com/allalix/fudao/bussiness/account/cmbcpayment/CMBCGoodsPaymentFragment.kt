/*
 * Shows a goods purchase screen that prices the goods against the user's tuition balance and a
 * chosen route (Alipay, WeChat or CMBC terms), then submits the order through CMBCPresenter.
 * Attaching loads the balance. When it arrives, showBalance selects Alipay, prices the first
 * alipaywechat entry, rebuilds the CMBC term list and shows the single-term or multi-term view.
 * Channel and term picks rewrite the shared pricing state: payAmount, goodsInfo.payApiPrice,
 * goodsInfo.payApiGift and cmbcTerm. The pay button runs confirmPayment and then submitPayment,
 * and presenter callbacks clear the paying flag, open QR-code or CMBC pages, or report the result
 * through onFinishListener.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.button.YxButtonD
import com.allalix.fudao.KefuHelper
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.account.payment.BuySuccessActivity
import com.allalix.fudao.bussiness.account.payment.PaymentChannel
import com.allalix.fudao.bussiness.account.payment.util.PaymentLauncher
import com.allalix.fudao.bussiness.account.payment.util.QrCodeGenerator
import com.allalix.fudao.lessonplan.address.ModifyAddressActivity
import com.allalix.fudao.web.CMBCWebViewFragment
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.fudao.web.WebViewFragment
import com.allalix.fudao.widget.CommonDialog
import com.allalix.fudao.widget.PaymentChannelView
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CMBCPayment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevel
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackagePromotionPlanDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.GoodsGiftParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayThrough
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackageInfo
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.CMBCPayPackageEvent
import com.allalix.hfs.fudao.datasource.event.CourseRefreshEvent
import com.allalix.hfs.fudao.datasource.event.PaymentSuccessEvent
import com.allalix.hfs.fudao.datasource.event.ProtocolEvent
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.base.uiSubscribeBy
import com.allalix.fudaoutil.extensions.addChildFragmentWithBacktask
import com.allalix.fudaoutil.extensions.format.formatLongCentsTwoDecimals
import com.allalix.fudaoutil.extensions.format.formatYuanFromLongCents
import com.allalix.hfs.fudao.extensions.isPad
import com.allalix.fudaoutil.extensions.keyboard.hideFragmentKeyboard
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.BottomDialog
import com.allalix.fudaoview.weight.span.build
import com.allalix.yxdnaui.setFullDialog
import com.allalix.yxdnaui.YxTitleBar1a
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.m7.imkfsdk.KeFuUtil
import io.reactivex.rxkotlin.addTo
import java.net.URLEncoder
import kotlin.math.min
import org.jetbrains.anko.find

/**
 * Needs arguments under the companion keys, and the host must set onFinishListener before an order
 * or app payment completes.
 */
class CMBCGoodsPaymentFragment : BaseFragment(), CMBCContract.View {

    /**
     * Each dependency is resolved from the data source module on first access, not when the
     * fragment is constructed.
     */
    private val accountDataSource by lazy { DataSourceKodeinHolder.module.direct.instance<AccountDataSource>() }

    private val userInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }

    private val service by lazy { DataSourceKodeinHolder.module.direct.instance<AppInfo>() }

    private object DismissListener : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }


    /**
     * Read from the arguments in onViewCreated, defaulting to home_page, and passed on to
     * BuySuccessActivity and the CMBC result page.
     */
    private lateinit var paymentFrom: String
    /**
     * Turns channelType into a channel code in submitSelectedPayment.
     */
    private lateinit var paymentUtils: PaymentLauncher
    override lateinit var presenter: CMBCContract.Presenter
    private lateinit var goodsInfo: GoodsInfo

    /**
     * Stays -1 until a pricing method runs, and confirmPayment ignores taps while it is -1. After
     * that it holds the amount left once the balance is deducted, and a value of 0 makes
     * submitSelectedPayment pay with PayThrough.FEE.
     */
    private var payAmount: Long = -1
    /**
     * True when goodsInfo has at least one package; in that case submitPayment sends
     * goodsInfo.payApiPrice instead of payAmount.
     */
    private var hasPeriodPackages = false

    /**
     * Set by submitPayment and cleared by the createGoodsOrder callbacks; every update of the pay
     * button enables it only while this is false.
     */
    private var paying = false
    /**
     * Balance from the last successful getBalance; it stays 0 until then, and also when the
     * response carries no data.
     */
    private var balance: Long = 0
    /**
     * Null until showBalance picks Alipay. While it is null, refreshPriceByChannel changes nothing
     * and submitSelectedPayment asks for a route unless payAmount is 0.
     */
    private var channelType: PaymentChannel? = null
    /**
     * Term sent with the order, and only for the CMBC route. It is set from the first listed entry
     * on a channel pick, or from the row picked in the term list.
     */
    private var cmbcTerm: Int = 0
    /**
     * Created only when two or more terms qualify; paymentSelect resets its selection to the first
     * row.
     */
    private var cmbcAdapter: CMBCAdapter? = null

    /**
     * Kept so that an address returned from ModifyAddressActivity can replace the dialog that is
     * open.
     */
    private var addressDialog: CommonDialog? = null
    /**
     * Must be assigned before appPaymentSuccess or createGoodsOrderComplete runs, since reading an
     * unset lateinit throws.
     */
    lateinit var onFinishListener: (finish: Boolean, paymentId: String) -> Unit
    /**
     * The QR-code dialog built most recently, dismissed by its close icon or by
     * QRCodeDialogDismiss.
     */
    private var qrCodeDialog: AlertDialog? = null
    /**
     * CMBC entries that pass the amount threshold. filterCmbcTerms fills it, and the CMBC views,
     * the term adapter and paymentSelect all read it.
     */
    private val cmbcPayments = arrayListOf<CMBCPayment>()


    /**
     * On code 0 the whole screen is repriced through showBalance. An error or any other code only
     * shows a network toast and leaves payAmount at its old value. The subscription is added to
     * compositeDisposable().
     */
    private fun getBalance() {
        accountDataSource
            .loadPointBalance()
            .loadData(true)
            .toObservable()
            .uiSubscribeBy(
                onError = {
                    toast("网络异常")
                },
                onNext = {
                    if (it.code == 0) showBalance(it.data ?: 0L) else toast("网络异常")
                }
            )
            .addTo(compositeDisposable())
    }

    /**
     * Needs the view and goodsInfo, which onViewCreated sets up. Each call resets the route to
     * Alipay, so a reload drops any channel or term the user picked. filterCmbcTerms must refill
     * cmbcPayments before refreshCmbcViews decides which CMBC view to show.
     */
    private fun showBalance(balance: Long) {
        this.balance = balance
        requireView().find<PaymentChannelView>(R.id.aliPayChannel).isSelected = true
        channelType = PaymentChannel.ALI_PAY
        setAliWxInfo(goodsInfo.payments.filterAlipayWechat())
        goodsInfo.payments.filterCmbcTerms()
        refreshCmbcViews()
    }

    /**
     * Prices the screen from the first alipaywechat entry, falling back to showOriginalPrice when
     * there is no entry, no original price or no gift info. With TOTAL_DISCOUNT the entry's amount
     * is taken off the price. Otherwise the price stays whole, and the entry's level and period
     * become payApiGift.
     */
    private fun setAliWxInfo(alipayWechat: List<CMBCPayment>?) {
        if (alipayWechat.isNullOrEmpty()) {
            showOriginalPrice()
        } else {
            val payment = alipayWechat[0]
            if (goodsInfo.discountType == ClassPackagePromotionPlanDef.TOTAL_DISCOUNT) {
                if (goodsInfo.priceOrigin == null) {
                    showOriginalPrice() // 如果原价为null，则显示原价
                } else {
                    val intOrigin = goodsInfo.priceOrigin!!
                    requireView().find<PaymentChannelView>(R.id.aliPayChannel)
                        .showGivingCount("优惠${(getPaymentAmount(payment)).formatLongCentsTwoDecimals()}元")
                    requireView().find<PaymentChannelView>(R.id.weiXinPayChannel)
                        .showGivingCount("优惠${(getPaymentAmount(payment)).formatLongCentsTwoDecimals()}元")

                    requireView().find<TextView>(R.id.priceNow)
                        .text = ((intOrigin - getPaymentAmount(payment)).clampNonNegative()).formatYuanFromLongCents()

                    requireView().find<TextView>(R.id.needPay)
                        .text = ((intOrigin - getPaymentAmount(payment) - min(balance, intOrigin)).clampNonNegative()).formatYuanFromLongCents()
                    // payAmount is clamped to zero, like the label above.
                    // Example: origin 10000, discount 1000, balance 3000 gives priceNow 9000 and
                    // needPay 6000.
                    payAmount = (intOrigin - getPaymentAmount(payment) - min(balance, intOrigin)).clampNonNegative()

                    // The usable part is capped at the discounted price. Example: origin 10000,
                    // discount 1000 and balance 9500 show usable 9000, while needPay clamps to 0.
                    requireView().find<TextView>(R.id.availableFee).text =
                        "学费余额${(balance).formatYuanFromLongCents()}，可用${(min(balance, intOrigin - getPaymentAmount(payment))).formatYuanFromLongCents()}"
                    goodsInfo.payApiPrice = (intOrigin - getPaymentAmount(payment)).clampNonNegative()
                    goodsInfo.payApiGift = null
                }
            } else {
                if (goodsInfo.giftInfo == null) {
                    showOriginalPrice()
                } else {
                    requireView().find<PaymentChannelView>(R.id.aliPayChannel)
                        .showGivingCount("赠送${getPaymentPeriod(payment)}${levelText(getPaymentLevel(payment))}课时")
                    requireView().find<PaymentChannelView>(R.id.weiXinPayChannel)
                        .showGivingCount("赠送${getPaymentPeriod(payment)}${levelText(getPaymentLevel(payment))}课时")

                    requireView().find<TextView>(R.id.priceNow)
                        .text = (goodsInfo.priceOrigin!!).formatYuanFromLongCents()

                    requireView().find<TextView>(R.id.needPay)
                        .text = (goodsInfo.priceOrigin!! - min(balance, goodsInfo.priceOrigin!!)).formatYuanFromLongCents()
                    // No clamp is needed here, because min(balance, origin) never exceeds origin
                    // and the result is at least 0.
                    payAmount = (goodsInfo.priceOrigin!! - min(balance, goodsInfo.priceOrigin!!))

                    requireView().find<TextView>(R.id.availableFee).text =
                        "学费余额${(balance).formatYuanFromLongCents()}，可用${(min(balance, goodsInfo.priceOrigin!!)).formatYuanFromLongCents()}"
                    goodsInfo.payApiPrice = goodsInfo.priceOrigin!!
                    goodsInfo.payApiGift = GoodsGiftParam(getPaymentLevel(payment), getPaymentPeriod(payment))
                }
            }
        }
        // Both wallet rows share paymentSelect and get it on every path above, so picking either
        // one reprices through refreshPriceByChannel.
        requireView().find<PaymentChannelView>(R.id.aliPayChannel).onPaymentSelectListener = ::paymentSelect
        requireView().find<PaymentChannelView>(R.id.weiXinPayChannel).onPaymentSelectListener = ::paymentSelect
    }

    /**
     * Opens a cancelable bottom sheet that lists the given packages; it is reached only from
     * goodsMore.
     */
    private fun showPeriodList(data: List<PeriodPackageInfo>) {
        val applicationContext = requireActivity().applicationContext
        BottomDialog(requireActivity()).apply {
            setContent(R.layout.layout_bottom_dialog_d) { contentView ->
                // 课时包列表
                contentView.find<RecyclerView>(R.id.recyclerView).apply {
                    layoutManager = LinearLayoutManager(applicationContext)
                    adapter = PeriodPackageAdapter(data)
                }
            }
            isCancelable = true
            setCanceledOnTouchOutside(true)
        }.show()
    }

    /**
     * Goods that need an address go to the presenter behind a progress indicator.
     * submitSelectedPayment is also reached from the confirm button of showAddressDialog.
     */
    private fun confirmPayment() {
        if (payAmount == -1) {
            return
        }
        if (!requireView().find<CheckBox>(R.id.checkbox).isChecked) {
            toast("请同意示例课堂充值协议!")
            return
        }
        if (goodsInfo.isNeedAddress) {
            showProgress()
            presenter.refreshPayment()
        } else {
            submitSelectedPayment()
        }
    }

    private fun refreshCmbcViews() {
        updateCmbcViews()
    }

    /**
     * The number of qualifying terms picks one of three states: none hides the CMBC block, one
     * shows the single channel row, and two or more show the term list.
     */
    private fun updateCmbcViews() {
        if (cmbcPayments.isEmpty()) {
            requireView().find<LinearLayout>(R.id.cmbcLayout).visibility = View.GONE
        } else {
            requireView().find<LinearLayout>(R.id.cmbcLayout).visibility = View.VISIBLE
            if (cmbcPayments.size == 1) {
                // 只有一种分期时显示单个选项
                requireView().find<View>(R.id.cmbcSingleView).visibility = View.VISIBLE
                requireView().find<View>(R.id.cmbcMultiView).visibility = View.GONE
                initCmbcSingleView()
            } else {
                // 多种分期时显示列表
                requireView().find<View>(R.id.cmbcSingleView).visibility = View.GONE
                requireView().find<View>(R.id.cmbcMultiView).visibility = View.VISIBLE
                initCmbcMultiView()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showGoodsInfo() {
        // goodsMore is visible only for two or more packages, so packages!! in its click handler
        // never sees null.
        val isPeriodGroup = (goodsInfo.packages?.size ?: 0) > 1
        with(requireView().find<TextView>(R.id.goodsMore)) {
            this.visibility = if (isPeriodGroup) View.VISIBLE else View.GONE
            this.text = "共" + (goodsInfo.packages?.size ?: 0) + "个课时包"
            this.onClick {
                showPeriodList(goodsInfo.packages!!)
            }
        }
        requireView().find<TextView>(R.id.goodsTitle).text = goodsInfo.name
        requireView().find<TextView>(R.id.periodCount).text = goodsInfo.secondName
        // priceBefore is struck through and shown only when the original price differs from the
        // final one. A null original price, or equal prices, hides it with INVISIBLE, so the
        // layout keeps its space.
        if (goodsInfo.priceOrigin == null) {
            requireView().find<TextView>(R.id.priceBefore).visibility = View.INVISIBLE
        } else {
            val priceOrigin = goodsInfo.priceOrigin
            val priceFinal = goodsInfo.priceFinal
            if (priceOrigin == null || priceOrigin != priceFinal) {
                requireView().find<TextView>(R.id.priceBefore).visibility = View.VISIBLE
                requireView().find<TextView>(R.id.priceBefore).let {
                    it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                requireView().find<TextView>(R.id.priceBefore)
                    .text = (goodsInfo.priceOrigin!!).formatYuanFromLongCents()
            } else {
                requireView().find<TextView>(R.id.priceBefore).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * @description 根据当前支付渠道刷新价格显示
     */
    @SuppressLint("SetTextI18n")
    private fun refreshPriceByChannel() {
        // Each payment with the matching method is applied in list order, so when several match,
        // the last one's values remain. The CMBC branch does not read cmbcTerm. For TOTAL_DISCOUNT
        // goods with a null original price, labels and amounts keep their old values, and a null
        // channelType changes nothing.
        when (channelType) {
            PaymentChannel.CMBC_PAY -> {
                goodsInfo.payments.forEach {
                    if (it.method == "cmbc") {
                        if (goodsInfo.discountType == ClassPackagePromotionPlanDef.TOTAL_DISCOUNT) {
                            if (goodsInfo.priceOrigin != null) {
                                val priceFinal = goodsInfo.priceOrigin!!
                                requireView().find<TextView>(R.id.priceNow)
                                    .text = ((priceFinal - getPaymentAmount(it)).clampNonNegative()).formatYuanFromLongCents()

                                requireView().find<TextView>(R.id.needPay)
                                    .text = ((priceFinal - getPaymentAmount(it) - min(balance, priceFinal)).clampNonNegative()).formatYuanFromLongCents()
                                payAmount = (priceFinal - getPaymentAmount(it) - min(balance, priceFinal)).clampNonNegative()

                                requireView().find<TextView>(R.id.availableFee).text =
                                    "学费余额${(balance).formatYuanFromLongCents()}，可用${(min(balance, priceFinal - getPaymentAmount(it))).formatYuanFromLongCents()}"

                                goodsInfo.payApiPrice = priceFinal - getPaymentAmount(it)
                                goodsInfo.payApiGift = null
                            }
                        } else {
                            // Gift mode keeps the full original price, records the entry's level
                            // and period as the gift, and does not rewrite priceNow. Example:
                            // origin 80000 and balance 100000 give usable 80000, needPay 0 and
                            // payAmount 0, which later selects PayThrough.FEE.
                            requireView().find<TextView>(R.id.availableFee).text =
                                "学费余额${(balance).formatYuanFromLongCents()}，可用${(min(balance, goodsInfo.priceOrigin!!)).formatYuanFromLongCents()}"
                            requireView().find<TextView>(R.id.needPay)
                                .text = ((goodsInfo.priceOrigin!! - min(balance, goodsInfo.priceOrigin!!)).clampNonNegative()).formatYuanFromLongCents()
                            payAmount = (goodsInfo.priceOrigin!! - min(balance, goodsInfo.priceOrigin!!))
                            goodsInfo.payApiPrice = goodsInfo.priceOrigin!!
                            goodsInfo.payApiGift = GoodsGiftParam(getPaymentLevel(it), getPaymentPeriod(it))
                        }
                    }
                }
            }
            PaymentChannel.ALI_PAY, PaymentChannel.WEI_XIN_PAY -> {
                goodsInfo.payments.forEach {
                    if (it.method == "alipaywechat") {
                        if (goodsInfo.discountType == ClassPackagePromotionPlanDef.TOTAL_DISCOUNT) {
                            if (goodsInfo.priceOrigin != null) {
                                val priceFinal = goodsInfo.priceOrigin!!
                                requireView().find<TextView>(R.id.priceNow)
                                    .text = ((priceFinal - getPaymentAmount(it)).clampNonNegative()).formatYuanFromLongCents()

                                requireView().find<TextView>(R.id.needPay)
                                    .text = ((priceFinal - getPaymentAmount(it) - min(balance, priceFinal)).clampNonNegative()).formatYuanFromLongCents()
                                payAmount = (priceFinal - getPaymentAmount(it) - min(balance, priceFinal)).clampNonNegative()

                                requireView().find<TextView>(R.id.availableFee).text =
                                    "学费余额${(balance).formatYuanFromLongCents()}，可用${(min(balance, priceFinal - getPaymentAmount(it))).formatYuanFromLongCents()}"

                                goodsInfo.payApiPrice = priceFinal - getPaymentAmount(it)
                                goodsInfo.payApiGift = null
                            }
                        } else {
                            requireView().find<TextView>(R.id.availableFee).text =
                                "学费余额${(balance).formatYuanFromLongCents()}，可用${(min(balance, goodsInfo.priceOrigin!!)).formatYuanFromLongCents()}"
                            requireView().find<TextView>(R.id.needPay)
                                .text = ((goodsInfo.priceOrigin!! - min(balance, goodsInfo.priceOrigin!!)).clampNonNegative()).formatYuanFromLongCents()
                            payAmount = (goodsInfo.priceOrigin!! - min(balance, goodsInfo.priceOrigin!!))
                            goodsInfo.payApiPrice = goodsInfo.priceOrigin!!
                            goodsInfo.payApiGift = GoodsGiftParam(getPaymentLevel(it), getPaymentPeriod(it))
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showOriginalPrice() {
        requireView().find<TextView>(R.id.priceNow)
            .text = (goodsInfo.priceOrigin.toIntOrZero()).formatYuanFromLongCents()

        requireView().find<TextView>(R.id.availableFee).text =
            "学费余额${(balance).formatYuanFromLongCents()}，可用${(min(balance, goodsInfo.priceOrigin ?: 0L)).formatYuanFromLongCents()}"

        requireView().find<TextView>(R.id.needPay)
            .text = ((goodsInfo.priceOrigin.toIntOrZero() - min(balance, goodsInfo.priceOrigin.toIntOrZero()))).formatYuanFromLongCents()
        payAmount = (goodsInfo.priceOrigin.toIntOrZero() - min(balance, goodsInfo.priceOrigin.toIntOrZero()))
        goodsInfo.payApiPrice = goodsInfo.priceOrigin.toIntOrZero()
    }

    /**
     * 展示二维码
     */
    @SuppressLint("InflateParams")
    private fun showQRCodeDialog(bitmap: Bitmap, payThrough: PayThrough, money: Float) {
        // Any route other than WECHAT_PAY_QR is labelled as Alipay.
        val payMethod = if (payThrough == PayThrough.WECHAT_PAY_QR) "微信" else "支付宝"
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_weixin_code, null, false)
        view.find<ImageView>(R.id.weixinCodeIv).setImageBitmap(bitmap)
        // The close icon reads qrCodeDialog when tapped, so it dismisses whichever dialog was
        // built last.
        view.find<ImageView>(R.id.closeIv).onClick {
            qrCodeDialog?.dismiss()
        }
        // The amount comes from Float.toString, so 12.5 shows as 12.5 and 100 as 100.0.
        view.find<TextView>(R.id.moneyTv).text = build {
            addText(payMethod)
            addText(money.toString())
        }
        qrCodeDialog = AlertDialog.Builder(context)
            .setView(view)
            .create()
        qrCodeDialog?.setFullDialog()
    }

    override fun QRCodeDialogDismiss() {
        qrCodeDialog?.dismiss()
    }

    /**
     * Syncs the button with paying but leaves paying itself unchanged; once the view is destroyed,
     * view? makes this do nothing.
     */
    override fun QRCodePaymentFinally() {
        view?.findViewById<YxButtonD>(R.id.pay)?.isEnabled = !paying
    }

    override fun QRCodePaymentNext(bitmap: Bitmap, payThrough: PayThrough, float: Float) {
        showQRCodeDialog(bitmap, payThrough, float)
    }

    override fun addAddressInfo() {
        // Uses request code 100, the same code as the edit button in showAddressDialog, so both
        // results arrive in onActivityResult.
        startActivityForResult(
            Intent(
                requireActivity(),
                ModifyAddressActivity::class.java
            ), 100
        ) // 去绑定地址
    }

    override fun appPaymentFail(errorMsg: String) {
        dismissProgress()
        // A blank message is replaced with a generic failure text.
        toast(errorMsg.ifBlank { "支付失败" })
    }

    override fun appPaymentFinally() {
        view?.findViewById<YxButtonD>(R.id.pay)?.isEnabled = !paying
    }

    override fun appPaymentSuccess(orderNo: String) {
        dismissProgress()
        toast("支付成功")
        // Refreshes the account before telling the host, which receives true and the order number.
        accountDataSource.refreshAccount()
        onFinishListener(true, orderNo)
    }

    override fun createGoodsOrderComplete(paymentData: PaymentData) {
        // 跳转到购买成功页面
        if (requireContext().isPad()) {
            startActivity(
                Intent(requireActivity(), BuySuccessActivity::class.java)
                    .apply {
                        putExtra("from", paymentFrom)
                    }
            )
            EventBus.post(PaymentSuccessEvent())
            EventBus.post(CourseRefreshEvent())
        } else {
            toast("订单已支付成功！")
        }
        onFinishListener(true, paymentData.paymentId)
    }

    override fun createGoodsOrderError() {
        // All three order-end callbacks clear paying so the button can be tapped again.
        paying = false
        view?.findViewById<YxButtonD>(R.id.pay)?.isEnabled = !paying
    }

    override fun createGoodsOrderFail() {
        paying = false
        view?.findViewById<YxButtonD>(R.id.pay)?.isEnabled = !paying
    }

    override fun createGoodsOrderFinally() {
        paying = false
        view?.findViewById<YxButtonD>(R.id.pay)?.isEnabled = !paying
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or a missing or mistyped extra, leaves any open address dialog as it
        // is; a valid address replaces it with a new dialog.
        if (requestCode == 100) {
            // 绑定
            if (resultCode == Activity.RESULT_OK) { // 回传
                val deliveryInfo = data?.getSerializableExtra("deliveryInfo") as? DeliveryInfo
                if (deliveryInfo != null) {
                    addressDialog?.dismiss()
                    showAddressDialog(deliveryInfo)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The balance starts loading as soon as the fragment attaches, ahead of onViewCreated.
        getBalance()
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Any child fragment that attaches reloads the balance and, through showBalance, resets
        // the route to Alipay.
        getBalance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cmbc_goods_payments, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The button state follows paying each time the fragment resumes.
        requireView().find<YxButtonD>(R.id.pay).isEnabled = !paying
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.find<YxTitleBar1a>(R.id.afdTitleBar).leftIconView
            .onClick {
                // When there is a parent fragment, back pops its child back stack; otherwise the
                // activity handles back.
                if (parentFragment?.childFragmentManager != null) {
                    parentFragment?.childFragmentManager!!.popBackStack()
                } else {
                    activity?.onBackPressed()
                }
            }
        view.find<YxTitleBar1a>(R.id.afdTitleBar).rightIconView.onClick {
            // On a pad the chat opens through KefuHelper. On a phone a chat web fragment goes into
            // the parent, in the container whose id came in the arguments, and the chat settings
            // are applied after it is added. arguments!! throws when no arguments were set.
            if (requireContext().isPad()) {
                KefuHelper.startKefu(
                    requireContext(),
                    AppConfig.kefuKey(),
                    userInfoCache.userName,
                    userInfoCache.hfsId
                )
            } else {
                parentFragment?.let {
                    it.addChildFragmentWithBacktask(
                        KeFuUtil.createWebFragment(
                            AppConfig.channelId,
                            userInfoCache.userName,
                            userInfoCache.hfsId
                        ),
                        arguments!!.getInt(KEY_CMBC_CONTAINER_ID),
                        "WebChatFragment"
                    )
                }
                KeFuUtil.setSessionEnabled(true)
                KeFuUtil.setLayoutCreator(KefuHelper.CreateLayoutImpl())
            }
        }
        paymentUtils = PaymentLauncher(requireActivity())
        // The presenter is built around this launcher instance.
        presenter = CMBCPresenter(this, paymentUtils = paymentUtils)
        // Casting null to the non-null GoodsInfo throws, so the goods argument is required.
        goodsInfo = arguments?.getSerializable(KEY_CMBC_GOODS_INFO) as GoodsInfo
        paymentFrom = arguments?.getString(KEY_CMBC_PAYMENT_FROM) ?: "home_page"
        // One package is enough here, while goodsMore needs two.
        hasPeriodPackages = (goodsInfo.packages?.size ?: 0) > 0
        showGoodsInfo()

        // 弹出充值协议
        requireView().find<TextView>(R.id.chargeProtocol).onClick {
            // Each agreement link opens a web activity on a pad; on a phone it posts a
            // ProtocolEvent carrying a WebViewFragment for the host to display.
            if (requireContext().isPad()) {
                startActivity(
                    WebIntentFactory.createWebIntent(requireContext(), AppConfig.h5Host, "充值协议", "/rechargeAgreement.html")
                )
            } else {
                EventBus.post(ProtocolEvent(WebViewFragment.newInstance("充值协议", AppConfig.h5Host, "/rechargeAgreement.html", true) as BaseFragment, "WebViewFragment"))
            }
        }
        // 弹出课程购买协议
        requireView().find<TextView>(R.id.courseBuyProtocol).onClick {
            if (requireContext().isPad()) {
                startActivity(
                    WebIntentFactory.createWebIntent(requireContext(), AppConfig.h5Host, "示例课堂课程购买协议", "/purchaseAgreement.html")
                )
            } else {
                EventBus.post(ProtocolEvent(WebViewFragment.newInstance("示例课堂课程购买协议", AppConfig.h5Host, "/purchaseAgreement.html", true) as BaseFragment, "WebViewFragment"))
            }
        }
        // 弹出备案内容承诺公示
        requireView().find<TextView>(R.id.registrationProtocol).onClick {
            if (requireContext().isPad()) {
                startActivity(
                    WebIntentFactory.createWebIntent(requireContext(), AppConfig.h5Host, "备案内容承诺公示", "/recordPublicity.html")
                )
            } else {
                EventBus.post(
                    ProtocolEvent(
                        WebViewFragment.newInstance(
                            "备案内容承诺公示",
                            AppConfig.h5Host,
                            "/recordPublicity.html",
                            true
                        ) as BaseFragment,
                        "WebViewFragment"
                    )
                )
            }
        }
        // Replaces the launcher created above. The presenter keeps the earlier one, while
        // submitSelectedPayment reads channel codes from this instance.
        paymentUtils = PaymentLauncher(requireActivity())
        paying = false
        // 点击支付事件
        requireView().find<YxButtonD>(R.id.pay).onClick {
            confirmPayment()
        }
    }

    override fun payCMBC(cryptData: String) {
        // The data is URL-encoded as UTF-8 and placed after the # of the result page path. A pad
        // opens that page as an activity, and a phone posts it as a CMBCPayPackageEvent.
        val http = "/paymentResultCmbc.html#/?value=${URLEncoder.encode(cryptData, "UTF-8")}"
        if (requireContext().isPad()) {
            startActivity(
                WebIntentFactory.createCmbcIntent(requireContext(), AppConfig.h5Host, "", http, paymentFrom, "")
            )
        } else {
            EventBus.post(
                CMBCPayPackageEvent(
                    CMBCWebViewFragment.newInstance(
                        AppConfig.h5Host,
                        "",
                        http,
                        paymentFrom
                    ),
                    "CMBCPaymentWebViewFragment"
                )
            )
        }
    }

    override fun showAddressDialog(deliveryInfo: DeliveryInfo?) {
        // A null address shows nothing. Confirm submits the selected payment. Edit sends the
        // current address to ModifyAddressActivity under request code 100, so the reply rebuilds
        // this dialog.
        deliveryInfo ?: return
        val builder = CommonDialog.Builder(requireContext()).apply {
            setConfirmListener(DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
                submitSelectedPayment()
            })
            setDismissListener(DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            })
            // The address parts are joined without separators.
            setAddressText(deliveryInfo.recipient, deliveryInfo.phone, deliveryInfo.province + deliveryInfo.city + deliveryInfo.district + deliveryInfo.detail)
            setEditButton("修改", View.OnClickListener {
                val intent = Intent(requireActivity(), ModifyAddressActivity::class.java)
                intent.putExtra("delivery_address", deliveryInfo)
                startActivityForResult(intent, 100)
            })
        }
        addressDialog = builder.build()
        addressDialog?.show()
    }

    private fun paymentSelect(toggle: PaymentChannelView, payType: PaymentChannel, checked: Boolean) {
        // Selection is exclusive: all three channel rows are cleared before the tapped row is
        // marked.
        hideFragmentKeyboard()
        requireView().find<PaymentChannelView>(R.id.weiXinPayChannel).isSelected = false
        requireView().find<PaymentChannelView>(R.id.aliPayChannel).isSelected = false
        requireView().find<PaymentChannelView>(R.id.cmbcPayChannel).isSelected = false
        toggle.isSelected = true
        if (payType == PaymentChannel.CMBC_PAY) {
            // The CMBC row gets this listener only in initCmbcSingleView, which runs with exactly
            // one term, so index 0 is that term.
            cmbcTerm = cmbcPayments[0].term
        }
        channelType = payType
        // Any channel pick resets the term list highlight to its first row.
        cmbcAdapter?.setSelectedPosition(0)
        refreshPriceByChannel()
    }

    private fun submitSelectedPayment() {
        // A zero payAmount submits with PayThrough.FEE whatever route is chosen. Any other amount
        // needs the channel code of channelType to map to a PayThrough.
        val payThrough = paymentUtils.getChannelCode(channelType)?.let { PayThrough.fromInt(it) }

        if (payAmount == 0) {
            submitPayment(PayThrough.FEE)
        } else {
            if (payThrough != null) {
                submitPayment(payThrough)
            } else {
                toast("请选择支付方式")
            }
        }
    }

    private fun List<CMBCPayment>.filterCmbcTerms(): List<CMBCPayment> {
        // Clears and refills the shared cmbcPayments and returns that same list.
        cmbcPayments.clear()
        forEach {
            if (it.method == "cmbc") {
                // 抵扣余额后应付金额大于60000才显示分期
                if ((goodsInfo.priceOrigin!! - getPaymentAmount(it) - min(balance, (goodsInfo.priceOrigin!! - getPaymentAmount(it)))) > 60000) {
                    cmbcPayments.add(it)
                }
            }
        }
        return cmbcPayments
    }

    /**
     * @description 存在多个期数就显示列表
     */
    private fun initCmbcMultiView() {
        requireView().find<RecyclerView>(R.id.cmbcTermRv).layoutManager = LinearLayoutManager(context)
        // The callback deselects only the wallet rows and makes CMBC the route. With
        // TOTAL_DISCOUNT, payApiGift keeps its earlier value.
        cmbcAdapter = CMBCAdapter(goodsInfo.discountType) {
            requireView().find<PaymentChannelView>(R.id.weiXinPayChannel).isSelected = false
            requireView().find<PaymentChannelView>(R.id.aliPayChannel).isSelected = false

            // Picking a term updates payApiPrice, payApiGift, payAmount and the two labels.
            cmbcTerm = it.term
            channelType = PaymentChannel.CMBC_PAY
            if (goodsInfo.discountType == ClassPackagePromotionPlanDef.TOTAL_DISCOUNT) {
                goodsInfo.payApiPrice = (goodsInfo.priceOrigin!! - getPaymentAmount(it)).clampNonNegative()
            } else {
                goodsInfo.payApiPrice = goodsInfo.priceOrigin!!
                goodsInfo.payApiGift = GoodsGiftParam(getPaymentLevel(it), getPaymentPeriod(it))
            }
            requireView().find<TextView>(R.id.priceNow)
                .text = (goodsInfo.payApiPrice).formatYuanFromLongCents()
            // The balance is capped by the original price, not the discounted one. Example:
            // TOTAL_DISCOUNT, origin 100000, term discount 5000 and balance 20000 give priceNow
            // 95000 and needPay 75000.
            requireView().find<TextView>(R.id.needPay)
                .text = ((goodsInfo.payApiPrice - min(balance, goodsInfo.priceOrigin!!)).clampNonNegative()).formatYuanFromLongCents()
            payAmount = (goodsInfo.payApiPrice - min(balance, goodsInfo.priceOrigin!!)).clampNonNegative()
        }
        // The adapter receives the shared cmbcPayments list itself.
        cmbcAdapter?.setNewData(cmbcPayments)
        requireView().find<RecyclerView>(R.id.cmbcTermRv).adapter = cmbcAdapter
    }

    /**
     * @description 提交支付
     */
    private fun submitPayment(payThrough: PayThrough) {
        // Disables the button until a createGoodsOrder callback clears paying.
        paying = true
        requireView().find<YxButtonD>(R.id.pay).isEnabled = !paying
        // Goods with packages send payApiPrice, which has no balance deduction; other goods send
        // payAmount. Example: payApiPrice 95000 with balance 20000 sends 95000 for package goods
        // and 75000 otherwise. The term goes out only with PayThrough.CMBC.
        val price = if (hasPeriodPackages) goodsInfo.payApiPrice else payAmount
        val deviceType = DataSourceKodeinHolder.module.direct.instance<DataSource>().deviceType
        presenter.createOrder(
            goodsInfo, price, payThrough, deviceType,
            if (payThrough == PayThrough.CMBC) cmbcTerm else null
        )
    }

    /**
     * @description 获取优惠金额
     */
    private fun getPaymentAmount(payment: CMBCPayment): Long =
        if (payment.isPriceConfig) payment.price.toLong() else payment.discountMoney.toLong()

    /**
     * Like getPaymentAmount and getPaymentPeriod, this uses isPriceConfig to choose between the
     * entry's own fields and its gift.
     */
    private fun getPaymentLevel(payment: CMBCPayment): Int =
        if (payment.isPriceConfig) payment.packageLevel else payment.gift.level

    private fun getPaymentPeriod(payment: CMBCPayment): Int =
        if (payment.isPriceConfig) payment.paymentCount else payment.gift.period

    /**
     * Returns a new list in the original order, so callers that read index 0 get the first wallet
     * entry.
     */
    private fun List<CMBCPayment>.filterAlipayWechat(): List<CMBCPayment> {
        val list = arrayListOf<CMBCPayment>()
        forEach {
            if (it.method == "alipaywechat") {
                list.add(it)
            }
        }
        return list
    }

    companion object {
        /**
         * These are argument keys read in onViewCreated; the goods one must be present.
         */
        const val KEY_CMBC_GOODS_INFO = "cmbcKeyPeriodPackage"
        const val KEY_CMBC_PAYMENT_FROM = "from"
        const val KEY_CMBC_CONTAINER_ID = "key_container_id"
    }

    private fun initCmbcSingleView() {
        // Relies on the single qualifying term that updateCmbcViews checked. The label shows the
        // term with either the discount amount or the gift period and level, following the same
        // split by discount type as setAliWxInfo.
        val payment = cmbcPayments[0]
        // 根据优惠类型设置文案

        if (goodsInfo.discountType == ClassPackagePromotionPlanDef.TOTAL_DISCOUNT) {
            requireView().find<PaymentChannelView>(R.id.cmbcPayChannel).showGivingCount("${payment.term}期 —— 优惠${(getPaymentAmount(payment)).formatLongCentsTwoDecimals()}元")
        } else {
            requireView().find<PaymentChannelView>(R.id.cmbcPayChannel).showGivingCount("${payment.term}期 —— 优惠${getPaymentPeriod(payment)}${levelText(getPaymentLevel(payment))}课时")
        }

        requireView().find<PaymentChannelView>(R.id.cmbcPayChannel).onPaymentSelectListener = ::paymentSelect
    }

    /**
     * Null becomes 0L.
     */
    private fun Long?.toIntOrZero(): Long = this ?: 0L

    /**
     * Keeps discounted prices and amounts from going below 0.
     */
    private fun Long.clampNonNegative(): Long = maxOf(0L, this)

    private fun levelText(level: Int): String =
        ClassPackageLevel.values().firstOrNull { it.value == level }?.levelText() ?: ClassPackageLevel.BASIC.levelText()
}
