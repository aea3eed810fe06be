/*
 * Serializable holder for a payment amount, an edit flag, text and a bill id.
 */
package com.allalix.fudao.bussiness.account.payment

import java.io.Serializable

data class PaymentInfo(val money: Float, val canEdit: Boolean,  val info: String = "", val analysesBillId:String ="")
    : Serializable
