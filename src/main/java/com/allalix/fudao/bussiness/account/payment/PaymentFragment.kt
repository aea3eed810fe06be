/*
 * Shows a payment screen where the user picks WeChat or Alipay and an amount, then hands the
 * choice, the typed amount and the bill id to the presenter when confirm is tapped. getInstance
 * puts the PaymentInfo into the arguments and builds the presenter. onActivityCreated reads those
 * arguments, so that order is required. The selected channel is kept in channelType, and the
 * presenter calls back into showQRCodeDialog and dismissQrCodeDialog, which share the qrCodeDialog
 * field.
 */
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
import com.allalix.fudao.bussiness.account.payment.util.PaymentLauncher
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.widget.PaymentChannelView
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.ParentBindChecker
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayThrough
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.fudaoutil.extensions.format.formatYuan
import com.allalix.fudaoutil.extensions.keyboard.hideFragmentKeyboard
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.hfs.fudao.extensions.view.onClick
import org.kodein.di.TT
import org.kodein.di.direct
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoview.weight.span.build
import com.allalix.yxdnaui.setFullDialog
import kotlinx.android.synthetic.main.dialog_weixin_code.view.*
import kotlinx.android.synthetic.main.fragment_payment.*

class PaymentFragment : BaseFragment(), PaymentContract.View {
    companion object {
        const val ARGUMENT_KEY_CHARGE_INFO = "ARGUMENT_KEY_CHARGE_INFO"
        /**
         * Stores paymentInfo as a Serializable argument so it can be read back in
         * onActivityCreated. The listener defaults to doing nothing.
         */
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
                // The presenter sets itself as this view's presenter.
                PaymentPresenter(
                    this,
                    PaymentLauncher(activity)
                )
            }
        }
    }

    // Must be assigned before confirm is tapped, or reading this lateinit throws
    // UninitializedPropertyAccessException.
    override lateinit var presenter: PaymentContract.Presenter
    override lateinit var onFinishListener:  (Boolean) -> Unit
    // Null means no channel is chosen, and it is passed to confirmPayment as null.
    private var channelType: PaymentChannel? = null
    // Holds only the most recently created QR dialog. Each showQRCodeDialog call replaces it.
    private var qrCodeDialog: Dialog? = null
    private lateinit var paymentInfo: PaymentInfo
    // Copied from paymentInfo.money in onActivityCreated, before refreshMoneyView uses it.
    private var money = 0f

    // Logs the tap, then toggles the choice. If force is false and the tapped channel is already
    // chosen, for example WeChat tapped while channelType is WEI_XIN_PAY, channelType becomes null
    // and the views are left as they are.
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
        hideFragmentKeyboard()
        if (!force && this.channelType == channelType) {
            this.channelType = null
            return
        }
        // Clears both channel views first, so only the tapped view ends up selected.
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
            // Pops the parent fragment's child back stack when there is a parent, and falls back
            // to the activity's back press otherwise.
            leftIconView.setOnClickListener {
                (parentFragment?.childFragmentManager)?.popBackStack() ?: activity?.onBackPressed()
            }
        }
        afdTitleBar.rightIconView.setOnClickListener {
            // Resolves the cache through the UserInfoCacheKey type token, to get the name and id
            // for customer service.
            val cache: UserInfoCache = DataSourceKodeinHolder.module.direct.Instance(TT(UserInfoCacheKey()))
            KefuHelper.startKefu(requireContext(), AppConfig.kefuKey(), cache.userName, cache.hfsId)
        }
        // The non-null assertion throws if the fragment was built without the getInstance
        // arguments.
        paymentInfo = arguments!!.getSerializable(ARGUMENT_KEY_CHARGE_INFO) as PaymentInfo
        money = paymentInfo.money
        // The method reference matches the listener's view, channel and force parameters.
        weiXinPayChannel.onPaymentSelectListener = this::paymentSelect
        aliPayChannel.onPaymentSelectListener = this::paymentSelect
        confirmPayBtn.onClick {
            BossLogCollector.logEvent("wd_czym_qrzf_click")
            // Stops the payment when the bind check returns false.
            if (!ParentBindChecker.checkBind(requireContext(), "还未绑定孩子，无法充值")) {
                return@onClick
            }
            presenter.confirmPayment(
                channelType,
                moneyEditView.getMoneyInput(),
                paymentInfo.analysesBillId
            )
        }
        moneyEditView.setOnClickListener {
            BossLogCollector.logEvent("wd_czym_czje_click")
        }
        refreshMoneyView()
        // For a fixed amount, a simulated click preselects Alipay through paymentSelect.
        if (!paymentInfo.canEdit) {
            aliPayChannel.performClick()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun showQRCodeDialog(bitmap: Bitmap, payThrough: Int, money: Float, paymentId: String) {
        // Only WECHAT_PAY_QR is labelled as WeChat. Every other payThrough value is labelled as
        // Alipay.
        val payMethod = if (payThrough == PayThrough.WECHAT_PAY_QR.value) "微信" else "支付宝"
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_weixin_code, constraintLayout, false).apply {
                weixinCodeIv.setImageBitmap(bitmap)
                closeIv.onClick {
                    qrCodeDialog?.dismiss()
                }
                moneyTv.text = build {
                    addText("使用${payMethod}支付")
                    foregroundColor(colorRes(R.color.r01)) {
                        addText(money.toString())
                    }
                    addText("元")
                }
            }
        // Assigns the field so that the close icon and dismissQrCodeDialog can reach this dialog.
        qrCodeDialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create().also {
                it.setFullDialog()
            }
    }

    // An editable amount shows the edit view. A fixed amount hides it and shows the formatted yuan
    // value with paymentInfo.info.
    private fun refreshMoneyView() {
        moneyEditView.setMoney(money)
        if (paymentInfo.canEdit) {
            fixedMoneyInfoTv.visibility = View.INVISIBLE
            fixedMoneyTv.visibility = View.INVISIBLE
            moneyEditView.visibility = View.VISIBLE
        } else {
            fixedMoneyInfoTv.visibility = View.VISIBLE
            fixedMoneyTv.visibility = View.VISIBLE
            fixedMoneyTv.text = money.formatYuan()
            fixedMoneyInfoTv.text = paymentInfo.info
            moneyEditView.visibility = View.INVISIBLE
        }
    }

    // Only delegates to the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
