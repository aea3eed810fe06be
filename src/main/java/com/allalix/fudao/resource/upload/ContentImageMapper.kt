/*
 * Pairs an uploaded picture id with the image of the Content given at construction, yielding
 * UploadResult(id, content.image).
 */
package com.allalix.fudao.resource.upload

import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import io.reactivex.functions.Function

internal class ContentImageMapper(private val content: Content): Function<String, UploadResult> {

    override fun apply(t: String): UploadResult {
        return UploadResult(t, content.image)
    }
}
