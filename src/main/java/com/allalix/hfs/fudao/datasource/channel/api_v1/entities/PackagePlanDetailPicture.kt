/*
 * Groups a name with top and bottom lists of PictureDetail, and supports Java serialization only.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PackagePlanDetailPicture(
        val name: String = "",
        val topPictures: List<PictureDetail> = listOf(),
        val bottomPictures: List<PictureDetail> = listOf()
) : Serializable
