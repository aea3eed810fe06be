/*
 * Source-retained annotation holding three evaluation-type string constants and a mapping from
 * them to integer codes.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

@Retention(AnnotationRetention.SOURCE)
annotation class PlanEvaluationTypeStringDef {
    companion object {
        const val PLAN_EVALUATION_BEFORE_CLASS = "plan_evaluation_before_class"
        const val PLAN_EVALUATION_TRACE = "plan_evaluation_trace"
        const val PLAN_EVALUATION_CONSOLIDATE = "plan_evaluation_consolidate"

        /**
         * Before-class gives 1, trace gives 2; consolidate and any unknown string give 3.
         */
        fun parseInt(t: String): Int {
            return when (t) {
                PLAN_EVALUATION_BEFORE_CLASS -> 1
                PLAN_EVALUATION_TRACE -> 2
                else -> 3
            }
        }
    }
}
