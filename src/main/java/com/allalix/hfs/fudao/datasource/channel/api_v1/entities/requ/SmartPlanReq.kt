package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * 胶囊课列表
 */
data class SmartPlanReq(
        val smartPlanId:String = "",
        val moduleId:Long =0,
        val chapterId:Long = 0,
        val position:String = "",
        val type:String = "beforeClass",
        val capsuleType:String = "syn_capsule"
):Serializable
