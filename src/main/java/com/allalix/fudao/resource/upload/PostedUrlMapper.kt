/*
 * Maps a picture id to UploadResult(id, url), letting uploadUrl pair the returned id with the url
 * it posted.
 */
package com.allalix.fudao.resource.upload

import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function

internal class PostedUrlMapper(private val url: String): Function<String, UploadResult> {

    override fun apply(t: String): UploadResult {
        return UploadResult(t, url)
    }
}
