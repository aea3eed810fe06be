package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.mvp.BaseFragment
import java.io.Serializable

/**
 * @description : 课后测评 事件管理类
 */
data class EvaluationEvent(
        val fragment: BaseFragment,
        val tag: String
) : Serializable
