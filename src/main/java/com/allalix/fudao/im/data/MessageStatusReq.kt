/*
 * Serializable data class wrapping a list of message id strings.
 */
package com.allalix.fudao.im.data

import java.io.Serializable

data class MessageStatusReq(val msgIds: List<String>) : Serializable
