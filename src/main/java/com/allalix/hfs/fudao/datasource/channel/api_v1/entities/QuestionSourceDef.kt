/*
 * Integer codes for question sources, with conversions to and from the strings "kb" and "yp".
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

@Retention(AnnotationRetention.SOURCE)
annotation class QuestionSourceDef {
    companion object {
        const val KB = 1
        const val TEACHER = 2
        const val HFS = 3
        const val YP = 4

        /**
         * Exact, case-sensitive match; anything but "yp" becomes KB.
         */
        fun returnIntByStr(type: String): Int {
            return when (type) {
                "kb" -> KB
                "yp" -> YP
                else -> KB
            }
        }

        /**
         * TEACHER, HFS and unknown codes fall back to "kb".
         */
        fun returnStrByInt(type: Int): String {
            return when (type) {
                KB -> "kb"
                YP -> "yp"
                else -> "kb"
            }
        }

    }
}
