package com.allalix.fudao.message

import com.allalix.fudao.common.cache.ExternalStorage
import io.reactivex.Flowable
import java.io.File

/**
 * Gets a picked or taken picture ready to send: a copy of it in the app's storage, which the send
 * chain compresses, uploads and then deletes, so the user's own picture is left as it was.
 */
object ImageSender {

    fun sendImage(file: File): Flowable<File> = Flowable.fromCallable {
        val copy = File(ExternalStorage.createExternalFile("chat_${System.currentTimeMillis()}_${file.name}"))
        file.copyTo(copy, overwrite = true)
    }
}
