/*
 * Loads images from several sources (local paths, URLs, in-memory bitmaps, PDF pages,
 * target/summary and knowledge cards, question details), uploads them through
 * UploadUsedResourceHelper, records each upload's id against the next image number, and draws them
 * onto the class session's whiteboard. Each public draw method builds a Flowable that loads and
 * uploads off the main thread. It then switches to the UI thread and calls drawHeaderFooter (or
 * drawQuestionBody) to draw the numbered header, plus the previous image's closing band, before
 * prepareBitmap draws the image itself. The steps share mutable state: imageCount, headerEnabled,
 * the saved content bottom and one TextPaint. A progress dialog is shown as each draw starts and
 * dismissed when the stream ends, and the completion callbacks advance courseware pages and
 * restore the saved whiteboard bottom.
 */
package com.allalix.fudaoagora.core.fudao.courseware.utils

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.app.FragmentManager
import android.text.TextPaint

import com.allalix.fudao.Colors
import com.allalix.fudao.Deimens
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.palette.v3.LocalDrawImage
import com.allalix.fudao.palette.util.BitmapUtils
import com.allalix.fudaoagora.core.fudao.ClassAdapter
import com.allalix.fudaoagora.core.fudao.FudaoActivity
import com.allalix.fudaoagora.core.fudao.courseware.cwview.CoursewareView
import com.allalix.fudaoagora.core.fudao.courseware.data.Courseware
import com.allalix.fudaoagora.core.fudao.courseware.data.KnowledgeCourseware
import com.allalix.fudaoagora.core.fudao.courseware.qdview.QuestionDetailsView
import com.allalix.fudaoagora.core.fudao.QuestionHelper
import com.allalix.fudaoagora.core.fudao.UploadUsedResourceHelper
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExamMethodKnowledge
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgePointCard
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionStyle
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TargetSummaryInfo

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import kotlin.math.roundToInt

import org.jetbrains.anko.dip

import com.allalix.fudao.util.TipUtils
import com.allalix.fudaoagora.AgoraRuntime
import com.allalix.fudao.log.EventCollector
import com.allalix.fudaoagora.core.fudao.widget.element.GradePromptBtn
import com.allalix.fudaoagora.core.fudao.widget.element.QuestionElement
import com.allalix.fudaoagora.core.fudao.UploadResult
import com.allalix.fudao.api.resource.ImageEvent
import com.allalix.fudao.pdf.core.PdfSource
import com.allalix.fudao.palette.v3.DrawImage
import com.quabetra.DimenRes
import com.allalix.hfs.fudao.tools.ResourceTools
import app.log.AppLogger
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Every subscription made in prepareBitmap is added to compositeDisposable, and the progress
 * dialog's cancel listener acts on this same instance.
 */
class CoursewareDrawUtils(
        private val fudaoActivity: FudaoActivity,
        private val classAdapter: ClassAdapter,
        private val classSession: ClassSession,
        val compositeDisposable: CompositeDisposable

) {
    /**
     * Scheduler taken from the activity; the image, URL and bitmap pipelines observe on it before
     * drawing headers or images.
     */
    private val uiScheduler = fudaoActivity.uiScheduler()
    private val classId = classAdapter.classId
    val fragmentManager: FragmentManager = fudaoActivity.supportFragmentManager
    /**
     * Read lazily from the whiteboard's first page the first time a draw runs; loaded bitmaps are
     * requested at this width, wider ones are scaled down to it, and every header and closing band
     * spans it.
     */
    val pageWidth by lazy { classSession.whiteboard.getPageAt(0).width }
    private val rateTool by lazy { fudaoActivity.fudaoView.rateTool }
    private val questionTool by lazy { fudaoActivity.fudaoView.questionTool }
    val coursewareView: CoursewareView by lazy { fudaoActivity.fudaoView.coursewareView }
    val questionDetailsView: QuestionDetailsView by lazy { fudaoActivity.fudaoView.questionDetailsView }
    private val questionHelper by lazy { QuestionHelper(classSession, rateTool, questionTool, fudaoActivity.isTeacher()) }
    private val uploadHelper by lazy { UploadUsedResourceHelper(classAdapter.dataSource, classId ?: "") }
    /**
     * Number of image headers drawn so far; only drawImageHeader increments it, which is why the
     * pipelines record resources against imageCount + 1 while the header for the incoming image is
     * still undrawn.
     */
    var imageCount = 0
    /**
     * Starts true and is only ever set back to true in this class; it gates drawing the previous
     * image's closing band in drawHeaderFooter.
     */
    private var headerEnabled = true

    /**
     * Whiteboard content bottom captured by saveValidateBottom; bottomSaved makes
     * restoreValidateBottom act once per save, so a second restore without a new save does
     * nothing.
     */
    private var validateBottom = 0
    private var bottomSaved = false
    /**
     * Height of one header band; the closing band drawn by drawLastImageEnd is twice this.
     */
    private val imageNumHeight by lazy { fudaoActivity.dip(40) }
    /**
     * One paint shared by every drawing helper; each helper sets color, size or alignment before
     * use, so whatever the previous helper left behind carries over to the next.
     */
    private val textPaint by lazy { TextPaint(TextPaint.ANTI_ALIAS_FLAG) }
    /**
     * Built on first show; the message reads "drawing in progress".
     */
    private val progressBar by lazy {
        ProgressDialog(fudaoActivity).apply {
            setMessage("正在绘制中。。。")
            // 点击cancel
            setOnCancelListener {
                // Cancelling the dialog calls a() on the shared composite that holds all draw
                // subscriptions.
                compositeDisposable.a()
            }
        }
    }

    /**
     * 保存创建内容之前的底部内容
     */
    private fun saveValidateBottom() {
        // Called at the start of drawHeaderFooter, before any header, band or image for the new
        // picture is added.
        validateBottom = classSession.whiteboard.validateContentBottom
        bottomSaved = true
    }

    /**
     * 恢复底部内容到保存的点
     */
    fun restoreValidateBottom() {
        if (!bottomSaved) return
        bottomSaved = false
        classSession.whiteboard.restoreContentBottom(validateBottom)
    }

    /**
     * 显示进度条
     */
    fun showProgress() {
        // Posted to the UI thread so callers on any thread can show the dialog.
        fudaoActivity.runOnUiThread {
            progressBar.show()
        }
    }

    /**
     * 绘制本地图片
     */
    fun drawLocalImage(path: String, commandId: Int, cut: Boolean) {
        // The toast says the image is empty and cannot be sent to class; on completion the saved
        // whiteboard bottom is restored.
        showProgress()
        prepareBitmap(loadImage(path, commandId, cut),
                { showToast("图片为空，不能发送到课堂") },
                { restoreValidateBottom() })
    }

    /**
     * 绘制图片事件
     */
    fun drawImageEvent(imageEvent: ImageEvent) {
        showProgress()
        // Source precedence: an in-memory bitmap is uploaded directly; otherwise a local event
        // goes through loadImage (commandId 0); otherwise the event's URL is downloaded.
        val flowable: Flowable<Pair<UploadResult, Bitmap>> = (imageEvent.bitmap?.let {
            uploadBitmap(it)
        } ?: if (imageEvent.isLocal) {
            loadImage(imageEvent.path, cut = imageEvent.cut)
        } else {
            drawImageURLEvent(imageEvent)
        })

        prepareBitmap(flowable,
                { showToast("图片为空，不能发送到课堂") },
                { restoreValidateBottom() })
    }

    /**
     * 根据图片地址绘制
     */
    private fun drawImageURLEvent(imageEvent: ImageEvent): Flowable<Pair<UploadResult, Bitmap>> {
        // The bitmap is fetched on the io scheduler at page width with commandId 0, then uploaded.
        // The upload id is recorded against the next image number, and the header is drawn on the
        // UI scheduler.
        return Flowable.fromCallable {
            ResourceTools.loadBitmap(fudaoActivity, imageEvent.url, pageWidth, 0, imageEvent.cut)
        }.subscribeOn(Schedulers.io())
                .flatMap { bitmap ->
                    uploadHelper.uploadBitmap(bitmap)
                            .map { result ->
                                questionHelper.recordUsedResource(result.id, imageCount + 1)
                                Pair(result, bitmap)
                            }
                }
                .observeOn(uiScheduler)
                .map {
                    drawHeaderFooter()
                    it
                }
    }

    /**
     * 上传bitmap
     */
    private fun uploadBitmap(bitmap: Bitmap): Flowable<Pair<UploadResult, Bitmap>> {
        // The bitmap is already in memory, so there is no load step, only upload, record and
        // header.
        return uploadHelper.uploadBitmap(bitmap)
                .map {
                    questionHelper.recordUsedResource(it.id, imageCount + 1)
                    Pair(it, bitmap)
                }
                .observeOn(uiScheduler)
                .map {
                    drawHeaderFooter()
                    it
                }
    }

    private fun loadImage(path: String, commandId: Int = 0, cut: Boolean = false): Flowable<Pair<UploadResult, Bitmap>> {
        // A path containing "http" is uploaded by URL first and then downloaded as a bitmap; any
        // other path is loaded first and the bitmap is uploaded.
        val flowable: Flowable<Pair<UploadResult, Bitmap>> = when {
        // 如果是网络资源，先上传拿到url再下载
            path.contains("http") -> uploadHelper.uploadUrl(path)
                    .subscribeOn(Schedulers.io())
                    .map { Pair(it, ResourceTools.loadBitmap(fudaoActivity, path, pageWidth, commandId, cut)) }

        // 本地资源先加载再上传
            else -> Flowable
                    .fromCallable { ResourceTools.loadBitmap(fudaoActivity, path, pageWidth, commandId, cut) }
                    .subscribeOn(Schedulers.io())
                    .flatMap { bitmap -> uploadHelper.uploadBitmap(bitmap).map { Pair(it, bitmap) } }
        }
        // 记录每张图片对应的资源
        return flowable.observeOn(Schedulers.io())
                .map {
                    // Records the upload id against the image number the header is about to show.
                    questionHelper.recordUsedResource(it.first.id, imageCount + 1)
                    it
                }
                .observeOn(uiScheduler)
                .map {
                    // The header is drawn here, on the UI scheduler, so it lands on the whiteboard
                    // before prepareBitmap's onNext draws the image beneath it.
                    drawHeaderFooter()
                    it
                }
    }

    /**
     * 准备绘制bitmap到课堂白板
     */
    private fun prepareBitmap(bitmapFlowable: Flowable<Pair<UploadResult, Bitmap>>,
                              onError: (() -> Unit)?,
                              onSuccess: (() -> Unit)?) {
        // dismissProgress is passed to b. Errors are logged and then passed to the caller's
        // onError, completion calls onSuccess, and each emitted pair is drawn in onNext. The
        // subscription is held by compositeDisposable.
        bitmapFlowable.observeOn(uiScheduler)
                .b(Action {
                    dismissProgress()
                })
                .subscribeBy(
                        onError = {
                            AppLogger.error(it)
                            onError?.invoke()
                        },
                        onComplete = {
                            onSuccess?.invoke()
                        },
                        onNext = { (uploadResult, bitmap) ->
                            val rect = Rect(0, 0, bitmap.width, bitmap.height)
                            if (rect.right > pageWidth) {
                                // 缩放保持比例
                                val scale = pageWidth * 1.0 / rect.right
                                // Example: a 1600x1200 bitmap with pageWidth 800 gives scale 0.5,
                                // so the rect becomes 800x600; bitmaps no wider than the page keep
                                // their own size.
                                rect.right = pageWidth
                                rect.bottom = (rect.bottom * scale).toInt()
                            }
                            val drawImageURL = LocalDrawImage(uploadResult.url,
                                    bitmap, rect, false, if (uploadResult.url.contains(".png")) {
                                Bitmap.CompressFormat.PNG
                            } else {
                                Bitmap.CompressFormat.JPEG
                            })
                            drawImageURL.bitmap?.run {
                                // PNG content is copied onto an opaque RGB_565 bitmap pre-filled
                                // with white (-1 is opaque white as an ARGB int), so transparent
                                // areas draw as white rather than black.
                                if (drawImageURL.compressFormat == Bitmap.CompressFormat.PNG) {
                                    // png 透明背景填充为白色
                                    val faceHeight = BitmapUtils.createBitmap(width, height, Bitmap.Config.RGB_565)
                                    val canvas = Canvas(faceHeight)
                                    canvas.drawColor(-1)
                                    canvas.drawBitmap(this, 0f, 0f, null)

                                    canvas.save()
                                    canvas.restore()
                                    // Same url, rect, fixed flag and format as before, but
                                    // carrying the flattened bitmap.
                                    val localImage = LocalDrawImage(drawImageURL.url, faceHeight, drawImageURL.rect,
                                            drawImageURL.isFixed, drawImageURL.compressFormat)
                                    classSession.whiteboard.drawImageUrl(localImage)
                                } else {
                                    classSession.whiteboard.drawImageUrl(drawImageURL)
                                }
                            }
                        }
                ).addTo(compositeDisposable)
    }

    /**
     * 绘制上一张的结尾和当前图片的头部
     */
    private fun drawHeaderFooter(headerEnabled: Boolean = false, footerEnabled: Boolean = false, onSuccessHandler: (Rect) -> Unit = {}) {
        // 保存图片底部
        saveValidateBottom()
        // The content bottom is saved even when drawing is disabled. In that case no header or
        // band is drawn and imageCount stays unchanged.
        if (!classAdapter.isDrawEnabled) {
            return
        }
        // Captured so the grade button's click handler later rates this image, even after
        // imageCount has moved on.
        val tempImageCount = imageCount
        rateTool.setCurrentImage(tempImageCount + 1)
        // Only when an earlier image exists does it get closed: with imageCount 2, image 2 is
        // finished and its band drawn, rateTool is told image 3 is current, and the new header
        // reads image 3; the very first image gets no band.
        if (tempImageCount > 0 && this.headerEnabled) {
            rateTool.finishImage(tempImageCount)
            rateTool.notifyImageEnd(tempImageCount)

            // The callback receives the band's button area in whiteboard coordinates. A
            // GradePromptBtn is placed there; clicking it tracks the event, rates the image, then
            // redraws the band as rated and removes the button.
            drawLastImageEnd(rateTool.isRated(tempImageCount)) {
                val gradePromptBtn = GradePromptBtn(it).apply {
                    setOnClickListener {
                        EventCollector.track("course_skjm_Bljdf")
                        rateTool.rate(tempImageCount) {
                            drawRatedImageEnd(tempImageCount, this@apply)
                        }
                    }
                }
                classSession.whiteboard.elementGroup.addElement(gradePromptBtn)
                // The same button area and image number are passed to the class recorder.
                AgoraRuntime.classRecorder().recordGradeButton(it, tempImageCount)
            }
        }
        this.headerEnabled = true
        // The flags passed in here come from drawQuestionBody; plain image draws use the defaults,
        // so no hint and no detail button.
        drawImageHeader(headerEnabled, footerEnabled, onSuccessHandler)
    }

    // 绘制图片计数头部
    private fun drawImageHeader(headerEnabled: Boolean = false, footerEnabled: Boolean = false, onSuccessHandler: (Rect) -> Unit = {}) {
        // Header bitmap spanning the page, imageNumHeight tall, with divider lines on its top and
        // bottom rows.
        val faceHeight = BitmapUtils.createBitmap(pageWidth, imageNumHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(faceHeight)
        canvas.drawColor(Colors.background)
        textPaint.apply {
            strokeWidth = 1f
            color = Colors.divider
            canvas.drawLine(0f, 1f, pageWidth.toFloat(), 1f, this)
            canvas.drawLine(0f, imageNumHeight - 1f, pageWidth.toFloat(), imageNumHeight - 1f, this)
        }
        textPaint.apply {
            textSize = fudaoActivity.resources.getDimension(DimenRes.T06)
            color = Colors.text
        }
        // 居中
        val fontMetricsInt = textPaint.fontMetricsInt
        // fontMetrics top is negative and bottom positive, so this centers the glyphs: height 120,
        // top -40, bottom 10 gives baseline (120 - 10 + 40) / 2 = 75, putting the text between
        // about 35 and 85.
        val baseLine = (imageNumHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2
        textPaint.textAlign = Paint.Align.LEFT
        // Incremented only now, after the pipeline has recorded resources against imageCount + 1,
        // so the recorded number matches this header's title.
        imageCount++
        // 第x张
        val title = "第${imageCount}张"
        AgoraRuntime.classRecorder().recordImageNum(imageCount)

        canvas.drawText(title, Deimens.margin.toFloat(), baseLine.toFloat(), textPaint)
        // X position where the hint or detail button begins: title width plus a margin on each
        // side.
        val headerWidth = textPaint.measureText(title).toInt() + Deimens.margin * 2

        // 绘制提示
        if (headerEnabled) {
            // Hint saying the question supports online choices and asking for an answer when done;
            // shown only when drawQuestionBody reports a choice question.
            canvas.drawText("本题支持在线选项，做完后请选择答案", headerWidth.toFloat(), baseLine.toFloat(), textPaint)
        }

        // 记录一组图片计数的绘制
        classSession.whiteboard.drawImage(DrawImage(Bitmap.createBitmap(faceHeight), drawType = DrawImage.DrawType.REMOTE))

        // 清除绘制背景
        if (headerEnabled) {
            // After the copy carrying the hint is drawn as REMOTE, the hint area is painted over
            // with the background, keeping the 2px divider rows. The LOCAL copy therefore lacks
            // the hint and can show the detail button instead.
            textPaint.color = Colors.background
            canvas.drawRect(Rect(headerWidth, 2, pageWidth, imageNumHeight - 2), textPaint)
        }
        // 绘制查看详情
        if (footerEnabled) {
            // Button labeled "view details"; its rect starts at headerWidth and is inset
            // vertically by the small margin.
            val detailWidth = textPaint.measureText("查看详情").toInt()
            val tempMargin = Deimens.smallMargin
            val targetRect = Rect(headerWidth, tempMargin, detailWidth + headerWidth, imageNumHeight - tempMargin)
            // A copy is passed because drawTextButton shifts the rect it receives.
            drawTextButton(canvas, textPaint, "查看详情", Rect(targetRect), tempMargin)
            // 注意绘制的位置
            targetRect.right += targetRect.height()
            targetRect.offset(0, classSession.whiteboard.validateContentBottom)
            onSuccessHandler.invoke(targetRect)
        }
        // The LOCAL copy is drawn last, after the optional button.
        classSession.whiteboard.drawImage(DrawImage(faceHeight, drawType = DrawImage.DrawType.LOCAL))
    }

    /**
     * 根据pdf 路径进行绘制
     */
    fun drawPdf(courseware: Courseware, pdfPath: String, index: Int, commandId: Int) {
        // 演示完毕
        if (courseware.currentIndex >= courseware.pageCount) {
            // Reaching or passing pageCount ends the presentation without drawing or showing
            // progress.
            coursewareView.onFinished()
            return
        }
        showProgress()
        // The page at index is rendered at page width, uploaded, recorded and given a header on
        // the main thread.
        val pdfSource = PdfSource(pdfPath, index)
        val flowable = Flowable.fromCallable { ResourceTools.loadPdfBitmap(fudaoActivity, pdfSource, pageWidth, commandId) }
                .subscribeOn(Schedulers.io())
                .flatMap { bitmap ->
                    uploadHelper.uploadBitmap(bitmap)
                            .map {
                                // 记录此题库当前id
                                questionHelper.recordUsedResource(it.id, imageCount + 1)
                                // 上传成功的图片
                                Pair(it, bitmap)
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    drawHeaderFooter()
                    it
                }
        // 准备绘制到课堂
        prepareBitmap(flowable,
                {
                    // The error path also dismisses progress and shows the empty-image toast.
                    dismissProgress()
                    showToast("图片为空，不能发送到课堂")
                },
                {
                    // 进行下一页
                    courseware.currentIndex = courseware.currentIndex + 1
                    // Completion means the page was drawn, so currentIndex moves one page forward
                    // before the view refreshes.
                    coursewareView.refresh(courseware)
                    restoreValidateBottom()
                })
    }

    /**
     * 根据目标和小结 进行绘制
     */
    fun drawTargetOrSummary(courseware: Courseware, targetSummaryInfo: TargetSummaryInfo) {
        // An empty image returns with a tip before the progress dialog is shown.
        if (targetSummaryInfo.image.isEmpty()) {
            TipUtils.showTip(fudaoActivity, "图片为空，不能发送到课堂")
            return
        }
        showProgress()
        val flowable = uploadHelper.uploadTargetSummary(targetSummaryInfo)
                .subscribeOn(Schedulers.io())
                .map {
                    // 记录此题库当前id
                    questionHelper.recordUsedResource(it.id, imageCount + 1)
                    // The bitmap is loaded after the summary upload succeeds, so a failed upload
                    // emits nothing and goes to onError.
                    val bitmap = ResourceTools.loadBitmap(fudaoActivity, targetSummaryInfo.image, pageWidth)
                    // 上传成功的图片
                    Pair(it, bitmap)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    drawHeaderFooter()
                    it
                }
        prepareBitmap(flowable,
                {
                    showToast("图片为空，不能发送到课堂")
                    // On error the view refreshes without advancing currentIndex.
                    coursewareView.refresh(courseware)
                },
                {
                    courseware.currentIndex = courseware.currentIndex + 1
                    coursewareView.refresh(courseware)
                    restoreValidateBottom()
                })
    }

    /**
     * 根据知识点卡片进行绘制
     */
    fun drawKnowledgePointCard(courseware: Courseware, knowledgePointCard: KnowledgePointCard) {
        // Rejects both a null and an empty image.
        if (knowledgePointCard.image?.isEmpty() != false) {
            TipUtils.showTip(fudaoActivity, "图片为空，不能发送到课堂")
            return
        }
        showProgress()
        val flowable = uploadHelper.uploadKnowledgePointCard(knowledgePointCard)
                .subscribeOn(Schedulers.io())
                .map {
                    // 记录此题库当前id
                    questionHelper.recordUsedResource(it.id, imageCount + 1)
                    val bitmap = ResourceTools.loadBitmap(fudaoActivity, knowledgePointCard.image, pageWidth)
                    // 上传成功的图片
                    Pair(it, bitmap)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    drawHeaderFooter()
                    it
                }
        prepareBitmap(flowable,
                {
                    showToast("图片为空，不能发送到课堂")
                    coursewareView.refresh(courseware)
                },
                {
                    courseware.currentIndex = courseware.currentIndex + 1
                    coursewareView.refresh(courseware)
                    restoreValidateBottom()
                })
    }

    /**
     * 根据学科和方法进行绘制
     */
    fun drawExamMethodKnowledgePoint(courseware: Courseware, categoryName: String, knowledge: ExamMethodKnowledge) {
        // Same rejection of a null or empty image as for knowledge point cards.
        if (knowledge.image?.isEmpty() != false) {
            TipUtils.showTip(fudaoActivity, "图片为空，不能发送到课堂")
            return
        }
        showProgress()
        val flowable = uploadHelper.uploadExamMethodKnowledge(categoryName, knowledge)
                .subscribeOn(Schedulers.io())
                .map {
                    // 记录此题库当前id
                    questionHelper.recordUsedResource(it.id, imageCount + 1)
                    val bitmap = ResourceTools.loadBitmap(fudaoActivity, knowledge.image, pageWidth)
                    // 上传成功的图片
                    Pair(it, bitmap)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    drawHeaderFooter()
                    it
                }
        prepareBitmap(flowable, {
            showToast("图片为空，不能发送到课堂")
            coursewareView.refresh(courseware)
        }, {
            courseware.currentIndex = courseware.currentIndex + 1
            coursewareView.refresh(courseware)
            restoreValidateBottom()
        })
    }

    /**
     * 根据题目详情进行绘制
     */
    fun drawQuestion(courseware: Courseware, questionDetail: QuestionDetail) {
        showProgress()
        // HFS questions are rendered from the HFS urls and uploaded as a question picture; the
        // returned url fills questionPic only when it is still empty. Other sources load
        // questionPic directly.
        val flowable = when (questionDetail.type) {
            QuestionSource.HFS -> {
                Flowable.fromCallable {
                    // A null hfsQuestion throws inside the callable, which reaches onError and
                    // shows the toast.
                    ResourceTools.loadBitmap(fudaoActivity, questionDetail.hfsQuestion!!.urls, pageWidth)
                }
                        .flatMap { bitmap ->
                            uploadHelper.uploadQuestionPic(bitmap)
                                    .map { url ->
                                        if (questionDetail.questionPic.isEmpty()) {
                                            questionDetail.questionPic = url
                                        }
                                        bitmap
                                    }

                        }
            }
            else -> {
                Flowable.fromCallable { ResourceTools.loadBitmap(fudaoActivity, questionDetail.questionPic, pageWidth) }
            }
        }
        // subscribeOn applies to either branch. The question is then uploaded, and its id is
        // recorded together with the bitmap against the next image number.
        prepareBitmap(flowable.subscribeOn(Schedulers.io())
                .flatMap { bitmap ->
                    uploadHelper.uploadQuestion(questionDetail)
                            .map {
                                // 记录此题库当前id
                                questionHelper.recordQuestionResource(it.id, bitmap, imageCount + 1)
                                // 上传成功的图片
                                Pair(it, bitmap)
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Questions use drawQuestionBody instead of the plain header, to add the
                    // choice hint and the detail button.
                    drawQuestionBody(questionDetail)
                    it
                },
                {
                    showToast("图片为空，不能发送到课堂")
                    coursewareView.refresh(courseware)
                },
                {
                    // Once drawn, the question is bound to the details view and shown before the
                    // courseware advances.
                    questionDetailsView.bindQuestion(questionDetail)
                    questionDetailsView.showDetails()
                    courseware.currentIndex = courseware.currentIndex + 1
                    coursewareView.refresh(courseware)
                    restoreValidateBottom()
                })
    }

    /**
     * 问题绘制
     */
    private fun drawQuestionBody(questionDetail: QuestionDetail) {
        // Null style and SUBJECTIVE both count as non-choice, so the online-answer hint only
        // appears for other styles; the detail button is always requested.
        val isChoice = questionDetail.style != null && questionDetail.style != QuestionStyle.SUBJECTIVE
        drawHeaderFooter(isChoice, true) { targetRect ->
            classSession.whiteboard.elementGroup.insertElement(QuestionElement(targetRect).apply {
                setOnClickListener {
                    KnowledgeCourseware.showQuestionDetail(this@CoursewareDrawUtils, questionDetail)
                }
            })
            AgoraRuntime.classRecorder().recordQuestionButton(targetRect, questionDetail)
        }
    }

    /**
     * 绘制上一张图片的结尾及打分提示
     */
    private fun drawLastImageEnd(isRated: Boolean, onSuccessHandler: (Rect) -> Unit = {}) {
        // Read before drawImageHeader increments imageCount, so this is the number of the image
        // being closed.
        val lastImageCount = imageCount
        val endHeight = imageNumHeight * 2
        val endBitmap = BitmapUtils.createBitmap(pageWidth, endHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(endBitmap)
        canvas.drawColor(Colors.footerBackground)
        textPaint.color = Colors.divider
        canvas.drawLine(0f, 1f, pageWidth.toFloat(), 1f, textPaint)
        textPaint.textSize = fudaoActivity.resources.getDimension(DimenRes.T06)
        val fontMetricsInt = textPaint.fontMetricsInt
        // Centers the text in the pill running from margin to imageNumHeight: the pill's center
        // (margin + imageNumHeight) / 2 minus half of (top + bottom).
        val baseLine = (imageNumHeight - fontMetricsInt.bottom - fontMetricsInt.top + Deimens.margin) / 2
        textPaint.textAlign = Paint.Align.LEFT
        val title = "第${lastImageCount}张内容讲解结束"
        val titleWidth = textPaint.measureText(title)
        // Centers the title horizontally on the page.
        val titleLeft = (pageWidth - titleWidth) / 2
        val targetRect = Rect(titleLeft.roundToInt(), Deimens.margin, (titleWidth + titleLeft).roundToInt(), imageNumHeight)
        // With radius at half the pill height, drawRoundedRect's end circles extend the pill by
        // one radius beyond the text on each side.
        val radius = targetRect.height() / 2f
        drawRoundedRect(canvas, textPaint, targetRect, radius)
        textPaint.color = Colors.text
        canvas.drawText(title, titleLeft, baseLine.toFloat(), textPaint)
        // The REMOTE copy carries only the plain end title in the pill.
        classSession.whiteboard.drawImage(DrawImage(Bitmap.createBitmap(endBitmap), drawType = DrawImage.DrawType.REMOTE))

        // 清除绘制背景
        textPaint.color = Colors.background
        // The LOCAL version is redrawn over a background fill that keeps the 2px top and bottom
        // rows.
        canvas.drawRect(Rect(0, 2, pageWidth, endHeight - 2), textPaint)
        val buttonLeft: Float
        // Rated: the text adds "and you have already graded the student!". Unrated: it adds "but
        // you have not graded the student yet," plus a highlighted "grade now>". Either way the
        // whole line is centered.
        if (isRated) {
            val text = "$title，并且你已经给学生打分！"
            val textWidth = textPaint.measureText(text)
            buttonLeft = (pageWidth - textWidth) / 2
            targetRect.left = buttonLeft.roundToInt()
            targetRect.right = (textWidth + buttonLeft).roundToInt()
            drawRoundedRect(canvas, textPaint, targetRect, radius)
            textPaint.color = Colors.text
            canvas.drawText(text, buttonLeft, baseLine.toFloat(), textPaint)
        } else {
            val text = "$title，但你还没有给学生打分，"
            val textWidth = textPaint.measureText(text)
            val totalWidth = textPaint.measureText("立即打分>") + textWidth
            val textLeft = (pageWidth - totalWidth) / 2
            targetRect.left = textLeft.roundToInt()
            targetRect.right = (totalWidth + textLeft).roundToInt()
            drawRoundedRect(canvas, textPaint, targetRect, radius)
            textPaint.color = Colors.text
            canvas.drawText(text, textLeft, baseLine.toFloat(), textPaint)
            textPaint.color = Colors.highlight
            buttonLeft = textLeft + textWidth
            canvas.drawText("立即打分>", buttonLeft, baseLine.toFloat(), textPaint)
        }
        // 打分按钮在白板上的位置
        val buttonRect = Rect(buttonLeft.roundToInt(), 0, targetRect.right, targetRect.height())
        // The button spans from buttonLeft to the pill's right edge at pill height. Its top is
        // moved down by the content bottom plus the margin where the pill starts inside the band.
        buttonRect.offset(0, classSession.whiteboard.validateContentBottom + Deimens.margin)
        // The handler runs before the LOCAL band image is drawn.
        onSuccessHandler.invoke(buttonRect)
        classSession.whiteboard.drawImage(DrawImage(endBitmap, drawType = DrawImage.DrawType.LOCAL))
    }

    /**
     * 打分后重新绘制图片结尾
     */
    fun drawRatedImageEnd(currentCount: Int, gradePromptBtn: GradePromptBtn) {
        // Height imageNumHeight minus the margin, which equals the pill height in the closing
        // band.
        val rectHeight = imageNumHeight - Deimens.margin
        val backHeight = BitmapUtils.createBitmap(pageWidth, rectHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(backHeight)
        canvas.drawColor(Colors.background)
        val title = "第${currentCount}张内容讲解结束，并且你已经给学生打分！"
        // Measured with the paint's current text size, as left by the previous helper.
        val headerWidth = textPaint.measureText(title)
        val headerMargin = (pageWidth - headerWidth) / 2
        val targetRect = Rect(headerMargin.roundToInt(), 0, (headerWidth + headerMargin).roundToInt(), rectHeight)
        drawRoundedRect(canvas, textPaint, targetRect, targetRect.height() / 2f)
        val fontMetricsInt = textPaint.fontMetricsInt
        val baseLine: Int = (rectHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2
        textPaint.color = Colors.text
        canvas.drawText(title, headerMargin, baseLine.toFloat(), textPaint)
        // Positioned at the grade button's top and stretched to page width, so the rated pill
        // covers the old one; auto is set on this draw.
        targetRect.offset(0, gradePromptBtn.rect.top)
        targetRect.left = 0
        targetRect.right = pageWidth
        classSession.whiteboard.drawImage(DrawImage(backHeight, targetRect, DrawImage.DrawType.LOCAL, auto = true))
        // The button is removed, so the image cannot be rated again from this band.
        classSession.whiteboard.elementGroup.removeElement(gradePromptBtn)
    }

    /**
     * Overwrites the paint color with buttonBackground, so callers set the text color afterwards.
     * Circles centered on both vertical edges form the rounded ends.
     */
    private fun drawRoundedRect(canvas: Canvas, textPaint: Paint, rect: Rect, radius: Float) {
        textPaint.color = Colors.buttonBackground
        canvas.drawRect(rect, textPaint)
        canvas.drawCircle(rect.left.toFloat(), rect.exactCenterY(), radius, textPaint)
        canvas.drawCircle(rect.right.toFloat(), rect.exactCenterY(), radius, textPaint)
    }

    private fun drawTextButton(canvas: Canvas, textPaint: TextPaint, text: String, targetRect: Rect, margin: Int) {
        val radius = targetRect.height().toFloat() / 2
        // Shifted right by the radius so the left cap starts at the rect's original left edge.
        targetRect.offset(radius.roundToInt(), 0)
        drawRoundedRect(canvas, textPaint, targetRect, radius)
        textPaint.apply {
            textSize = fudaoActivity.resources.getDimension(DimenRes.T06)
            color = Colors.highlight
        }
        val fontMetricsInt = textPaint.fontMetricsInt
        // The rect's vertical center plus margin, because the rect was built from the margin down
        // to imageNumHeight minus the margin.
        val baseLine = (targetRect.height() - fontMetricsInt.bottom - fontMetricsInt.top) / 2 + margin
        textPaint.textAlign = Paint.Align.LEFT
        canvas.drawText(text, targetRect.left.toFloat(), baseLine.toFloat(), textPaint)
    }

    fun showToast(msg: String) {
        fudaoActivity.toast(msg)
    }

    /**
     * 关闭progress
     */
    fun dismissProgress() {
        // Posted to the UI thread, matching showProgress.
        fudaoActivity.runOnUiThread {
            progressBar.dismiss()
        }
    }

    companion object
}
