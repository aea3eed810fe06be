package com.allalix.fudao.homework.refresh

import com.allalix.fudao.homework.HomeworkStatus

/**
 * Whether the homework list must reload when it is shown again: set when it is asked for, or when
 * a homework was handed in meanwhile.
 */
object RefreshFlag {
    private var needRefresh = false

    fun needRefresh(): Boolean = needRefresh || HomeworkStatus.isSubmitted()

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
        if (!needRefresh) HomeworkStatus.setSubmitted(false)
    }
}
