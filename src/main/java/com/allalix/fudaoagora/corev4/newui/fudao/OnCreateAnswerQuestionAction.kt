/*
 * Shows one fixed question in the activity's answer-question tool each time it is invoked; the
 * view passed in is not read.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import android.view.View
import com.allalix.fudao.v4.classroom.Question
import kotlin.jvm.functions.Function1

internal class OnCreateAnswerQuestionAction(private val handler: OnCreateHandler) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        // The safe calls skip the whole step when fudaoView or its answer tool is null.
        handler.activity.fudaoView?.answerQuestionTool()
            ?.showQuestion(Question("5fd47a560000612c5e8b9365", "A,B,C,D", "C", ""))
    }
}
