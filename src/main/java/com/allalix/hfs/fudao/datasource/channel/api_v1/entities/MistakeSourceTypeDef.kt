/*
 * Source-retained annotation for String mistake-source keys, plus a helper that turns a key into
 * its Chinese display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

@Retention(AnnotationRetention.SOURCE)
annotation class MistakeSourceTypeDef {

    companion object {

        const val LESSON = "lesson"

        const val HOMEWORK = "homework"

        const val EXAM = "exam"


        const val STAGEEVALUATION = "stageEvaluation"

        /**
         * Unknown keys get the exam label, the same one EXAM gets.
         */
        fun covertTypeToShowMsg(@MistakeSourceTypeDef type: String): String {

            return when (type) {
                LESSON -> "课堂错题"

                HOMEWORK -> "作业错题"

                EXAM -> "考试错题"

                STAGEEVALUATION -> "测评错题"
                else -> "考试错题"
            }

        }


    }


}
