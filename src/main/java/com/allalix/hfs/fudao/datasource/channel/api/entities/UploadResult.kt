/*
 * Pairs an id with a url; both are required and non-null.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

data class UploadResult(
        val id: String,
        val url: String
)
