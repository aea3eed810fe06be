/*
 * Serializable holder for a question type, count, score and suggested time.
 */
package com.allalix.fudao.afterclass.explanation

import java.io.Serializable

data class ExplainBean(var questionType:String = "choice",var questionCount:Int = 0,var questionScore:Int=0,var suggestTime:Int = 30)
    : Serializable
