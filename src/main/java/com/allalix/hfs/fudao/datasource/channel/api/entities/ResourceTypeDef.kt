/*
 * Lists the string codes for resource categories as a source-retained StringDef, and parseMsg maps
 * each code to its Chinese display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import android.support.annotation.StringDef

/**
 * 资料类型注解
 */
@StringDef(ResourceTypeDef.COURSEWARE, ResourceTypeDef.RECEIVED, ResourceTypeDef.PICTURE, ResourceTypeDef.DOCUMENT, ResourceTypeDef.MARKED, ResourceTypeDef.ALL)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ResourceTypeDef {
    companion object {

        /** 消息***/
        const val RECEIVED = "received"

        /** 图片***/
        const val PICTURE = "picture"

        /** 文档***/
        const val DOCUMENT = "doc"

        /** 收藏***/
        const val MARKED = "mark"

        /** 全部***/
        const val ALL = ""

        /**
         * A string matching none of the five named codes falls to the else branch and gets 全部,
         * which is also the label ALL receives.
         */
        fun parseMsg(s: String): String {
            return when (s) {
                RECEIVED -> "消息"
                PICTURE -> "图片"
                DOCUMENT -> "文档"
                MARKED -> "收藏"
                COURSEWARE -> "在线讲义"
                else -> "全部"
            }
        }

        /** 课件***/
        const val COURSEWARE = "courseware"
    }
}
