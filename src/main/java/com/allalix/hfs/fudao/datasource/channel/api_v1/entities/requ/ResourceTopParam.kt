/*
 * Serializable pair of flags; isFavoritePage has no default, so callers must pass null explicitly.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class ResourceTopParam(
        val isTop:Boolean,
        val isFavoritePage: Boolean? // maybe null
):Serializable
