/*
 * Turns a string into UploadResult("110", string). uploadBitmap applies it when skipUpload or
 * fromTeacher is set.
 */
package com.allalix.fudao.resource.upload

import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function

internal val UploadResultWrapper = Function<String, UploadResult> {
    UploadResult("110", it)
}
