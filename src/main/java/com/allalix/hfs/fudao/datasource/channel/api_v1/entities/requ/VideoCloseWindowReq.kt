/*
 * Serializable request that carries one required, non-null teacherId and nothing else.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class VideoCloseWindowReq(val teacherId: String) : Serializable
