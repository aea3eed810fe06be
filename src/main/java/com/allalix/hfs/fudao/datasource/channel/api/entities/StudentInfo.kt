/*
 * Carries a student's profile fields, each defaulted so @JvmOverloads gives Java callers shorter
 * constructors; hfs and yqj default to -1.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

/**
 * 学生信息
 */
data class StudentInfo @JvmOverloads constructor(
        val username: String = "",

        /**
         * 姓名
         */
        val realname: String = "",

        /**
         * 学校
         */
        val school: String = "",

        /**
         * 个人简介
         */
        val info: String = "",

        /**
         * 年级
         */
        val gradename: String = "",

        /**
         * 头像
         */
        val face: String = "",

        val hfs: Int = -1,

        private val yqj: Int = -1
) : Serializable {
    /**
     * Falls back to username when realname is empty or only whitespace.
     */
    fun getDisplayName() = if (realname.isNullOrBlank()) username else realname
}
