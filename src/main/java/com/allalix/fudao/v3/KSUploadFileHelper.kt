/*
 * Uploads a local file to object storage in two steps. It first fetches a signed post policy from
 * the backend, then posts the file as multipart form data to the host that policy names.
 * uploadFile emits the bucket and object key, and uploadFile2 exchanges that key for a download
 * URL. Both return cold Flowables that send nothing until subscribed.
 */
package com.allalix.fudao.v3

import android.text.TextUtils
import com.allalix.fudao.v3.api.ServiceLocator
import com.allalix.fudao.v3.api.UploadKSService
import com.allalix.fudao.v3.api.entity.KSFileInfo
import com.allalix.fudao.v3.api.entity.KSKeysParam
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.UUID

object KSUploadFileHelper {

    /**
     * Built on first use, so YxFudao.config.retrofit must be set before the first upload.
     */
    private val service: UploadKSService by lazy {
        ServiceLocator.create(YxFudao.config.retrofit, UploadKSService::class.java)
    }

    private fun String.toRequestBody(): RequestBody {
        // A null media type sends the string as a plain form field with no content type of its
        // own.
        return RequestBody.create(null, this)
    }

    class KsUploadException(msg: String) : RuntimeException(msg)

    /**
     * 构建上传的请求
     * @param file 要上传的文件
     * @param key 上传的文件key
     * @param destinationFolder 目标路径
     * @param fileExt 文件后缀
     */
    fun uploadFile(file: File, key: String, destinationFolder: String?, fileExt: String): Flowable<KSFileInfo> {
        //传参
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestFile)
        /**
         * A policy response whose data is null fails the stream with a NullPointerException.
         */
        return service.getKSPostConfig(destinationFolder).map { postPolicyResultInfo ->
            postPolicyResultInfo.data!!
        }.flatMap { ksConfig ->
            val objectKey = "${ksConfig.keyPrefix}$key$fileExt"
            // The object key joins the policy prefix, key and extension, e.g. "img/" + "abc" +
            // ".png" gives "img/abc.png".
            service.uploadFile("https://" + ksConfig.host,
                    objectKey.toRequestBody(),
                    ksConfig.ak.toRequestBody(),
                    ksConfig.signature.toRequestBody(),
                    ksConfig.policy.toRequestBody(),
                    filePart).map { KSFileInfo(ksConfig.bucket, objectKey) }
        }
    }

    /**
     * 上传文件
     * @param file 要上传的文件
     * @param key 上传的文件key
     * @param destinationFolder 目标路径
     * @param fileExt 文件后缀
     */
    fun uploadFile2(file: File, key: String = UUID.randomUUID().toString(),
                    destinationFolder: String? = null,
                    fileExt: String = if (TextUtils.isEmpty(file.extension)) "" else ".${file.extension}"
    ): Flowable<String> {
        // The URL lookup runs only after the upload emits; the default extension turns "a.jpg"
        // into ".jpg" and "README" into "".
        return uploadFile(file, key, destinationFolder, fileExt).flatMap { ksFileInfo ->
             service.getUploadUrls(KSKeysParam(listOf(ksFileInfo.toString())))
                    .map {
                        it.data?.urls?.firstOrNull() ?: throw IllegalArgumentException("服务器参数错误")
                    }
        }
    }


}
