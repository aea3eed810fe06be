/*
 * Wraps a list of PictureInfo entries so they serialize as one object.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PictureInfos(
    val picturesInfo: List<PictureInfo>
) : Serializable
