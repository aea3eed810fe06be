package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.fudao.api.UploadKSService
import com.allalix.fudao.api.entity.KSKeysParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KSFileInfo
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Uploads to the object store: asks for a post policy for the folder [tag], posts the file under
 * the policy's key prefix plus the file key and suffix, and, for the URL variants, asks for the
 * stored file's URL.
 */
class KSCloudRepository(
        private val service: UploadKSService = ServiceFactory.create(UploadKSService::class.java)
) : KSCloudDataSource {

    private fun String.toRequestBody(): RequestBody = RequestBody.create(null, this)

    override fun uploadFile(file: File, fileKey: String, tag: String?, suffix: String): Flowable<KSFileInfo> {
        val filePart = MultipartBody.Part.createFormData("file", file.name,
                RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file))
        // A policy reply without data throws here and ends the stream with an error.
        return service.getPostPolicy(tag).map { it.data!! }.flatMap { config ->
            val objectKey = "${config.keyPrefix}$fileKey$suffix"
            service.uploadFile("https://${config.host}/", objectKey.toRequestBody(), config.ak.toRequestBody(),
                    config.signature.toRequestBody(), config.policy.toRequestBody(), filePart)
                    .map { KSFileInfo(config.bucket, objectKey) }
        }
    }

    override fun uploadFileAndGetUrl(file: File, fileKey: String, tag: String?, suffix: String): Flowable<String> =
            uploadFile(file, fileKey, tag, suffix).flatMap { info ->
                service.getUploadUrls(KSKeysParam(listOf(info.toString())))
                        .map { it.data?.urls?.firstOrNull() ?: throw IllegalArgumentException("服务器参数错误") }
            }

    /**
     * Blocks until the upload ends: 0 and the URL, or -1 and the failure's message.
     */
    override fun uploadFileAndGetUrlWithSync(file: File, fileKey: String, tag: String?, suffix: String): Pair<Int, String> =
            try {
                Pair(0, uploadFileAndGetUrl(file, fileKey, tag, suffix).blockingFirst())
            } catch (e: Exception) {
                Pair(-1, e.message ?: "")
            }
}
