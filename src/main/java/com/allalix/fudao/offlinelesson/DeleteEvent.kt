package com.allalix.fudao.offlinelesson

/**
 * 删除的事件
 */
data class DeleteEvent(val lessonIds: List<String>)
