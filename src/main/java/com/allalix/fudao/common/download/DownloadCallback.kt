/*
 * Feeds Downloader results into an RxJava emitter. On success it emits the path and then
 * completes. On failure it errors, substituting a RuntimeException when the error is null.
 */
package com.allalix.fudao.common.download

import com.allalix.fudao.exception.BaseException
import io.reactivex.FlowableEmitter

class DownloadCallback(private val emitter: FlowableEmitter<String>) : Downloader.Callback {
    override fun onError(e: BaseException?) {
        emitter.onError(e ?: RuntimeException())
    }

    override fun onSuccess(filePath: String) {
        emitter.onNext(filePath)
        emitter.onComplete()
    }

}
