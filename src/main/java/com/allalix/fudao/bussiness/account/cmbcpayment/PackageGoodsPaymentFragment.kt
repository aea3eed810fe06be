/*
 * A checkout screen for a class-package product, with Alipay, WeChat and CMBC instalment payment.
 * It reads a GoodsInfo from its arguments and loads the user's tuition balance. When the balance
 * arrives, it renders the Alipay/WeChat offer and the CMBC offers that pass the threshold. Channel
 * taps and term picks rewrite goodsInfo.payApiPrice/payApiGift and needPayAmount. submitPayment
 * then goes through an optional address confirmation and hands the order to the presenter. The
 * presenter's results come back through the CMBCContract.View callbacks, which re-enable the pay
 * button, show QR codes, open the CMBC result page or finish through onFinishListener.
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
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.m7.imkfsdk.KeFuUtil
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.KefuHelper
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.account.payment.BuySuccessActivity
import com.allalix.fudao.bussiness.account.payment.PaymentChannel
import com.allalix.fudao.bussiness.account.payment.util.PaymentLauncher
import com.allalix.fudao.common.event.CMBCPayPackageEvent
import com.allalix.fudao.common.event.ProtocolEvent
import com.allalix.fudao.lessonplan.address.ModifyAddressActivity
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.fudao.web.WebViewFragment
import com.allalix.fudao.widget.AddressDialog
import com.allalix.fudao.widget.PaymentChannelView
import com.allalix.fudaoutil.extensions.addChildFragmentWithBacktask
import com.allalix.fudaoutil.extensions.format.formatLongCentsTwoDecimals
import com.allalix.fudaoutil.extensions.format.formatYuanFromLongCents
import com.allalix.fudaoutil.extensions.keyboard.hideFragmentKeyboard
import com.allalix.fudaoutil.extensions.screenWidth
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevel
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackagePromotionPlanDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayFragmentData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayThrough
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackageInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.GoodsGiftParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.ActivateEvent
import com.allalix.hfs.fudao.datasource.event.PaymentSuccessEvent
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.extensions.isPad
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.BottomDialog
import com.allalix.fudaoview.weight.MaxHeightRecyclerView
import com.allalix.yxdnaui.setFullDialog
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_weixin_code.view.*
import kotlinx.android.synthetic.main.fragment_cmbc_goods_payments.*
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.net.URLEncoder
import kotlin.math.min

/**
 * Serves as the view half of the CMBC contract. The presenter is created in onViewCreated with
 * this fragment and a PaymentLauncher.
 */
class PackageGoodsPaymentFragment : BaseFragment(), CMBCContract.View {
    private val accountDataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance()
    // 是否包含课时包
    private var hasPackages: Boolean = false
    /**
     * This is true from payWith until a createGoodsOrder* callback clears it. Every place that
     * toggles the pay button derives its enabled state from this flag.
     */
    private var isPaying = false
    // 学费余额
    private var balance = 0L
    // cmbc支付起始额
    private val cmbcThreshold = 60000L
    // 支付方式
    private var channelType: PaymentChannel? = null
    // 招行期数
    private var cmbcTerm: Int = 0
    private var cmbcAdapter: CMBCAdapter? = null
    private lateinit var goodsInfo: GoodsInfo
    override lateinit var presenter: CMBCContract.Presenter

    private lateinit var paymentUtils: PaymentLauncher
    // 支付来源
    private lateinit var paymentFrom: String
    // 需要支付的金额
    private var needPayAmount = -1L
    /**
     * All offers from goodsInfo.payFragmentDatas. filterPayData splits them by payMethod.
     */
    private var payDataList: List<PayFragmentData> = ArrayList()
    private var addressDialog: AddressDialog? = null
    /**
     * The only CMBC offer when exactly one passes the threshold. Until then it is an empty
     * default, which is what a CMBC channel tap would apply.
     */
    private var cmbcSingleData = PayFragmentData()
    /**
     * The first Alipay/WeChat offer. Both the Alipay and the WeChat channel apply it when tapped.
     */
    private var aliPayData = PayFragmentData()
    /**
     * Kept so that the close icon and QRCodeDialogDismiss can dismiss the dialog later.
     */
    private var qrCodeDialog: AlertDialog? = null

    /**
     * Fetches the balance. A response with code 0 renders it, treating a null amount as 0. Any
     * other code, or a stream error, only shows a toast, so the price views keep their previous
     * state.
     */
    private fun loadBalance() {
        accountDataSource.loadPointBalance()
                .loadData(true)
                .toObservable()
                .uiSubscribeBy(
                        onError = { toast("网络异常") },
                        onNext = { if (it.code == 0) showBalance(it.data ?: 0L) else toast("网络异常") }
                ).addTo(compositeDisposable())
    }

    /**
     * The balance is stored before either render call because both read it. Alipay is made the
     * default channel here, so a freshly loaded screen can pay without a tap.
     */
    private fun showBalance(balance: Long) {
        this.balance = balance
        aliPayChannel.isSelected = true
        channelType = PaymentChannel.ALI_PAY
        showAliWxPayInfo()
        showCmbcPayments()
    }

    /**
     * The label shows the term count with either the money off (TOTAL_DISCOUNT) or the number of
     * gifted hours at their level.
     */
    private fun showCMBCSingleView(data: PayFragmentData) {
        if (goodsInfo.discountType == ClassPackagePromotionPlanDef.TOTAL_DISCOUNT) {
            cmbcPayChannel.showGivingCount("${data.payTerm}期${" —— "}优惠${data.payPrice.formatLongCentsTwoDecimals()}元")
        } else {
            cmbcPayChannel.showGivingCount("${data.payTerm}期${" —— "}优惠${data.payPeriod}${levelText(data.payPeriodLevel)}课时")
        }
        cmbcPayChannel.onPaymentSelectListener = { paymentChannelView, paymentChannel, isSelected ->
            onPaymentChannelSelected(paymentChannelView, paymentChannel, isSelected)
        }
    }

    /**
     * Without any Alipay/WeChat offer, or without an original price, the screen falls back to the
     * plain price via showPriceInfo. Otherwise the first offer's discount or gift is shown and
     * applied. The channel listeners are attached in every case.
     */
    private fun showAliWxPayInfo() {
        val fragmentData = payDataList
        val filterList = filterPayData(fragmentData, PAY_METHOD_ALIPAY_WECHAT)
        if (fragmentData.isEmpty() || filterList.isEmpty()) {
            showPriceInfo()
        } else {
            val data = filterList[0]
            this.aliPayData = data
            if (goodsInfo.discountType == ClassPackagePromotionPlanDef.TOTAL_DISCOUNT) {
                //减免优惠
                if (goodsInfo.priceOrigin == null) showPriceInfo() else showDiscountPayInfo(data)
            } else {
                //送课时
                if (goodsInfo.priceOrigin == null) showPriceInfo() else showGiftInfo(data)
            }
        }
        aliPayChannel.onPaymentSelectListener = { paymentChannelView, paymentChannel, isSelected ->
            onPaymentChannelSelected(paymentChannelView, paymentChannel, isSelected)
        }
        weiXinPayChannel.onPaymentSelectListener = { paymentChannelView, paymentChannel, isSelected ->
            onPaymentChannelSelected(paymentChannelView, paymentChannel, isSelected)
        }
    }

    /**
     * For PAY_METHOD_ALIPAY_WECHAT this is a plain payMethod filter. Any other type keeps the CMBC
     * entries that pass the threshold and needs a non-null priceOrigin.
     */
    private fun filterPayData(data: List<PayFragmentData>, type: String): List<PayFragmentData> {
        val dataList: MutableList<PayFragmentData>
        if (type == PAY_METHOD_ALIPAY_WECHAT) {
            val filter = data.filter { it.payMethod == PAY_METHOD_ALIPAY_WECHAT }
            dataList = filter.toMutableList()
        } else {
            dataList = mutableListOf<PayFragmentData>()
            for (data in data) {
                if (data.payMethod == PAY_METHOD_CMBC) {
                    val needPay = goodsInfo.priceOrigin!! - data.payPrice
                    // The due amount is needPay - min(balance, needPay). For example, price
                    // 200000, payPrice 20000 and balance 50000 give needPay 180000 and a due of
                    // 130000, which is above 60000, so the entry is kept. With balance 150000 the
                    // due is 30000 and the entry is dropped.
                    if (needPay - min(balance, goodsInfo.priceOrigin!!.minus(data.payPrice)) > cmbcThreshold) {
                        dataList.add(data)
                    }
                }
            }
        }
        return dataList
    }

    /**
     * Zero qualifying offers hide the whole CMBC section. One offer uses the single channel row,
     * and several offers use the term list.
     */
    private fun showCmbcPayments() {
        val singleCmbcPays = filterPayData(payDataList, PAY_METHOD_CMBC)

        if (singleCmbcPays.isEmpty()) {
            cmbcLayout.visibility = View.GONE
            return
        }
        cmbcLayout.visibility = View.VISIBLE
        if (singleCmbcPays.size == 1) {
            //单期招行支付
            cmbcSingleView.visibility = View.VISIBLE
            cmbcMultiView.visibility = View.GONE
            cmbcSingleData = singleCmbcPays[0]
            showCMBCSingleView(cmbcSingleData)
        } else {
            //多期招行支付
            cmbcSingleView.visibility = View.GONE
            cmbcMultiView.visibility = View.VISIBLE
            showCmbcMultiView(singleCmbcPays)
        }
    }

    /**
     * A row tap deselects Alipay and WeChat, switches to CMBC with that row's term, applies the
     * row's price or gift and recomputes the amount due. For gift offers payApiPrice stays equal
     * to priceOrigin, so only the balance lowers the due.
     */
    private fun showCmbcMultiView(singleCmbcPays: List<PayFragmentData>) {
        cmbcTermRv.layoutManager = LinearLayoutManager(context)
        val discountType = goodsInfo.discountType
        val adapter = CMBCAdapter(PAY_METHOD_CMBC, discountType) {
            weiXinPayChannel.isSelected = false
            aliPayChannel.isSelected = false
            cmbcTerm = it.payTerm
            channelType = PaymentChannel.CMBC_PAY
            applyPayPrice(it)
            priceNow.text = goodsInfo.payApiPrice.formatYuanFromLongCents()
            needPay.text = clampNonNegative(goodsInfo.payApiPrice - min(balance, goodsInfo.priceOrigin!!)).formatYuanFromLongCents()
            needPayAmount = clampNonNegative(goodsInfo.payApiPrice - min(balance, goodsInfo.priceOrigin!!))
        }
        adapter.setNewData(singleCmbcPays)
        cmbcAdapter = adapter
        cmbcTermRv.adapter = cmbcAdapter
    }

    /**
     * This is the only writer of payApiGift. TOTAL_DISCOUNT sends priceOrigin minus payPrice, for
     * example 100000 - 15000 = 85000, with no gift. Any other type keeps the full price and
     * attaches a GoodsGiftParam of the offer's level and hour count.
     */
    private fun applyPayPrice(fragmentData: PayFragmentData) {
        if (goodsInfo.discountType == ClassPackagePromotionPlanDef.TOTAL_DISCOUNT) {
            goodsInfo.payApiPrice = goodsInfo.priceOrigin!!.minus(fragmentData.payPrice).orZero()
            goodsInfo.payApiGift = null
        } else {
            goodsInfo.payApiPrice = goodsInfo.priceOrigin.orZero()
            goodsInfo.payApiGift = GoodsGiftParam(fragmentData.payPeriodLevel, fragmentData.payPeriod)
        }
    }

    /**
     * The same discount text goes on both Alipay and WeChat because they share aliPayData.
     */
    private fun showDiscountPayInfo(data: PayFragmentData) {
        aliPayChannel.showGivingCount("优惠${data.payPrice.formatLongCentsTwoDecimals()}元")

        weiXinPayChannel.showGivingCount("优惠${data.payPrice.formatLongCentsTwoDecimals()}元")

        updatePriceViews(data)

        applyPayPrice(data)
    }

    @SuppressLint("SetTextI18n")
    private fun showPriceInfo() {
        priceNow.text = goodsInfo.priceOrigin.orZero().formatYuanFromLongCents()
        availableFee.text = "学费余额${balance.formatYuanFromLongCents()}，可用${min(balance, goodsInfo.priceOrigin ?: 0L).formatYuanFromLongCents()}"
        needPay.text = (goodsInfo.priceOrigin.orZero() - min(balance, goodsInfo.priceOrigin.orZero())).formatYuanFromLongCents()
        needPayAmount = (goodsInfo.priceOrigin.orZero() - min(balance, goodsInfo.priceOrigin.orZero()))
        goodsInfo.payApiPrice = goodsInfo.priceOrigin.orZero()
    }

    @SuppressLint("InflateParams")
    private fun showQRCodeDialog(bitmap: Bitmap, payThrough: PayThrough, money: Float) {
        val payMethod = if (payThrough == PayThrough.WECHAT_PAY_QR) "微信" else "支付宝"
        val weiXinCodeView = LayoutInflater.from(context).inflate(R.layout.dialog_weixin_code, null, false)
        weiXinCodeView.findViewById<ImageView>(R.id.weixinCodeIv).setImageBitmap(bitmap)
        weiXinCodeView.closeIv.onClick {
            qrCodeDialog?.dismiss()
        }
        weiXinCodeView.moneyTv.text = build {
            addText("使用${payMethod}支付")
            foregroundColor(weiXinCodeView.colorRes(R.color.r01)) {
                addText(money.toString())
            }
            addText("元")
        }
        // The dialog is built but never shown here. It is handed to setFullDialog, and the
        // reference is stored for later dismissal.
        qrCodeDialog = AlertDialog.Builder(context)
                .setView(weiXinCodeView)
                .create()
        qrCodeDialog?.setFullDialog()
    }

    override fun QRCodeDialogDismiss() {
        qrCodeDialog?.dismiss()
    }

    override fun QRCodePaymentFinally() {
        // This only re-enables the button when no createGoodsOrder is still in flight.
        pay?.isEnabled = !isPaying
    }

    override fun QRCodePaymentNext(bitmap: Bitmap?, payThrough: PayThrough, money: Float) {
        // A null bitmap produces no dialog.
        showQRCodeDialog(bitmap ?: return, payThrough, money)
    }

    override fun addAddressInfo() {
        val intent = Intent(requireActivity(), ModifyAddressActivity::class.java)
        // Request code 100 is shared with the modify button in the address dialog and is handled
        // in onActivityResult.
        startActivityForResult(intent, 100)
    }

    override fun appPaymentFail(msg: String) {
        dismissProgress()
        toast(if (msg.isBlank()) "支付失败" else msg)
    }

    override fun appPaymentFinally() {
        pay?.isEnabled = !isPaying
    }

    /**
     * On phones, BuySuccessActivity is opened with the payment source and the activation and
     * success events are posted. On tablets only a toast appears. In both cases the account is
     * refreshed and onFinishListener, which must have been assigned by then, receives the order
     * number.
     */
    override fun appPaymentSuccess(orderNo: String) {
        dismissProgress()
        if (!requireContext().isPad()) {
            val intent = Intent(requireActivity(), BuySuccessActivity::class.java)
            intent.putExtra("from", paymentFrom)
            startActivity(intent)
            EventBus.post(ActivateEvent())
            EventBus.post(PaymentSuccessEvent())
        } else {
            toast("支付成功")
        }
        accountDataSource.refreshAccount()
        onFinishListener.invoke(true, orderNo)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The balance load starts at attach, so the price views fill in once the response comes
        // back.
        loadBalance()
    }

    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        // Each child fragment attached to this one triggers another balance load.
        loadBalance()
    }

    /**
     * Same success path as appPaymentSuccess, without the account refresh. The listener receives
     * the payment id instead of an order number.
     */
    override fun createGoodsOrderComplete(paymentData: PaymentData) {
        if (!requireContext().isPad()) {
            val intent = Intent(requireActivity(), BuySuccessActivity::class.java)
            intent.putExtra("from", paymentFrom)
            startActivity(intent)
            EventBus.post(ActivateEvent())
            EventBus.post(PaymentSuccessEvent())
        } else {
            toast("订单已支付成功！")
        }

        onFinishListener.invoke(true, paymentData.paymentId)
    }

    override fun createGoodsOrderError() {
        isPaying = false
        pay?.isEnabled = !isPaying
    }

    override fun createGoodsOrderFail() {
        isPaying = false
        pay?.isEnabled = !isPaying
    }

    override fun createGoodsOrderFinally() {
        isPaying = false
        pay?.isEnabled = !isPaying
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A confirmed address replaces any open address dialog with a new one built from the
        // returned DeliveryInfo. A cancel result, or one without the extra, changes nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val deliveryInfo = data?.getSerializableExtra("deliveryInfo") as? DeliveryInfo
            if (deliveryInfo != null) {
                addressDialog?.dismiss()
                showAddressDialog(deliveryInfo)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cmbc_goods_payments, container, false)
    }

    override fun onResume() {
        super.onResume()
        // This keeps the button disabled when the screen is resumed while an order is still being
        // created.
        pay.isEnabled = !isPaying
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When nested in a parent fragment, back pops that parent's child stack. Otherwise it
        // falls back to the activity's back handling.
        afdTitleBar.leftIconView.onClick {
            val childFragmentManager = parentFragment?.childFragmentManager
            if (childFragmentManager != null) {
                childFragmentManager.popBackStack()
                return@onClick
            }
            activity?.onBackPressed()
        }

        // On phones, customer service opens through KefuHelper. On tablets, a web chat fragment is
        // added into the container whose id comes from the "key_container_id" argument, which must
        // be present.
        afdTitleBar.rightIconView.onClick {
            val userInfoCache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
            if (!requireContext().isPad()) {
                KefuHelper.startKefu(requireContext(), AppConfig.kefuKey(), userInfoCache.userName, userInfoCache.hfsId)
            } else {
                parentFragment?.let { parentFragment ->
                    val fragment = KeFuUtil.createWebFragment(AppConfig.channelId, userInfoCache.userName, userInfoCache.hfsId)
                    parentFragment.addChildFragmentWithBacktask(fragment, arguments!!.getInt("key_container_id"), "WebChatFragment")
                }

                KeFuUtil.setSessionEnabled(true)
                KeFuUtil.setComplaintListener(KefuHelper.CreateLayoutImpl())
            }
        }


        paymentUtils = PaymentLauncher(requireActivity())
        presenter = CMBCPresenter(this, paymentUtils = paymentUtils)

        // The cast throws if the argument is missing or not a GoodsInfo. Everything below, and
        // every later price computation, depends on goodsInfo.
        goodsInfo = arguments?.getSerializable(KEY_CMBC_GOODS_INFO) as GoodsInfo
        payDataList = goodsInfo.payFragmentDatas
        paymentFrom = arguments?.getString("from") ?: "home_page"
        // A non-empty package list makes payWith send payApiPrice instead of needPayAmount.
        hasPackages = (goodsInfo.packages?.size ?: 0) > 0

        showGoodsInfo()

        chargeProtocol.onClick {
            openProtocol("充值协议", "/rechargeAgreement.html")
        }

        courseBuyProtocol.onClick {
            openProtocol("示例教育课程购买协议", "/purchaseAgreement.html")
        }
        registrationProtocol.onClick {
            openProtocol("备案内容承诺公示", "/recordPublicity.html")
        }
        paymentUtils = PaymentLauncher(requireActivity())
        isPaying = false
        pay.onClick {
            submitPayment()
        }
    }

    /**
     * Phones open the page in a web activity. Tablets post the fragment for another component to
     * display.
     */
    private fun openProtocol(title: String, url: String) {
        if (!requireContext().isPad()) {
            startActivity(WebIntentFactory.createWebIntent(requireContext(), AppConfig.h5Host, title, url))
        } else {
            val fragment = WebViewFragment.newInstance(title, AppConfig.h5Host, url, true)
            EventBus.post(ProtocolEvent(fragment as BaseFragment, "WebViewFragment"))
        }
    }

    override fun payCMBC(cryptData: String) {
        // The encrypted payload is URL-encoded as UTF-8 and placed in the query of the result
        // page's hash route.
        val url = "/paymentResultCmbc.html#/?value=${URLEncoder.encode(cryptData, "UTF-8")}"
        if (!requireContext().isPad()) {
            startActivity(WebIntentFactory.createCmbcIntent(requireContext(), AppConfig.h5Host, "", url, paymentFrom, ""))
        } else {
            val fragment = WebViewFragment.newInstance("", AppConfig.h5Host, url, true)
            EventBus.post(CMBCPayPackageEvent(fragment as BaseFragment, "CMBCPaymentWebViewFragment"))
        }
    }

    /**
     * A null DeliveryInfo shows nothing. Confirming dismisses the dialog and continues to
     * startPayment. "修改" reopens the address editor with the current address, and its result
     * returns through onActivityResult.
     */
    override fun showAddressDialog(deliveryInfo: DeliveryInfo?) {
        deliveryInfo ?: return
        val builder = AddressDialog.Builder(requireContext())
        builder.setPositiveListener(DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            startPayment()
        })
        builder.setNegativeListener(DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        })
        builder.setAddress(deliveryInfo.recipient, deliveryInfo.phone, "${deliveryInfo.province}${deliveryInfo.city}${deliveryInfo.district}${deliveryInfo.detail}")
        builder.setModifyButton("修改", View.OnClickListener {
            val intent = Intent(requireActivity(), ModifyAddressActivity::class.java)
            intent.putExtra("delivery_address", deliveryInfo)
            startActivityForResult(intent, 100)
        })
        addressDialog = builder.create()
        addressDialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun showGoodsInfo() {
        // The package-list link appears only when there is more than one package.
        goodsMore.visibility = if ((goodsInfo.packages?.size ?: 0) > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        goodsMore.text = "共${goodsInfo.packages?.size ?: 0}个课时包"
        goodsMore.onClick {
            showPeriodList(goodsInfo.packages!!)
        }
        goodsTitle.text = goodsInfo.name
        periodCount.text = goodsInfo.secondName
        // The struck-through original price is shown only when it exists and differs from
        // priceFinal. INVISIBLE rather than GONE keeps its space in the layout.
        if (goodsInfo.priceOrigin == null) {
            priceBefore.visibility = View.INVISIBLE
        } else if (goodsInfo.priceOrigin != goodsInfo.priceFinal) {
            priceBefore.visibility = View.VISIBLE
            priceBefore.paintFlags = priceBefore.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            priceBefore.text = goodsInfo.priceOrigin!!.formatYuanFromLongCents()
        } else {
            priceBefore.visibility = View.INVISIBLE
        }
    }

    /**
     * This is the gift counterpart of showDiscountPayInfo. The shown price is still reduced by
     * payPrice, while applyPayPrice keeps the full price for the API.
     */
    private fun showGiftInfo(data: PayFragmentData) {
        aliPayChannel.showGivingCount("赠送${data.payPeriod}${levelText(data.payPeriodLevel)}课时")
        weiXinPayChannel.showGivingCount("赠送${data.payPeriod}${levelText(data.payPeriodLevel)}课时")
        updatePriceViews(data)
        applyPayPrice(data)
    }

    private fun showPeriodList(list: List<PeriodPackageInfo>) {
        val context = requireActivity().applicationContext
        val bottomDialog = BottomDialog(requireActivity())
        bottomDialog.setContent(R.layout.layout_bottom_dialog_d) { dialogView, dialog ->
            dialogView.findViewById<TextView>(R.id.title).text = "商品清单"
            dialogView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).let { recyclerView ->
                recyclerView.setMaxHeight((context.screenWidth / 2) - recyclerView.context.dip(50))
                recyclerView.layoutManager = LinearLayoutManager(context)
                val dividerItemDecoration = DividerItemDecoration(context, OrientationHelper.VERTICAL)
                val drawable = ContextCompat.getDrawable(context, R.drawable.recyclerview_divider_half)
                drawable?.let {
                    dividerItemDecoration.setDrawable(it)
                }
                recyclerView.addItemDecoration(dividerItemDecoration)
                recyclerView.adapter = object : BaseQuickAdapter<PeriodPackageInfo, BaseViewHolder>(R.layout.item_period_group, list) {
                    override fun convert(helper: BaseViewHolder, item: PeriodPackageInfo) {
                        helper.setText(R.id.nameTv, item.name)
                                .setText(R.id.priceTv, item.price.formatYuanFromLongCents())
                                .setText(R.id.periodCountTv, "${item.period}课时")
                    }
                }
                recyclerView.setPadding(recyclerView.context.dip(14), 0, recyclerView.context.dip(14), 0)
            }
            dialogView.findViewById<ImageView>(R.id.close).onClick {
                dialog.dismiss()
            }
        }
        bottomDialog.isDragEnable = true
        bottomDialog.setCanceledOnTouchOutside(true)
        bottomDialog.show()
    }


    private fun submitPayment() {
        // -1 means no price has been computed yet. Only showPriceInfo, updatePriceViews and the
        // term list set it, and they run after the balance loads, so taps before that are ignored.
        if (needPayAmount == -1L) {
            return
        }
        if (!checkbox.isChecked) {
            toast("请同意示例教育充值协议!")
            return
        }
        if (goodsInfo.isNeedAddress) {
            showProgress()
            presenter.getDeliveryInfo()
        } else {
            startPayment()
        }
    }

    /**
     * An amount due of 0 always pays from the balance (FEE), whatever channel is selected.
     * Otherwise a channel without a PayThrough code asks the user to pick one.
     */
    private fun startPayment() {
        val payThrough = paymentUtils.getChannelCode(channelType)?.let { PayThrough.fromInt(it) }
        if (needPayAmount == 0L) {
            payWith(PayThrough.FEE)
        } else if (payThrough == null) {
            toast("请选择支付方式")
            return
        } else {
            payWith(payThrough)
        }
    }

    /**
     * Exactly one channel row ends up selected. CMBC applies the single instalment offer and its
     * term, while Alipay and WeChat both apply aliPayData. The term list's selection is then
     * reset.
     */
    private fun onPaymentChannelSelected(paymentChannelView: PaymentChannelView, paymentChannel: PaymentChannel, isSelected: Boolean) {
        hideFragmentKeyboard()
        weiXinPayChannel.isSelected = false
        aliPayChannel.isSelected = false
        cmbcPayChannel.isSelected = false
        paymentChannelView.isSelected = true
        channelType = paymentChannel
        if (channelType == PaymentChannel.CMBC_PAY) {
            cmbcTerm = cmbcSingleData.payTerm
            selectPayData(cmbcSingleData)
        } else {
            selectPayData(this@PackageGoodsPaymentFragment.aliPayData)
        }
        cmbcAdapter?.setSelectedPayTerm(0)
    }

    /**
     * With no original price there is no offer to apply, so nothing changes.
     */
    private fun selectPayData(payData: PayFragmentData) {
        goodsInfo.priceOrigin?.let {
            updatePriceViews(payData)
            applyPayPrice(payData)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePriceViews(data: PayFragmentData) {
        goodsInfo.priceOrigin?.let {
            val realPrice = it - data.payPrice
            priceNow.text = clampNonNegative(realPrice).formatYuanFromLongCents()
            needPay.text = clampNonNegative(realPrice - min(balance, it)).formatYuanFromLongCents()
            needPayAmount = realPrice - min(balance, realPrice)
            availableFee.text = "学费余额${balance.formatYuanFromLongCents()}，可用${min(balance, it - data.payPrice).formatYuanFromLongCents()}"
        }
    }

    /**
     * The button is disabled until a createGoodsOrder* callback resets isPaying. The term is sent
     * only for CMBC orders and is null otherwise.
     */
    private fun payWith(payThrough: PayThrough) {
        isPaying = true
        pay.isEnabled = !isPaying
        val payPrice = if (hasPackages) goodsInfo.payApiPrice else needPayAmount
        val deviceType = DataSourceKodeinHolder.module.direct.instance<DataSource>().deviceType
        presenter.createGoodsOrder(goodsInfo, payPrice, payThrough, deviceType, if (payThrough == PayThrough.CMBC) cmbcTerm else null)
    }

    /**
     * A null price counts as 0.
     */
    private fun Long?.orZero(): Long = this ?: 0L

    // 负数按0处理
    private fun clampNonNegative(value: Long): Long = if (value < 0) 0L else value

    companion object {
        const val KEY_CMBC_CONTAINER_ID = "key_container_id"
        const val KEY_CMBC_PAYMENT_FROM = "from"
        const val KEY_CMBC_GOODS_INFO = "cmbcKeyPeriodPackage"

        /** PayFragmentData.payMethod of the Alipay / WeChat offers and of the CMBC instalments. */
        private const val PAY_METHOD_ALIPAY_WECHAT = "alipaywechat"
        private const val PAY_METHOD_CMBC = "cmbc"
    }

    /**
     * Called with true and the order or payment id when payment completes. It must be assigned
     * before either success callback runs.
     */
    lateinit var onFinishListener: (finish: Boolean, paymentId: String) -> Unit

    /**
     * Maps the numeric level to its ClassPackageLevel text. An unknown value falls back to BASIC.
     */
    private fun levelText(level: Int): String =
            ClassPackageLevel.values().firstOrNull { it.value == level }?.levelText() ?: ClassPackageLevel.BASIC.levelText()
}
