/*
 * A reusable page view holding two layers: a transparent ARGB foreground for strokes and an opaque
 * RGB_565 background for bitmaps, both drawn into the page bounds. setPageNum drives the cycle: it
 * caches the current page, saving changed layers to disk off the main thread, clears the layers,
 * lays the view out for the new number and loads that page's saved layers. Static maps shared by
 * all instances hold in-memory copies of pages still being saved, plus a processor per page that
 * signals when its save ends, so a load that overlaps a save reads the copies or waits.
 * drawPending pulls queued strokes and tiles from the parent PageContainer.
 */
package com.allalix.fudao.palette.v3;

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
import com.allalix.fudao.palette.v3.utils.CanvasDrawUtils;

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

@SuppressLint("ViewConstructor")
public class PageView extends View implements Page {
    // Pages whose cached bitmaps are still being written to disk
    private static final ConcurrentHashMap<Integer,BehaviorProcessor<Boolean>> pendingSaves=new ConcurrentHashMap<>();
    /**
     * Foreground copies for pages whose save is still running, keyed by page number. loadPage
     * reads these before it goes to disk.
     */
    private static final ConcurrentHashMap<Integer,Bitmap> savedContents=new ConcurrentHashMap<>();
    /**
     * Background copies paired with savedContents and removed together with them.
     */
    private static final ConcurrentHashMap<Integer,Bitmap> savedBackgrounds=new ConcurrentHashMap<>();

    protected CacheManager cacheManager;
    private Bitmap backgroundBitmap;
    private Canvas backgroundCanvas;
    /**
     * Set when drawPending paints into the background, and it decides whether cachePage writes the
     * bitmap file.
     */
    protected volatile boolean hasBitmapChanges;
    private Bitmap foregroundBitmap;
    private Canvas foregroundCanvas;
    /**
     * Set when drawPending paints into the foreground, and it decides whether cachePage writes the
     * path file.
     */
    protected volatile boolean hasPathChanges;
    protected boolean loading = false;
    private CompositeDisposable disposables = new CompositeDisposable();
    protected boolean needDrawFooter;
    protected boolean needDrawPathContent;
    protected boolean needDrawBitmapContent;
    private OnLoadStateChangedListener loadingListener;
    protected int pageHeight;
    protected int pageWidth;
    private Paint paint;
    /**
     * Starts at -1, so the first setPageNum with a real number runs the full cycle. The cachePage
     * it runs first finds no changes and returns.
     */
    private int pageNum = -1;
    /**
     * Filled by saveForeground and read by restoreForeground. It stays null until saveForeground
     * has run.
     */
    private Bitmap savedForeground;
    private final PageContainer.ChildLayoutHelper layoutHelper;
    private int backgroundColor;
    private Rect bounds;

    public PageView(Context context, int width, int height, CacheManager cacheManager,PageContainer.ChildLayoutHelper layoutHelper) {
        super(context);
        this.pageWidth = width;
        this.pageHeight = height;
        this.cacheManager = cacheManager;
        this.needDrawFooter = true;
        this.needDrawPathContent = true;
        this.needDrawBitmapContent = true;
        this.layoutHelper=layoutHelper;
        this.initDefaults();
        bounds=new Rect(0,0,pageWidth, pageHeight);
        this.initBitmaps();
    }

    /**
     * The %1d format has a minimum width of 1, so page 12 gives page_12_path and page -1 gives
     * page_-1_path.
     */
    private String getPathFileName() {
        return String.format(Locale.CHINA, "page_%1d_path", getPageNum());
    }

    private void drawFooter(Canvas canvas) {
        layoutHelper.drawOverlay(canvas,pageNum,paint);
    }

    private void fillBackground(Canvas canvas, Rect rect) {
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(this.getBackgroundColor());
        canvas.drawRect(rect, backgroundPaint);
    }

    private void initDefaults() {
        this.setIsLoading(false);
        this.hasPathChanges = false;
        this.backgroundColor = this.getResources().getColor(PaletteColors.pageBackground);
        this.setDrawingCacheEnabled(false);
        this.paint = new Paint();
        this.paint.setStrokeWidth(1.0F);
        this.paint.setColor(0xFF888888);
        this.paint.setTextSize(17.0F);
        this.paint.setAntiAlias(true);
    }

    /**
     * Copies the foreground into savedForeground and swaps in a fresh pooled bitmap, so strokes
     * drawn afterwards stay apart until restoreForeground.
     */
    public void saveForeground() {
        this.savedForeground = Bitmap.createBitmap(this.foregroundBitmap);
        this.foregroundBitmap = GlideBitmapPool.getBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.ARGB_8888);
        this.foregroundCanvas = new Canvas(this.foregroundBitmap);
        // Clears whatever pixels the pooled bitmap holds, so the new layer starts fully
        // transparent.
        this.foregroundCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.invalidate();
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getBitmapFileName() {
        return String.format(Locale.CHINA, "page_%1d_bitmap", getPageNum());
    }

    protected PageContainer getContainer() {
        return (PageContainer) this.getParent();
    }

    /**
     * Each call takes a new RGB_565 bitmap from the pool and draws the background and then the
     * foreground into it. Returns null if either layer is missing or recycled.
     */
    @Override
    public Bitmap getContent() {
        Bitmap background = backgroundBitmap;
        Bitmap foreground =this. foregroundBitmap;
        Bitmap composite;
        if (background != null && !background.isRecycled()) {
            if (foreground != null && !foreground.isRecycled()) {
                composite = GlideBitmapPool.getBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(composite);
                if (bounds == null) {
                    this.bounds = new Rect(0, 0, this.pageWidth, this.pageHeight);
                }

                canvas.drawBitmap(this.backgroundBitmap, null, this.bounds, null);
                canvas.drawBitmap(this.foregroundBitmap, null, this.bounds, null);
                return composite;
            }else {
                return null;
            }
        } else {
            return null;
        }
    }

    public OnLoadStateChangedListener getLoadingListener() {
        return this.loadingListener;
    }

    @Override
    public int getPageNum() {
        return this.pageNum;
    }

    /**
     * Draws nothing unless both layers exist and are not recycled. The two flags then choose which
     * layers appear.
     */
    protected void drawLayers(Canvas canvas) {
        Bitmap foreground = this.foregroundBitmap;
        Bitmap background = this.backgroundBitmap;
        if ((foreground != null) && (!foreground.isRecycled()) && (background != null) && (!background.isRecycled())) {
            if (this.needDrawBitmapContent) {
                canvas.drawBitmap(background, null, this.bounds, null);
            }
            if (this.needDrawPathContent) {
                canvas.drawBitmap(foreground, null, this.bounds, null);
            }
        }
    }

    /**
     * Flushes work queued in the parent container for this page number into the layers. Stroke
     * paths go to the foreground, tile items go to the foreground or background by their state,
     * and both queues are cleared afterwards. Does nothing while loading, because the load calls
     * this again when it finishes. Without a parent it only schedules a redraw.
     */
    public void drawPending() {
        if (isLoading()) {
            return;
        }
        PageContainer container = getContainer();
        if (container == null) {
            this.postInvalidate();
            return;
        }
        SparseArray<PageContainer.TilePaths> tilePaths = container.getTilePaths(getPageNum());

        if (tilePaths != null) {
            if (tilePaths.size() > 0) {
                int count = tilePaths.size();
                for (int j = 0; j < count; j++) {
                    PageContainer.TilePaths tilePath = tilePaths.valueAt(j);
                    Path path = tilePath.getPath();
                    // Queued geometry is in container coordinates, and shifting by -getTop() moves
                    // it into this page's own coordinates. For example, y 2500 on a page whose top
                    // is 2000 becomes 500. The path is changed in place, and the queue is cleared
                    // right after.
                    path.offset(0, -this.getTop());
                    foregroundCanvas.drawPath(path, tilePath.getPaint());
                }
                tilePaths.clear();
                this.hasPathChanges = true;
            }
        }

        ArrayList<PageContainer.TileItem> tileItems = container.getTileList(getPageNum());

        if ((tileItems != null) && (tileItems.size() > 0)) {
            // The loop clears the list once every item has been drawn.
            for (int i = 0;; i++) {
                if (i >= tileItems.size()) {
                    tileItems.clear();
                    break;
                }
                PageContainer.TileItem tileItem = tileItems.get(i);
                tileItem.dirty.offset(0, -this.getTop());
                DataWrap wrap = tileItem.wrap;
                // Selected items clear their area in the foreground. Erased items redraw the
                // foreground, where ROTATE clears the area and other types draw the wrap bitmap.
                // Any other item paints the background, where ROTATE refills the area with the
                // page color.
                if (wrap.isSelected()) {
                    foregroundCanvas.drawRect(tileItem.dirty, PaintStore.ERASE_AREA.getPaint());
                    this.hasPathChanges = true;
                } else if (wrap.isErased()) {
                    if (wrap.getType() == DataWrap.DataType.ROTATE) {
                        foregroundCanvas.drawRect(tileItem.dirty, PaintStore.ERASE_AREA.getPaint());
                    } else {
                        CanvasDrawUtils.drawWrapBitmap(foregroundCanvas, wrap, tileItem.bounds, tileItem.dirty);
                    }
                    this.hasPathChanges = true;
                } else {
                    if (wrap.getType() == DataWrap.DataType.ROTATE) {
                        this.fillBackground(this.backgroundCanvas, tileItem.dirty);
                    } else {
                        CanvasDrawUtils.drawWrapBitmap(this.backgroundCanvas, wrap, tileItem.bounds, tileItem.dirty);
                    }
                    this.hasBitmapChanges = true;
                }
                // The wrap's bitmap goes back to the pool once it has been drawn.
                Bitmap bitmap = wrap.getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        GlideBitmapPool.releaseBitmap(bitmap);
                    }
                }
            }
        }

        // postInvalidate may be called from any thread.
        this.postInvalidate();
    }

    /**
     * Allocates each layer only when it is missing or recycled. A new background is filled with
     * the page color, and a new foreground is left as the pool returns it.
     */
    void initBitmaps() {
        Bitmap bitmap = this.foregroundBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            this.foregroundBitmap = GlideBitmapPool.getBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.ARGB_8888);
            this.foregroundCanvas = new Canvas(this.foregroundBitmap);
        }
        bitmap = this.backgroundBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            this.backgroundBitmap = GlideBitmapPool.getBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.RGB_565);
            this.backgroundCanvas = new Canvas(this.backgroundBitmap);
            this.backgroundCanvas.drawColor(this.getBackgroundColor());
        }
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Marks the page as loading. If a save of this page is still running, it restores the layers
     * from the in-memory copies. Otherwise it reads the origin files on an io thread. When a save
     * processor is registered, concatMap waits for its signal before reading, so the files are
     * complete. With no pending save, a single true starts the read at once. Completion or error
     * clears the loading flag and flushes queued work.
     */
    protected void loadPage() {
        this.setIsLoading(true);
        String pathFileName = getPathFileName();
        String bitmapFileName = getBitmapFileName();
        Bitmap savedContent = savedContents.get(pageNum);
        Bitmap savedBackground = savedBackgrounds.get(pageNum);
        // Both copies must be present, because cachePage stores and removes them as a pair.
        if (savedContent != null && savedBackground != null) {
            backgroundCanvas.drawBitmap(savedBackground, null, bounds, null);
            foregroundCanvas.drawBitmap(savedContent, null, bounds, null);
            setIsLoading(false);
            drawPending();
        }else {
            // This lookup and the processor's signal both run on the main thread, so a processor
            // found here has not yet emitted.
            Flowable<Boolean> source=pendingSaves.get(this.getPageNum());
            if(source==null){
                source=Flowable.just(true);
            }
            Disposable disposable=source.concatMap(new PageLoadFunction(this,pathFileName,bitmapFileName))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Pair<Bitmap,Bitmap>>() {
                        @Override
                        public void accept(Pair<Bitmap, Bitmap> pair) {
                            // second holds the bitmap file and goes to the background, and first
                            // holds the path file and goes to the foreground, matching
                            // PageFileLoader's order. Each one is returned to the pool after
                            // drawing.
                            if (pair.second != null) {
                                backgroundCanvas.drawBitmap(pair.second, null, bounds, null);
                                GlideBitmapPool.releaseBitmap(pair.second);
                            }
                            if (pair.first != null) {
                                foregroundCanvas.drawBitmap(pair.first, null, bounds, null);
                                GlideBitmapPool.releaseBitmap(pair.first);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            AppLogger.d(throwable);
                            setIsLoading(false);
                            drawPending();
                        }
                    }, new Action() {
                        @Override
                        public void run() {
                            setIsLoading(false);
                            drawPending();
                        }
                    });
            // Tracked so that resetLayers can cancel a load still in flight when the page number
            // changes again.
            disposables.add(disposable);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers are skipped while loading so a half-filled page is not shown, but the footer
        // still draws.
        if (!this.isLoading()) {
            this.drawLayers(canvas);
        }
        if (this.needDrawFooter) {
            this.drawFooter(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed to the page size whatever the parent's measure specs are.
        this.setMeasuredDimension(this.pageWidth, this.pageHeight);
    }

    /**
     * Replaces the foreground with a copy of savedForeground, dropping strokes drawn since
     * saveForeground, which must have run first.
     */
    public void restoreForeground() {
        this.foregroundBitmap = Bitmap.createBitmap(this.savedForeground);
        this.foregroundCanvas = new Canvas(this.foregroundBitmap);
        this.invalidate();
    }

    /**
     * Cancels loads in flight, then clears the flags and wipes both layers in place, keeping the
     * same bitmaps. The CompositeDisposable is replaced because a disposed one disposes anything
     * added to it later.
     */
    public void resetLayers() {
        this.disposables.dispose();
        this.disposables = new CompositeDisposable();
        this.setIsLoading(false);
        this.hasPathChanges = false;
        this.hasBitmapChanges = false;
        this.foregroundCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.backgroundCanvas.drawColor(this.getBackgroundColor());
        this.invalidate();
    }

    /**
     * Flushes pending work. If either layer changed, it snapshots both layers into pooled copies,
     * publishes them in the static maps and writes them to disk on an io thread. The change flags
     * are captured and reset before the async work, so later edits count toward the next save. The
     * thumbnail is always written, but the origin files only for the layers that changed.
     */
    protected void cachePage() {
        drawPending();
        // With no changes nothing is saved and no processor is registered, so a later load reads
        // whatever is already on disk.
        if ((!this.hasBitmapChanges) && (!this.hasPathChanges)) {
            return;
        }
        final Bitmap contentBitmap = GlideBitmapPool.getBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.ARGB_8888);
        final Bitmap backgroundCopy = GlideBitmapPool.getBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.RGB_565);
        new Canvas(contentBitmap).drawBitmap(foregroundBitmap, null, bounds, null);
        new Canvas(backgroundCopy).drawBitmap(backgroundBitmap, null, bounds, null);
        savedContents.put(pageNum,contentBitmap);
        savedBackgrounds.put(pageNum,backgroundCopy);
        final Rect tempBounds = new Rect(bounds);
        final String pathName = getPathFileName();
        final String bitmapName = getBitmapFileName();
        final int pageIndex = getPageNum();
        final boolean hadPathChanges = hasPathChanges;
        final boolean hadBitmapChanges = hasBitmapChanges;
        hasPathChanges = false;
        hasBitmapChanges = false;
        // Registered before the write starts, so a loadPage for this page during the save waits on
        // it.
        final BehaviorProcessor<Boolean> saveProcessor = BehaviorProcessor.create();
        pendingSaves.put(pageIndex, saveProcessor);
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
             @Override
             public void subscribe(FlowableEmitter<Boolean> o) {
                 // A thumbnail failure is only logged and does not stop the origin files from
                 // being written. saveThumbnail hands this composite back to the pool itself.
                 try {
                     Bitmap thumbnail = GlideBitmapPool.getBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
                     Canvas c = new Canvas(thumbnail);
                     c.drawBitmap(backgroundCopy,null,tempBounds,null);
                     c.drawBitmap(contentBitmap,null,tempBounds,null);
                     cacheManager.saveThumbnail(thumbnail, pageIndex, Bitmap.CompressFormat.JPEG);
                 }catch (Throwable re){
                     PaletteLog.logError(re);
                 }
                 if (hadPathChanges) {
                     // PNG keeps the foreground's transparency. The background has no alpha, so it
                     // is written as JPEG.
                     cacheManager.saveOrigin(contentBitmap, pathName,Bitmap.CompressFormat.PNG);
                 }
                 if (hadBitmapChanges) {
                     cacheManager.saveOrigin(backgroundCopy, bitmapName,Bitmap.CompressFormat.JPEG);
                 }
                 o.onNext(true);
                 o.onComplete();
             }
         },BackpressureStrategy.DROP).subscribeOn(
                Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() {
                // Runs on the main thread after completion or error. The two-argument removes drop
                // only entries that still hold this save's objects, so a newer save of the same
                // page keeps its own. Then the copies return to the pool and the processor
                // releases any waiting load.
                savedContents.remove(pageIndex, contentBitmap);
                savedBackgrounds.remove(pageIndex, backgroundCopy);
                GlideBitmapPool.releaseBitmap(contentBitmap);
                GlideBitmapPool.releaseBitmap(backgroundCopy);
                pendingSaves.remove(pageIndex, saveProcessor);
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
     * Notifies the listener with the current page number on every call, even when the flag does
     * not change.
     */
    public void setIsLoading(boolean loading) {
        this.loading = loading;
        if (this.loadingListener != null) {
            this.loadingListener.onLoadStateChanged(this.pageNum, loading);
        }
    }

    public void setLoadingListener(OnLoadStateChangedListener listener) {
        this.loadingListener = listener;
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
     * Does nothing for the same number. The order matters: the old page is cached under its old
     * number before the layers are cleared and the number changes, and then layout and load use
     * the new number.
     */
    public void setPageNum(int pageNum) {
        if (pageNum == this.pageNum) {
            return;
        }
        this.cachePage();
        this.resetLayers();
        this.pageNum = pageNum;
        layoutHelper.layoutChild(this,pageNum);
        this.loadPage();
    }

    public static interface OnLoadStateChangedListener {
        void onLoadStateChanged(int pageNum, boolean loading);
    }
}
