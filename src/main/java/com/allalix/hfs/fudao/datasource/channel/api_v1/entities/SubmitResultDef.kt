/*
 * Defines a source-retained IntDef annotation, which lint checks use at compile time only. Its
 * companion holds the four result codes, 0 to 3, and turns a grading text into one of them.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.support.annotation.IntDef

@IntDef(
        SubmitResultDef.SELF_ASSEMENT,
        SubmitResultDef.CORRECT ,
        SubmitResultDef.HALF_CORRECT,
        SubmitResultDef.NOT_CORRECT)
@Retention(AnnotationRetention.SOURCE)
annotation class SubmitResultDef {
    companion object {
        const val SELF_ASSEMENT = 0
        const val CORRECT = 1
        const val HALF_CORRECT = 2
        const val NOT_CORRECT = 3

        /**
         * Matches exact strings for correct, half correct and wrong. Any other text, for example
         * one with extra spaces, falls back to SELF_ASSEMENT (0).
         */
        fun getIntByStr(commentResult: String): Int {
            return when (commentResult) {
                "对" -> CORRECT
                "半对" -> HALF_CORRECT
                "错" -> NOT_CORRECT
                else -> SELF_ASSEMENT
            }
        }
    }

}
