package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * The capsule types as the plan pages name them, and the AI type the practice servers take.
 */
object CapsuleTypeDef {
    const val EXAM_CAPSULE = "考试爆破胶囊"
    const val ACCUMULATE_EXAM_CAPSULE = "累计考试胶囊"
    const val CONSOLIDATE_CAPSULE = "查漏补缺胶囊"

    /**
     * The gap-filling capsule practises as a consolidation capsule; every other one as a
     * synchronous capsule.
     */
    @JvmStatic
    fun changeToAiCapsuleTypeDef(capsuleType: String): String =
            if (capsuleType == CONSOLIDATE_CAPSULE) AiCapsuleTypeDef.CONSOLIDATE_CAPSULE else AiCapsuleTypeDef.SYN_CAPSULE
}
