package com.allalix.fudao.v4

import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.UploadKSService
import com.allalix.fudao.v4.api.entity.KSKeysParam
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.UUID

/**
 * Uploads a file to the object store: asks for a post policy, posts the file under a new key,
 * then asks for the file's URL.
 */
object KSUploadFileHelper {

    private val service: UploadKSService by lazy { ApiServiceFactory.create(UploadKSService::class.java) }

    private fun String.toRequestBody(): RequestBody = RequestBody.create(null, this)

    /** Emits the URL of the uploaded file. */
    fun upload(file: File): Flowable<String> {
        val ext = if (file.extension.isEmpty()) "" else ".${file.extension}"
        val filePart = MultipartBody.Part.createFormData("file", file.name,
            RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file))
        return service.getPostPolicy("classroom/").flatMap { result ->
            val config = result.data ?: return@flatMap Flowable.error<String>(IllegalStateException("no upload policy: ${result.code}"))
            val key = "${config.keyPrefix}${UUID.randomUUID()}$ext"
            service.uploadFile("https://${config.host}/", key.toRequestBody(), config.ak.toRequestBody(),
                config.signature.toRequestBody(), config.policy.toRequestBody(), filePart)
                .flatMap { service.getUploadUrls(KSKeysParam(listOf("${config.bucket}/$key"))) }
                .map { it.data?.urls?.firstOrNull() ?: throw IllegalStateException("no url for $key") }
        }
    }
}
