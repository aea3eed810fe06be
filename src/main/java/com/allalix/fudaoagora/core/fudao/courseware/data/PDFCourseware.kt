/*
 * Wraps an uploaded PDF as courseware. preview opens it in the ResourceApi viewer with two
 * listeners: one draws a chosen image and marks it to send, and one records the chosen page and
 * draws that PDF page. draw renders the page at currentIndex from the local path. The page count
 * is read from that local file. The companion turns a Downloader run into a Flowable that emits
 * the saved file path once.
 */
package com.allalix.fudaoagora.core.fudao.courseware.data

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.cache.DefaultFileNameGenerator
import com.allalix.fudao.cache.Downloader
import com.allalix.fudao.exception.BaseException
import com.allalix.fudao.pdf.core.util.UtilEx
import com.allalix.fudaoagora.core.fudao.courseware.utils.CoursewareDrawUtils
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceFromType
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PDFCourseware(private val pdfEntity: PDFEntity,
                    val startIndex: Int,
                    val drawUtils: CoursewareDrawUtils) : Courseware {

    override val id: String
        get() = _id

    override val resourceFromType: ResourceFromType
        get() = ResourceFromType.SELFUPLOAD

    private val _id = pdfEntity.id

    override val title: String = pdfEntity.title

    /**
     * The position starts from pdfEntity.currentPage, and later changes stay only in this object.
     */
    override var currentIndex: Int = pdfEntity.currentPage

    /**
     * Built once, on first use, from the entity's remote url and title with sourceType "pdf".
     */
    private val resourceBean by lazy {
        val url = pdfEntity.url
        val title = pdfEntity.title
        ResourceBean(content = url, title = title, sourceType = "pdf")
    }

    private val resourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)

    override fun preview() {
        // The page passed to the viewer is one less than a positive currentIndex: 3 gives 2, while
        // 0 stays 0.
        var index = if (currentIndex > 0) currentIndex - 1 else currentIndex
        // The lambda's index parameter shadows the local index above.
        resourceApi?.setOnImageSelectedListener { path, index ->
            drawUtils.drawLocalImage(path = path,
                    page = index, willSend = true)
        }

        resourceApi?.setOnPageSelectedListener { index, pageCount ->
            currentIndex = index
            drawUtils.drawPdf(this, pdfEntity.path, currentIndex = index, pageCount = pageCount)
        }
        resourceApi?.previewResource(inviteMsg = "发送当前页", resource = resourceBean,
                dItem = index, fragmentManager = drawUtils.fragmentManager)
    }

    override fun draw() {
        drawUtils.drawPdf(this, pdfEntity.path, currentIndex = currentIndex, pageCount = startIndex)
    }

    /**
     * Opens the PDF from its local path on the first read, so the file must already exist there.
     */
    override val total: Int by lazy { UtilEx.openPdf(pdfEntity.path).pageCount }


    /**
     * This returns the remote url, whereas draw and total use the local path.
     */
    override fun url() = pdfEntity.url


    companion object {
        /**
         * Each subscription starts a new download on the io scheduler. It emits one path and then
         * completes, or it ends with the failure; DROP discards items a slow subscriber has not
         * requested.
         */
        fun downloadPdf(pkg: ResourcePkg): Flowable<String> {
            return Flowable.create(DownloadOnSubscribe(pkg), BackpressureStrategy.DROP)
                    .subscribeOn(Schedulers.io())
        }

        private class DownloadOnSubscribe(private val pkg: ResourcePkg) : FlowableOnSubscribe<String> {
            override fun subscribe(emitter: FlowableEmitter<String>) {
                val bd = Downloader.Builder(pkg.url)
                bd.setFileNameGenerator(DefaultFileNameGenerator())
                val downloader = bd.build()
                // The disposable is set before start, so disposing the subscription cancels a
                // download that is still running.
                emitter.setDisposable(DownloadDisposable(downloader))
                downloader.start(DownloadCallback(emitter))
            }
        }

        private class DownloadDisposable(private val downloader: Downloader) : Disposable {
            /**
             * The disposed state is simply whether the downloader has been cancelled.
             */
            override fun isDisposed(): Boolean {
                return downloader.isCancelled
            }

            override fun dispose() {
                downloader.cancel()
            }
        }

        /**
         * Bridges the Downloader callbacks onto the emitter: success emits the path and completes,
         * and failure passes the BaseException to onError.
         */
        private class DownloadCallback(private val emitter: FlowableEmitter<String>) : Downloader.Callback {
            override fun onSuccess(filePath: String) {
                emitter.onNext(filePath)
                emitter.onComplete()
            }

            override fun onFailure(e: BaseException) {
                emitter.onError(e)
            }
        }
    }
}
