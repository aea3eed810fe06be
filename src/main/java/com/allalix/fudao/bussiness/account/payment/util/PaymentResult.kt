/*
 * Holds one payment outcome; a failure carries the error text, and a cancellation sets
 * isUserCancel.
 */
package com.allalix.fudao.bussiness.account.payment.util

import java.io.Serializable

data class PaymentResult(val isSuccess: Boolean,
                         val message: String,
                         val isUserCancel: Boolean = false) : Serializable
