package com.allalix.fudao.api.resource.base

/**
 * 阐述资料的整体逻辑
 */
interface BaseResource {
    /**
     * 资源的id
     */
    val id: String

    /**
     * 资源标题
     */
    val title: String
        get() = ""

    /**
     * 资源的副标题; the fallback for any resource is an empty string.
     */
    val subtitle: String
        get() = ""

    val description: String
        get() = ""
}
