/*
 * Maps a picture id to UploadResult(id, url) for question-stem and question-analyses content, with
 * the content's image url.
 */
package com.allalix.fudao.resource.upload

import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function

internal class QuestionStemUrlMapper(private val url: String): Function<String, UploadResult> {
    override fun apply(t: String): UploadResult {
        return UploadResult(t, url)
    }
}
