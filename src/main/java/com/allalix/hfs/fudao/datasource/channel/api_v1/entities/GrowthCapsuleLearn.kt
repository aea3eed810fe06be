package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A capsule of a growth plan and how far the student got in it; [learnStatus] is "pre" (not
 * started), "doing" or "done". [type] picks the row layout, the Dec texts are filled by the
 * presenters.
 */
data class GrowthCapsuleLearn(
        val id: String = "",
        val name: String = "",
        val capsuleType: String = "",
        val missionCount: Int = 0,
        val missionFinish: Int = 0,
        val correctRate: Float = 0f,
        val knowledgeCount: Int = 0,
        val tags: List<String> = emptyList(),
        val learnStatus: String = ""
) : MultiItemEntity, Serializable {
    var type: Int = 0
    var missionDec: CharSequence = ""
    var correctRateDec: CharSequence = ""
    var knowledgeDec: CharSequence = ""

    override fun getItemType(): Int = type
}
