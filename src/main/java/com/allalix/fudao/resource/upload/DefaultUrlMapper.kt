/*
 * Maps a picture id to UploadResult(id, url) with a fixed url, used for content modules that match
 * no other branch.
 */
package com.allalix.fudao.resource.upload

import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function

internal class DefaultUrlMapper(
        private val url: String
): Function<String, UploadResult> {
    override fun apply(t: String): UploadResult {
        return UploadResult(t, url)
    }
}
