/*
 * Opens the customer-service chat through KeFuUtil with a custom phone-call header and a complaint
 * handler, and sends complaints as signed orders. startKefu registers a layout creator, theme
 * colour, session flag and complaint listener on KeFuUtil before starting the chat. When a
 * complaint is entered, the ComplaintDialog callback builds a request id and a signature from the
 * app id, key and a second-resolution timestamp, wraps the type and text in a KefuOrder, and
 * submits it through the lazily resolved KeFuDataSource. The result is observed on the main
 * thread, where code 200 shows a thank-you toast and every response message is logged.
 */
package com.allalix.fudao

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import app.log.AppLogger
import com.m7.imkfsdk.ComplaintListener
import com.m7.imkfsdk.CreateLayout
import com.m7.imkfsdk.KeFuUtil
import com.allalix.fudaoutil.util.SignUtil
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.Field
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.KefuOrder
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.KeFuDataSource
import com.allalix.yxdnaui.dialog2a
import com.allalix.yxdnaui.showDialog
import com.allalix.hfs.fudao.widget.complaint.ComplaintDialog
import java.text.SimpleDateFormat
import java.util.Date
import io.reactivex.android.schedulers.AndroidSchedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

object KefuHelper {

    /**
     * Resolved from the Kodein module on first access, which in the code shown happens only inside
     * a complaint callback, so the lookup waits until a complaint is first submitted.
     */
    private val keFuDataSource: KeFuDataSource by lazy {
        DataSourceKodeinHolder.module.direct.instance<KeFuDataSource>()
    }

    private val kefuAppId = "YOUR_KEFU_APP_ID"
    private val kefuTypeCode = "8000"
    private val kefuKey = "YOUR_KEFU_SECRET_KEY"
    private val complaintLabel = "在线投诉"
    private val kefuComplaintTitle = "在线客服投诉"

    /**
     * All KeFuUtil setters run before startChat, so the chat opens with this header, the r01
     * colour and CreateDialog as the complaint listener.
     */
    fun startKefu(context: Context, assessid: String, name: String,
                  id: String) {
                KeFuUtil.setLayoutCreator(CreateLayoutImpl())
        KeFuUtil.setThemeColor(ContextCompat.getColor(context, R.color.r01))
        KeFuUtil.setSessionEnabled(true)
        KeFuUtil.setComplaintListener(CreateDialog())
        KeFuUtil.startChat(assessid, name, id, context)
    }

    class CreateLayoutImpl : CreateLayout, ComplaintListener {
        override fun createLayout(context: Context?): FrameLayout {
            // Inflated with a null root, so the returned FrameLayout has no parent until the chat
            // screen adds it.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_call_phone, null) as FrameLayout
            val phoneContentTv: TextView = view.findViewById(R.id.phoneContentTv)
            val spannableStringBuilder = SpannableStringBuilder("电话咨询：400-0000-000")
            // Start index 5 skips the five-character prefix "电话咨询：", so in the 17-character text
            // only the 12-character number at indices 5 to 17 is coloured.
            spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.r01)),
                    5,
                    spannableStringBuilder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            phoneContentTv.text = spannableStringBuilder
            // A tap opens the call dialog only when the parent's context is an Activity, which the
            // dialog builder needs; otherwise the tap does nothing.
            view.setOnClickListener {
                run {
                    if ((it.parent as View).context is Activity) {
                        val activity = (it.parent as View).context as Activity
                        showPhoneDialog(activity)
                    }
                }
            }
            return view
        }

        override fun complaint(mContext: Context) {
            showDialog(ComplaintDialog(mContext) { type: String, content: String ->
                run {
                    // The request id is the app id, a colon and a 14-digit timestamp; it is sent
                    // Base64-encoded alongside the signature.
                    val requestId = getKefuAppId() + ":" +
                            getCurrentTimeStamp()
                    // signature over app id, key and timestamp
                    val sig = SignUtil.sign(getKefuAppId() +
                            getKefuKey() +
                            getCurrentTimeStamp(),
                            true)
                    val orderType = getKefuTypeCode()
                    val fieldList = buildFieldList(type, content)
                    val title = getKefuComplaintTitle()
                    val label = getComplaintLabel()
                    val formToken = KeFuUtil.getCurKeFuNumber()
                    // Positional arguments: the order type fourth, the single-field list sixth,
                    // the title seventh, "1" ninth, the label tenth and the current KeFuUtil
                    // number last; the remaining slots are empty strings.
                    val kefuOrder = KefuOrder("",
                            "",
                            "",
                            orderType,
                            "",
                            fieldList,
                            title,
                            "",
                            "1",
                            label,
                            formToken)
                    // Every response message is logged, but the toast appears only for code 200;
                    // errors are logged with an empty string when they carry no message. Observing
                    // on the main thread lets the Toast be shown from the callback.
                    keFuDataSource.submitKefuOrder(sig,
                            KefuHelper.encodeBase64(requestId),
                            kefuOrder).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        AppLogger.i(it.message)
                        if (it.code == 200) {
                            Toast.makeText(mContext,
                                    "感谢您的反馈与投诉，我们会努力变的更好，谢谢！",
                                    Toast.LENGTH_SHORT).show()
                        }
                    }, { AppLogger.i(it.message.orEmpty()) })
                }
            })
        }

        private fun showPhoneDialog(activity: Activity) {
            val content = SpannableStringBuilder()
            // The colour span covers only the appended number, from 0 to its 12-character length.
            content.append("请拨打客服电话").append(SpannableString("400-0000-000").apply {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.r01)),
                        0,
                        this.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            })
            activity.dialog2a {
                setContent(content.toString())
                positiveButton {
                    // ACTION_DIAL only fills in the dialer and does not place the call, so no call
                    // permission is required; the new-task flag is set on the intent before it is
                    // started.
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000")).apply {
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }.run {
                        ContextCompat.startActivity(activity, this, null)
                    }

                }
                negativeButton { }
            }.show()
        }
    }

    /**
     * Complaint listener that startKefu registers; it builds and submits the same order as
     * CreateLayoutImpl.complaint.
     */
    class CreateDialog : ComplaintListener {
        override fun complaint(mContext: Context) {
            showDialog(ComplaintDialog(mContext) { type, content ->
                run {
                    val requestId = getKefuAppId() + ":" +
                            getCurrentTimeStamp()
                    // signature over app id, key and timestamp
                    val sig = SignUtil.sign(getKefuAppId() +
                            getKefuKey() +
                            getCurrentTimeStamp(),
                            true)
                    val orderType = getKefuTypeCode()
                    val fieldList = buildFieldList(type, content)
                    val title = getKefuComplaintTitle()
                    val label = getComplaintLabel()
                    val formToken = KeFuUtil.getCurKeFuNumber()
                    val kefuOrder = KefuOrder("",
                            "",
                            "",
                            orderType,
                            "",
                            fieldList,
                            title,
                            "",
                            "1",
                            label,
                            formToken)
                    keFuDataSource.submitKefuOrder(sig,
                            encodeBase64(requestId),
                            kefuOrder).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        AppLogger.i(it.message)
                        if (it.code == 200) {
                            Toast.makeText(mContext,
                                    "感谢您的反馈与投诉，我们会努力变的更好，谢谢！",
                                    Toast.LENGTH_SHORT).show()
                        }
                    }, { AppLogger.i(it.message.orEmpty()) })
                }
            })
        }
    }

    /**
     * Base64.DEFAULT ends the output with a newline and wraps lines at 76 characters; trim removes
     * only the outer newline, so inputs over 57 bytes keep inner line breaks. A request id of an
     * app id, a colon and 14 digits stays on one line.
     */
    fun encodeBase64(text: String): String {
        return Base64.encode(text.toByteArray(Charsets.UTF_8), Base64.DEFAULT).toString(Charsets.UTF_8).trim()
    }

    /**
     * Builds a one-element list whose Field holds the complaint type as its name, the fixed tag
     * "multi" and the complaint text.
     */
    fun buildFieldList(name: String,
                       content: String): MutableList<Field> {
        val fieldList = mutableListOf<Field>()
        fieldList.add(Field(name, "multi", content))
        return fieldList
    }

    /**
     * Formats the current time as yyyyMMddHHmmss in the default time zone, so two calls within the
     * same second return the same 14-character string; each complaint submission calls it twice.
     */
    fun getCurrentTimeStamp(): String {
        val format = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        return format
    }

    fun getKefuTypeCode(): String {
        return kefuTypeCode
    }

    fun getKefuComplaintTitle(): String {
        return kefuComplaintTitle
    }

    fun getKefuKey(): String {
        return kefuKey
    }

    fun getComplaintLabel(): String {
        return complaintLabel
    }

    fun getKefuAppId(): String {
        return kefuAppId
    }


}
