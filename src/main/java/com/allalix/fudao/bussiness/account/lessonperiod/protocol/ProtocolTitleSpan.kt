/*
 * Adds the bracketed agreement title. AgreementSpanFormatter uses it as its coloured child span.
 */
package com.allalix.fudao.bussiness.account.lessonperiod.protocol

import com.allalix.fudaoview.weight.span.SpanWithChildren

internal object ProtocolTitleSpan : (SpanWithChildren) -> Unit {

    override fun invoke(span: SpanWithChildren) {
        span.addText("《星学堂课程购买协议》")
    }
}
