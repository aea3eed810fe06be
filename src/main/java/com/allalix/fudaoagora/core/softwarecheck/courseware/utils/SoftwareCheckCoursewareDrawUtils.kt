/*
 * Draws courseware images, PDF pages and local files onto the class whiteboard, giving each one a
 * numbered label strip and, from the second image on, a grading header for the image before it.
 * Each public draw method shows the progress dialog and builds a Flowable. The Flowable loads a
 * bitmap on the io scheduler, uploads it unless it is an http path, records the image id with the
 * question helper and draws the header and label on the UI thread. prepareBitmap then scales the
 * bitmap to page width and adds it to the whiteboard. The shared state is imageNum, which the
 * label increments, and a snapshot of the content bottom that flushValidate writes back on
 * completion. Every subscription goes into compositeDisposable, which cancelling the dialog
 * clears.
 */
package com.allalix.fudaoagora.core.softwarecheck.courseware.utils

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import b.a.a
import com.quabetra.DimenRes
import com.allalix.fudao.Colors
import com.allalix.fudao.Deimens
import com.allalix.fudao.api.resource.ImageEvent
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.LocalDrawImage
import com.allalix.fudao.palette.v3.element.BaseElement
import com.allalix.fudao.palette.util.BitmapCreator
import com.allalix.fudao.pdf.render.PdfPage
import com.allalix.fudaoagora.AgoraRuntime
import com.allalix.fudaoagora.core.fudao.ClassAdapter
import com.allalix.fudaoagora.core.fudao.FudaoActivity
import com.allalix.fudaoagora.core.fudao.ImageData
import com.allalix.fudaoagora.core.fudao.QuestionHelper
import com.allalix.fudaoagora.core.fudao.courseware.cwview.CoursewareView
import com.allalix.fudaoagora.core.fudao.tools.AnswerQuestionTool
import com.allalix.fudaoagora.core.fudao.tools.RateTool
import com.allalix.fudaoagora.core.fudao.widget.element.GradePromptButton
import com.allalix.fudaoagora.core.softwarecheck.SoftwareCheckUploadResourceHelper
import com.allalix.fudaoagora.core.softwarecheck.courseware.data.SoftwareCheckCourseware
import com.allalix.hfs.fudao.tools.DrawUtilHfs
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.dip
import kotlin.math.roundToInt

/**
 * compositeDisposable holds every pipeline started here, so clearing it stops all pending loads
 * and uploads at once.
 */
class SoftwareCheckCoursewareDrawUtils(private val fudaoActivity: FudaoActivity,
                                       private val classAdapter: ClassAdapter,
                                       private val classSession: ClassSession,
                                       val compositeDisposable: CompositeDisposable) {

    private val uiScheduler = fudaoActivity.uiScheduler()

    /**
     * The adapter is told it is on a courseware page as soon as the helper is constructed.
     */
    init {
        classAdapter.onCoursewarePage()
    }

    val fragmentManager = with(fudaoActivity) { supportFragmentManager }
    /**
     * The tools come from the activity's view and are built on first use, not at construction.
     */
    private val rateTool: RateTool by lazy { fudaoActivity.fudaoView.rateTool() }
    private val questionTool: AnswerQuestionTool by lazy { fudaoActivity.fudaoView.answerQuestionTool() }
    val softwareCheckCoursewareView: CoursewareView by lazy { fudaoActivity.fudaoView.coursewareView() }
    private val questionHelper: QuestionHelper by lazy { QuestionHelper(classSession, rateTool, questionTool, fudaoActivity.isTeacher) }
    private val uploadHelper: SoftwareCheckUploadResourceHelper by lazy { SoftwareCheckUploadResourceHelper() }
    /**
     * Read once from whiteboard page 0. Every bitmap, label and header drawn here is sized to this
     * width.
     */
    val pageWidth by lazy { classSession.whiteboard.getPageAt(0).width }
    /**
     * Together with imageNum > 0, this gates whether drawHeaderFooter draws a header for the
     * previous image.
     */
    private var headerEnabled = true
    /**
     * Counts the labels drawn so far. dataSourceAdd is called with imageNum + 1 before the label
     * increments it, so the id is registered under the number the next label shows. For example,
     * with imageNum 2 the id is added as 3, and the label then draws number 3.
     */
    var imageNum = 0
    /**
     * Height of the label strip; the header uses twice this height.
     */
    private val imageNumHeight by lazy { fudaoActivity.dip(40) }
    private val textPaint: TextPaint by lazy { TextPaint(Paint.ANTI_ALIAS_FLAG) }
    /**
     * Snapshot of the whiteboard's content bottom that flushValidate pushes back. pendingValidate
     * marks that a snapshot is waiting.
     */
    private var validateContentBottom = 0
    private var pendingValidate = false

    /**
     * Called at the start of each drawHeaderFooter, before anything is added for the new image, so
     * the snapshot is the bottom as it was before that image.
     */
    private fun updateValidateBottom() {
        validateContentBottom = classSession.whiteboard.validateContentBottom
        pendingValidate = true
    }

    /**
     * Cancelling the dialog clears compositeDisposable, which disposes every in-flight draw, not
     * only the current one.
     */
    private val progressBar: ProgressDialog by lazy {
        val pd = ProgressDialog(fudaoActivity).apply {
            setMessage("正在绘制中。。。")
            setOnCancelListener {
                compositeDisposable.clear()
            }
        }
        pd
    }

    /**
     * Posted to the UI thread so the draw methods can be called from any thread.
     */
    fun showProgress() {
        fudaoActivity.runOnUiThread {
            progressBar.show()
        }
    }

    /**
     * Does nothing unless a snapshot is pending. The flag is cleared before flushing, so a second
     * completion cannot flush the same bottom twice.
     */
    fun flushValidate() {
        if (!pendingValidate) {
            return
        }
        pendingValidate = false
        classSession.whiteboard.flushValidate(validateContentBottom)
    }

    /**
     * Subscribes on the UI scheduler. For each pair it scales the bitmap to page width and adds it
     * as a URL image. doFinally dismisses the dialog on completion, error and disposal alike.
     */
    private fun prepareBitmap(flowable: Flowable<Pair<ImageData, Bitmap>>,
                              onError: (() -> Unit)?,
                              onComplete: (() -> Unit)?) {
        flowable.observeOn(uiScheduler)
                .doFinally {
                    dismissProgress()
                }
                .subscribeBy(onError = { a.b(it)
                    onError?.invoke() },
                        onComplete = { onComplete?.invoke() },
                        onNext = {
                            val drawRect = Rect(0, 0, it.second.width, it.second.height)
                            if (drawRect.right > pageWidth) {
                                // Only bitmaps wider than the page are scaled; narrower ones keep
                                // their size. For example, a 1600×1200 bitmap on an 800-wide page
                                // gives zoom 0.5 and a draw rect of 800×600.
                                val zoom: Double = (pageWidth * 1.0) / drawRect.right
                                drawRect.right = pageWidth
                                drawRect.bottom = (drawRect.bottom * zoom).toInt()
                            }
                            val image = LocalDrawImage(it.first.url, it.second, drawRect, false, if (it.first.url.contains(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG)
                            image.bitmap?.apply {
                                // PNGs are redrawn onto a white RGB_565 bitmap. That format has no
                                // alpha, so the white fill is what ends up showing through
                                // transparent areas.
                                if (image.compressFormat == Bitmap.CompressFormat.PNG) {
                                    val newBitmap = BitmapCreator.create(this.width, this.height, Bitmap.Config.RGB_565)
                                    val canvas = Canvas(newBitmap)
                                    canvas.drawColor(Color.WHITE)
                                    canvas.drawBitmap(this, 0f, 0f, null)
                                    canvas.save()
                                    canvas.restore()
                                    val newImage = LocalDrawImage(image.url, newBitmap, image.srcRect, image.rotateByServer, image.compressFormat)
                                    classSession.whiteboard.addUrlImage(newImage)
                                } else {
                                    classSession.whiteboard.addUrlImage(image)
                                }
                            }
                        })
                .addTo(compositeDisposable)
    }

    /**
     * Loads from the event's url with crop and index 0, uploads the bitmap, and registers the
     * uploaded id. It then switches to the UI thread to draw the header and label before passing
     * the pair on.
     */
    private fun loadImageEvent(imageEvent: ImageEvent): Flowable<Pair<ImageData, Bitmap>> {
        return Flowable.fromCallable { DrawUtilHfs.loadCanvasBitmap(fudaoActivity, imageEvent.url, pageWidth, 0, imageEvent.isCrop) }
                .subscribeOn(Schedulers.io())
                .flatMap {
                    uploadHelper.uploadFileTransform2Bitmap(it).map { imageData ->
                        questionHelper.dataSourceAdd(imageData.id, imageNum + 1)
                        Pair(imageData, it)
                    }
                }
                .observeOn(uiScheduler)
                .map { drawHeaderFooter() ; it }
    }

    /**
     * Paths containing "http" are only loaded and paired with a fixed ImageData, without an
     * upload. Other paths are loaded and then uploaded. Both branches register the id on io and
     * draw the header and label on the UI thread.
     */
    private fun loadImage(path: String, index: Int = 0, isCrop: Boolean = false): Flowable<Pair<ImageData, Bitmap>> {
        return (if (path.contains("http")) {
            Flowable.just(ImageData("110", path))
                    .observeOn(Schedulers.io())
                    .map { imageData ->
                        val bitmap: Bitmap = DrawUtilHfs.loadCanvasBitmap(fudaoActivity, path, pageWidth, index, isCrop)
                        Pair(imageData, bitmap)
                    }
        } else {
            Flowable.fromCallable { DrawUtilHfs.loadCanvasBitmap(fudaoActivity, path, pageWidth, index, isCrop) }
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        uploadHelper.uploadFileTransform2Bitmap(it).map { imageData ->
                            Pair(imageData, it)
                        }
                    }
        })
                .observeOn(Schedulers.io())
                .map {
                    questionHelper.dataSourceAdd(it.first.id, imageNum + 1)
                    it
                }
                .observeOn(uiScheduler)
                .map { drawHeaderFooter() ; it }
    }

    /**
     * Draws a file or URL on the whiteboard. A failure shows a toast; a completion flushes the
     * content bottom that drawHeaderFooter captured.
     */
    fun drawLocalImage(path: String, index: Int, isCrop: Boolean) {
        showProgress()
        prepareBitmap(loadImage(path, index, isCrop), {
            showMessage("图片为空，不能发送到课堂")
        }, {
            flushValidate()
        })
    }

    fun drawImageEvent(imageEvent: ImageEvent) {
        showProgress()
        // The event's bitmap takes priority over its path, and the path over its url.
        val flowable: Flowable<Pair<ImageData, Bitmap>> = if (imageEvent.bitmap != null) {
            uploadBitmap(imageEvent.bitmap!!)
        } else if (imageEvent.usePath) {
            loadImage(imageEvent.path, isCrop = imageEvent.isCrop)
        } else {
            loadImageEvent(imageEvent)
        }
        prepareBitmap(flowable, {
            showMessage("图片为空，不能发送到课堂")
        }, {
            flushValidate()
        })
    }

    /**
     * Draws the label strip and adds it twice. The REMOTE image is created before the answer
     * prompt is painted over, so it still carries the prompt. The LOCAL image is added last, after
     * the prompt is covered and the details button is drawn. imageNum is incremented here and
     * pushed to the class recorder.
     */
    private fun drawImageFooter(canAnswer: Boolean, showDetails: Boolean, callBack: (Rect) -> Unit) {
        val bitmap = BitmapCreator.create(pageWidth, imageNumHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Colors.instance.background())
        textPaint.strokeWidth = 1f
        textPaint.color = Colors.instance.divider()
        canvas.drawLine(0f, 1f, pageWidth.toFloat(), 1f, textPaint)
        canvas.drawLine(0f, imageNumHeight - 1f, pageWidth.toFloat(), imageNumHeight - 1f, textPaint)

        textPaint.run {
            textSize = fudaoActivity.resources.getDimension(DimenRes.T06)
            color = Colors.instance.textColor()
            val fontMetricsInt = this.fontMetricsInt
            // Centres text vertically: fontMetrics top is negative, so with height 120, top -30
            // and bottom 8 the baseline is (120 - 8 + 30) / 2 = 71.
            val baseline: Int = (imageNumHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2
            textAlign = Paint.Align.LEFT
            imageNum++
            val text = "第$imageNum" + "张"
            AgoraRuntime.instance.classRecorder().setImageNum(imageNum)
            canvas.drawText(text, Deimens.instance.margin().toFloat(), baseline.toFloat(), this)
            // The prompt and the button start one margin to the right of the number text.
            val pointX = Deimens.instance.margin() + textPaint.measureText(text).toInt() + Deimens.instance.margin()
            if (canAnswer) {
                canvas.drawText("本题支持在线选项，做完后请选择答案", pointX.toFloat(), baseline.toFloat(), this)
            }
            val image = DrawImage(bitmap = Bitmap.createBitmap(bitmap), drawType = DrawImage.DrawType.REMOTE)
            classSession.whiteboard.addImage(image)
            // 本地图片上用背景色盖住提示文字
            if (canAnswer) {
                color = Colors.instance.background()
                canvas.drawRect(Rect(pointX, 2, pageWidth, imageNumHeight - 2), this)
            }
            if (showDetails) {
                // 画别样的背景
                val detailWidth = measureText("查看详情").toInt()
                val buttonHeight = Deimens.instance.smallMargin()
                val rect = Rect(pointX, buttonHeight, pointX + detailWidth, imageNumHeight - buttonHeight)
                drawButton(canvas, this, "查看详情", Rect(rect), buttonHeight)
                // drawButton shifts its copy right by half the height and adds a cap of that
                // radius on each side. The pill therefore spans pointX to pointX + width + height,
                // and this widening makes the callback rect match it. The offset moves the rect
                // into whiteboard coordinates at the current content bottom.
                rect.right += rect.height()
                rect.offset(0, classSession.whiteboard.validateContentBottom)
                callBack(rect)
            }
            val localImage = DrawImage(bitmap = bitmap, drawType = DrawImage.DrawType.LOCAL)
            classSession.whiteboard.addImage(localImage)
        }
    }

    /**
     * Stops and calls setNext once currentIndex reaches pageCount; otherwise it renders the page.
     * A successful completion advances currentIndex, refreshes the view and flushes the bottom, so
     * calling it again draws the next page.
     */
    fun drawPdf(courseware: SoftwareCheckCourseware, pdfPath: String, page: Int, count: Int) {
        if (courseware.currentIndex >= courseware.pageCount) {
            softwareCheckCoursewareView.setNext()
            return
        }
        showProgress()
        val pdf = PdfPage(pdfPath, page)
        prepareBitmap(Flowable.fromCallable { DrawUtilHfs.loadPdfBitmap(fudaoActivity, pdf, pageWidth, count) }
                .subscribeOn(Schedulers.io())
                .flatMap {
                    uploadHelper.uploadFileTransform2Bitmap(it).map { imageData ->
                        questionHelper.dataSourceAdd(imageData.id, imageNum + 1)
                        Pair(imageData, it)
                    }
                }
                .observeOn(io.reactivex.h.b.a.a())
                .map { drawHeaderFooter() ; it }, {
            dismissProgress()
            showMessage("图片为空，不能发送到课堂")
        }, {
            courseware.currentIndex = courseware.currentIndex + 1
            softwareCheckCoursewareView.setCoursware(courseware)
            flushValidate()
        })
    }

    /**
     * Uploads an in-memory bitmap directly. The id is registered as in the other loaders, and the
     * header and label are drawn on the UI thread.
     */
    private fun uploadBitmap(bitmap: Bitmap): Flowable<Pair<ImageData, Bitmap>> {
        return uploadHelper.uploadFileTransform2Bitmap(bitmap).map {
            questionHelper.dataSourceAdd(it.id, imageNum + 1)
            Pair(it, bitmap)
        }
                .observeOn(uiScheduler)
                .map { drawHeaderFooter() ; it }
    }

    /**
     * The bottom is snapshotted even when drawing is not allowed, so flushValidate still runs. In
     * that case no header or label is drawn and imageNum does not change.
     */
    private fun drawHeaderFooter(canAnswer: Boolean = false, showDetails: Boolean = false, callBack: (Rect) -> Unit = {}) {
        updateValidateBottom()
        if (!classAdapter.canDraw()) {
            return
        }
        val currentTempImageNum = imageNum
        rateTool.setNextPage(currentTempImageNum + 1)
        // The header closes the previous image, so none is drawn before the first image.
        if (currentTempImageNum > 0 && headerEnabled) {
            rateTool.setCurrentHasFinishPage(currentTempImageNum)
            rateTool.showRateView(currentTempImageNum)
            // The callback receives the clickable area in whiteboard coordinates. A click opens
            // the rate dialog, and when rating finishes drawLastImageEnd covers this header and
            // removes the button.
            drawImageHeader(rateTool.isRated(currentTempImageNum)) { rect ->
                val gradePromptBtn = GradePromptButton(rect)
                gradePromptBtn.setOnClickListener(object : BaseElement.OnClickListener {
                    override fun onClick() {
                        EventCollector.instance.track("course_skjm_Bljdf")
                        rateTool.showRateDialog(currentTempImageNum) {
                            drawLastImageEnd(currentTempImageNum, gradePromptBtn)
                        }
                    }
                })
                classSession.whiteboard.elementGroup.add(gradePromptBtn)
                AgoraRuntime.instance.classRecorder().addGradeRect(rect, currentTempImageNum)
            }
        }
        headerEnabled = true
        drawImageFooter(canAnswer, showDetails, callBack)
    }

    /**
     * Builds a strip twice the label height. The REMOTE copy holds only the "explanation ended"
     * pill. The canvas is then cleared and redrawn for LOCAL with either the rated message or a
     * prompt ending in an accent-coloured link. The callback gets the clickable part of the pill.
     */
    private fun drawImageHeader(isFinish: Boolean, callBack: (Rect) -> Unit) {
        val currentTempImageNum = imageNum
        val bitmap = BitmapCreator.create(pageWidth, imageNumHeight * 2, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Colors.instance.headerBackground())
        textPaint.color = Colors.instance.divider()
        canvas.drawLine(0f, 1f, pageWidth.toFloat(), 1f, textPaint)
        textPaint.run {
            textSize = fudaoActivity.resources.getDimension(DimenRes.T06)
            val fontMetricsInt = this.fontMetricsInt
            // The margin is added because the pill starts one margin below the top.
            val baseline = (imageNumHeight - fontMetricsInt.bottom - fontMetricsInt.top + Deimens.instance.margin()) / 2
            textAlign = Paint.Align.LEFT
            val message1 = "第$currentTempImageNum" + "张内容讲解结束"
            val pointX = measureText(message1)
            // Centres the pill horizontally. For example, on an 800 page with text 300 wide,
            // textSpace is 250 and the rect spans 250 to 550 before the end caps.
            val textSpace = (pageWidth - pointX) / 2
            val header = Rect(textSpace.roundToInt(), Deimens.instance.margin(), (textSpace + pointX).roundToInt(), imageNumHeight)
            val radius = header.height() / 2f
            drawRoundRect(canvas, this, header, radius)
            this.color = Colors.instance.textColor()
            canvas.drawText(message1, textSpace, baseline.toFloat(), this)
            val drawWidth: Float
            val image = DrawImage(bitmap = Bitmap.createBitmap(bitmap), drawType = DrawImage.DrawType.REMOTE)
            classSession.whiteboard.addImage(image)
            color = Colors.instance.background()
            // Repaints everything except a 2-pixel border, wiping the REMOTE text before the LOCAL
            // variant is drawn.
            canvas.drawRect(Rect(0, 2, pageWidth, imageNumHeight * 2 - 2), this)
            if (isFinish) {
                val message2 = "$message1，并且你已经给学生打分！"
                val pointX2 = measureText(message2)
                val textSpace2 = (pageWidth - pointX2) / 2
                header.left = textSpace2.roundToInt()
                header.right = (textSpace2 + pointX2).roundToInt()
                drawRoundRect(canvas, this, header, radius)
                color = Colors.instance.textColor()
                canvas.drawText(message2, textSpace2, baseline.toFloat(), this)
                drawWidth = textSpace2
            } else {
                val message2 = "$message1，但你还没有给学生打分，"
                val pointX2 = measureText(message2)
                val pointX3 = measureText("立即打分>")
                val width = pointX2 + pointX3
                val textSpace3 = (pageWidth - width) / 2
                header.left = textSpace3.roundToInt()
                header.right = (width + textSpace3).roundToInt()
                drawRoundRect(canvas, this, header, radius)
                color = Colors.instance.textColor()
                canvas.drawText(message2, textSpace3, baseline.toFloat(), this)
                color = Colors.instance.accent()
                drawWidth = textSpace3 + pointX2
                canvas.drawText("立即打分>", drawWidth, baseline.toFloat(), this)
            }
            // When already rated, drawWidth is the start of the message, so the whole pill is
            // clickable; otherwise only the link part from drawWidth onward is. The offset adds a
            // margin because the pill sits one margin below the strip's top.
            val button = Rect(drawWidth.roundToInt(), 0, header.right, header.height())
            button.offset(0, classSession.whiteboard.validateContentBottom + Deimens.instance.margin())
            callBack(button)
        }
        val localHeader = DrawImage(bitmap = bitmap, drawType = DrawImage.DrawType.LOCAL)
        classSession.whiteboard.addImage(localHeader)
    }

    /**
     * Draws the rated message at the grade button's top, stretched across the full page width and
     * marked canvasUp. It then removes the button so it can no longer be clicked.
     */
    fun drawLastImageEnd(currentTempImageNum: Int, gradePromptBtn: GradePromptButton) {
        // Equals the header pill's height (imageNumHeight - margin), so the new strip covers the
        // old pill exactly.
        val height = imageNumHeight - Deimens.instance.margin()
        val bitmap = BitmapCreator.create(pageWidth, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Colors.instance.background())
        val text = "第$currentTempImageNum" + "张内容讲解结束，并且你已经给学生打分！"
        // Measured with whatever text size the paint last had. A grade button exists only after
        // drawImageHeader has set that size.
        val pointX = textPaint.measureText(text)
        val textSpace = (pageWidth - pointX) / 2
        val rect = Rect(textSpace.roundToInt(), 0, (textSpace + pointX).roundToInt(), height)
        drawRoundRect(canvas, textPaint, rect, rect.height() / 2f)

        textPaint.run {
            val fontMetricsInt = this.fontMetricsInt
            val baseline: Int = (height - fontMetricsInt.bottom - fontMetricsInt.top) / 2
            this.color = Colors.instance.textColor()
            canvas.drawText(text, textSpace, baseline.toFloat(), this)
        }
        rect.offset(0, gradePromptBtn.rect.top)
        rect.left = 0
        rect.right = pageWidth

        val image = DrawImage(bitmap = bitmap, srcRect = rect, canvasUp = true, drawType = DrawImage.DrawType.LOCAL)
        classSession.whiteboard.addImage(image)
        classSession.whiteboard.elementGroup.remove(gradePromptBtn)
    }

    /**
     * Draws a pill: the rect plus circles of the given radius at each end, so it extends one
     * radius beyond the rect on both sides. It leaves the paint set to the label background, so
     * callers reset the colour before drawing text.
     */
    private fun drawRoundRect(canvas: Canvas, paint: Paint, rect: Rect, radius: Float) {
        paint.color = Colors.instance.labelBackground()
        canvas.drawRect(rect, paint)
        canvas.drawCircle(rect.left.toFloat(), rect.exactCenterY(), radius, paint)
        canvas.drawCircle(rect.right.toFloat(), rect.exactCenterY(), radius, paint)
    }

    /**
     * Mutates the rect it receives, shifting it right by the radius so the left cap begins at the
     * original left edge. The caller passes a copy for this reason.
     */
    private fun drawButton(canvas: Canvas, paint: TextPaint, text: String, rect: Rect, textEnterY: Int) {
        val radius: Float = rect.height() / 2f
        rect.offset(radius.roundToInt(), 0)
        drawRoundRect(canvas, paint, rect, radius)
        paint.textSize = fudaoActivity.resources.getDimension(DimenRes.T06)
        paint.color = Colors.instance.accent()
        val fontMetricsInt = paint.fontMetricsInt
        // Centred within the rect's height, then moved down by textEnterY, which is the rect's top
        // offset in the strip.
        val baseline: Int = (rect.height() - fontMetricsInt.bottom - fontMetricsInt.top) / 2 + textEnterY
        paint.textAlign = Paint.Align.LEFT
        canvas.drawText(text, rect.left.toFloat(), baseline.toFloat(), paint)
    }

    fun showMessage(msg: String) {
        fudaoActivity.toast(msg)
    }

    /**
     * Posted to the UI thread because doFinally in prepareBitmap calls it from the scheduler the
     * pipeline ends on.
     */
    fun dismissProgress() {
        fudaoActivity.runOnUiThread {
            progressBar.dismiss()
        }
    }

    companion object
}
