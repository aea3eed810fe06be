/*
 * Lists the delivery states of a message, each with an integer code stored in the database.
 */
package com.allalix.fudao.im.data

enum class MessageStatus(val code: Int, val value: String) {
    UNKNOWN(0, "unknown"),
    SENDING(1, "sending"),
    SUCCESS(2, "success"),
    FAILED(3, "failed");

    companion object {
        /**
         * Returns UNKNOWN for any code not listed.
         */
        fun fromCode(code: Int): MessageStatus {
            values().forEach {
                if (code == it.code) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
