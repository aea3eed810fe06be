/*
 * Renders and persists one page of the palette at a time. setPageNum saves the current page in the
 * background, clears the layers and loads the new page, and drawPendingElements copies strokes and
 * items queued in the parent PageContainer into the two layers. Three static maps shared by every
 * PageView link a save to later loads of the same page number. A save keeps in-memory copies and a
 * BehaviorProcessor until its files are written, so a load either draws those copies directly or
 * waits on the processor before reading files through PageLoader and FileLoader. File encoding and
 * decoding run on the io scheduler, and results come back on the main thread.
 */
package com.allalix.fudao.palette.v4_newui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;
import com.allalix.fudao.palette.v4.ColorRes;
import com.allalix.fudao.palette.v4_newui.draw.CanvasUtils;

import app.log.AppLogger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One page of the palette: a transparent ARGB_8888 path layer drawn over an opaque RGB_565 bitmap
 * layer, both taken from GlideBitmapPool. The view is reused for different pages through
 * setPageNum, which saves the old page and loads the new one.
 */
@SuppressLint("ViewConstructor")
public class PageView extends View implements Page {
    // 记录正在保存中的Page。
    private static final ConcurrentHashMap<Integer, BehaviorProcessor<Boolean>> loadingProcessors = new ConcurrentHashMap<>();
    /**
     * Holds the path-layer copy of a page whose save is still running, keyed by page number;
     * cachedPathBitmaps holds the bitmap-layer copy. loadPage reads the two maps with the same
     * crossing, so path pixels still return to pathCanvas; changing only one side would swap the
     * layers.
     */
    private static final ConcurrentHashMap<Integer, Bitmap> cachedBitmaps = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, Bitmap> cachedPathBitmaps = new ConcurrentHashMap<>();
    /**
     * Set when drawPendingElements paints into a layer and cleared by saveLayers and reset.
     * saveLayers writes a layer's file only if its flag was set.
     */
    protected volatile boolean bitmapDirty;
    protected volatile boolean pathDirty;
    private Bitmap pathLayer;
    private Canvas pathCanvas;
    private Bitmap bitmapLayer;
    private Canvas bitmapCanvas;
    private Paint paint;
    private int backgroundColor;
    private OnLoadStateChangedListener loadingListener;
    /**
     * Snapshot taken by clearPathLayer and restored by restorePathLayer. This field starts null,
     * so restorePathLayer needs a prior clearPathLayer call.
     */
    private Bitmap pathLayerBackup;
    protected boolean loading = false;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starting at -1 means the first setPageNum with any page from 0 up passes the equality check.
     */
    private int pageNum = -1;
    protected int pageWidth;
    protected int pageHeight;
    protected CacheManager cacheManager;
    protected boolean needDrawFooter;
    protected boolean needDrawPathContent;
    protected boolean needDrawBitmapContent;
    private final PageContainer.ChildLayoutHelper layoutHelper;
    private Rect pageRect;

    public PageView(Context context, int width, int height, CacheManager cacheManager, PageContainer.ChildLayoutHelper layoutHelper) {
        super(context);
        this.pageWidth = width;
        this.pageHeight = height;
        this.cacheManager = cacheManager;
        needDrawFooter = true;
        needDrawPathContent = true;
        needDrawBitmapContent = true;
        this.layoutHelper = layoutHelper;
        init();
        // The layers and every destination rect are pageWidth by pageHeight, so the drawBitmap
        // calls below copy pixels one to one without scaling.
        pageRect = new Rect(0, 0, width, pageHeight);
        initBitmaps();
    }

    private String getPathFileName() {
        // %1d only sets a minimum width of one, so page 12 becomes page_12_path. The fixed locale
        // keeps the digits the same on every device locale.
        return String.format(Locale.CHINA, "page_%1d_path", getPageNum());
    }

    private void drawFooter(Canvas canvas) {
        layoutHelper.drawPageLabel(canvas, pageNum, paint);
    }

    /**
     * Fills rect with the page background color. drawPendingElements uses this to blank a ROTATE
     * item's area on the opaque bitmap layer.
     */
    private void drawBackground(Canvas canvas, Rect rect) {
        Paint paint = new Paint();
        paint.setColor(getBackgroundColor());
        canvas.drawRect(rect, paint);
    }

    private void init() {
        setIsLoading(false);
        pathDirty = false;
        backgroundColor = getResources().getColor(ColorRes.page_background);
        setDrawingCacheEnabled(false);
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        paint.setTextSize(17);
        paint.setAntiAlias(true);
    }

    /**
     * The backup must be copied before the old layer goes back to GlideBitmapPool, since the pool
     * may hand those pixels out again. The new layer is cleared to transparent.
     */
    public void clearPathLayer() {
        Bitmap oldLayer = pathLayer;
        pathLayerBackup = Bitmap.createBitmap(pathLayer);
        pathLayer = GlideBitmapPool.getBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        pathCanvas = new Canvas(pathLayer);
        pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        GlideBitmapPool.releaseBitmap(oldLayer);
        invalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getBitmapFileName() {
        return String.format(Locale.CHINA, "page_%1d_bitmap", getPageNum());
    }

    protected PageContainer getContainer() {
        return (PageContainer) getParent();
    }

    /**
     * Composites the bitmap layer and then the path layer into a new RGB_565 pool bitmap, which
     * flattens the path layer's transparency over the page color. Returns null while either layer
     * is missing or recycled, and this view does not keep the result.
     */
    @Override
    public Bitmap getContent() {
        Bitmap bitmapLayer = this.bitmapLayer;
        Bitmap pathLayer = this.pathLayer;
        if (bitmapLayer == null || bitmapLayer.isRecycled() || pathLayer == null || pathLayer.isRecycled()) {
            return null;
        }
        Bitmap bitmap = GlideBitmapPool.getBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        if (pageRect == null) {
            pageRect = new Rect(0, 0, pageWidth, pageHeight);
        }
        canvas.drawBitmap(this.bitmapLayer, null, pageRect, null);
        canvas.drawBitmap(this.pathLayer, null, pageRect, null);
        return bitmap;
    }

    public OnLoadStateChangedListener getLoadingListener() {
        return loadingListener;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    /**
     * The two need-draw flags let the owner show only one layer. Nothing is drawn while either
     * layer is missing or recycled.
     */
    protected void drawLayers(Canvas canvas) {
        Bitmap pathLayer = this.pathLayer;
        Bitmap bitmapLayer = this.bitmapLayer;

        if (pathLayer == null || pathLayer.isRecycled() || bitmapLayer == null || bitmapLayer.isRecycled()) {
            return;
        }

        if (needDrawBitmapContent) {
            canvas.drawBitmap(bitmapLayer, null, pageRect, null);
        }

        if (needDrawPathContent) {
            canvas.drawBitmap(pathLayer, null, pageRect, null);
        }
    }

    /**
     * Flushes work queued in the PageContainer for this page into the layers and marks them dirty.
     * Nothing happens while loading, because the loaded pixels would cover it; loadPage calls this
     * again once loading ends. Without a parent container it only schedules a redraw, and the
     * queue waits.
     */
    public void drawPendingElements() {
        if (isLoading()) {
            return;
        }

        PageContainer container;

        container = getContainer();

        if (container == null) {
            postInvalidate();
            return;
        }

        SparseArray<PageContainer.PathPaint> pathPaintSparseArray;
        pathPaintSparseArray = container.getPathGroups(getPageNum());
        if (pathPaintSparseArray != null && pathPaintSparseArray.size() > 0) {
            int size = pathPaintSparseArray.size();
            for (int i = 0; i < size; ++i) {
                PageContainer.PathPaint pathPaint = pathPaintSparseArray.valueAt(i);
                Path p = pathPaint.getPath();
                // Queued paths and item bounds are in container coordinates and are shifted in
                // place to page coordinates, so with the page top at 2000 a point at y 2150 lands
                // at 150. The shift changes the queued objects themselves, so each list is cleared
                // after drawing and nothing is shifted twice.
                p.offset(0, -getTop());
                pathCanvas.drawPath(p, pathPaint.getPaint());
            }
            pathPaintSparseArray.clear();
            pathDirty = true;
        }
        ArrayList<PageContainer.DrawItem> items;
        items = container.getItemsAt(getPageNum());
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                PageContainer.DrawItem item = items.get(i);
                item.dirtyBounds.offset(0, -getTop());
                DataWrap dataWrap = item.wrap;
                // Locked items become a RECT-paint rectangle on the path layer, and rotated items
                // also go to the path layer. All other items go to the opaque bitmap layer, where
                // a ROTATE item blanks its area with the background.
                if (dataWrap.isLocked()) {
                    pathCanvas.drawRect(item.dirtyBounds, PaintStore.RECT.getPaint());
                    pathDirty = true;
                } else if (dataWrap.isRotated()) {
                    if (dataWrap.getDataType() == DataWrap.DataType.ROTATE) {
                        pathCanvas.drawRect(item.dirtyBounds, PaintStore.RECT.getPaint());
                    } else {
                        CanvasUtils.drawBitmapData(pathCanvas, dataWrap, item.bounds, item.dirtyBounds);
                    }
                    pathDirty = true;
                } else {
                    if (dataWrap.getDataType() == DataWrap.DataType.ROTATE) {
                        drawBackground(bitmapCanvas, item.dirtyBounds);
                    } else {
                        CanvasUtils.drawBitmapData(bitmapCanvas, dataWrap, item.bounds, item.dirtyBounds);
                    }
                    bitmapDirty = true;
                }
                // The item's bitmap goes back to GlideBitmapPool once drawn, so the DataWrap's
                // bitmap must not be used again.
                Bitmap bitmap = dataWrap.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    GlideBitmapPool.releaseBitmap(bitmap);
                }
            }
            items.clear();
        }
        postInvalidate();
    }

    /**
     * Allocates a layer only when it is missing or recycled. The RGB_565 bitmap layer has no
     * alpha, so it is filled with the page color and starts opaque at that color.
     */
    void initBitmaps() {
        if (pathLayer == null || pathLayer.isRecycled()) {
            pathLayer = GlideBitmapPool.getBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
            pathCanvas = new Canvas(pathLayer);
        }

        if (bitmapLayer == null || bitmapLayer.isRecycled()) {
            bitmapLayer = GlideBitmapPool.getBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
            bitmapCanvas = new Canvas(bitmapLayer);

            bitmapCanvas.drawColor(getBackgroundColor());
        }
    }

    public boolean isLoading() {
        return loading;
    }

    protected void loadPage() {
        setIsLoading(true);

        String pathFileName = getPathFileName();
        String bitmapFileName = getBitmapFileName();

        Bitmap bitmap = cachedBitmaps.get(pageNum);
        Bitmap pathBitmap = cachedPathBitmaps.get(pageNum);

        // The copies of a save still in flight are the newest pixels for this page, so they are
        // drawn synchronously and the files are not read.
        if (bitmap != null && pathBitmap != null) {
            bitmapCanvas.drawBitmap(pathBitmap, null, pageRect, null);
            pathCanvas.drawBitmap(bitmap, null, pageRect, null);
            setIsLoading(false);
            drawPendingElements();
            return;
        }

        // If a save of this page is pending, its processor emits only after that save's writes, so
        // the read starts after them. Otherwise Flowable.just(true) starts the read at once.
        Flowable<Boolean> preLoader = loadingProcessors.get(getPageNum());
        if (preLoader == null) {
            preLoader = Flowable.just(true);
        }

        Disposable disposable = preLoader
                .concatMap(new PageLoader(this, pathFileName, bitmapFileName))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<Bitmap, Bitmap>>() {
                    @Override
                    public void accept(Pair<Bitmap, Bitmap> data) {
                        // Each decoded half is checked for null, and each drawn half goes back to
                        // the pool right after being copied into its layer.
                        if (data.second != null) {
                            bitmapCanvas.drawBitmap(data.second, null, pageRect, null);
                            GlideBitmapPool.releaseBitmap(data.second);
                        }
                        if (data.first != null) {
                            pathCanvas.drawBitmap(data.first, null, pageRect, null);
                            GlideBitmapPool.releaseBitmap(data.first);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Error and completion both end loading and flush queued elements, so a
                        // failed read leaves the cleared page usable.
                        AppLogger.d(throwable);
                        setIsLoading(false);
                        drawPendingElements();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        setIsLoading(false);
                        drawPendingElements();
                    }
                });
        // Tracked so that reset can cancel a load that would otherwise draw into the next page's
        // layers.
        disposables.add(disposable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While loading, only the footer is drawn, so cleared or partly loaded layers are not
        // shown.
        if (!isLoading()) {
            drawLayers(canvas);
        }
        if (needDrawFooter) {
            drawFooter(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(pageWidth, pageHeight);
    }

    /**
     * Copies the backup into a new mutable ARGB_8888 bitmap and keeps pathLayerBackup itself for
     * later restores.
     */
    public void restorePathLayer() {
        pathLayer = pathLayerBackup.copy(Bitmap.Config.ARGB_8888, true);
        pathCanvas = new Canvas(pathLayer);
        invalidate();
    }

    public void reset() {
        // Disposing first stops pending loads from drawing into the layers after they are cleared.
        // A disposed CompositeDisposable would dispose anything added to it later, so a new one
        // replaces it.
        disposables.dispose();
        disposables = new CompositeDisposable();

        setIsLoading(false);
        pathDirty = false;
        bitmapDirty = false;

        pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bitmapCanvas.drawColor(getBackgroundColor());
        invalidate();
    }

    protected void saveLayers() {
        // Queued items are flushed first so they become part of the saved pixels. When neither
        // layer is dirty there is nothing to write.
        drawPendingElements();

        if (!bitmapDirty && !pathDirty) {
            return;
        }

        // These snapshots let the background writer encode stable pixels while the layers keep
        // changing or get reset for the next page.
        final Bitmap pathCopy = GlideBitmapPool.getBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        final Bitmap bitmapCopy = GlideBitmapPool.getBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);


        Canvas c = new Canvas(pathCopy);
        c.drawBitmap(pathLayer, null, pageRect, null);

        c = new Canvas(bitmapCopy);
        c.drawBitmap(bitmapLayer, null, pageRect, null);

        cachedBitmaps.put(pageNum, pathCopy);
        cachedPathBitmaps.put(pageNum, bitmapCopy);

        final Rect bounds = new Rect(pageRect);

        final String pathFileName = getPathFileName();
        final String bitmapFileName = getBitmapFileName();

        final int page = getPageNum();

        final boolean wasPathDirty = pathDirty;
        final boolean wasBitmapDirty = bitmapDirty;

        // The flags are captured for the writer and cleared now, so later edits mark the page
        // dirty again and the next call saves them.
        pathDirty = false;
        bitmapDirty = false;

        // Registered before the write starts, so a loadPage for this page made in the meantime
        // waits on it.
        final BehaviorProcessor<Boolean> saveProcessor = BehaviorProcessor.create();
        loadingProcessors.put(page, saveProcessor);

        // The returned Disposable is not kept, so reset does not cancel a save.
        Flowable
                .create(new FlowableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(FlowableEmitter<Boolean> e) {
                        // A thumbnail failure is only logged, so the full layers are still
                        // written. saveThumbnail returns result to the pool.
                        try {
                            Bitmap result = GlideBitmapPool.getBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
                            Canvas resultCanvas = new Canvas(result);
                            resultCanvas.drawBitmap(bitmapCopy, null, bounds, null);
                            resultCanvas.drawBitmap(pathCopy, null, bounds, null);
                            cacheManager.saveThumbnail(result, page, Bitmap.CompressFormat.JPEG);
                        } catch (Throwable e1) {
                            PaletteLog.log(e1);
                        }

                        // The path layer is written as PNG to keep its transparency, and the
                        // opaque bitmap layer is written as JPEG.
                        if (wasPathDirty) {
                            cacheManager.saveOriginal(pathCopy, pathFileName, Bitmap.CompressFormat.PNG);
                        }
                        if (wasBitmapDirty) {
                            cacheManager.saveOriginal(bitmapCopy, bitmapFileName, Bitmap.CompressFormat.JPEG);
                        }
                        e.onNext(true);
                        e.onComplete();
                    }
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // Runs after success or error. Each map entry is removed only if it still
                        // holds this save's copy, so a newer save of the same page keeps its own.
                        // Entries leave the maps before the bitmaps return to the pool, so
                        // loadPage no longer finds them once released. The processor is
                        // unregistered and then signaled last, which releases any waiting load.
                        cachedBitmaps.remove(page, pathCopy);
                        cachedPathBitmaps.remove(page, bitmapCopy);
                        GlideBitmapPool.releaseBitmap(pathCopy);
                        GlideBitmapPool.releaseBitmap(bitmapCopy);
                        loadingProcessors.remove(page, saveProcessor);
                        saveProcessor.onNext(true);
                        saveProcessor.onComplete();
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ignored) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        PaletteLog.log(throwable);
                    }
                });
    }

    /**
     * The listener gets the pageNum current at the time of the call. In setPageNum, reset reports
     * false for the old page before the new number is set.
     */
    public void setIsLoading(boolean isLoading) {
        this.loading = isLoading;
        OnLoadStateChangedListener loadingListener = this.loadingListener;
        if (loadingListener != null) {
            loadingListener.onLoadStateChanged(pageNum, isLoading);
        }
    }

    public void setLoadingListener(OnLoadStateChangedListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setNeedDrawBitmapContent(boolean needDrawBitmapContent) {
        this.needDrawBitmapContent = needDrawBitmapContent;
    }

    public void setNeedDrawFooter(boolean needDrawFooter) {
        this.needDrawFooter = needDrawFooter;
    }

    public void setNeedDrawPathContent(boolean needDrawPathContent) {
        this.needDrawPathContent = needDrawPathContent;
    }

    /**
     * Order matters: the old page is saved while its number and pixels are intact, and reset then
     * clears the layers. Only after that does the new number decide the layout and the file names
     * loadPage reads. Setting the current page again does nothing.
     */
    public void setPageNum(int pageNum) {
        if (pageNum == this.pageNum) {
            return;
        }
        saveLayers();
        reset();
        this.pageNum = pageNum;
        layoutHelper.layoutPage(this, pageNum);
        loadPage();
    }

    public interface OnLoadStateChangedListener {
        void onLoadStateChanged(int pageNum, boolean isLoading);
    }
}
