/*
 * Shows the consent dialog and records the user's answer. onViewCreated wires two buttons, builds
 * the body text with three coloured, clickable document links, and then blocks the back key,
 * outside touches and cancel, so only the buttons close the dialog. Both buttons go through
 * dismissPrivacyDialog, which saves the answer under a single preference key before closing. Exit
 * then also finishes all activities and ends the process.
 */
package com.allalix.fudao.bussiness.launch

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.bussiness.R
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.hfs.fudao.mvp.container.ActivityContainer
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxsp.YxSP
import org.kodein.di.direct
import org.kodein.di.generic.instance
import kotlin.system.exitProcess

class PrivacyDialogFragment : BaseDialogFragment() {
    override fun getContentViewId(): Int = R.layout.layout_privacy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNeedViewBg(false)
        // Agreeing stores true and closes the dialog, and the app keeps running.
        view.findViewById<TextView>(R.id.tvAgree)
                .onClick {
                    dismissPrivacyDialog(true)
                }
        view.findViewById<TextView>(R.id.tvExit).onClick {
            dismissPrivacyDialog(false)
            // The refusal stored above leaves the flag false, so the next start asks again.
            ActivityContainer.getInstance().finishAll()
            exitProcess(0)
        }

        // The link text is only built while the fragment has a context.
        context?.let {
            val targetColor = ContextCompat.getColor(it, R.color.qingchun_color)
            val privacyText = it.getString(R.string.fudao_privacy_content)
            // The text names three documents in 《》: the first and the last title, plus the text between them
            val start = privacyText.indexOf("《")
            // Worked example: for 请阅读《A》和《B》及《C》, start=3, end=6, start2=11 and end2=14. The
            // middle link then covers 和《B》及. The string needs at least one 《》 pair for these
            // indices to be valid.
            val start2 = privacyText.lastIndexOf("《")
            val end = privacyText.indexOf("》") + 1
            val end2 = privacyText.lastIndexOf("》") + 1
            view.findViewById<TextView>(R.id.content_text)
                    ?.let {
                        // LinkMovementMethod routes taps on the text to the ClickableSpans.
                        // Without it, the links would not respond.
                        it.movementMethod = LinkMovementMethod.getInstance()
                        // A transparent highlight hides the background flash on a tapped link.
                        it.highlightColor = ContextCompat.getColor(it.context!!, R.color.transparent)
                        val ssb = SpannableStringBuilder()
                        ssb.append(privacyText)
                        ssb.setSpan(ForegroundColorSpan(targetColor), start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
                        ssb.setSpan(ForegroundColorSpan(targetColor), end, start2, SPAN_EXCLUSIVE_EXCLUSIVE)
                        ssb.setSpan(ForegroundColorSpan(targetColor), start2, end2, SPAN_EXCLUSIVE_EXCLUSIVE)
                        // The click spans use the same three ranges as the colour spans, so each
                        // coloured region opens its own page.
                        ssb.setSpan(UserAgreementSpan(it, start, end, start2, end2), start, end,
                                SPAN_EXCLUSIVE_EXCLUSIVE)
                        ssb.setSpan(PrivacyPolicySpan(it, start, end, start2, end2), end, start2,
                                SPAN_EXCLUSIVE_EXCLUSIVE)
                        ssb.setSpan(ChildPrivacySpan(it, start, end, start2, end2), start2, end2,
                                SPAN_EXCLUSIVE_EXCLUSIVE)
                        it.text = ssb
                    }
        }
        // Together these three calls leave the two buttons as the only way to close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setOnKeyListener(BackKeyListener())
    }

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogWidth() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the host's state has been saved.
     */
    private fun dismissPrivacyDialog(isAgree: Boolean) {
        DataSourceKodeinHolder.module.direct.instance<YxSP>().putBoolean("key_show_the_privacy_dialog", isAgree)
        dismissAllowingStateLoss()
    }
}
