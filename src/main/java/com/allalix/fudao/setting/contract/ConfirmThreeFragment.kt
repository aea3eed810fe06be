/*
 * Shows the third step of contract confirmation: it marks all three step indicators as active,
 * loads the purchase agreement page into a web view, and submits the agreement when the next
 * button is clicked. Data comes from one of two hosts, chosen by dataSource.isHfsEnabled(). When
 * the flag is set, the host is the ContractConfirmActivity context; otherwise it is the parent
 * ContractConfirmFragment. onCreateView picks the layout and onActivityCreated calls initView,
 * which wires the button and then calls initWebView. The wrapper's finish callback pushes the
 * user's details into the loaded page, and a successful confirm posts ContractConfirmedEvent
 * before navigating or finishing based on the same flag.
 */
package com.allalix.fudao.setting.contract

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.allalix.button.YxButton
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.RecommondListFragmentEvent
import com.allalix.fudao.setting.ColorIds
import com.allalix.fudao.setting.DrawableResources
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.fudao.web.WebUrlBuilder
import com.allalix.fudao.web.WebViewWrapper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.view.clickWithTrigger
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.PaymentsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRequest
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.ContractConfirmedEvent
import com.allalix.hfs.fudao.datasource.event.OrderContractConfirmedEvent
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.subscribeWithCallbacks
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.rxkotlin.addTo
import org.json.JSONObject
import timber.log.Timber
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ConfirmThreeFragment : BaseFragment() {

    /**
     * Stays null until initWebView runs, so before then the interceptor below returns false.
     */
    private var webViewWrapper: WebViewWrapper? = null
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()
    /**
     * Resolved on first use, which is the first confirmContract call.
     */
    private val paymentsService: PaymentsService by lazy {
        DataSourceKodeinHolder.module.direct.instance<PaymentsService>()
    }

    // Lets the host hand back presses to the web view first
    var interceptor: () -> Boolean = {
        webViewWrapper?.goBack() ?: false
    }

    private val webViewClient: WebViewClient = ContractWebViewClient()


    /**
     * Shows a progress message and sends the agreement request. The block passed to processResult
     * replaces a null data with a plain Any() before results reach the callbacks. The subscription
     * is added to the fragment's composite disposable.
     */
    private fun confirmContract(confirmRequest: ConfirmRequest) {
        showProgress("确认中...")
        paymentsService.agreeContract(confirmRequest).processResult(false) {
            it.data = it.data ?: Any()
        }.subscribeWithCallbacks(
            onError = {
                toast(it.message ?: "")
            },
            onComplete = {
                dismissProgress()
            },
            onFail = {
                toast(it.msg)
            },
            onNext = {
                toast("协议确认成功")
                BossLogCollector.instance.logEvent("gkhtqr_sqqr_qr_click")

                EventBus post ContractConfirmedEvent()
                if (!dataSource.isHfsEnabled()) {
                    // When the flag is off, the parent's contract_from chooses the next screen.
                    // Any value other than "ProtocolWebViewFragment" posts the recommended package
                    // list fragment through the event bus. That value instead pops the
                    // grandparent's child back stack. With no parent, nothing happens after the
                    // event.
                    if (parentFragment != null) {
                        val fragment = parentFragment as ContractConfirmFragment
                        if (fragment.contract_from != "ProtocolWebViewFragment") {
                            val packageListFragment = ARouter.getInstance().build("/fd_lesson/recommendPackageListFragment").navigation() as BaseFragment
                            EventBus post RecommondListFragmentEvent(packageListFragment, "recommendPackageListFragment")
                        } else {
                            fragment.parentFragment?.childFragmentManager?.popBackStack()
                        }
                    }
                }else{
                    // The activity's successFrom decides what happens next. "OrderDetailFragment"
                    // posts OrderContractConfirmedEvent and finishes. "LessonProtocolListActivity"
                    // just finishes. Any other value opens the buy-success screen and passes
                    // successFrom along as "from".
                    when ((context as ContractConfirmActivity).successFrom) {
                        "OrderDetailFragment" -> {
                            EventBus post OrderContractConfirmedEvent()
                            requireActivity().finish()
                        }
                        "LessonProtocolListActivity" -> requireActivity().finish()
                        else -> {
                            val postcard = ARouter.getInstance().build("/fd_tuition/buySuccessActivity")
                            postcard.withString("from", (context as ContractConfirmActivity).successFrom)
                            postcard.navigation()
                        }
                    }
                }
            }
        ).addTo(compositeDisposable())
    }

    /**
     * Copies eight fields from the current host into a new ConfirmRequest. If the host is missing
     * (null context, or null parent when the flag is off), it returns the empty request as is.
     */
    private fun buildConfirmRequest(): ConfirmRequest {
        val confirmRequest = ConfirmRequest()
        if (dataSource.isHfsEnabled()) {
            confirmRequest.run {
                // Because run is inline, this return exits buildConfirmRequest itself, not just
                // the lambda.
                if(context == null){
                    return confirmRequest
                }
                name = (context as ContractConfirmActivity).name
                idCard = (context as ContractConfirmActivity).idCard
                contractId = (context as ContractConfirmActivity).contractId
                signatureUrl = (context as ContractConfirmActivity).signatureUrl
                transactionId = (context as ContractConfirmActivity).transactionId
                email = (context as ContractConfirmActivity).email
                // The request sends localeCode, while pushUserInfoToH5 sends localeString.
                locale = (context as ContractConfirmActivity).localeCode
                address = (context as ContractConfirmActivity).address
            }

        } else {
            if(parentFragment == null){
                return confirmRequest
            }
            confirmRequest.run {
                name = (parentFragment as ContractConfirmFragment).name
                idCard = (parentFragment as ContractConfirmFragment).idCard
                contractId = (parentFragment as ContractConfirmFragment).contractId
                signatureUrl = (parentFragment as ContractConfirmFragment).signatureUrl
                transactionId = (parentFragment as ContractConfirmFragment).transactionId
                email = (parentFragment as ContractConfirmFragment).email
                locale = (parentFragment as ContractConfirmFragment).localeCode
                address = (parentFragment as ContractConfirmFragment).address
            }
        }

        return confirmRequest
    }


    /**
     * Colours the step-one line and the step-two and step-three text, icons and line as active. It
     * needs the inflated view, so it may only run after onCreateView.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(SettingIds.stepOneIcon).setImageResource(
            DrawableResources.stepActiveIcon
        )
        requireView().findViewById<View>(SettingIds.stepOneLine).setBackgroundColor(
            ContextCompat.getColor(requireContext(), ColorIds.stepActiveLine)
        )
        requireView().findViewById<TextView>(SettingIds.stepTwoText).setTextColor(
            ContextCompat.getColor(requireContext(), ColorIds.stepActiveText)
        )

        requireView().findViewById<ImageView>(SettingIds.stepTwoIcon).setImageResource(
            DrawableResources.stepActiveIcon
        )

        requireView().findViewById<View>(SettingIds.stepTwoLine).setBackgroundColor(
            ContextCompat.getColor(requireContext(), ColorIds.stepActiveLine)
        )

        requireView().findViewById<TextView>(SettingIds.stepThreeText).setTextColor(
            ContextCompat.getColor(requireContext(), ColorIds.stepActiveText)
        )

        requireView().findViewById<ImageView>(SettingIds.stepThreeIcon).setImageResource(
            DrawableResources.stepActiveIcon
        )



        // The request is built inside the click handler, so host values are read at click time,
        // not when the view is set up.
        requireView().findViewById<YxButton>(SettingIds.nextBtn).clickWithTrigger {
            confirmContract(buildConfirmRequest())
        }

        // Runs last, after the button is wired.
        initWebView()
    }

    /**
     * Builds the agreement path from the contract id. For example, id 42 gives
     * "/purchaseAgreement.html#/?id=42&hide=true", which WebUrlBuilder then joins with
     * AppConfig.baseUrl.
     */
    private fun initWebView() {
        val contractUrl = StringBuilder()
        if(dataSource.isHfsEnabled()){
            contractUrl.append("/purchaseAgreement.html#/?id=")
                    .append((context as ContractConfirmActivity).contractId)
                    .append("&hide=true")
        }else{
            // Without a parent fragment the id is empty, giving
            // "/purchaseAgreement.html#/?id=&hide=true".
            contractUrl.append("/purchaseAgreement.html#/?id=")
                    .append(if (parentFragment != null) (parentFragment as ContractConfirmFragment).contractId else "")
                    .append("&hide=true")
        }
        val url = WebUrlBuilder.buildUrl(AppConfig.baseUrl, contractUrl.toString())
        val flContent = requireView().findViewById<FrameLayout>(SettingIds.webViewContainer)
        // The finish callback is how pushUserInfoToH5 gets invoked.
        webViewWrapper = WebViewWrapper(flContent, finishCallback = { pushUserInfoToH5() })
        // Sets the ContractWebViewClient held in the field above on the wrapped web view.
        webViewWrapper?.webView?.webViewClient = webViewClient
        webViewWrapper?.webView?.loadUrl(url)
    }


    /**
     * Sends the signer's details to the page as JSON. It does nothing without a context. If the
     * flag is off and there is no parent, an empty object "{}" is sent.
     */
    private fun pushUserInfoToH5() {
        if (context != null) {
            val jsonObject = JSONObject()
            if(dataSource.isHfsEnabled()){
                jsonObject.apply {
                    put("name", (context as ContractConfirmActivity).name)
                    put("idCard", (context as ContractConfirmActivity).idCard)
                    put("signatureUrl", (context as ContractConfirmActivity).signatureUrl)
                    put("email", (context as ContractConfirmActivity).email)
                    put("address", (context as ContractConfirmActivity).address)
                    put("locale", (context as ContractConfirmActivity).localeString)
                }
            }else if(parentFragment != null){
                jsonObject.apply {
                    put("name", (parentFragment as ContractConfirmFragment).name)
                    put("idCard", (parentFragment as ContractConfirmFragment).idCard)
                    put("signatureUrl", (parentFragment as ContractConfirmFragment).signatureUrl)
                    put("email", (parentFragment as ContractConfirmFragment).email)
                    put("address", (parentFragment as ContractConfirmFragment).address)
                    put("locale", (parentFragment as ContractConfirmFragment).localeString)
                }
            }
            try {
                // The JSON text is passed as an escaped JS string literal
                webViewWrapper?.webView?.loadUrl("javascript:SetUserInfo(${JSONObject.quote(jsonObject.toString())})")
            } catch (e: Exception) {
                // Failures are only logged, so the page simply goes without the user details.
                Timber.e("调用H5传参方法异常 =" + e.message)
            }
        }

    }


    /**
     * initView runs here because the view already exists and the context is attached, which the
     * casts rely on.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The flag decides between the two layouts. Both must contain every id that initView and
        // initWebView look up, or those lookups will fail.
        return if (dataSource.isHfsEnabled()){
            inflater.inflate(SettingLayouts.confirmThreeHfs, container, false)
        }else{
            inflater.inflate(SettingLayouts.confirmThree, container, false)
        }
    }


    companion object {
        /**
         * Returns a new instance typed as BaseFragment.
         */
        fun create(): BaseFragment = ConfirmThreeFragment()
    }


    class ContractWebViewClient : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String) {
            // Once a page finishes loading, asks the web view to scroll as far down as it can, so
            // the end of the agreement is shown.
            webView.scrollTo(0, Int.MAX_VALUE)
        }
    }
}
