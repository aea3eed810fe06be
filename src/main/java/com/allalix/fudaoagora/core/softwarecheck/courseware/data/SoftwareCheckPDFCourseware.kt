/*
 * Wraps an uploaded PDF entity as a software-check courseware item, taking its id, title, URL and
 * starting page from the entity and doing all drawing through the shared draw utils. preview()
 * sets up two callbacks on a ResourceApi obtained from ARouter before asking it to load the
 * current page. One callback mounts a ready local file on the thin client. The other records the
 * new page and redraws it. A companion function returns a Flowable that downloads a resource
 * package on the io scheduler and emits the local file path once, or an error.
 */
package com.allalix.fudaoagora.core.softwarecheck.courseware.data

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.cache.Downloader
import com.allalix.fudao.cache.OnDownloadingListener
import com.allalix.fudao.exception.BaseException
import com.allalix.fudao.pdf.core.document.PDFLoader
import com.allalix.fudaoagora.core.fudao.courseware.data.PDFEntity
import com.allalix.fudaoagora.core.softwarecheck.courseware.utils.SoftwareCheckCoursewareDrawUtils
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceFromType
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SoftwareCheckPDFCourseware(
        private val pdfEntity: PDFEntity,
        override val position: Int,
        override val drawUtils: SoftwareCheckCoursewareDrawUtils
) : SoftwareCheckCourseware {
    override val fromType: ResourceFromType
        get() = ResourceFromType.SELFUPLOAD
    override val id: String = pdfEntity.id
    override val title: String = pdfEntity.title
    override var pageNumber = pdfEntity.page
    /**
     * Opens the PDF at the local path only on first read; later reads reuse the cached count.
     */
    override val pageCount: Int by lazy { PDFLoader.open(pdfEntity.path).pageCount }
    private val resourceBean by lazy {
        ResourceBean(
                url = pdfEntity.url,
                source = pdfEntity.title,
                type = "pdf"
        )
    }
    /**
     * Nullable, so if ARouter returns no ResourceApi, every call in preview() is skipped by the
     * safe calls.
     */
    private var resourceApi: ResourceApi? = ARouter.getInstance().navigation(ResourceApi::class.java)

    /**
     * pageNumber is treated as one-based when positive, so page 3 loads index 2, while 0 or a
     * negative value is passed through unchanged.
     */
    override fun preview() {
        // zero-based index of the page to show
        val index = if (pageNumber > 0) pageNumber - 1 else pageNumber

        resourceApi?.setOnPPTReadyListener { localPath: String, pageNum: Int ->
            drawUtils.mountPPTPathToThinClient(localPath, pageNum, true)
        }

        // Storing the page in pageNumber means a later draw() renders this page; this redraw uses
        // the position given by the callback, not this item's position.
        resourceApi?.registerOnPPTPaging { page: Int, pagePosition: Int ->
            pageNumber = page
            drawUtils.draw(this@SoftwareCheckPDFCourseware, pdfEntity.path, page, pagePosition)
        }

        resourceApi?.also {
            it.load("发送当前页", resourceBean, index, drawUtils.previewOptions())
        }
    }

    companion object {
        fun downloadPdf(pkg: ResourcePkg): Flowable<String> {
            // Flowable.create makes each subscription start its own download, and subscribeOn(io)
            // runs the builder and start() off the subscriber's thread.
            return Flowable.create(DownloadSubscriber(pkg), BackpressureStrategy.DROP)
                    .subscribeOn(Schedulers.io())
        }


        private class DownloadSubscriber(private val pkg: ResourcePkg) : FlowableOnSubscribe<String> {
            override fun subscribe(emitter: FlowableEmitter<String>) {
                val builder = Downloader.Builder(pkg.url)
                builder.setListener(OnDownloadingListener())
                val downloader = builder.build()

                // The disposable is registered before start(), so disposing the subscription
                // cancels this downloader, and isDisposed reports its cancelled state.
                emitter.setDisposable(DownloadDisposable(downloader))

                downloader.start(DownloadCallback(emitter))
            }

            private class DownloadDisposable(val downloader: Downloader) : Disposable {
                override fun isDisposed() = downloader.isCancelled

                override fun dispose() {
                    downloader.cancel()
                }

            }

            private class DownloadCallback(val emitter: FlowableEmitter<String>) : Downloader.Callback {
                override fun onSuccess(filePath: String) {
                    // Emits exactly one value, the local file path, and then completes the stream.
                    emitter.onNext(filePath)
                    emitter.onComplete()

                }

                override fun onFailure(e: BaseException) {
                    // A download failure ends the stream with the BaseException.
                    emitter.onError(e)
                }
            }
        }
    }

    override fun url(): String {
        return pdfEntity.url
    }

    override fun draw() {
        // Draws the last stored page at this item's constructor position.
        drawUtils.draw(this, pdfEntity.path, pageNumber, position)
    }
}
