/*
 * Holds one page of a resource: page index, image URL, rotation angle and an untyped extension
 * slot; ResourcePkg carries one as sPkg.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class SimpleResourcePkg(
        /**
         * 页码
         */
        val index: Int = 0,

        /**
         * 页Url
         */
        val imageUrl: String,

        /**
         * 旋转角度
         */
        val rotateDegree: Int = 0,

        /**
         * 扩展信息
         */
        var extInfo: Any? = null
) : Serializable
