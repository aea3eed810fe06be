/*
 * Configures a customer-service chat SDK (KeFuUtil) and sends complaint orders from it.
 * showComplaintDialog registers a header-layout creator, a theme colour and a complaint listener,
 * then starts a chat, so the SDK can call back into CreateLayoutImpl for a phone-contact header
 * and into CreateDialog when the user complains. Each complaint callback shows ComplaintDialog.
 * Once the user enters a type and content, it builds a KefuOrder, signs it with the account, app
 * key and current timestamp, and submits it through KeFuDataSource, handling the result on the
 * main thread. The account, key, group and complaint labels are shared object state that only this
 * object can change.
 */
package com.allalix.fudao.common.kefu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.m7.imkfsdk.ComplaintListener
import com.m7.imkfsdk.CreateLayout
import com.m7.imkfsdk.KeFuUtil
import com.allalix.fudao.api.R
import com.allalix.fudaoutil.extensions.isIntentAvailable
import com.allalix.fudaoutil.util.SignUtil
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.Field
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.KefuOrder
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.KeFuDataSource
import com.allalix.hfs.fudao.widget.complaint.ComplaintDialog
import com.allalix.yxdnaui.showDialog
import com.allalix.yxdnaui.showDialogView2a
import io.reactivex.android.schedulers.AndroidSchedulers
import app.log.AppLogger
import java.text.SimpleDateFormat
import java.util.Date
import org.kodein.di.direct
import org.kodein.di.generic.instance

object KefuHelper {

    /**
     * Resolved from the Kodein container on first access, so the DI module must be set up before
     * the first complaint is submitted.
     */
    private val keFuDataSource: KeFuDataSource by lazy {
        DataSourceKodeinHolder.module.direct.instance<KeFuDataSource>()
    }

    // 帐号
    var kefuAccount = "YOUR_KEFU_ACCOUNT"
        private set
    // 密钥
    var appKey = "YOUR_APP_KEY"
        private set
    //groupId: 默认为8000
    var groupId = "8000"
        private set
    var complaintType = "在线投诉"
        private set
    var complaintLabel = "在线客服投诉"
        private set

    /**
     * Encodes the UTF-8 bytes of the text. Base64.DEFAULT appends a newline, and trim() strips it
     * so the value is a single token. For example, "ab" becomes "YWI=".
     */
    fun Base64Encode(text: String): String {
        val byte = text.toByteArray(Charsets.UTF_8)
        return String(Base64.encode(byte, Base64.DEFAULT), Charsets.UTF_8).trim()
    }

    fun getTimestamp(): String {
        // Produces fourteen digits in local time, from the year down to the seconds, so calls
        // within the same second return the same string.
        return SimpleDateFormat("yyyyMMddHHmmss").format(Date())
    }

    /**
     * Builds the same order as CreateLayoutImpl.complaint, so changes to the request must be made in both.
     */
    class CreateDialog : ComplaintListener {
        /**
         * The SDK invokes this when the user asks to complain. The lambda runs only after
         * ComplaintDialog hands back the chosen type and the typed content.
         */
        override fun complaint(mContext: Context) {
            showDialog(ComplaintDialog(mContext) { type, content ->
                val loginInfo = "${kefuAccount}:${getTimestamp()}"
                // The signature input is the account, the app key and the timestamp joined with no
                // separator.
                val sign = SignUtil.sign("${kefuAccount}${appKey}${getTimestamp()}", true)

                // Arguments are positional. Only the group, the single complaint field, the label,
                // the literal "1", the complaint type and the SDK's current agent number are
                // filled in; every other slot is an empty string.
                val order = KefuOrder(
                    "",
                    "",
                    "",
                    groupId,
                    "",
                    buildFields(type, content),
                    complaintLabel,
                    "",
                    "1",
                    complaintType,
                    KeFuUtil.getCurKeFuNumber()
                )

                keFuDataSource.submitKefuOrder(sign, Base64Encode(loginInfo), order)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        AppLogger.i(it.message)
                        // A thank-you toast appears only for code 200. Any other code is only
                        // logged.
                        if (it.code == 200) {
                            Toast.makeText(mContext, "感谢您的反馈与投诉，我们会努力变的更好，谢谢！", Toast.LENGTH_SHORT).show()
                        }
                    }, {
                        // A failed request is only logged, and the user gets no feedback.
                        AppLogger.i(it.message.orEmpty())
                    })
            })
        }
    }

    /**
     * Provides the SDK with the header view above the chat and handles complaints the same way
     * CreateDialog does.
     */
    class CreateLayoutImpl : CreateLayout, ComplaintListener {

        private fun showPhoneDialog(activity: Activity) {
            // Appends the phone number, coloured with color_0590ef, after the call prompt.
            val tempContent = SpannableStringBuilder().append(StringBuilder().append("请拨打客服电话")).append(
                SpannableString("400-0000-000").apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_0590ef)),
                        0,
                        length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            )

            showDialogView2a(activity) {
                setContent(tempContent.toString())
                setPositiveButton {
                    val phoneIntent =
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000"))
                    // Checking isIntentAvailable first avoids launching when no dialer can handle
                    // ACTION_DIAL; in that case a toast is shown instead.
                    phoneIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    if (activity.isIntentAvailable(phoneIntent)) {
                        ContextCompat.startActivity(activity, phoneIntent, null)
                    } else {
                        Toast.makeText(activity, "设备不支持拨号", Toast.LENGTH_SHORT).show()
                    }
                }
                setNegativeButton { }
            }.show()
        }

        override fun complaint(mContext: Context) {
            showDialog(ComplaintDialog(mContext) { type, content ->
                val loginInfo = "${kefuAccount}:${getTimestamp()}"
                val sign =
                    SignUtil.sign("${kefuAccount}${appKey}${getTimestamp()}",
                        true)

                val order = KefuOrder(
                    "",
                    "",
                    "",
                    groupId,
                    "",
                    buildFields(type, content),
                    complaintLabel,
                    "",
                    "1",
                    complaintType,
                    KeFuUtil.getCurKeFuNumber()
                )

                keFuDataSource.submitKefuOrder(sign, Base64Encode(loginInfo), order)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        AppLogger.i(it.message)
                        if (it.code == 200) {
                            Toast.makeText(mContext, "感谢您的反馈与投诉，我们会努力变的更好，谢谢！", Toast.LENGTH_SHORT).show()
                        }
                    }, {
                        AppLogger.i(it.message.orEmpty())
                    })
            })
        }

        override fun createLayout(context: Context?): FrameLayout {
            // Inflated with no parent, so the XML root's layout params are not applied here.
            val root = LayoutInflater.from(context).inflate(R.layout.ThirdParty_kefu_layout_top_complaint_text, null) as FrameLayout

            val tvContent = root.findViewById<TextView>(R.id.phoneContentTv)
            val spanText = SpannableStringBuilder("电话咨询：400-0000-000")
            // 号码部分（从第 5 个字符起）着色
            spanText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.color_0590ef)),
                5,
                spanText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tvContent.text = spanText

            // The Activity is taken from the parent view's context. If that context is not an
            // Activity, the click does nothing.
            root.setOnClickListener {
                (it.parent as View).context.let { context ->
                    if (context is Activity) {
                        showPhoneDialog((it.parent as View).context as Activity)
                    }
                }
            }

            return root
        }
    }

    /**
     * Always returns a one-element list whose single Field uses the complaint type as its name,
     * "multi" as its kind and the user's text as its value.
     */
    fun buildFields(name: String, content: String): List<Field> {
        return arrayListOf<Field>().apply {
            add(Field(name, "multi", content))
        }
    }

    /**
     * Every setting is applied before startChat so the chat screen uses them. Each call installs
     * new layout-creator and listener instances, replacing any earlier ones.
     */
    fun showComplaintDialog(context: Context, assessid: String, name: String, id: String) {
        KeFuUtil.setLayoutCreator(CreateLayoutImpl())
        KeFuUtil.setThemeColor(ContextCompat.getColor(context, R.color.color_0590ef))
        KeFuUtil.setSessionEnabled(true)
        KeFuUtil.setComplaintListener(CreateDialog())
        KeFuUtil.startChat(assessid, name, id, context)
    }
}
