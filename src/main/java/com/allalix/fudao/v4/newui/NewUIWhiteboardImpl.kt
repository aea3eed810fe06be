/*
 * Connects a drawing plate to the class transport and the message handler, and keeps pen, eraser,
 * scroll and page state in the class cache so that state is restored on every layout. The init
 * block wires the listeners. When layout finishes, it restores the cached state, waits for the
 * content to be ready, then either sends a front cover or syncs the board. Finished strokes go to
 * the dock and the transport. Images are positioned, sliced, and then drawn locally, sent
 * remotely, or both. The dock and the rotate tool share the same transport and plate, and the
 * message handler gets both.
 */
package com.allalix.fudao.v4.newui

import android.graphics.Bitmap
import android.graphics.Rect
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4_newui.DrawImage
import com.allalix.fudao.palette.v4_newui.DrawLine
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.palette.v4_newui.Page
import com.allalix.fudao.palette.v4_newui.LocalDrawImage
import com.allalix.fudao.palette.v4_newui.OnDrawLineListener
import com.allalix.fudao.palette.v4_newui.PageContainer
import com.allalix.fudao.palette.v4_newui.Palette
import com.allalix.fudao.v4.FileCacheUtil
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import com.allalix.fudao.v4.classroom.BitmapSliceTask
import com.allalix.fudao.v4.classroom.ClassCache
import com.allalix.fudao.v4.classroom.RoomInfo
import com.allalix.fudao.v4.classroom.RoomScaleHolder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

class NewUIWhiteboardImpl(private val drawPlate: DrawPlate,
                          private val classTransport: NewUIClassTransport,
                          private val handler: BoardMessageHandler,
                          private val roomInfo: RoomInfo,
                          private val classCache: ClassCache,
                          private val classContext: RoomScaleHolder,
                          private val config: YxFudaoConfig,
                          private val interactive: Boolean,
                          private val listener: NewUIClassSession.Listener) : NewUIClassSession.Whiteboard, Palette by drawPlate {

    /**
     * The rotate tool below is given this dock, so the dock must be created first.
     */
    private val dock: NewUIDock = NewUIDock(classTransport, drawPlate, interactive)
    private val rotate: NewUIRotate = NewUIRotate(classTransport, drawPlate, dock)
    /**
     * Stays null until setFrontCoverProvider is called; in that case handleFinishedLayout only
     * syncs the board.
     */
    private var frontCoverProvider: NewUIClassSession.Whiteboard.FrontCoverProvider? = null
    private val cacheDir: File

    init {
        BoardSelectionHandler(classTransport, drawPlate, dock)
        // This runs before setCacheDir because cacheDir is read there; createCacheDir may also
        // fill in config.cacheDir.
        cacheDir = createCacheDir()
        drawPlate.setCacheDir(cacheDir.absolutePath)
        drawPlate.setTargetScreenSize(roomInfo.desktopSize)
        // This can run after every layout. It stores the scale, reapplies the cached pen and
        // eraser settings, and waits for content before restoring the scroll offset and content
        // bottom.
        drawPlate.setOnLayoutFinishedListener { scale ->
            classContext.scale = scale
            drawPlate.setPaintColor(classCache.paintColor)
            drawPlate.setPaintWidthScale(classCache.paintWidthScale)
            drawPlate.setEraserWidthScale(classCache.eraserWidthScale)
            drawPlate.pageContainer.doWhenContentReady {
                drawPlate.setPageScrollY(classCache.volume)
                val pageContainer = drawPlate.pageContainer
                pageContainer.setValidateContentBottom(classCache.offsetY)
                handleFinishedLayout()
            }
        }
        // Each finished stroke updates the dock and is sent as front cover info.
        drawPlate.setOnDrawLineListener(object : OnDrawLineListener {
            override fun onStrokeFinished(line: DrawLine) {
                dock.onLinesDrawn(line)
                classTransport.sendFrontCoverInfo(line)
            }
        })
        val pageContainer = drawPlate.pageContainer
        pageContainer.setMaxVirtualPageCount(roomInfo.maxPage)
        // These two listeners write back into the class cache, which is where the layout listener
        // reads its restore values.
        pageContainer.setOnContentBottomUpdateListener(object : PageContainer.OnContentBottomUpdatedListener {
            override fun onContentBottomUpdated(contentBottom: Int) {
                classCache.pageIndex = contentBottom
            }
        })
        pageContainer.setOnOffsetUpdatedListener(object : PageContainer.OnOffsetUpdatedListener {
            override fun onOffsetUpdated(offset: Int) {
                classCache.volume = offset
            }
        })
        // The handler gets the same dock and rotate instances, so incoming board messages act on
        // the tools this class exposes.
        handler.dock = dock
        handler.rotate = rotate
    }

    /**
     * Example: not muted with a provider set, so the cover is built off the UI thread, sent, added
     * as a LOCAL image, and isMuted is set, so later layouts only sync. Example: not muted with no
     * provider, so it syncs and logs nothing.
     */
    private fun handleFinishedLayout() {
        val muted = classCache.isMuted
        if (!muted && frontCoverProvider != null) {
            // Draw the front cover once, then sync; on failure sync anyway
            doAsync({
                syncClassCache()
                YxFudao.clientLogApi?.logGetState()
            }) {
                // The provider was checked for non-null on the UI thread before this task started.
                val bitmap = frontCoverProvider!!.cover
                sendFrontCover(bitmap)
                val image = DrawImage(bitmap, Rect(0, 0, bitmap.width, bitmap.height), DrawImage.DrawType.LOCAL)
                uiThread {
                    addImage(image)
                    classCache.isMuted = true
                    syncClassCache()
                    YxFudao.clientLogApi?.logGet()
                }
            }
        } else {
            syncClassCache()
            if (muted) {
                YxFudao.clientLogApi?.logSend()
            }
        }
    }

    /**
     * Encodes and sends on its own background task, apart from the image drawing in
     * handleFinishedLayout.
     */
    private fun sendFrontCover(bitmap: Bitmap) {
        doAsync {
            val s = frontCoverProvider!!.encodeCover(bitmap)
            classTransport.sendText(s)
        }
    }

    private fun syncClassCache() {
        classTransport.syncBoard(classCache.zoomLevel, 100, true)
    }

    /**
     * Fills config.cacheDir only when it is null or empty, preferring the FileCacheUtil root. It
     * writes the result back to config, so later sessions reuse it, and each session gets its own
     * palette/<sessionId> folder.
     */
    private fun createCacheDir(): File {
        if (config.cacheDir == null || config.cacheDir!!.isEmpty()) {
            config.cacheDir = if (FileCacheUtil.getRootDir() == null)
                config.context.cacheDir.absolutePath
            else
                FileCacheUtil.getRootDir().absolutePath
        }
        return File(config.cacheDir, "palette/" + roomInfo.sessionId)
    }

    override fun getSelectTool(): NewUIRotate {
        return rotate
    }

    override fun getEraseTool(): NewUIDock {
        return dock
    }

    fun setDockEnabled(enabled: Boolean) {
        dock.setEnabled(enabled)
    }

    /**
     * These getters read the class cache rather than the plate; the matching setters below write
     * to both the plate and the cache.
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

    override fun redraw() {
        drawPlate.redraw()
    }

    override fun setFrontCoverProvider(provider: NewUIClassSession.Whiteboard.FrontCoverProvider) {
        frontCoverProvider = provider
    }

    /**
     * Example: an unscaled image at (0,0,400,300) with insertImageYPosition 1000 becomes
     * (0,1000,400,1300). If the page is 1000 wide and the image is not persistent, the offset is
     * (1000-400)/2=300, which gives (300,1000,700,1300).
     */
    override fun addImage(image: DrawImage) {
        if (!image.scaled) {
            image.rect.offset(0, drawPlate.insertImageYPosition)
        }
        // If this check fails, the bitmap goes back to the pool and nothing is drawn or sent.
        if (!drawPlate.isPageLocked(image.rect.top)) {
            GlideBitmapPool.releaseBitmap(image.bitmap)
            return
        }
        // This is captured once before slicing and written into every remote slice.
        val visibleRange = drawPlate.visibleRange
        // Center images narrower than the page horizontally
        if (!image.persistent && image.rect.right - image.rect.left < drawPlate.pageContainer.measuredWidth) {
            val offset = (drawPlate.pageContainer.measuredWidth - (image.rect.right - image.rect.left)) / 2
            val rect = Rect(image.rect.left + offset,
                    image.rect.top,
                    image.rect.right + offset,
                    image.rect.bottom)
            image.rect = rect
        }
        // For each slice, the local and remote branches each copy the bitmap, so a BOTH image
        // produces two separate copies per slice.
        BitmapSliceTask(image.bitmap!!, image.rect) { bitmap, rect ->
            if (image.type == DrawImage.DrawType.BOTH || image.type == DrawImage.DrawType.LOCAL) {
                val imageOp = DrawImage(GlideBitmapPool.copyBitmap(bitmap), rect, image.type, image.keepSource, image.format)
                handler.drawImage(imageOp)
            }
            if (image.type == DrawImage.DrawType.BOTH || image.type == DrawImage.DrawType.REMOTE) {
                val imageOp = DrawImage(GlideBitmapPool.copyBitmap(bitmap), rect, image.type, image.keepSource, image.format)
                imageOp.size.x = visibleRange.x
                imageOp.size.y = visibleRange.y
                classTransport.sendImage(imageOp)
            }
        }.run()
    }

    /**
     * Adds the image first, then applies its visible range to the plate, then sends the palette
     * state.
     */
    override fun setStateListener(image: LocalDrawImage) {
        addImage(image)
        drawPlate.applyVisibleRange(image)
        classTransport.sendPaletteState(image)
    }

    override fun setEraserState(enabled: Boolean) {
        drawPlate.setEraserState(enabled)
        // The dock view may be absent, in which case only the plate changes.
        dock.getDockView()?.setEraserState(enabled)
    }

    override fun setEraserWidthScale(scale: Float) {
        drawPlate.setEraserWidthScale(scale)
        this.classCache.eraserWidthScale = scale
    }

    override fun setPaintColor(color: Int) {
        drawPlate.setPaintColor(color)
        classCache.paintColor = color
    }

    override fun setPaintWidthScale(scale: Float) {
        drawPlate.setPaintWidthScale(scale)
        this.classCache.paintWidthScale = scale
    }

    override fun get(index: Int): Page = drawPlate.getPage(index)

    override fun gotoPage(pageNum: Int) = drawPlate.scrollToPage(pageNum)

    /**
     * Scans the loaded pages in order for a matching page number, and returns false when there are
     * no pages.
     */
    override fun containsPage(pageNum: Int): Boolean = (0 until drawPlate.pageCount).any { drawPlate.getPage(it).pageNum == pageNum }

    /**
     * Pages are laid one below another, so a page's place on the board is its number.
     */
    override fun getPageIndex(pageNum: Int): Int = pageNum

    /**
     * The callback is stored by the plate; this class does not call it.
     */
    override fun setReadyCallback(readyCallback: Function0<*>) {
        drawPlate.setReadyCallback(readyCallback)
    }
}
