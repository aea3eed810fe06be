/*
 * Adapts a DrawPlate into the classroom whiteboard: Palette calls go to the plate, tool settings
 * are mirrored into ClassCache, and strokes, images and board state are sent through
 * ClassTransport. Construction wires the listeners. When layout finishes, the cached scale, color,
 * widths and page are reapplied. An optional front cover is then inserted before the board state
 * is synced. Page offset and content-bottom changes flow back into ClassCache, and Dock and Rotate
 * are shared with BoardOpsHandler.
 */
package com.allalix.fudao.v3.classroom

import android.graphics.Bitmap
import android.graphics.Rect
import com.allalix.fudao.bitmap.pool.BitmapRecycler
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.DrawPlate
import com.allalix.fudao.palette.v3.LocalDrawImage
import com.allalix.fudao.palette.v3.OnDrawLineListener
import com.allalix.fudao.palette.v3.PageContainer
import com.allalix.fudao.palette.v3.Palette
import com.allalix.fudao.palette.v3.DrawLines
import com.allalix.fudao.v3.FileCacheUtil
import com.allalix.fudao.v3.YxFudao
import com.allalix.fudao.v3.YxFudaoConfig
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Palette members not overridden here are delegated to drawPlate; isLocal is only passed on to
 * Dock.
 */
class WhiteboardImpl(private val drawPlate: DrawPlate,
                     private val classTransport: ClassTransport,
                     private val handler: BoardOpsHandler,
                     private val roomInfo: RoomInfo,
                     private val classCache: ClassCache,
                     private val classContext: ScaledClassContext,
                     private val config: YxFudaoConfig,
                     private val isLocal: Boolean,
                     private val listener: ClassSession.Listener) : ClassSession.Whiteboard, Palette by drawPlate {

    private val dock = Dock(classTransport, drawPlate, isLocal)
    /**
     * Rotate takes the dock, so dock must be initialised first.
     */
    private val rotate = Rotate(classTransport, drawPlate, dock)
    private val cacheDir: File

    init {
        ClassSelectHandler(classTransport, drawPlate, dock)
        // cacheDir has to be resolved before drawPlate.cacheDir reads its path on the next line.
        cacheDir = resolveCacheDir()
        drawPlate.cacheDir = cacheDir.absolutePath
        drawPlate.setTargetScreenSize(roomInfo.desktopSize)
        drawPlate.onLayoutFinishedListener = object : DrawPlate.OnLayoutFinishedListener {
            override fun onLayoutFinished(scale: Float) {
                classContext.scale = scale
                drawPlate.paintColor = classCache.paintColor
                drawPlate.paintWidthScale = classCache.paintWidthScale
                drawPlate.eraserWidthScale = classCache.eraserWidthScale
                // Page restore and onFinishedLayout run together inside postAction, so the cover
                // insertion and the sync happen after the cached page and content bottom are back.
                drawPlate.pageContainer.postAction {
                    drawPlate.scrollToPage(classCache.currentPage)
                    drawPlate.pageContainer.validateContentBottom = classCache.totalPages
                    this@WhiteboardImpl.onFinishedLayout()
                }
            }
        }

        drawPlate.onDrawLineListener = object : OnDrawLineListener {
            override fun onStrokeFinished(lines: DrawLines) {
                dock.showLines(lines)
                // Each finished stroke is shown on the dock and also sent to the other side.
                classTransport.sendPaletteTool(lines)
            }
        }

        drawPlate.pageContainer.run {
            maxVirtualPageCount = roomInfo.maxPage2 //虚拟最大页数
            onContentBottomUpdateListener = object : PageContainer.OnContentBottomUpdatedListener {
                override fun onContentBottomChanged(contentBottom: Int) {
                    // Caching the page counts lets the next onLayoutFinished restore them.
                    classCache.totalPages = contentBottom
                }
            }
            onOffsetUpdatedListener = object : PageContainer.OnOffsetUpdatedListener {
                override fun onOffsetChanged(currentOffset: Int) {
                    classCache.currentPage = currentOffset
                }
            }
        }
        handler.dock = dock
        handler.rotate = rotate
    }

    private fun onFinishedLayout() {
        val isMuted = classCache.isMuted
        // isMuted is set once a cover has been inserted, so a muted session or one with no
        // provider syncs at once and shows no cover.
        if (isMuted || this.frontCoverProvider == null) {
            syncClassState()
            if (isMuted) YxFudao.clientLogApi?.onFrontCoverSkipped()
            return
        }
        // The first lambda is Anko's exception handler: if getting or sending the cover throws,
        // the board is still synced and the failure is logged.
        doAsync({
            syncClassState()
            YxFudao.clientLogApi?.onFrontCoverFailed()
        }) {
            val provider = frontCoverProvider!!
            val res = provider.frontCoverBitmap
            sendFrontCover(res)
            // The rect spans the whole bitmap from the origin, and the LOCAL type makes
            // insertImage draw it here without sending it as an image.
            val drawImage = DrawImage(res, Rect(0, 0, res.width, res.height), DrawImage.DrawType.LOCAL)
            uiThread {
                insertImage(drawImage)
                classCache.isMuted = true // 封面已插入，之后不再重复发送
                syncClassState()
                YxFudao.clientLogApi?.onFrontCoverInserted()
            }
        }
    }

    private fun sendFrontCover(res: Bitmap) {
        doAsync {
            // Saving runs on its own background task, and the other side receives only the saved
            // file path as text.
            val absolutePath = frontCoverProvider!!.saveFrontCover(res)
            classTransport.sendText(absolutePath)
        }
    }

    private var frontCoverProvider: ClassSession.Whiteboard.FrontCoverProvider? = null

    private fun syncClassState() {
        classTransport.syncBoard(classCache.brightness, force = true)
    }

    private fun resolveCacheDir():File {
        val defaultConfig = config.configUrl
        // When configUrl is null or empty, the cache root falls back to FileCacheUtil's root dir,
        // or the context cache dir if that root is null. Either way, the result is
        // palette/<sessionId> under config.configUrl.
        if (defaultConfig == null || defaultConfig.isEmpty()) {
            val cacheDir = if (FileCacheUtil.getRootDir() == null) config.context.cacheDir.absolutePath else FileCacheUtil.getRootDir().absolutePath
            config.setCacheDir(cacheDir)
        }
        return File(config.configUrl, "palette/${roomInfo.sessionId}")
    }

    fun setDockVisible(visible: Boolean) {
        dockPanel().broadcaster = visible
    }

    override fun dockPanel(): Dock {
        return dock
    }

    override fun rotatePanel(): Rotate {
        return rotate
    }

    /**
     * Getters read ClassCache rather than the plate, so they return the values that survive
     * re-layout.
     */
    override fun getEraserWidthScale(): Float {
        return classCache.eraserWidthScale
    }

    override fun getPaintColor(): Int {
        return classCache.paintColor
    }

    override fun getPaintWidthScale(): Float {
        return classCache.paintWidthScale
    }

    override fun getScale(): Float {
        return classContext.scale
    }

    override fun refresh() {
        drawPlate.refresh()
    }

    override fun insertImage(image: DrawImage) {
        // Hidden images keep their rect. Others move down by insertImageYPosition; for example,
        // top 0 with a position of 800 becomes top 800.
        if (!image.hidden)
            image.rect.offset(0, drawPlate.insertImageYPosition)
        // If the target page is not ready, the bitmap is released and nothing is drawn or sent.
        if (!drawPlate.isPageReady(image.rect.top)) {
            BitmapRecycler.release(image.bitmap)
            return
        }

        // The visible range is captured before slicing, and remote copies carry its x and y.
        val visibleRange = drawPlate.visibleRange
        // BOTH gives each callback two separate copies, one drawn through the handler and one
        // sent. Copies are made so that each consumer gets its own bitmap.
        val run = BitmapSliceTask(image.bitmap!!, image.rect) { res, rect ->
            if (image.type == DrawImage.DrawType.BOTH || image.type == DrawImage.DrawType.LOCAL) {
                val drawImage = DrawImage(BitmapRecycler.copy(res), rect, image.type, image.transparent, image.format)
                handler.drawImage(drawImage)
            }

            if (image.type == DrawImage.DrawType.BOTH || image.type == DrawImage.DrawType.REMOTE) {
                val drawImage = DrawImage(BitmapRecycler.copy(res), rect, image.type, image.transparent, image.format)
                drawImage.position.y = visibleRange.y
                drawImage.position.x = visibleRange.x
                classTransport.sendDrawImage(drawImage)
            }
        }
        // The task runs synchronously on the calling thread.
        run.run()
    }

    override fun insertLocalImage(image: LocalDrawImage) {
        insertImage(image)
        // The image is registered with the plate after it has been inserted and before it is sent.
        drawPlate.addLocalImage(image) // 配置本地添加图片
        classTransport.sendLocalImage(image)
    }

    override fun setFrontCoverProvider(provider: ClassSession.Whiteboard.FrontCoverProvider) {
        this.frontCoverProvider = provider
    }

    override fun setEraserState(state: Boolean) {
        drawPlate.setEraserState(state)
        // dockView may be null, in which case only the plate changes.
        dock.dockView?.setEraserState(state)
    }

    override fun setEraserWidthScale(scale: Float) {
        // Each setter writes the plate first, then the cache, so the value is restored after the
        // next layout.
        drawPlate.setEraserWidthScale(scale)
        classCache.eraserWidthScale = scale
    }

    override fun setPaintColor(color: Int) {
        drawPlate.setPaintColor(color)
        classCache.paintColor = color
    }

    override fun setPaintWidthScale(scale: Float) {
        drawPlate.setPaintWidthScale(scale)
        classCache.paintWidthScale = scale
    }
}
