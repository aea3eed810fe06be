package com.allalix.fudao.api

import java.io.Serializable

/**
 * <p>
 *     功能描述: 传递一些需要收集内容<br>
 * </p>
 */
data class ResourceBossCollectorEvent(val id: String, val module:String):Serializable{
}
