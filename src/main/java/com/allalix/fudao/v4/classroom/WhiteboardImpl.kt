/*
 * Adapts a DrawPlate into the classroom whiteboard. Drawing, paint and page calls go to the plate,
 * while listeners set in init copy plate state into ClassCache and send each finished line through
 * ClassTransport. When the plate finishes layout, the cached scale, paint settings and scroll
 * position are restored, and onFinishedLayout then either sends a front cover or only syncs the
 * board. Images pass through drawImage, which moves them to the plate's insert position, drops
 * those landing on unsaved pages, and routes them by DrawType to the local handler, the transport,
 * or both. Paint setters write to both the plate and ClassCache, so a later layout can restore
 * them.
 */
package com.allalix.fudao.v4.classroom

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4.CacheManager
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.palette.v4.DrawImage.DrawType
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.palette.v4.LocalDrawImage
import com.allalix.fudao.palette.v4.OnDrawLineListener
import com.allalix.fudao.palette.v4.Page
import com.allalix.fudao.palette.v4.PageContainer
import com.allalix.fudao.palette.v4.Palette
import com.allalix.fudao.palette.v4.PolylineShape
import com.allalix.fudao.palette.v4.element.ElementGroup
import com.allalix.fudao.v4.FileCacheUtil
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

internal class WhiteboardImpl(private val drawPlate: DrawPlate,
                              private val classTransport: ClassTransport,
                              private val handler: BoardOpsHandler,
                              private val roomInfo: RoomInfo,
                              private val classCache: ClassCache,
                              private val classContext: RoomScaleHolder,
                              private val config: YxFudaoConfig,
                              private val editable: Boolean,
                              private val listener: ClassSession.Listener)
  : ClassSession.Whiteboard, Palette {

  /**
   * Stays null until setFrontCoverProvider is called. onFinishedLayout reads it only once layout
   * is done, so a provider set after that point produces no cover for this layout.
   */
  private var frontCoverProvider: ClassSession.Whiteboard.FrontCoverProvider? = null

  private val dock: Dock

  private val rotate: Rotate

  private val cacheDir: File

  /**
   * dock must be assigned before Rotate and SelectController are built, because both receive
   * rightSelectable, whose getter returns dock.
   */
  init {
    dock = Dock(classTransport, drawPlate, editable)
    rotate = Rotate(classTransport, drawPlate, rightSelectable)
    SelectController(classTransport, drawPlate, rightSelectable)
    cacheDir = getPaletteDir()
    with(drawPlate) {
      setCacheDir(cacheDir.absolutePath)
      setTargetScreenSize(roomInfo.desktopSize)
      // Runs after each layout. It restores scale and paint settings first, then waits for page
      // content before restoring the scroll position, since scrolling needs pages to exist.
      setOnLayoutFinishedListener(object : DrawPlate.OnLayoutFinishedListener {
        override fun onLayoutFinished(factor: Float) {
          classContext.setScale(factor)
          setPaintColor(classCache.paintColor)
          setPaintWidthScale(classCache.paintWidthScale)
          setEraserWidthScale(classCache.eraserWidthScale)
          pageContainer.doWhenContentReady {
            scrollToPage(classCache.volume)
            pageContainer.setValidateContentBottom(classCache.offsetY)
            onFinishedLayout()
          }
        }
      })
      setOnDrawLineListener(object : OnDrawLineListener {
        override fun onLineAdded(line: PolylineShape) {
          rightSelectable.drawLines(line)
          classTransport.sendPolylineShape(line)
        }
      })
    }

    with(drawPlate.pageContainer) {
      setMaxVirtualPageCount(roomInfo.maxPage)
      // These two listeners keep ClassCache current, so the next onLayoutFinished can restore the
      // same position through scrollToPage and setValidateContentBottom.
      setOnContentBottomUpdateListener(object : PageContainer.OnContentBottomUpdatedListener {
        override fun onContentBottomUpdated(contentBottom: Int) {
          classCache.pageIndex = contentBottom
        }
      })
      setOnOffsetUpdatedListener(object : PageContainer.OnOffsetUpdatedListener {
        override fun onOffsetUpdated(offset: Int) {
          classCache.volume = offset
        }
      })
    }

    handler.dock = rightSelectable
    handler.rotate = leftSelectable
  }

  /**
   * classCache.isMuted acts as a done flag. Once a cover has been drawn it becomes true, so every
   * later layout takes the else branch and only syncs and logs.
   */
  private fun onFinishedLayout() {
    val muted = classCache.isMuted
    if (!muted && frontCoverProvider != null) {
      // Send and draw the cover from [frontCoverProvider] if it has not been done yet.
      doAsync({
        syncTransport()
        YxFudao.clientLogApi?.logGetState()
      }) {
        val frontCover = frontCoverProvider!!.provideCover()
        sendFrontCover(frontCover)
        // The rect spans the whole bitmap from the origin, so a 400x300 cover gives Rect(0, 0,
        // 400, 300) before drawImage shifts it.
        val rect = Rect(0, 0, frontCover.width, frontCover.height)
        val drawImage = DrawImage(frontCover, rect, DrawType.LOCAL)
        uiThread {
          drawImage(drawImage)
          classCache.isMuted = true
          syncTransport()
          YxFudao.clientLogApi?.logGet()
        }
      }

    } else {
      syncTransport()
      if (muted) {
        YxFudao.clientLogApi?.logSend()
      }
    }
  }

  /**
   * This is called only from the branch that already checked frontCoverProvider for null, so the
   * !! relies on that caller.
   */
  private fun sendFrontCover(bitmap: Bitmap) {
    doAsync {
      val data = frontCoverProvider!!.encodeCover(bitmap)
      classTransport.sendText(data)
    }
  }

  private fun syncTransport() {
    // The second argument keeps its default value.
    classTransport.syncBoard(classCache.zoomLevel, 100, true)
  }

  /**
   * This fills config.cacheDir as a side effect when it is null or empty, so later readers of the
   * same config see the chosen directory. For example, the directory "/c" and session "7" give
   * "/c/palette/7".
   */
  private fun getPaletteDir(): File {
    if (config.cacheDir.isNullOrEmpty()) {
      config.cacheDir = if (FileCacheUtil.getRootDir() == null) {
        config.context.cacheDir.absolutePath
      } else {
        FileCacheUtil.getRootDir().absolutePath
      }
    }
    return File(config.cacheDir, "palette/${roomInfo.sessionId}")
  }

  override fun getRightSelectable(): Dock = dock

  override fun getLeftSelectable(): Rotate = rotate

  /**
   * Forwards the visibility flag to the dock's setBroadcaster.
   */
  internal fun setDockVisible(visible: Boolean) {
    getRightSelectable().setBroadcaster(visible)
  }

  override fun getEraserWidthScale(): Float = classCache.eraserWidthScale

  override fun getPaintColor(): Int = classCache.paintColor

  override fun getPaintWidthScale(): Float = classCache.paintWidthScale

  override fun getScale(): Float = classContext.getScale()

  override fun clearPaletteState() {
    drawPlate.clearPaletteState()
  }

  override fun setFrontCoverProvider(provider: ClassSession.Whiteboard.FrontCoverProvider) {
    this.frontCoverProvider = provider
  }

  /**
   * The image is drawn through drawImage first. The plate's visible range is then applied and the
   * same image is sent to the transport.
   */
  override fun setBoardListener(image: LocalDrawImage) {
    drawImage(image)
    drawPlate.applyVisibleRange(image)
    classTransport.sendLocalDrawImage(image)
  }

  override fun drawImage(image: DrawImage) {
    // Only non-recycled images are shifted. A rect with top 0, combined with an
    // insertImageYPosition of 500, moves to top 500 and keeps its height.
    if (!image.recycle) {
      image.rect.offset(0, drawPlate.insertImageYPosition)
    }

    // If the page at the image's top is not saved, the bitmap goes back to the pool and nothing is
    // drawn or sent.
    if (!drawPlate.isPageSaved(image.rect.top)) {
      GlideBitmapPool.releaseBitmap(image.bitmap)
      return
    }
    // The visible range is captured once, before the task runs, so every remote image from this
    // call carries the same x and y.
    val visibleRange = drawPlate.getVisibleRange()
    // Each bitmap and rect pair the task hands back is routed by type. BOTH builds two DrawImages,
    // each from its own GlideBitmapPool.copyBitmap call.
    BitmapSliceTask(image.bitmap!!, image.rect) { bitmap, rect ->
      if (image.type == DrawType.BOTH || image.type == DrawType.LOCAL) {
        val localDrawImage = DrawImage(GlideBitmapPool.copyBitmap(bitmap), rect, image.type,
            image.isKeepSource, image.compressFormat)
        handler.handleDrawImage(localDrawImage)
      }
      if ((image.type == DrawType.BOTH || image.type == DrawType.REMOTE)) {
        val remoteDrawImage = DrawImage(GlideBitmapPool.copyBitmap(bitmap), rect, image.type,
            image.isKeepSource, image.compressFormat)
        // Attach the visible range at the time of drawing.
        remoteDrawImage.size.apply {
          this.x = visibleRange.x
          this.y = visibleRange.y
        }
        classTransport.sendDrawImage(remoteDrawImage)
      }
    }.run()
  }

  /**
   * The dock view may be absent, so only the plate is then updated.
   */
  override fun setEraserState(enable: Boolean) {
    drawPlate.setEraserState(enable)
    rightSelectable.getDockView()?.setEraserState(enable)
  }

  /**
   * This and the next two setters write to ClassCache as well as the plate, because
   * onLayoutFinished restores these values from ClassCache.
   */
  override fun setEraserWidthScale(scale: Float) {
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

  override fun runAfterRender(runnable: () -> Unit) {
    drawPlate.runAfterRender(runnable)
  }

  override fun getCacheManager(): CacheManager = drawPlate.cacheManager
  override fun getDrawPageTrail(): Boolean? = drawPlate.drawPageTrail
  override fun getElementGroup(): ElementGroup = drawPlate.elementGroup
  override fun getPageCount(): Int = drawPlate.pageCount
  override fun getPageHeight(): Int = drawPlate.pageHeight
  override fun getPageScrollY(): Int = drawPlate.pageScrollY
  override fun getValidateContentBottom(): Int = drawPlate.validateContentBottom

  override fun refreshPages() {
    drawPlate.refreshPages()
  }

  override fun getPageTop(index: Int) = drawPlate.getPageTop(index)
  override fun recyclePages() {
    drawPlate.recyclePages()
  }

  override fun setAttachView(view: View?) {
    drawPlate.setAttachView(view)
  }

  override fun setDrawPageTrail(b: Boolean?) {
    drawPlate.setDrawPageTrail(b)
  }

  override fun getPage(index: Int): Page = drawPlate.getPage(index)
  override fun scrollToPage(page: Int) {
    drawPlate.scrollToPage(page)
  }

  override fun insertPage(pageIndex: Int) {
    drawPlate.insertPage(pageIndex)
  }

  override fun removePage(pageIndex: Int) {
    drawPlate.removePage(pageIndex)
  }

  override fun isPageEmpty(virtualPage: Int): Boolean = drawPlate.isPageEmpty(virtualPage)

  override fun captureRegion(rect: Rect?, config: Bitmap.Config?): Bitmap = drawPlate.captureRegion(rect, config)
}
