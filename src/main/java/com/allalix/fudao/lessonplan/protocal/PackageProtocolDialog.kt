/*
 * Builds the dialog from its layout. The agreement TextView gets its text from
 * AgreementSpanFormatter and its tap from PurchaseAgreementClickListener. The agree view's tap
 * goes to AgreeClickListener. Each listener is given this dialog and a context.
 */
package com.allalix.fudao.lessonplan.protocal

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.allalix.fudao.bussiness.account.lessonperiod.protocol.AgreeClickListener
import com.allalix.fudao.bussiness.account.lessonperiod.protocol.AgreementSpanFormatter
import com.allalix.fudao.bussiness.account.lessonperiod.protocol.PurchaseAgreementClickListener
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.extensions.view.onClick

/**
 * 购买前的课程购买协议：同意后记下不再询问，再继续 [okCallback]；点协议名打开协议全文。
 */
class PackageProtocolDialog(context: Context, val okCallback: () -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.dialogPackageProtocol)
        findViewById<TextView>(LessonIds.protocolTv).apply {
            text = build(AgreementSpanFormatter(this))
            // Inside apply, `this` and `context` belong to the TextView, so the dialog is passed
            // with the labelled this.
            onClick(PurchaseAgreementClickListener(this@PackageProtocolDialog, context))
        }
        // Outside apply, `this` is the dialog and `context` is the Dialog's own context.
        findViewById<TextView>(LessonIds.agreeTv).onClick(AgreeClickListener(this, context))
    }
}
