/*
 * Connects a DrawPlate to a class session. It builds the Dock, Rotate and PageSyncer helpers
 * around the shared transport and plate, points the plate at a cache directory for this session,
 * and registers listeners that send drawn lines out and save container changes into classCache.
 * When the plate finishes layout, the saved settings are applied again, and onFinishedLayout syncs
 * the board, first drawing and uploading a front cover when one is due. drawImage moves each image
 * to the insert position, drops it if the position is invalid, and slices it into parts that are
 * drawn locally through handler, sent remotely, or both. The remaining Palette methods pass
 * straight through to drawPlate.
 */
package com.allalix.fudao.classroom

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import com.allalix.fudao.v4.FileCacheUtil
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import com.allalix.fudao.palette.v3.CacheManager
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.LocalDrawImage
import com.allalix.fudao.palette.v3.DrawLines
import com.allalix.fudao.palette.v3.DrawPlate
import com.allalix.fudao.palette.v3.OnDrawLineListener
import com.allalix.fudao.palette.v3.Page
import com.allalix.fudao.palette.v3.PageContainer
import com.allalix.fudao.palette.v3.Palette
import com.allalix.fudao.palette.v3.element.ElementGroup
import com.allalix.fudao.palette.util.Callbacks
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

internal class WhiteboardImpl(
        private val drawPlate: DrawPlate,
        private val classTransport: ClassTransport,
        private val handler: PaletteHandler,
        private val roomInfo: RoomInfo,
        private val classCache: ClassCache,
        private val classContext: ClassContext,
        private val config: YxFudaoConfig,
        listener: ClassSession.Listener
) : ClassSession.Whiteboard, Palette {

    /**
     * Toolbox.
     */
    private val dock: Dock

    private val rotate: Rotate


    private val cacheDir: File

    private var frontCoverProvider: ClassSession.Whiteboard.FrontCoverProvider? = null

    init {

        // Rotate takes the dock in its constructor, so the dock has to be built first.
        dock = Dock(classTransport, drawPlate, classContext.getDockConfig())
        rotate = Rotate(classTransport, drawPlate, dock)
        PageSyncer(classTransport, drawPlate, dock)

        // getPaletteDir may also fill config.cacheDir as a side effect, so this runs before the
        // plate receives the path.
        cacheDir = getPaletteDir()
        drawPlate.setCacheDir(cacheDir.absolutePath)
        drawPlate.setTargetScreenSize(roomInfo.maxSize)

        // The scale is stored in classContext and the cached paint color and width and eraser
        // scale are reapplied. The content-bottom restore is posted to the page container's queue,
        // so it and onFinishedLayout run after this callback returns.
        drawPlate.setOnLayoutFinishedListener(object : DrawPlate.OnLayoutFinishedListener {
            override fun onLayoutFinished(scale: Float) {
                classContext.setPaletteScale(scale)
                drawPlate.setPaintColor(classCache.getFrameRate())
                drawPlate.setPaintWidthScale(classCache.getZoom())
                drawPlate.setEraserWidthScale(classCache.getScale())
                drawPlate.getPageContainer().post {
                    drawPlate.setContentBottom(classCache.getVolume())
                    drawPlate.getPageContainer().setValidateContentBottom(classCache.getBitrate())
                    onFinishedLayout()
                }
            }

        })

        // Each locally drawn stroke goes to the dock first and is then sent to the other side
        // through the transport.
        drawPlate.setOnDrawLineListener(object : OnDrawLineListener {
            override fun onDrawLine(drawLines: DrawLines) {
                dock.drawLine(drawLines)
                classTransport.sendPaletteCommand(drawLines)
            }
        })

        drawPlate.getPageContainer().setMaxVirtualPageCount(roomInfo.maxPage2)
        // The validated bottom is stored with setVolume, and the layout callback reads it back
        // with getVolume.
        drawPlate.getPageContainer().setOnContentBottomUpdateListener(object : PageContainer.OnContentBottomUpdatedListener {
            override fun onContentBottomUpdated(validateContentBottom: Int) {
                classCache.setVolume(validateContentBottom)
            }
        })
        drawPlate.getPageContainer().setOnOffsetUpdatedListener(object : PageContainer.OnOffsetUpdatedListener {
            override fun onOffsetUpdated(index: Int) {
                classCache.setZoom(index)
            }
        })


        // The handler can route incoming palette work to the dock and rotate helpers only after
        // they are registered here.
        handler.register(dock)
        handler.register(rotate)
    }


    private fun sendPageInfo() {
        // force = true makes the transport sync the current page index even if it thinks nothing
        // changed.
        classTransport.syncBoard(classCache.getPageIndex(), force = true)
    }


    override fun getPaletteScale(): Float {
        return classContext.getPaletteScale()
    }

    override fun getSelectTool(): Dock {
        return dock
    }

    override fun getEraserTool(): Rotate {
        return rotate
    }

    override fun getEraserWidthScale(): Float {
        return classCache.getScale()
    }

    override fun setEraserWidthScale(eraserWidthScale: Float) {
        // Each setter updates the live plate and also writes the value into classCache, so it
        // survives the reapply step after layout.
        drawPlate.setEraserWidthScale(eraserWidthScale)
        classCache.setVolumeLevel(eraserWidthScale)
    }

    override fun getPaintColor(): Int {
        return classCache.getFrameRate()
    }

    override fun setPaintColor(paintColor: Int) {
        drawPlate.setPaintColor(paintColor)
        classCache.setBrightness(paintColor)
    }

    override fun getPaintWidthScale(): Float {
        return classCache.getZoom()
    }

    override fun setPaintWidthScale(paintWidthScale: Float) {
        drawPlate.setPaintWidthScale(paintWidthScale)
        classCache.setBrightnessLevel(paintWidthScale)
    }

    override fun setEraserState(isPartEraser: Boolean) {
        drawPlate.setEraserState(isPartEraser)
        // getDockView may return null, and then only the plate changes.
        dock.getDockView()?.setEraserState(isPartEraser)
    }


    private fun getPaletteDir(): File {
        // An empty or null config.cacheDir is filled with FileCacheUtil's root dir, or with the
        // app cache dir if that root is null. The result is written back into config, so later
        // calls reuse it.
        if (config.cacheDir.isNullOrEmpty()) {
            config.cacheDir = if (FileCacheUtil.getRootDir() == null)
                config.context.cacheDir.absolutePath
            else
                FileCacheUtil.getRootDir().absolutePath
        }
        // For example, cacheDir "/c" with sessionId 7 gives "/c/palette/7".
        return File(config.cacheDir, "palette/" + roomInfo.sessionId)
    }

    /**
     * Syncs page info; if the front cover has not been drawn yet and a provider is set,
     * draws the front cover and uploads it first.
     */
    private fun onFinishedLayout() {
        // The cover path runs only when classCache.isPlaying() is false and a provider is set.
        // Otherwise the board is synced right away.
        if (!classCache.isPlaying() && frontCoverProvider != null) {
            // With Anko's doAsync, the first lambda is the exception handler: if making the cover
            // fails, the board is still synced and the error is logged.
            doAsync({
                sendPageInfo()
                YxFudao.instance.getClientLogApi()?.onFrontCoverError()
            }, {
                // The bitmap is fetched on the background thread and its upload starts in a second
                // async task. It is drawn from the origin at full size, with drawing left to the
                // UI thread.
                val cover = frontCoverProvider!!.coverBitmap
                sendFrontCover(cover)
                val rect = Rect(0, 0, cover.width, cover.height)
                val image = DrawImage(cover, rect, DrawImage.DrawType.LOCAL)
                uiThread {
                    drawImage(image)
                    // The board is synced only after the cover is drawn, so the other side
                    // receives the page state with the cover on it.
                    classCache.setMuted(true)
                    sendPageInfo()
                    YxFudao.instance.getClientLogApi()?.onFrontCoverDrawn()
                }
            })
        } else {
            sendPageInfo()
            if (classCache.isPlaying()) {
                YxFudao.instance.getClientLogApi()?.onFrontCoverExists()
            }
        }
    }


    override fun release() {
        drawPlate.release()
    }

    override fun setFrontCoverProvider(frontCoverProvider: ClassSession.Whiteboard.FrontCoverProvider) {
        this.frontCoverProvider = frontCoverProvider
    }

    override fun drawImage(image: DrawImage) {
        // offset to the insert position of the palette.
        if (!image.hasPosition) {
            // For example, rect (0,0,200,100) with insert y 500 becomes (0,500,200,600).
            image.rect.offset(0, drawPlate.getInsertImageYPosition())
        }
        val validPosition = drawPlate.isValidPosition(image.rect.top)
        if (!validPosition) {
            // A rejected image has its bitmap recycled here, so callers must not reuse it after
            // this call.
            Callbacks.recycle(image.bitmap)
            return
        }
        // The visible range is read once before slicing, so every remote part carries the same
        // range.
        val visibleRange = drawPlate.getVisibleRange()
        // BitmapSliceTask calls back once for each part with that part's rect, and run() is called
        // directly on this thread. Each destination receives its own Callbacks.copy of the part,
        // and BOTH goes through both branches.
        BitmapSliceTask(image.bitmap!!, image.rect, { part, rect ->
            if (image.drawType === DrawImage.DrawType.BOTH || image.drawType === DrawImage.DrawType.LOCAL) {
                val partImage = DrawImage(Callbacks.copy(part), rect, image.drawType, image.scalable, image.source)
                handler.drawImage(partImage)
            }
            if (image.drawType === DrawImage.DrawType.BOTH || image.drawType === DrawImage.DrawType.REMOTE) {
                val partImage = DrawImage(Callbacks.copy(part), rect, image.drawType, image.scalable, image.source)
                partImage.range.end = visibleRange.end
                partImage.range.start = visibleRange.start
                classTransport.sendDrawImage(partImage)
            }
        }).run()
    }

    override fun addPaletteOperation(operation: LocalDrawImage) {
        // The operation is first drawn like any other image, then recorded in the plate's
        // operation list, then sent as a palette event.
        drawImage(operation)
        drawPlate.addOperation(operation)
        classTransport.sendPaletteEvent(operation)
    }

    private fun sendFrontCover(cover: Bitmap) {
        doAsync {
            // This relies on frontCoverProvider being non-null, which holds because the only
            // caller is the cover path in onFinishedLayout. The URL returned by the upload is sent
            // as text.
            val imageURL = frontCoverProvider!!.uploadCover(cover)
            classTransport.sendText(imageURL)
        }
    }

    override fun capture(rect: Rect, config: Bitmap.Config): Bitmap {
        return drawPlate.capture(rect, config)
    }

    /**
     * The Palette members from here to the end of the class delegate to drawPlate with no extra
     * logic.
     */
    override fun post(r: () -> Any) {
        return drawPlate.post(r)
    }

    override fun hasPage(index: Int): Boolean {
        return drawPlate.hasPage(index)
    }

    override fun getPage(index: Int): Page {
        return drawPlate.getPage(index)
    }

    override fun clear() {
        return drawPlate.clear()
    }

    override fun setContentBottom(bottom: Int) {
        return drawPlate.setContentBottom(bottom)
    }

    override fun refresh() {
        return drawPlate.refresh()
    }

    override fun scrollTo(y: Int) {
        return drawPlate.scrollTo(y)
    }

    override fun scrollBy(diff: Int) {
        return drawPlate.scrollBy(diff)
    }

    override fun getPageTop(index: Int): Int {
        return drawPlate.getPageTop(index)
    }

    override fun getCacheManager(): CacheManager {
        return drawPlate.cacheManager
    }

    override fun getDrawPageTrail(): Boolean? {
        return drawPlate.getDrawPageTrail()
    }

    override fun setDrawPageTrail(drawPageTrail: Boolean?) {
        drawPlate.setDrawPageTrail(drawPageTrail)
    }

    override fun getElementGroup(): ElementGroup {
        return drawPlate.elementGroup
    }

    override fun getPageCount(): Int {
        return drawPlate.pageCount
    }

    override fun getPageHeight(): Int {
        return drawPlate.pageHeight
    }

    override fun getPageScrollY(): Int {
        return drawPlate.pageScrollY
    }

    override fun getValidateContentBottom(): Int {
        return drawPlate.validateContentBottom
    }

    override fun setAttachView(view: View) {
        drawPlate.setAttachView(view)
    }
}
