/*
 * Lists the allowed level strings for Point and PointSnapshot and turns them into display labels.
 * With SOURCE retention the annotation is gone after compiling, so nothing checks a level at
 * runtime.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 知识点层级
 * @see Point
 * @see PointSnapshot
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PointLevelDef {
    companion object {
        const val NONE = ""

        /**
         * 一级
         */
        const val CHAPTER = "chapter"

        /**
         * 二级
         */
        const val SECTION = "section"

        /**
         * 三级
         */
        const val POINT = "point"

        /**
         * Any other input, empty included, gets the else label.
         */
        fun parseMsg(t: String): String {
            return when (t) {
                CHAPTER -> "一级"
                SECTION -> "二级"
                POINT -> "三级"
                else -> "无"
            }
        }
    }
}
