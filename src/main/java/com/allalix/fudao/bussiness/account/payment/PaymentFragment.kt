package com.allalix.fudao.bussiness.account.payment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allalix.fudao.KefuHelper
import com.allalix.fudao.R
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.bussiness.account.payment.util.PayCallBack
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.widget.PaymentChannelView
import com.allalix.hfs.fudao.datasource.DSConfig
import com.allalix.hfs.fudao.datasource.ParentBindChecker
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayThrough
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.AppDi
import com.allalix.hfs.fudao.extensions.format.toRMB
import com.allalix.hfs.fudao.extensions.resource.font
import com.allalix.hfs.fudao.extensions.softinput.collapseSoftInputMethod
import com.allalix.hfs.fudao.extensions.view.setSingleClickAction
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoview.weight.span.build
import com.allalix.yxdnaui.setFullDialog
import kotlinx.android.synthetic.main.dialog_weixin_code.view.*
import kotlinx.android.synthetic.main.fragment_payment.*

class PaymentFragment : BaseFragment(), PaymentContract.View {
    companion object {
        const val ARGUMENT_KEY_CHARGE_INFO = "ARGUMENT_KEY_CHARGE_INFO"
        fun getInstance(
            activity: Activity,
            paymentInfo: PaymentInfo,
            finishListener: (Boolean) -> Unit = {}
        ): PaymentFragment {
            return PaymentFragment().apply {
                arguments = Bundle().let {
                    it.putSerializable(ARGUMENT_KEY_CHARGE_INFO, paymentInfo)
                    it
                }
                this.onFinishListener = finishListener
                // Nothing in this block assigns presenter, yet the confirm click reads it, so it
                // must be set before any click.
                PaymentPresenter(
                    this,
                    PayCallBack(activity)
                )
            }
        }
    }

    override lateinit var presenter: PaymentContract.Presenter
    override lateinit var onFinishListener:  (Boolean) -> Unit
    private var channelType: PaymentChannel? = null
    private var qrCodeDialog: Dialog? = null
    private lateinit var paymentInfo: PaymentInfo
    private var money = 0f

    private fun paymentSelect(
        paymentChannelView: PaymentChannelView,
        channelType: PaymentChannel, force: Boolean
    ) {
        if (channelType == PaymentChannel.WEI_XIN_PAY) {
            BossLogCollector.logEvent("wd_czym_wxzf_click")
            EventCollector.track("value_czym_Bwx")
        } else if (channelType == PaymentChannel.ALI_PAY) {
            BossLogCollector.logEvent("wd_czym_zfbzf_click")
            EventCollector.track("value_czym_Bzfb")
        }
        collapseSoftInputMethod(this)
        // Tapping the already selected channel without force deselects it and leaves channelType
        // null, so confirming then passes null to the presenter.
        if (!force && this.channelType == channelType) {
            this.channelType = null
            return
        }
        // Clearing both channels first keeps at most one channel marked as selected.
        weiXinPayChannel.isSelected = false
        aliPayChannel.isSelected = false
        paymentChannelView.isSelected = true
        this.channelType = channelType
    }

    override fun dismissQrCodeDialog() {
        qrCodeDialog?.dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        afdTitleBar.apply {
            titleView.text = "充值"
            leftIconView.setOnClickListener {
                (parentFragment?.childFragmentManager)?.popBackStack() ?: activity?.onBackPressed()
            }
        }
        afdTitleBar.rightIconView.setOnClickListener {
            val cache = AppDi.instance.get().provider<UserInfoCache>(UserInfoCacheKey(), null)
            KefuHelper.show(requireContext(),DSConfig.debugConfig.isDebugOpenEnabled(),cache.timeId,cache.nickName)
        }
        // Arguments are only filled by getInstance; a fragment created any other way throws here.
        paymentInfo = arguments!!.getSerializable(ARGUMENT_KEY_CHARGE_INFO) as PaymentInfo
        money = paymentInfo.money
        weiXinPayChannel.setOnPaymentSelectListener(this::paymentSelect)
        aliPayChannel.setOnPaymentSelectListener(this::paymentSelect)
        confirmPayBtn.setSingleClickAction {
            BossLogCollector.logEvent("wd_czym_qrzf_click")
            // Payment is refused until a child is bound; the presenter is never reached in that
            // case.
            if (!ParentBindChecker.checkBind(requireContext(), "还未绑定孩子，无法充值")) {
                return@setSingleClickAction
            }
            presenter.selectedAndPay(
                channelType,
                moneyEditView.moneyInput,
                paymentInfo.analysesBillId
            )
        }
        moneyEditView.setOnClickListener {
            BossLogCollector.logEvent("wd_czym_czje_click")
        }
        // This must run after paymentInfo and money are set above, since it reads both and
        // paymentInfo is lateinit.
        refreshMoneyView()
        if (!paymentInfo.canEdit) {
            // A fixed amount cannot be edited, so Alipay is preselected through a click, going
            // through the same listener path as a user tap.
            aliPayChannel.performClick()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun showQRCodeDialog(bitmap: Bitmap, payThrough: PayThrough, money: Float) {
        // Any channel other than the WeChat QR channel is labelled Alipay.
        val payMethod = if (payThrough == PayThrough.WECHAT_PAY_QR) "微信" else "支付宝"
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_weixin_code, constraintLayout, false).apply {
                weixinCodeIv.setImageBitmap(bitmap)
                closeIv.setSingleClickAction {
                    qrCodeDialog?.dismiss()
                }
                moneyTv.text = build {
                    +"使用${payMethod}支付"
                    build(codeFont = font(R.font.r01)) {
                        +money.toString()
                    }
                    +"元"
                }
            }
        // The dialog is kept so closeIv and dismissQrCodeDialog can dismiss it later.
        qrCodeDialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create().also {
                it.setFullDialog()
            }
    }

    private fun refreshMoneyView() {
        moneyEditView.setMoney(money)
        // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not shift
        // between modes.
        if (paymentInfo.canEdit) {
            fixedMoneyInfoTv.visibility = View.INVISIBLE
            fixedMoneyTv.visibility = View.INVISIBLE
            moneyEditView.visibility = View.VISIBLE
        } else {
            fixedMoneyInfoTv.visibility = View.VISIBLE
            fixedMoneyTv.visibility = View.VISIBLE
            fixedMoneyTv.text = money.toRMB()
            fixedMoneyInfoTv.text = paymentInfo.info
            moneyEditView.visibility = View.INVISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
