/*
 * Adds the fixed lead-in text to a span, then a child span coloured with ValueRes.r25 from the
 * text view. ProtocolTitleSpan fills that child with its text.
 */
package com.allalix.fudao.bussiness.account.lessonperiod.protocol

import android.widget.TextView
import com.allalix.fudao.res.ValueRes
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoview.weight.span.SpanWithChildren

internal class AgreementSpanFormatter(private val textView: TextView) :
    (SpanWithChildren) -> Unit {

    override fun invoke(span: SpanWithChildren) {
        span.addText("购买即表示同意")
        span.foregroundColor(textView.colorRes(ValueRes.r25), ProtocolTitleSpan)
    }
}
