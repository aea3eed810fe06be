/*
 * Lists the content kinds of a message, each with the integer code stored in the database and a
 * display name.
 */
package com.allalix.fudao.im.data

enum class MessageContentType(val code: Int, val value: String) {
    UNKNOWN(0, "UNKNOWN"),
    TEXT(1, "TEXT"),
    IMAGE(2, "IMAGE"),
    DOCUMENT(3, "DOCUMENT");

    companion object {
        /**
         * Codes that match no entry fall back to UNKNOWN.
         */
        fun fromCode(code: Int): MessageContentType {
            values().forEach {
                if (code == it.code) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
