/*
 * Renders one page as two off-screen layers, a transparent path layer for strokes and shapes and
 * an opaque content layer for pictures, and composes them in onDraw. flushPendingDraws pulls
 * queued strokes and blocks from the parent PageContainer, paints them into the layers and marks
 * the layers dirty. setPageNum drives reuse: it saves the old page, clears the view, lays it out
 * for the new number and loads that page. Saving writes files on an I/O thread while static maps
 * hold in-memory copies and a per-page processor that later loads wait on, so a view reused for
 * the same page still sees unsaved work.
 */
package com.allalix.fudao.palette.v4;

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
import com.allalix.fudao.palette.v4.bitmap.CanvasUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @className PageView
 * @description 一个页面的具体绘制和外部操作
 */
@SuppressLint("ViewConstructor")
public class PageView extends View implements Page {
    /**
     * Called with the page number on every setIsLoading call, whether or not the state changed.
     */
    public static interface OnLoadStateChangedListener {
        void onLoadStateChanged(int pageNum, boolean isLoading);
    }

    /**
     * Static and keyed by page number, so shared by all PageViews; an entry exists only while that
     * page's save runs and emits once when it ends.
     */
    private final static ConcurrentHashMap<Integer, BehaviorProcessor<Boolean>> loadingProcessors = new ConcurrentHashMap<>();
    /**
     * Copies of a page's layers made by saveContent and kept until its file write ends, so
     * loadContent can use them before the files exist.
     */
    private final static ConcurrentHashMap<Integer, Bitmap> cachedArgbBitmaps = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<Integer, Bitmap> cachedRgbBitmaps = new ConcurrentHashMap<>();
    // 路径层元素，包括笔迹、图形，支持透明通道
    private Bitmap pathBitmap;
    // 图片层元素，包括JPEG格式的图片等，不需要透明通道
    private Bitmap contentBitmap;
    // 笔迹层的备份图层
    private Bitmap pathBitmapBackup;
    // 笔迹图形绘制画布
    private Canvas pathCanvas;
    // 图片绘制画布
    private Canvas contentCanvas;
    // 绘制当前页面的一些标注的画笔
    private Paint paint;
    /**
     * Read once from resources in init and used to fill the content layer.
     */
    private int backgroundColor;
    //图片层是否有绘制
    protected volatile boolean bitmapDirty;
    // 路径层是否有绘制
    protected volatile boolean pathDirty;

    /**
     * While true, onDraw skips the layers and flushPendingDraws leaves queued work for a later
     * flush.
     */
    protected boolean loading = false;
    /**
     * 是否需要绘制页面辅助信息
     */
    protected boolean needDrawFooter;
    /**
     * These flags hide the path layer or content layer independently in onDraw; getContent ignores
     * them.
     */
    protected boolean needDrawPathContent;
    protected boolean needDrawBitmapContent;
    /**
     * 页面宽度
     */
    protected int width;
    /**
     * 页面高度
     */
    protected int height;
    protected CacheManager cacheManager;
    /**
     * A page-sized rectangle at the origin, and every layer bitmap is scaled into it when drawn.
     */
    private Rect bounds;
    /**
     * -1 means no page has been assigned yet, so the first setPageNum with any other value runs
     * save, reset and load.
     */
    private int pageNum = -1;
    private CompositeDisposable disposables = new CompositeDisposable();
    private final PageContainer.ChildLayoutHelper layoutHelper;
    private OnLoadStateChangedListener loadingListener;

    public PageView(Context context, int width, int height, CacheManager cacheManager, PageContainer.ChildLayoutHelper layoutHelper) {
        super(context);
        this.width = width;
        this.height = height;
        this.cacheManager = cacheManager;
        needDrawFooter = true;
        needDrawPathContent = true;
        needDrawBitmapContent = true;
        this.layoutHelper = layoutHelper;
        // init runs before ensureLayers so the background color is known when the content layer is
        // filled.
        init();
        bounds = new Rect(0, 0, this.width, this.height);
        ensureLayers();
    }

    private String getPathFileName() {
        // %1d is a plain integer with a minimum width of 1, so page 7 gives "page_7_path".
        return String.format(Locale.CHINA, "page_%1d_path", getPageNum());
    }

    private void drawLayout(Canvas canvas) {
        layoutHelper.drawOverlay(canvas, pageNum, paint);
    }

    private void fillBackground(Canvas canvas, Rect rect) {
        // A fresh Paint per call leaves the shared label paint untouched.
        Paint paint = new Paint();
        paint.setColor(getBackgroundColor());
        canvas.drawRect(rect, paint);
    }

    private void init() {
        setIsLoading(false);
        pathDirty = false;
        backgroundColor = getResources().getColor(ColorRes.pageBackground);
        setDrawingCacheEnabled(false);
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        paint.setTextSize(17);
        paint.setAntiAlias(true);

    }

    public void clearPathLayer() {
        // Keeps a copy of the current strokes for restorePathLayer before the old bitmap goes back
        // to the pool.
        pathBitmapBackup = Bitmap.createBitmap(pathBitmap);
        GlideBitmapPool.releaseBitmap(pathBitmap);
        pathBitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.ARGB_8888);
        pathCanvas = new Canvas(pathBitmap);
        // A pooled bitmap may still hold old pixels, so the new layer is cleared to transparent
        // before use.
        pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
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

    @Override
    public Bitmap getContent() {
        Bitmap contentBitmap = this.contentBitmap;
        Bitmap pathBitmap = this.pathBitmap;
        if (contentBitmap == null || contentBitmap.isRecycled() ||
                pathBitmap == null || pathBitmap.isRecycled()) {
            return null;
        } else {
            Bitmap bitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            if (bounds == null) {
                bounds = new Rect(0, 0, width, height);
            }
            canvas.drawBitmap(this.contentBitmap, null, bounds, null);
            canvas.drawBitmap(this.pathBitmap, null, bounds, null);
            return bitmap;
        }
    }

    public OnLoadStateChangedListener getLoadingListener() {
        return loadingListener;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }


    /**
     * 绘制内容层到当前View上面
     *
     * @param canvas 主画布
     */
    protected void drawBitmapLayers(Canvas canvas) {
        // Both layers must be present and live or nothing is drawn; content goes first so the
        // transparent path layer sits on top.
        Bitmap pathBitmap = this.pathBitmap;
        Bitmap contentBitmap = this.contentBitmap;
        if (pathBitmap != null && !pathBitmap.isRecycled() &&
                contentBitmap != null && !contentBitmap.isRecycled()) {
            if (needDrawBitmapContent) {
                canvas.drawBitmap(contentBitmap, null, bounds, null);
            }
            if (needDrawPathContent) {
                canvas.drawBitmap(pathBitmap, null, bounds, null);
            }
        }
    }


    public void flushPendingDraws() {
        // During a load, queued draws stay in the container and land on top of the loaded layers
        // when loading ends, because completion calls this method.
        if (isLoading()) {
            return;
        }
        PageContainer container = getContainer();
        // With no container there is nothing to pull, so only a redraw is requested.
        if (container == null) {
            postInvalidate();
            return;
        }
        // Tiles are in container coordinates, and shifting by -getTop() moves them to this page's
        // origin, so a point at y=2500 on a page whose top is 2400 lands at y=100.
        SparseArray<PageContainer.PaintedPath> array = container.getTiles(getPageNum());
        if (array != null && array.size() > 0) {
            for (int i = 0, SIZE = array.size(); i < SIZE; i++) {
                PageContainer.PaintedPath pair = array.valueAt(i);
                Path path = pair.getPath();
                path.offset(0, -getTop());
                pathCanvas.drawPath(path, pair.getPaint());
            }
            // Clearing the container's collections marks these items consumed so a later flush
            // does not paint them twice.
            array.clear();
            pathDirty = true;
        }
        ArrayList<PageContainer.BlockEntry> list = container.getBlocks(getPageNum());

        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                PageContainer.BlockEntry blockEntry = list.get(j);
                // The entry's clip rect is shifted in place to page coordinates, like the tiles.
                blockEntry.clipRect.offset(0, -getTop());
                DataWrap wrap = blockEntry.wrap;
                // Full-page and rotated blocks go to the path layer, so clearPathLayer wipes them
                // along with strokes; all other blocks go to the content layer.
                if (wrap.isFullPage()) {
                    pathCanvas.drawRect(blockEntry.clipRect, PaintStore.COVER.getPaint());
                    pathDirty = true;
                } else if (wrap.isRotated()) {
                    // A ROTATE entry only blanks its region, while other data types draw their
                    // content.
                    if (wrap.getDataType() == DataWrap.DataType.ROTATE) {
                        // 旋转类型的数据只覆盖该区域
                        pathCanvas.drawRect(blockEntry.clipRect, PaintStore.COVER.getPaint());
                    } else {
                        CanvasUtils.drawDataWrap(pathCanvas, wrap, blockEntry.rect, blockEntry.clipRect);
                    }
                    pathDirty = true;
                } else {
                    // On the content layer a ROTATE entry is blanked with the page background
                    // instead, since that layer has no alpha.
                    if (wrap.getDataType() == DataWrap.DataType.ROTATE) {
                        // 旋转类型的数据用背景色填充该区域
                        fillBackground(contentCanvas, blockEntry.clipRect);
                    } else {
                        CanvasUtils.drawDataWrap(contentCanvas, wrap, blockEntry.rect, blockEntry.clipRect);
                    }
                    bitmapDirty = true;
                }
                // Once drawn, each block's source bitmap goes back to the pool.
                Bitmap bitmap = wrap.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    GlideBitmapPool.releaseBitmap(bitmap);
                }
            }
            list.clear();
        }
        // Runs even when nothing was drawn; postInvalidate may be called from threads other than
        // the UI thread.
        postInvalidate();
    }

    void ensureLayers() {
        Bitmap pathBitmap = this.pathBitmap;
        // A layer is recreated only when missing or recycled, so existing pixels otherwise
        // survive.
        if (pathBitmap == null || pathBitmap.isRecycled()) {
            this.pathBitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.ARGB_8888);
            pathCanvas = new Canvas(this.pathBitmap);
        }
        Bitmap contentBitmap = this.contentBitmap;
        if (contentBitmap == null || contentBitmap.isRecycled()) {
            this.contentBitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.RGB_565);
            contentCanvas = new Canvas(this.contentBitmap);
            contentCanvas.drawColor(getBackgroundColor());
        }
    }

    public boolean isLoading() {
        return loading;
    }

    protected void loadContent() {
        setIsLoading(true);
        final String pathFileName = getPathFileName();
        final String bitmapFileName = getBitmapFileName();
        // 优先使用尚未写入文件的内存缓存
        final Bitmap argbBitmap = cachedArgbBitmaps.get(pageNum);
        final Bitmap rgbBitmap = cachedRgbBitmaps.get(pageNum);
        // Both copies must be present; if a finishing save has already removed one, the file route
        // is taken.
        if (argbBitmap != null && rgbBitmap != null) {
            contentCanvas.drawBitmap(rgbBitmap, null, bounds, null);
            pathCanvas.drawBitmap(argbBitmap, null, bounds, null);
            setIsLoading(false);
            flushPendingDraws();
        } else {
            // If a save for this page is running, its processor delays the file read until the
            // save completes; otherwise a single true starts it at once.
            Flowable<Boolean> success = loadingProcessors.get(getPageNum());
            if (success == null) {
                success = Flowable.just(true);
            }
            // Files are decoded on an I/O thread and drawn into the layers on the main thread.
            Disposable disposable = success.concatMap(new LoadContentFunction(this, pathFileName, bitmapFileName)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Bitmap, Bitmap>>() {
                @Override
                public void accept(Pair<Bitmap, Bitmap> pair) {
                    // Decoded bitmaps are drawn into the layers and then returned to the pool, so
                    // no reference to them is kept.
                    if (pair.second != null) {
                        contentCanvas.drawBitmap(pair.second, null, bounds, null);
                        GlideBitmapPool.releaseBitmap(pair.second);
                    }
                    if (pair.first != null) {
                        pathCanvas.drawBitmap(pair.first, null, bounds, null);
                        GlideBitmapPool.releaseBitmap(pair.first);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // On failure the page stops loading with whatever was already drawn, and
                    // queued draws are applied.
                    Timber.e(throwable);
                    setIsLoading(false);
                    flushPendingDraws();
                }
            }, new Action() {
                @Override
                public void run() {
                    setIsLoading(false);
                    flushPendingDraws();
                }
            });
            // Tracked so reset can cancel the load when the view moves to another page.
            disposables.add(disposable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While loading, the layers may be half-filled, so only the footer is drawn.
        if (!isLoading()) {
            // 绘制图片和路径层
            drawBitmapLayers(canvas);
        }
        if (needDrawFooter) {
            // 绘制页面辅助信息
            drawLayout(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed by the constructor arguments and the parent's measure specs are
        // ignored.
        setMeasuredDimension(width, height);
    }

    public void restorePathLayer() {
        // Requires clearPathLayer to have run first, as that is the only place pathBitmapBackup is
        // set; a new mutable copy leaves the backup intact for another restore.
        pathBitmap = pathBitmapBackup.copy(Bitmap.Config.ARGB_8888, true);
        pathCanvas = new Canvas(pathBitmap);
        invalidate();
    }

    public void reset() {
        // A disposed CompositeDisposable also disposes anything added later, so a new one replaces
        // it.
        disposables.dispose();
        disposables = new CompositeDisposable();
        setIsLoading(false);
        pathDirty = false;
        bitmapDirty = false;
        // Strokes are cleared to transparent and content is repainted with the background; the
        // layers are reused, not reallocated.
        pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        contentCanvas.drawColor(getBackgroundColor());
        invalidate();
    }


    /**
     * 将页面绘制的内容保存到缓存目录
     */
    protected void saveContent() {
        // Pulls queued draws first so the dirty flags cover everything on the canvases.
        flushPendingDraws();// 确保状态与画布和同步

        // With nothing new since the last save or load, no files are written and the cache maps
        // stay as they are.
        if (!bitmapDirty && !pathDirty) {
            return;
        }
        // Snapshots of both layers are taken on the main thread, so this view can keep drawing, or
        // be reset for another page, while the copies are written.
        final Bitmap argbBitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Bitmap rgbBitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas pathCanvas = new Canvas(argbBitmap);
        pathCanvas.drawBitmap(pathBitmap, null, bounds, null);
        Canvas contentCanvas = new Canvas(rgbBitmap);
        contentCanvas.drawBitmap(contentBitmap, null, bounds, null);
        // Published before the write starts, so a loadContent for this page that follows uses
        // them.
        cachedArgbBitmaps.put(pageNum, argbBitmap);
        cachedRgbBitmaps.put(pageNum, rgbBitmap);
        final Rect boundsCopy = new Rect(bounds);
        final String pathFileName = getPathFileName();
        final String bitmapFileName = getBitmapFileName();
        final int pageIndex = getPageNum();
        final boolean hadPath = pathDirty;
        final boolean hadBitmap = bitmapDirty;
        // The flags are cleared now, and hadPath and hadBitmap decide which files get written.
        pathDirty = bitmapDirty = false;
        final BehaviorProcessor<Boolean> saveProcessor = BehaviorProcessor.create();
        // Replaces any earlier processor for this page, so loads started after this point wait for
        // this save.
        loadingProcessors.put(pageIndex, saveProcessor);
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) {
                // Thumbnail errors are only logged, so the origin files are still written.
                try {
                    Bitmap bitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(rgbBitmap, null, boundsCopy, null);
                    canvas.drawBitmap(argbBitmap, null, boundsCopy, null);
                    cacheManager.saveThumbnail(bitmap, pageIndex, Bitmap.CompressFormat.JPEG);
                } catch (Throwable t) {
                    PaletteLog.logError(t);
                }
                if (hadPath) {
                    // The path layer is saved as PNG to keep transparency, and the content layer
                    // as JPEG.
                    cacheManager.saveOriginBitmap(argbBitmap, pathFileName, Bitmap.CompressFormat.PNG);
                }
                if (hadBitmap) {
                    cacheManager.saveOriginBitmap(rgbBitmap, bitmapFileName, Bitmap.CompressFormat.JPEG);
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() {
                cachedArgbBitmaps.remove(pageIndex, argbBitmap);
                cachedRgbBitmaps.remove(pageIndex, rgbBitmap);
                GlideBitmapPool.releaseBitmap(argbBitmap);
                GlideBitmapPool.releaseBitmap(rgbBitmap);
                loadingProcessors.remove(pageIndex, saveProcessor);
                // Emitting true lets any loadContent waiting through concatMap read the files now.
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
                PaletteLog.logError(throwable);
            }
        });
    }

    /**
     * The listener is notified on every call, even when the value does not change.
     */
    public void setIsLoading(boolean isLoading) {
        loading = isLoading;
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

    public void setPageNum(int newPageNum) {
        // For the same number nothing is saved or reloaded.
        if (newPageNum == pageNum) {
            return;
        }
        // Order matters: saving before reset captures the old page's layers, and setting the
        // number before loading makes the new page's files and cache entries the ones used.
        saveContent();
        reset();
        pageNum = newPageNum;
        layoutHelper.layoutPage(this, newPageNum);
        loadContent();
    }

}
