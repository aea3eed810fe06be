/*
 * Bridges a WebView page to the native app: each @JavascriptInterface method takes a call from
 * page script, often a JSON string that Gson turns into an entity, and then logs an event, routes
 * to another screen through ARouter, or shows a dialog. The WebView calls these methods on a
 * background thread, so methods that touch views or dialogs move onto the UI thread through
 * runOnUiThread or anko's uiThread. State shared across calls is limited to the owning activity,
 * the showShare callback, the onPaySuccessfulListener the host assigns, and a lazily looked-up
 * statistics provider. Sharing runs FdShare → showShareDialog → a per-dialog callback that fills
 * share data once a platform is picked.
 */
package com.allalix.fudao.web

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.umeng.socialize.bean.SHARE_MEDIA
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.api.hfs4p.HfsStatisticsProvider
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.bussiness.users.UserSessionManager
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.download.DownloadApkUtils
import com.allalix.fudao.exception.BaseException
import com.allalix.fudao.common.kefu.KefuHelper
import com.allalix.fudao.resource.model.PdfUrlModel
import com.allalix.fudao.common.router.FdCommonAppRouter
import com.allalix.fudao.share.FdShareUtils
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudaoutil.util.CommonUtils
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ContactCustomer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.H5ShareData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PdfModel
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodChangeData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PhoneData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherIndex
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.okhttp.cookie.PersistentCookieStore
import com.allalix.yxdnaui.showDialogView1a
import com.allalix.yxsp.YxSP
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The activity is the context for dialogs, navigation and finish; showShare defaults to a no-op,
 * so hosts without a share button can leave it out.
 */
class FudaoJsInterface(
        val activity: YxBaseActivity,
        val showShare: (H5ShareData) -> Unit = {}) {

    /**
     * 支付结果
     * */
    var onPaySuccessfulListener: (Boolean) -> Unit = {}

    /**
     * 拨打电话
     * */
    @JavascriptInterface
    fun CallTelephone(msg: String) {
        // Malformed JSON makes Gson throw here, before the event is reported or the dialer opens.
        val data = Gson().fromJson<PhoneData>(msg, PhoneData::class.java)
        hfsDataProvider.reportEvent("hfsjzb_kcpt_lxfs_click")
        // callPhone does its own hop to the UI thread for the permission request, so this method
        // stays on the bridge thread.
        callPhone(data.phone)
    }

    /**
     * 联系客服
     * */
    @JavascriptInterface
    fun ContactCustomer() {
        activity.runOnUiThread {
            // The cache is resolved from the Kodein container on each call, so the dialog gets the
            // current name and account.
            val userInfoCache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
            KefuHelper.showComplaintDialog(activity, AppConfig.appId, userInfoCache.realName, userInfoCache.account)
        }
    }

    /**
     * 合同相关页面点击打点
     * @param msg:{name:"appointment","transform"}
     */
    @JavascriptInterface
    fun ContractPoint(msg: String) {
        val data = Gson().fromJson(msg, ContactCustomer::class.java)
        // Only the two known names log an event; any other name, or a null one, does nothing.
        when (data.name) {
            "transform" -> BossLogCollector.logEvent("ht_xq_fdykbcgz_click")

            "appointment" -> BossLogCollector.logEvent("ht_xq_kczhbcxy_click")
        }
    }

    /**
     * 下载软件
     * */
    @JavascriptInterface
    fun DownloadHFSApp() {
        activity.runOnUiThread {
            // Hands the activity, the log-enabled flag and the PARENT client type to
            // DownloadApkUtils from the UI thread.
            DownloadApkUtils.launchOrDownload(activity, AppConfig.isLogEnabled(), DownloadApkUtils.HFSClientType.PARENT)
        }
    }

    /**
     * 打开试卷列表
     */
    @JavascriptInterface
    fun ExamIds(ids: String) {
        // Removes only the first "[" and first "]" and splits on commas, so "[12,34]" gives "12"
        // and "34"; quotes or spaces inside the text stay in each id, and an empty string yields
        // one empty id.
        val split = ids.replaceFirst("[", "").replaceFirst("]", "").split(",")
        // Copies the List into an ArrayList because withStringArrayList takes an ArrayList.
        val arrayListOf = arrayListOf<String>().run {
            addAll(split)
            this
        }
        ARouter.getInstance()
                .build("/fd_homework/examPaperListActivity")
                .apply {
                    withStringArrayList("ids", arrayListOf)
                    navigation()
                }
    }

    /**
     * 分享
     * 1:链接分享
     * 2:图片分享  poster 是 Base64 图片
     */
    @JavascriptInterface
    fun FdShare(msg: String) {
        // Parsing happens on the bridge thread; only the dialog work is posted to the UI thread.
        val shareInfo = Gson().fromJson(msg, H5ShareData::class.java)
        activity.runOnUiThread {
            showShareDialog(shareInfo)
        }
    }

    // Public, so code outside the bridge can open the same dialog with data it already holds.
    fun showShareDialog(shareInfo: H5ShareData) {
        val shareUtils = FdShareUtils(activity)
        // Runtime permissions exist only from API 23. The request is fired without waiting for its
        // result, and the dialog opens right after, whatever the user answers.
        if (Build.VERSION.SDK_INT >= 23) {
            val permissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.SET_DEBUG_APP, android.Manifest.permission.SYSTEM_ALERT_WINDOW,
                    android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.WRITE_APN_SETTINGS)
            ActivityCompat.requestPermissions(activity, permissions, 123)
        }
        // The callback captures shareInfo and shareUtils, so share data is filled in only when a
        // platform is chosen, not when the dialog opens.
        val clickCallback = object : FdShareUtils.ShareClickCallBack {
            override fun onPlatformSelected(media: SHARE_MEDIA?) {
                // Type 1 shares a link with content, title, picture and url; type 2 shares only
                // the poster image with empty strings elsewhere; any other type sets no data.
                when (shareInfo.type) {
                    1 -> {
                        shareUtils.setShareData(shareInfo.content, shareInfo.title, shareInfo.picture, shareInfo.url)
                    }
                    // The poster's data-URI prefix is stripped before decoding, and a failed
                    // decode passes a null bitmap on.
                    2 -> {
                        //分享图片的Base64串
                        shareUtils.setShareData("", "", decodeBase64Bitmap(stripDataUriPrefix(shareInfo.poster)), "")
                    }
                }
                // A null media skips logging; events fire only for WeChat friends or moments, and
                // only when urlType is 1.
                media?.run {
                    //打点上传
                    when (media) {
                        SHARE_MEDIA.WEIXIN -> {
                            if (shareInfo.urlType == 1) {
                                BossLogCollector.logEvent("tfmj_zsdxq_fxdwxhy_click")
                            }
                        }
                        SHARE_MEDIA.WEIXIN_CIRCLE -> {
                            if (shareInfo.urlType == 1) {
                                BossLogCollector.logEvent("tfmj_zsdxq_fxdpyq_click")
                            }
                        }
                        else -> {
                        }
                    }
                }

            }
        }
        // Entries are SHARE_MEDIA constant names, and valueOf needs an exact match: "WEIXIN"
        // works, while "weixin" throws IllegalArgumentException.
        if (shareInfo.sharePlatform.isNotEmpty()) {//指定平台
            shareUtils.showDialog(clickCallback, shareInfo.sharePlatform.map { SHARE_MEDIA.valueOf(it) })
        } else {//不指定显示面板
            shareUtils.showDialog(clickCallback)
        }
    }

    /**
     * 获取 Cookie
     */
    @JavascriptInterface
    fun GetFDCookie(): String {
        // Matches names that start with "hfsfd-" and end with "session-id", with anything in
        // between, newlines included via [\s\S]; "hfsfd-abc-session-id" matches.
        val regex = Regex("^hfsfd-[\\s\\S]*session-id$")
        // The first match in store order is returned as "name=value"; with no match the page gets
        // an empty string.
        PersistentCookieStore(activity).cookies.forEach {
            if (it.name().matches(regex)) {
                return "${it.name()}=${it.value()}"
            }
        }
        return ""
    }

    /**
     * 跳转至提分本页面
     */
    @JavascriptInterface
    fun GoImproveScore() {
        // Posts a stateless singleton Runnable to the UI thread rather than a new lambda.
        activity.runOnUiThread(RaiseBookRunnable)
    }

    // A singleton object with no reference to the activity, so each call reuses the same instance.
    private object RaiseBookRunnable : Runnable {
        override fun run() {
            ARouter.getInstance().build("/fd_homework/raiseBookActivity").navigation()
        }
    }

    /**
     * 无效 Cookie
     */
    @JavascriptInterface
    fun InvalidCookie() {
        activity.runOnUiThread {
            // The dialog has to be built on the UI thread, hence the post.
            showReLoginDialog()
        }
    }

    /**
     * 分享按钮
     * 拿到分享数据即交给页面展示分享按钮
     */
    @JavascriptInterface
    fun ShowFDShareButton(msg: String) {
        // Unlike FdShare, no dialog opens here; the parsed data goes to the host's showShare
        // callback.
        val shareInfo = Gson().fromJson(msg, H5ShareData::class.java)
        activity.runOnUiThread {
            showShare.invoke(shareInfo)
        }
    }

    /**
     * 绑定账号
     */
    @JavascriptInterface
    fun ToBind() {
        // Reports the event before routing; navigation runs on the bridge thread.
        hfsDataProvider.reportEvent("hfsjzb_kcpt_bdzh_click")
        ARouter.getInstance()
                .build("/fd_hfs4p/bindActivity")
                .navigation()
    }

    @JavascriptInterface
    fun closePage() {
        activity.finish()
    }

    /**
     *  @param payResult integer 1 支付成功 2、3 支付失败 其他 未支付成功
     */
    @JavascriptInterface
    fun getPaymentResultCmbc(payResult: Int) {
        activity.runOnUiThread {
            // A toast appears only for 1, 2 and 3; other codes show nothing.
            when (payResult) {
                1 -> activity.toast("支付成功")
                2, 3 -> activity.toast("支付失败")
            }

            // Only 1 reports true. For example, 4 shows no toast and the listener gets false, and
            // 2 shows the failure toast and also gets false.
            when (payResult) {
                1 -> onPaySuccessfulListener.invoke(true)
                else -> onPaySuccessfulListener.invoke(false)
            }
        }
    }

    @JavascriptInterface
    fun goToLook() {
        ARouter.getInstance().build("/fd_error_question/errorQuestionListActivity").navigation()
    }

    /**
     * h5 补差传{
     *      type: periodChange
     *      totalPeriod：总课时数
     *      mount：	商品价格
     * }
     * */
    @JavascriptInterface
    fun pay(msg: String) {

        val periodChangeData = Gson().fromJson(msg, PeriodChangeData::class.java)
        // Any type other than "periodChange" returns without building goods or navigating.
        if (periodChangeData.type != "periodChange")
            return

        // Builds the price-difference goods: totalPeriod 20 gives the label "20课时", mount is
        // passed as the price, and upgraded6040Amount is also set to totalPeriod.
        val goodsInfo = GoodsInfo(
                "课时变更补差价",
                "${periodChangeData.totalPeriod}课时",
                1001,
                null,
                null,
                periodChangeData.mount,
                null,
                null,
                1,
                null,
                "").apply { upgraded6040Amount = periodChangeData.totalPeriod }
        // The origin tag is set after construction, next to upgraded6040Amount.
        goodsInfo.from = GoodsInfo.GoodsFrom.FROM_UPGRADED_6040

        val goodsPaymentPostcard = ARouter.getInstance()
                .build("/fd_tuition/goodsPaymentActivity")
        goodsPaymentPostcard.withString("from", "webview_upgraded")
        goodsPaymentPostcard.withSerializable("keyPeriodPackage", goodsInfo)
        // Starting with request code 100 against the activity sends the result to the activity's
        // onActivityResult, not to this bridge.
        goodsPaymentPostcard.navigation(activity, 100)
    }

    @JavascriptInterface
    @Throws(BaseException::class)
    fun previewContract(data: String) {
        // The whole body runs only when SDK_INT is below 19; on newer versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT < 19) {
            val pdfModel = Gson().fromJson(data, PdfModel::class.java)
            val resourceService = ARouter.getInstance().navigation(ResourceApi::class.java)
            var pdfFile: File? = null
            doAsync {
                // blockingFirst waits on the background thread for the first path emitted; an
                // error there ends the block before uiThread runs.
                pdfFile = File(resourceService.previewResource(activity, PdfUrlModel(pdfModel.title, pdfModel.pdfUrl)).blockingFirst())

                uiThread {
                    // Copies the captured var into a val so the null check smart-casts it.
                    val file = pdfFile
                    if (file != null) {
                        ARouter.getInstance().build(FdCommonAppRouter.ROUTER_PDF_PREVIEW_ACT)
                                .withParcelable(FdCommonAppRouter.KEY_WHICH_PDF_URI_TO_PREVIEW, Uri.fromFile(file))
                                .withString(FdCommonAppRouter.KEY_WHICH_PDF_TITLT, pdfModel.title)
                                .navigation()
                    }
                }
            }
        }

    }

    @JavascriptInterface
    fun rescindAgreement() {
        activity.runOnUiThread {
            try {
                // Inside this block, instance<YxSP>() resolves from the Kodein container.
                DataSourceKodeinHolder.module.direct.run {
                    val sp = instance<YxSP>()
                    // Clears the privacy-dialog flag before the session is logged out.
                    sp.putBoolean("key_show_the_privacy_dialog", false)
                    UserSessionManager.instance.logout()
                    val rootView = activity.findViewById<View>(android.R.id.content) as? ViewGroup
                    val topView = rootView?.getChildAt(0)
                    // A second logout runs 200 ms later, posted on the content view's first child;
                    // if the root or child is missing, nothing is posted.
                    topView?.postDelayed(PrivacyDismissRunnable, 200)
                }
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }

    // Holds no state, so one shared instance serves every delayed post.
    private object PrivacyDismissRunnable : Runnable {
        override fun run() {
            UserSessionManager.instance.logout()
        }
    }

    @JavascriptInterface
    fun showTeacher(msg: String) {
        val teacherIndex = Gson().fromJson(msg, TeacherIndex::class.java)
        activity.runOnUiThread(TeacherIndexRunnable(teacherIndex))
    }

    // A nested, not inner, class, so it keeps only the parsed TeacherIndex and no reference to the
    // bridge.
    private class TeacherIndexRunnable(val teacherIndex: TeacherIndex) : Runnable {
        override fun run() {

            when {
                // Role 1 opens the class-plan teacher detail with snake_case extras; any other
                // role opens the tfer teacher page with camelCase keys and an empty course name.
                teacherIndex.role == 1 -> ARouter.getInstance().build(FdCommonAppRouter.ROUTER_CLASS_PLAN_TEACHER_DETAIL)
                        .withString("teacher_id", teacherIndex.teacherId)
                        .withString("class_id", teacherIndex.classId)
                        .navigation()
                else -> ARouter.getInstance().build("/fd_tfer/tferTeacherSubActivity")
                        .withString("teacherId", teacherIndex.teacherId)
                        .withString("classId", teacherIndex.classId)
                        .withString("course_name", "")
                        .navigation()
            }
        }
    }

    private fun showReLoginDialog() {
        // The positive button logs out and resets the task through navigateToHome.
        activity.showDialogView1a {
            setPositiveButton {
                navigateToHome()
            }
        }.show()
    }


    /**
     * 去掉 'base64,' 及其之前的前缀
     */
    private fun stripDataUriPrefix(photoBase64: String): String {
        // indexOf finds "base64," and adding its 7 characters gives the payload start: for
        // "data:image/png;base64,AAAA" the index is 22, so the prefix "data:image/png;base64,"
        // goes and "AAAA" remains.
        val index = photoBase64.indexOf("base64,") + 7
        val prefix = photoBase64.substring(0, index)
        // Kotlin's String overload of replaceFirst matches literally, and since the prefix is the
        // string's own head, the first match is at position 0.
        return photoBase64.replaceFirst(prefix, "")
    }

    // Logs out, then clears the task and starts a fresh root: the pad user screen on tablets; on
    // phones, the main activity with the phone user screen opened above it.
    @SuppressLint("WrongConstant")
    private fun navigateToHome() {
        with(UserSessionManager.instance) {
            logout()
            if (CommonUtils.isPad(activity)) {
                ARouter.getInstance().build("/fd_user/padUserActivity").apply {
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, this WebView's
                    // host included, before the new one starts.
                    withFlags(Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    navigation()
                }
            } else {
                ARouter.getInstance().build("/fd_main/mainActivity").apply {
                    withFlags(Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    navigation()
                }
                // Started without flags, so it stacks on top of the new main activity.
                ARouter.getInstance().build("/fd_user/phoneUserActivity").navigation()
            }
        }


    }

    // Looked up through ARouter on the first reportEvent, not at construction.
    private val hfsDataProvider by lazy { ARouter.getInstance().navigation(HfsStatisticsProvider::class.java) }

    private fun callPhone(phone: String) {
        // The background block is empty; doAsync is used only to get back onto the UI thread for
        // GranterUtils.
        doAsync {
            uiThread {
                GranterUtils.create(activity).apply {
                    addPermissions(Manifest.permission.CALL_PHONE)
                    request({
                        // The lambda passed to request builds a tel: URI from the raw number, and
                        // ACTION_DIAL opens the dialer with that number filled in.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                        activity.startActivity(intent)
                    })
                }
            }
        }
    }

    private fun decodeBase64Bitmap(photoBase64: String): Bitmap? {
        try {
            // DEFAULT tolerates line breaks in the text. Invalid Base64 throws
            // IllegalArgumentException, caught below, while bytes that are not an image make
            // decodeByteArray return null without throwing.
            val decode = Base64.decode(photoBase64, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // Decodes the Base64 text and streams it to photoPath, creating missing parent directories;
    // any failure is printed and swallowed, so the caller gets no signal.
    private fun writeBase64ToFile(photoBase64: String, photoPath: String) {
        var bufferedInputStream: BufferedInputStream? = null
        var fileOutputStream: FileOutputStream? = null
        var bufferedOutputStream: BufferedOutputStream? = null
        try {
            /**
             * 解码 Base64
             */
            val decode = Base64.decode(photoBase64, Base64.DEFAULT)
            /**
             * 数据流 转化 缓冲流
             */
            bufferedInputStream = BufferedInputStream(ByteArrayInputStream(decode))

            /**
             * 建文件
             */
            val file = File(photoPath)

            /**
             * 是否有目录，没有建目录
             */
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }

            /**
             * 准备写文件
             */
            fileOutputStream = FileOutputStream(file)
            bufferedOutputStream = BufferedOutputStream(fileOutputStream)
            val buffer = ByteArray(1024)
            // Copies up to 1024 bytes per read until read returns -1 at the end of the in-memory
            // data.
            var len = bufferedInputStream.read(buffer)
            while (-1 != len) {
                bufferedOutputStream.write(buffer, 0, len)
                len = bufferedInputStream.read(buffer)
            }
            // Pushes any bytes still held in the buffer out to the file.
            bufferedOutputStream.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The null checks skip streams that were never opened because an earlier step threw.
            try {
                bufferedInputStream?.close()
                fileOutputStream?.close()
                bufferedOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

}
