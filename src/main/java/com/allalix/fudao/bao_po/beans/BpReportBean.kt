package com.allalix.fudao.bao_po.beans

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DifficultyPartionBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeBean
import java.io.Serializable

/**
 * What the breakthrough report shows of a handed-in paper: its title, the score and accuracy
 * (percent), time taken and when, how many questions were right, half right and wrong, the
 * questions' places grouped by their type (in [orders]), and the knowledge and difficulty charts.
 * [valid] is false when there was no practice to report on.
 */
class BpReportBean : Serializable {
    var valid = false
    var id = ""
    var title = ""
    var myScore = 0f
    var difficulty = ""
    var timeCost = ""
    var referenceTime = ""
    var rightRate = 0f
    var levelRightRate = 0f
    var totalNum = 0
    var rightNum = 0
    var halfRightNum = 0
    var wrongNum = 0
    var orders: List<String> = emptyList()
    var typeResultIndex: Map<String, List<TypeResultIndexInfo>> = emptyMap()
    var knowledge: List<KnowledgeBean> = emptyList()
    var difficultyAccuracy: List<DifficultyPartionBean> = emptyList()
}

/** A question's place in the practice ([index], from 0), its type and how it was answered. */
data class TypeResultIndexInfo(val type: String = "", val result: Int = 0, val index: Int = 0) : Serializable
