/*
 * Previews a PDF as a sequence of page images. loadImageCount resolves the URL to a local file,
 * either by stripping the file scheme or by downloading it. It then records that path in _filePath
 * and emits the page count from PdfSourceLoader. loadImageUriAt renders a page by handing a
 * PdfPageSource URL for that path and index to Glide as a file request. Since _filePath starts
 * empty, loadImageCount must complete before any page is requested.
 */
package com.allalix.fudao.resource.model

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import com.allalix.fudao.common.download.Downloader
import com.allalix.fudao.exception.BaseException
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.common.weight.preview.PreviewModelType
import com.allalix.fudao.pdf.source.PdfPageSource
import com.allalix.fudao.pdf.render.PdfSourceLoader
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PdfUrlModel(override val title: String, private val url: String) : PreviewModel {
    override val modelType: PreviewModelType = PreviewModelType.PDF

    override var useOriginPicture: Boolean = true

    /**
     * Shared between the two load methods; it stays empty until the count flow has resolved a
     * local file.
     */
    private var _filePath: String = ""
    val filePath: String
        get() = _filePath

    override fun loadImageCount(context: Context): Flowable<Int> {
        // 本地文件直接使用路径，否则先下载
        val source = if (url.startsWith("file://")) {
            Flowable.create(FlowableOnSubscribe<String> {
                it.onNext(url.replace("file://", ""))
                it.onComplete()
            }, BackpressureStrategy.DROP)
        } else {
            download(url)
        }
        return source
                .subscribeOn(Schedulers.io())
                .flatMap { fileName ->
                    Flowable.fromCallable {
                        // The path is stored before the file is opened, so later page loads use
                        // the same file.
                        _filePath = fileName
                        PdfSourceLoader.open(_filePath).pageCount
                    }.subscribeOn(Schedulers.io())
                }
    }

    override fun loadImageUriAt(index: Int, context: Context): Flowable<Uri> {
        return Flowable.fromCallable {
            // The page is addressed by file path plus index, and Glide resolves it to a cached
            // image file; get blocks on the io thread.
            val pagePath = PdfPageSource(_filePath, index).url
            val file = Glide.with(context)
                    .asFile()
                    .load(pagePath)
                    .submit()
                    .get()
            Uri.fromFile(file)
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        /**
         * Emits the downloaded file's local path once and then completes, or fails with the
         * downloader's exception.
         */
        fun download(url: String): Flowable<String> =
                Flowable.create(DownloadSource(url), BackpressureStrategy.DROP)
                        .subscribeOn(Schedulers.io())

        private class DownloadSource(private val url: String) : FlowableOnSubscribe<String> {
            override fun subscribe(emitter: FlowableEmitter<String>) {
                val downloader = Downloader.Builder(url)
                        .setFileNameGenerator(UrlFileNameDownloader())
                        .build()
                // The disposable is attached before start, so disposing the subscription cancels
                // the running download.
                emitter.setDisposable(DownloadDisposable(downloader))
                downloader.start(DownloadCallback(emitter))
            }

            private class DownloadDisposable(private val downloader: Downloader) : Disposable {
                /**
                 * Disposal state is read from the downloader, so a download cancelled by other
                 * means also reports as disposed.
                 */
                override fun isDisposed(): Boolean = downloader.isCanceled()

                override fun dispose() = downloader.cancel()
            }

            private class DownloadCallback(private val emitter: FlowableEmitter<String>) : Downloader.Callback {
                override fun onSuccess(filePath: String) {
                    emitter.onNext(filePath)
                    emitter.onComplete()
                }

                override fun onError(e: BaseException) = emitter.onError(e)
            }
        }
    }
}
