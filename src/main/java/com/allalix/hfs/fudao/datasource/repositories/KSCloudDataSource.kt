/*
 * Declares three ways to upload a File that share one set of defaults and differ only in the
 * result: a blocking Pair of Int and String, a Flowable of one String, or a Flowable of
 * KSFileInfo.
 */
package com.allalix.hfs.fudao.datasource.repositories

import android.text.TextUtils
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KSFileInfo
import io.reactivex.Flowable
import java.io.File
import java.util.UUID

interface KSCloudDataSource {


    /**
     * Unless given, fileKey is a fresh random UUID on each call and suffix is the extension with a
     * leading dot, so photo.jpg gives .jpg and README gives an empty suffix.
     */
    fun uploadFileAndGetUrlWithSync(file: File,
                                    fileKey: String =  UUID.randomUUID().toString(),
                                    tag:String? = null,
                                    suffix: String = "${if (TextUtils.isEmpty(file.extension)) "" else ".${file.extension}" }"
    ):  Pair<Int,String>

    fun uploadFileAndGetUrl(file: File,
                            fileKey: String =  UUID.randomUUID().toString(),
                            tag:String? = null,
                            suffix: String = "${if (TextUtils.isEmpty(file.extension)) "" else ".${file.extension}" }"):
            Flowable<String>
    fun uploadFile(file: File,
                   fileKey: String = UUID.randomUUID().toString(),
                   tag:String? = null,
                   suffix: String = "${if (TextUtils.isEmpty(file.extension)) "" else ".${file.extension}" }"
    ): Flowable<KSFileInfo>

}
