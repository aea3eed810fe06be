/*
 * Displays an agreement page in a WebView with a title bar, back and close icons and a bottom
 * action button. onActivityCreated reads the fragment arguments to build the page URL and choose
 * the button label. The button does one of two things. It can open contract confirmation, as an
 * activity on a pad or as a fragment posted through EventBus on a phone. Otherwise, once storage
 * permission is granted, it prints the page to a cached PDF and opens a preview. A
 * ContractSignedEvent subscription switches the button to its viewing mode and reloads the page.
 * The WebViewWrapper is created in onActivityCreated and destroyed in onDestroyView, so the view
 * lookups it relies on only work while the fragment's view exists.
 */
package com.allalix.fudao.setting.protocol

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.YxBaseActivity
import com.allalix.base.uiSubscribeByWithDefaults
import com.allalix.button.YxButton
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.common.event.ContractConfirmEvent
import com.allalix.fudao.common.event.JsPreviewPdfEvent
import com.allalix.fudao.common.printer.Printer
import com.allalix.fudao.common.util.CustomGranterUtils
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.fudao.web.FudaoJsInterface
import com.allalix.fudao.web.WebUrlBuilder
import com.allalix.fudao.web.WebViewWrapper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.FileCacheUtil
import com.allalix.fudaoutil.util.bindLifecycle
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonProtocol
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.toPDFFormat
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.ContractSignedEvent
import com.allalix.yxdnaui.DisplayUtil
import java.io.File
import org.kodein.di.direct
import org.kodein.di.generic.instance

class GeneralProtocolFragment : BaseFragment() {

    companion object {
        const val PRIVACY_PROTOCOL_TAG = "PRIVACY_PROTOCOL_TAG"
        const val LESSON_PROTOCOL_TAG = "LESSON_PROTOCOL_TAG"
        const val PROTOCOL_INFO = "PROTOCOL_INFO"
    }

    private var webViewWrapper: WebViewWrapper? = null
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()
    private var webUrl: String = ""
    private var filePath: String = ""
    private var title: String = ""
    internal var from: String = ""
    internal var contractId = ""
    /**
     * Filled from the PROTOCOL_INFO argument; falls back to an empty LessonProtocol when the
     * argument is missing or of another type, so contractId can still be read.
     */
    private var protocol = LessonProtocol()
    private var backVisible = true

    /**
     * These lookups go through `view`, so they return null before onCreateView and after the view
     * is destroyed. Callers using !! rely on being called while the view is alive.
     */
    private fun getBackView() = view?.findViewById<ImageView>(SettingIds.back)

    private fun getTitleView() = view?.findViewById<TextView>(SettingIds.titleTv)

    private fun getNextBtn() = view?.findViewById<YxButton>(SettingIds.nextBtn)

    private fun getCloseView() = view?.findViewById<ImageView>(SettingIds.close)

    internal fun createWebPrintJob() {
        // The millisecond timestamp gives each print its own file name, so a new PDF does not
        // overwrite one that may still be shown in a preview.
        val filePath = FileCacheUtil.getPdfCacheDir() + "/" + System.currentTimeMillis() + ".pdf"
        // The cache is pruned before printing, so the directory does not grow without limit across
        // repeated prints.
        cleanCacheDir(File(FileCacheUtil.getPdfCacheDir()))
        Printer.printToPdf(requireContext(), webViewWrapper?.webView!!, filePath, {
            filePath ->
            val previewPdfModel = ARouter.getInstance().navigation(ResourceApi::class.java).loadResourceItem(ResourceItem(fileType = "pdf").toPDFFormat(title, "file://$filePath")) as PreviewModel
            // Pads open the preview as a separate activity. Phones instead build the preview
            // fragment through ARouter and post it wrapped in an event, leaving its display to
            // whoever observes JsPreviewPdfEvent.
            if (dataSource.isPad()) {
                ARouter.getInstance().build("/fd_setting/PreviewPdfActivity").run {
                    withSerializable("previewPdfModel", previewPdfModel)
                    withString("previewPdfPath", filePath)
                    navigation()
                }
            } else {
                EventBus.post(JsPreviewPdfEvent(ARouter.getInstance().build("/fd_setting/PreviewPdfFragment").run {
                    withSerializable("previewPdfModel", previewPdfModel)
                    withString("previewPdfPath", filePath)
                    navigation()
                } as BaseFragment,
                        "JsPreviewPdfFragment"))
            }
        }
        )
    }

    private fun trimOldFiles(parentDir: File) {
        // Four deletions happen only when the directory holds more than nine entries. For example,
        // 12 entries are reduced to 8, while 9 entries are left untouched.
        var fileSize = parentDir.listFiles().size
        if (fileSize > 9) { //超过九个时删除四个
            repeat(4) {
                parentDir.listFiles()[it].delete()
            }
        }
    }

    private fun initRxBus() {
        EventBus.observe(ContractSignedEvent::class.java)
                .uiSubscribeByWithDefaults {
                    getNextBtn()!!.apply {
                        text = "查看电子协议"
                    }
                    webViewWrapper?.webView!!.reload()
                }.bindLifecycle(this)
    }

    //清理打印时生成的缓存文件
    private fun cleanCacheDir(parentDir: File) {
        // Gathers and sorts every cached path, then hands the actual pruning to trimOldFiles.
        var fileSize = parentDir.listFiles().size
        val list = mutableListOf<String>()
        if (fileSize > 0) {
            repeat(fileSize) {
                var file = parentDir.listFiles()[it]
                list.add(file.absolutePath)
            }
        }
        list.sort()
        trimOldFiles(parentDir)
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        title = arguments?.getString("EXTRA_KEY_TITLE") ?: ""
        var urlPrefix = arguments?.getString("EXTRA_KEY_URL") ?: ""
        filePath = arguments?.getString("EXTRA_KEY_PATH") ?: ""
        from = arguments?.getString("EXTRA_KEY_FROM") ?: ""
        // The safe cast means a missing or wrong-typed argument yields a default protocol instead
        // of throwing.
        protocol = arguments?.getSerializable(PROTOCOL_INFO) as? LessonProtocol
                ?: LessonProtocol()
        contractId = protocol.id
        getTitleView()!!.apply {
            text = title
            setPadding(DisplayUtil.dpToPx(requireContext(), 10.0f).toInt(), 0, DisplayUtil.dpToPx(requireContext(), 10.0f).toInt(), 0)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        getBackView()!!.apply {
            visibility = if (backVisible) View.VISIBLE else View.INVISIBLE
        }
        // Inside a parent fragment, closing pops the parent's child back stack. Without a parent,
        // it falls back to the activity's back handling.
        getCloseView()!!.onClick {
            ((parentFragment?.childFragmentManager)
                    ?.apply { popBackStack() })
                    ?: kotlin.run {
                        activity?.onBackPressed()
                    }
        }

        // With no file path, the URL argument is used as is. Otherwise WebUrlBuilder combines the
        // prefix and path.
        webUrl = if (filePath == "") urlPrefix else WebUrlBuilder.buildUrl(urlPrefix, filePath)

        getNextBtn()!!.apply {
            val protocol = arguments?.getSerializable(PROTOCOL_INFO) as? LessonProtocol
                    ?: LessonProtocol()
            // The label chosen here also drives the click handler below, which branches on the
            // current text rather than on needSign.
            text = if (protocol.needSign) "确认学习服务协议" else "查看电子协议"
            onClick {
                if (text.toString() == "确认学习服务协议") {
                    if (dataSource.isPad()) {
                        ARouter.getInstance().build("/fd_setting/contractConfirmActivity").run {
                            withString("contractId", contractId)
                            withString("from", from)
                            navigation()
                        }
                    } else {
                        EventBus.post(ContractConfirmEvent(ARouter.getInstance().build("/fd_setting/contractConfirmFragment").run {
                            withString("contractId", contractId)
                            // The phone branch passes a fixed origin string, while the pad branch
                            // passes the `from` argument.
                            withString("from", "ProtocolWebViewFragment")
                            navigation()
                        } as BaseFragment, "ContractConfirmFragment"))
                    }
                } else if (text.toString() == "查看电子协议") {
                    activity?.run {
                        CustomGranterUtils.create(this).run {
                            setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            setFlag(false)
                            setTag("protocol")
                            // The print job starts only after the permission callback fires. The
                            // button is then disabled to block duplicate print jobs, and onResume
                            // enables it again.
                            request {
                                createWebPrintJob()
                                // 按钮在宿主 Activity 中查找
                                findViewById<YxButton>(SettingIds.nextBtn)?.isEnabled = false
                            }
                        }
                    }
                }
            }
        }

        webViewWrapper = WebViewWrapper(view!!.findViewById<FrameLayout>(SettingIds.webViewContainer),
                view?.findViewById<ProgressBar>(SettingIds.progressBar), View.OnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
                // A back key-down is consumed when the web history can step back. Any other key
                // returns false, so it falls through to normal handling.
                webViewWrapper!!.goBack()
            } else false
        })
        val backView = getBackView()!!
        backView.onClick {
            val webView = webViewWrapper?.webView!!
            // Back first walks the web history and shows the close icon, so the user can leave the
            // whole page in one tap. Only with no history left does it leave the fragment.
            if (webView.canGoBack()) {
                getCloseView()!!.visibility = View.VISIBLE
                webView.goBack()
            } else {
                ((parentFragment?.childFragmentManager)
                        ?.apply { popBackStack() })
                        ?: kotlin.run {
                            activity?.onBackPressed()
                        }
            }
        }

        // requireActivity throws when the fragment is detached, and the cast assumes the host is a
        // YxBaseActivity, which the JS interface needs.
        val baseActivity = requireActivity() as YxBaseActivity
        webViewWrapper?.apply {
            // Page scripts reach the native interface under the name "androidTest". It is
            // registered before loadUrl so that it is available when the page first runs.
            addJavascriptInterface(FudaoJsInterface(baseActivity), "androidTest")
            loadUrl(webUrl)
        }
        // Subscribed last, so the handler's reload finds webViewWrapper already created. The
        // subscription is tied to the fragment lifecycle.
        initRxBus()
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the button that a print request disabled, once the user returns from the
        // preview or the permission dialog.
        getNextBtn()?.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(SettingLayouts.fragment_general_protocol, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the WebView together with the fragment's view. A recreated view gets a new
        // wrapper in onActivityCreated.
        webViewWrapper?.apply {
            destroy()
        }
    }
}
