package com.allalix.hfs.fudao.datasource.repositories.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanContainer
import java.io.Serializable

/**
 * 正常流程获取的 首页推荐安排
 */
data class HomeRecommendPackageContainer(val packagePlan: MutableList<PackagePlanContainer>? = null,
                                         val remainingClass: Long = 0

) : Serializable
