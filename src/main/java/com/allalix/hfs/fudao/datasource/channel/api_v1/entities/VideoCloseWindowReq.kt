/*
 * Serializable request body that carries only a teacher id.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class VideoCloseWindowReq(
        val teacherId: String
) : Serializable
