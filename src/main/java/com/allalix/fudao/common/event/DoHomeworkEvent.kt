package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.mvp.BaseFragment
import java.io.Serializable

/**
 * @description : 课后作业 事件管理类
 */
data class DoHomeworkEvent(
        val fragment: BaseFragment,
        val tag: String
) : Serializable
