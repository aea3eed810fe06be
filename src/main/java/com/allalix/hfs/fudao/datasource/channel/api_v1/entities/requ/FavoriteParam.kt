/*
 * Serializable wrapper for a single favorite flag that has no default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class FavoriteParam(val isFavorite: Boolean)
    : Serializable
