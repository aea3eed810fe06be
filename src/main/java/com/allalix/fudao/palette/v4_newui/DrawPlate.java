/*
 * Hosts the drawing surface. On the first landscape layout with a non-zero width it sizes a
 * PageContainer from targetScreenSize, stacks a DrawOverlayView and the eraser preview icon above
 * it, and reports the scale. Touches go through dispatchTouchEvent: multi-finger events go to the
 * container, and single-finger events go to the overlay after edge clamping. The overlay's
 * callbacks then commit finished lines to the pages and notify the erase and stroke listeners. The
 * capture methods draw a rectangle of this view into a pooled bitmap, turning container flags off
 * for the draw and back on afterwards. setTargetScreenSize must be called before that layout, and
 * anything that uses eraserIcon or hideHandler needs the layout to have run.
 */
package com.allalix.fudao.palette.v4_newui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;
import com.allalix.fudao.palette.v4.ColorRes;
import com.allalix.fudao.palette.v4.DrawableIds;
import com.allalix.fudao.palette.v4.PaletteAttrs;
import com.allalix.fudao.palette.v4.PaletteStyleables;
import com.allalix.fudao.palette.v4_newui.element.ElementGroup;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

/**
 * 现在只支持xml引用,不支持java实例化
 */
public class DrawPlate extends FrameLayout implements Palette, Syncable, EraserEnable {

    static {
        new Handler();
    }

    public interface OnLayoutFinishedListener {
        void onLayoutFinished(float scale);
    }

    private OnLayoutFinishedListener layoutListener;
    private int pageMode;
    private PageContainer pageContainer;
    private DrawOverlayView drawLineView;
    private PaintStore paintStore;
    private float edgeY = -1f;
    private float edgeX = -1f;
    private ElementGroup elementGroup;
    private Point targetScreenSize;
    private OnEraseFinishedListener eraseListener;
    private boolean eraserEnabled;
    private ImageView eraserIcon;
    private GradientDrawable eraserDrawable;
    private EraserHideHandler hideHandler;
    private CacheManager cacheManager;
    private OnDrawLineListener drawLineListener;
    private boolean shouldScroll = true;
    private View attachView;
    private boolean canWrite = true;

    /**
     * Order matters: readAttributes sets pageMode before the PageContainer is built with it, and
     * the CacheManager and PaintStore are created before being shared with the container.
     */
    public DrawPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        elementGroup = new ElementGroup();
        cacheManager = new CacheManager();
        paintStore = new PaintStore();
        pageContainer = new PageContainer(getContext(), pageMode, cacheManager, paintStore);
        drawLineView = new DrawOverlayView(getContext());
        drawLineView.setDrawLineListener(new LineDrawHelper.DrawLineAdapter() {
            @Override
            public void onLinePathReady(Path path) {
                super.onLinePathReady(path);
                // Only in eraser mode with a listener: the float bounds are truncated to ints,
                // e.g. a left of 10.7 becomes 10, and an empty rect, with zero width or height as
                // for a single point, is not reported.
                if (eraseListener != null && eraserEnabled) {
                    RectF rectF = new RectF();
                    path.computeBounds(rectF, true);
                    Rect eraseArea = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                    if (!eraseArea.isEmpty()) {
                        eraseListener.onErased(eraseArea);
                    }
                }
            }

            @Override
            public void onLineComplete(DrawLine line) {
                super.onLineComplete(line);
                // Eraser lines take the eraser paint width and are marked closed, which is what
                // later makes updateEraserPreview show the circle; pen lines take both colour and
                // width from the pen paint.
                if (eraserEnabled) {
                    line.setStrokeWidth(paintStore.getEraserPaint().getStrokeWidth());
                    line.setClosed(true);
                } else {
                    line.setColor(paintStore.getPenPaint().getColor());
                    line.setStrokeWidth(paintStore.getPenPaint().getStrokeWidth());
                }
                pageContainer.drawStroke(line);
                updateEraserPreview(line);
                // The visible range is written into the line only when there is a listener to
                // receive it.
                if (drawLineListener != null) {
                    applyVisibleRange(line);
                    drawLineListener.onStrokeFinished(line);
                }
            }
        });
        drawLineView.setElementGroup(elementGroup);
        // Runs on every layout until the view is in landscape with a width; portrait layouts are
        // ignored and leave the listener registered. After it fires it removes itself, so the
        // children are added only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = getWidth();
                if (!isPortrait(getContext()) && width > 0) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // targetScreenSize must already be set. Example: a width of 1920 and a target
                    // of 1280x800 give scale 1.5 and an initial page height of 1200.
                    float scale = computeScale(width, targetScreenSize.x);
                    int initHeight = (int) (targetScreenSize.y * scale);
                    pageContainer.initLayout(width, initHeight, getWidth(), getHeight(), 0);
                    addView(pageContainer, width, FrameLayout.LayoutParams.MATCH_PARENT);
                    // Added after pageContainer, so the overlay is drawn above the pages.
                    addView(drawLineView, width, FrameLayout.LayoutParams.MATCH_PARENT);
                    // Comes after both views so the icon is drawn on top; it also creates
                    // hideHandler, which the eraser preview methods rely on.
                    initEraserIcon();
                    paintStore.setScale(scale);
                    if (layoutListener != null) {
                        layoutListener.onLayoutFinished(scale);
                    }
                }
            }
        });
    }

    /**
     * Pins an event at or beyond the view's edge to one pixel inside it and records the pinned
     * coordinate in edgeX or edgeY. Example: with a width of 1080, x = -5 becomes 1 and x = 1090
     * becomes 1079. While either edge value is set, the event is rewritten as ACTION_UP so the
     * stroke ends at the edge; a real ACTION_UP also clears both values.
     */
    private void clampToBounds(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (x <= 0) {
            x = 1f;
            edgeX = x;
        } else if (x >= getWidth()) {
            x = getWidth() - 1f;
            edgeX = x;
        }
        if (y <= 0) {
            y = 1f;
            edgeY = y;
        } else if (y >= getHeight()) {
            y = getHeight() - 1f;
            edgeY = y;
        }

        // 临界触摸事件由down变为up处理
        if (edgeX != -1f || edgeY != -1f) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                edgeX = edgeY = -1f;
            }
            event.setLocation(x, y);
            event.setAction(MotionEvent.ACTION_UP);
        }
    }

    /**
     * Handles the event after a stroke was ended at an edge. With no recorded edge it returns true
     * and changes nothing. An ACTION_UP clears the edge state and is dropped. If the pointer is
     * still outside on a recorded side, the event is dropped. Once the pointer is back inside, the
     * event becomes an ACTION_DOWN pinned to the edge line and the state is cleared, which starts
     * a new stroke.
     */
    private boolean handleEdgeTouch(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int _width = getWidth() - 1;
        int _height = getHeight() - 1;

        if (edgeX == 1 || edgeX == _width
                || edgeY == 1 || edgeY == _height) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                edgeX = -1f;
                edgeY = -1f;
                return false;
            }

            if (edgeX == 1 && x > 0) {
                x = 1f;
            } else if (edgeX == _width && x < getWidth()) {
                x = _width;
            } else if (edgeX == 1 || edgeX == _width) {
                return false;
            }

            if (edgeY == 1 && y > 0) {
                y = 1f;
            } else if (edgeY == _height && y < getHeight()) {
                y = _height;
            } else if (edgeY == 1 || edgeY == _height) {
                return false;
            }

            edgeX = -1f;
            edgeY = -1f;
            ev.setAction(MotionEvent.ACTION_DOWN);
            ev.setLocation(x, y);
            return true;
        }
        return true;
    }

    /**
     * Calls clearPathLayer on every page; captureRegion pairs it with resumePages around its draw.
     */
    private void clearPageCaches() {
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            pageContainer.getChildAt(i).clearPathLayer();
        }
    }

    /**
     * Runs on every event before any routing, including events that then go to an attach view.
     */
    private void handlePointerEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        // When a second finger goes down, the event's y (taken from the first pointer) goes to
        // setLastScrollY, and the overlay's current path is reset.
        if (pointerIndex == 1 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            pageContainer.setLastScrollY(event.getY());
            drawLineView.resetPath();
        } else if (pointerIndex < 2
                && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of the first two pointers lifts, 1 - pointerIndex picks the other one, so
            // index 0 gives 1 and index 1 gives 0, and that pointer's position goes to drawPoint.
            drawLineView.drawPoint(event.getX(1 - pointerIndex), event.getY(1 - pointerIndex));
        }
    }

    /**
     * 截取指定区域的位图
     */
    private Bitmap captureRgb565(Rect dirtyRect, boolean full, Bitmap.Config config) {
        // The bitmap format comes from config; captureBothFormats also passes ARGB_8888 here.
        Rect dirty = new Rect(dirtyRect);
        // When not full, the container is scrolled towards dirtyRect.top, and the rect is shifted
        // by the scroll it actually reached. If it reaches 3000, a rect with top 3000 starts at
        // view y 0; if it stops at 2800, the rect starts at 200.
        if (!full) {
            pageContainer.scrollToPixel(dirtyRect.top);
            dirty = new Rect(dirtyRect);
            dirty.offset(0, -pageContainer.getScrollY());
        }
        return renderRegion(dirty, config);
    }

    /**
     * 截取指定区域的位图,不绘制图片内容
     */
    private Bitmap captureArgb8888(Rect dirtyRect, boolean full, Bitmap.Config config) {
        // Same positioning as captureRgb565, but it draws through renderRegionNoBitmaps.
        Rect dirty = new Rect(dirtyRect);
        if (!full) {
            pageContainer.scrollToPixel(dirtyRect.top);
            dirty = new Rect(dirtyRect);
            dirty.offset(0, -pageContainer.getScrollY());
        }

        return renderRegionNoBitmaps(dirty, config);
    }

    private boolean isInitialized() {
        return pageContainer != null && drawLineView != null;
    }

    /**
     * An existing icon is removed and added again so that it becomes the last child, above the
     * pages and the overlay; the hide handler is recreated for the current icon.
     */
    private void initEraserIcon() {
        if (eraserIcon != null) {
            removeView(eraserIcon);
        }

        if (eraserIcon == null) {
            eraserIcon = new ImageView(getContext());
            eraserIcon.setImageResource(DrawableIds.PEN_CURSOR);
            eraserIcon.setImageAlpha(150);
        }
        addView(eraserIcon, FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        eraserIcon.setVisibility(INVISIBLE);
        hideHandler = new EraserHideHandler(eraserIcon);
    }

    private static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(
                attrs, PaletteStyleables.styleableIds);
        // This is the only attribute value kept, and it is passed to the PageContainer as its
        // mode.
        pageMode = array.getInt(PaletteStyleables.MODE_ERASER, 0);
        array.getBoolean(PaletteStyleables.MODE_TRAIL, false);
        array.getInt(PaletteStyleables.MODE_NORMAL, 1);
        array.recycle();
    }

    private void resumePages() {
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            pageContainer.getChildAt(i).restorePathLayer();
        }
    }

    /**
     * For lines finished on this view, only closed (eraser) lines with points show a circle the
     * size of the stroke at the first point; the circle fades after 2000 ms. While the primary
     * page is loading, the icon is hidden instead.
     */
    private void updateEraserPreview(DrawLine line) {
        if (line.getPointCount() == 0) {
            return;
        }
        if (!line.isClosed()) {
            return;
        }
        // Removing pending messages first restarts the hide timer rather than stacking several
        // hides.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.sendEmptyMessageDelayed(0, 2000);

        GradientDrawable gradientDrawable = getEraserDrawable();
        gradientDrawable.setSize((int) line.getStrokeWidth(), (int) line
                .getStrokeWidth());

        eraserIcon.setImageDrawable(gradientDrawable);

        // 页面未加载完成
        PageView pageView = pageContainer.primaryPage;
        if (pageView != null && pageView.isLoading()) {
            eraserIcon.setVisibility(INVISIBLE);
            return;
        }

        PointF p = line.getPoints()[0];
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) eraserIcon.getLayoutParams();
        // Centres the icon on the point: point (300, 500), stroke width 40 and scrollY 100 give a
        // 40x40 icon at left 280, top 380.
        params.leftMargin = ((int) p.x) - (int) (line.getStrokeWidth() / 2);
        params.topMargin = ((int) p.y) - (int) (line.getStrokeWidth() / 2) - pageContainer.getScrollY();
        params.width = (int) line.getStrokeWidth();
        params.height = (int) line.getStrokeWidth();
        eraserIcon.setLayoutParams(params);
        eraserIcon.setImageAlpha(255);
        eraserIcon.setVisibility(VISIBLE);
    }

    /**
     * For lines passed to onStrokeDrawn: a closed line shows the eraser circle at its first point,
     * and an open line shows the pen cursor at its last point. Both fade after 2000 ms, and both
     * are hidden while the primary page loads.
     */
    private void updateEraserPreviewFromStroke(DrawLine line) {
        if (line.getPointCount() == 0) {
            return;
        }

        System.currentTimeMillis();
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.sendEmptyMessageDelayed(0, 2000);

        if (line.isClosed()) {
            GradientDrawable gradientDrawable = getEraserDrawable();
            gradientDrawable.setSize((int) line.getStrokeWidth(), (int) line
                    .getStrokeWidth());
            eraserIcon.setImageDrawable(gradientDrawable);
            eraserIcon.setImageAlpha(255);
        } else {
            eraserIcon.setImageResource(DrawableIds.PEN_CURSOR);
            eraserIcon.setImageAlpha(150);
        }

        // 页面未加载完成
        PageView pageView = pageContainer.primaryPage;
        if (pageView != null && pageView.isLoading()) {
            eraserIcon.setVisibility(INVISIBLE);
            return;
        }

        PointF[] points = line.getPoints();
        PointF p;
        int strokeWidth = 0;
        if (line.isClosed()) {
            strokeWidth = (int) line.getStrokeWidth();
            p = points[0];
        } else {
            p = points[points.length - 1];
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) eraserIcon.getLayoutParams();
        if (line.isClosed()) {
            params.leftMargin = ((int) p.x) - (int) (line.getStrokeWidth() / 2);
            params.topMargin = ((int) p.y) - (int) (line.getStrokeWidth() / 2) - pageContainer.getScrollY();
            params.width = (int) line.getStrokeWidth();
            params.height = (int) line.getStrokeWidth();
        } else {
            // strokeWidth stays 0 on this branch, so the cursor's left edge is at the point and
            // its bottom edge at the point's y; the bottom is placed using the icon's height from
            // its last measure.
            params.leftMargin = ((int) p.x) - strokeWidth;
            params.topMargin = ((int) p.y) + strokeWidth - eraserIcon.getMeasuredHeight() - pageContainer.getScrollY();
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        eraserIcon.setLayoutParams(params);
        eraserIcon.setVisibility(VISIBLE);
    }

    /**
     * Shows the eraser circle at the view centre, sized from the eraser paint, and schedules no
     * hide, so it stays until a hide message arrives. Example: a 1920x1080 view and width 40 give
     * left 940, top 520, with no scroll offset.
     */
    private void updateEraserPreviewAtCenter() {
        hideHandler.removeCallbacksAndMessages(null);

        GradientDrawable gradientDrawable = getEraserDrawable();
        gradientDrawable.setSize((int) paintStore.getEraserPaint().getStrokeWidth(), (int)
                paintStore.getEraserPaint().getStrokeWidth());
        eraserIcon.setImageDrawable(gradientDrawable);

        // 页面未加载完成
        PageView pageView = pageContainer.primaryPage;
        if (pageView != null && pageView.isLoading()) {
            eraserIcon.setVisibility(INVISIBLE);
            return;
        }

        PointF p = new PointF(getWidth() / 2, getHeight() / 2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) eraserIcon.getLayoutParams();
        params.leftMargin = ((int) p.x) - (int) (paintStore.getEraserPaint().getStrokeWidth() / 2);
        params.topMargin = ((int) p.y) - (int) (paintStore.getEraserPaint().getStrokeWidth() / 2);
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        eraserIcon.setLayoutParams(params);
        eraserIcon.setImageAlpha(255);
        eraserIcon.setVisibility(VISIBLE);
    }

    /**
     * Created once and shared; callers only change its size. The 1 dp outline is converted by
     * density and truncated, e.g. 3 px at density 3.0.
     */
    private GradientDrawable getEraserDrawable() {
        if (eraserDrawable == null) {
            eraserDrawable = new GradientDrawable();
            eraserDrawable.setShape(GradientDrawable.OVAL);
            int stroke = (int) (1 * getResources().getDisplayMetrics().density);
            eraserDrawable.setStroke(stroke, getResources().getColor(ColorRes
                    .ERASER_STROKE));
        }
        return eraserDrawable;
    }

    /**
     * Writes the container's visible top and bottom into the shape's size as x and y.
     */
    public void applyVisibleRange(SizedShape shape) {
        shape.getSize().setX(pageContainer.getVisibleTop());
        shape.getSize().setY(pageContainer.getVisibleBottom());
    }

    public void onStrokeDrawn(DrawLine line) {
        // The container's scroll flag is refreshed from shouldScroll before every stroke.
        pageContainer.setShouldScroll(shouldScroll);
        pageContainer.drawStroke(line);
        updateEraserPreviewFromStroke(line);
    }

    public void addBlankRegion(Rect rect) {
        // A wrap with no bitmap, marked locked, with the same rect passed as both arguments.
        DataWrap wrap = new DataWrap();
        wrap.setLocked(true);
        pageContainer.addRenderedRect(wrap, rect, rect);
    }

    /**
     * Draws this whole view, translated so that the rect's top-left lands at the bitmap origin,
     * into a pooled bitmap of the rect's size; a null or empty rect gives null. The eraser icon is
     * hidden and left hidden, while the footer is off only during the draw.
     */
    public Bitmap renderRegion(Rect dirtyRect, Bitmap.Config config) {
        if (dirtyRect == null || dirtyRect.isEmpty()) {
            return null;
        }
        eraserIcon.setVisibility(View.INVISIBLE);
        pageContainer.setNeedDrawFooter(false);
        Bitmap bitmap = GlideBitmapPool.getBitmap(dirtyRect.width(), dirtyRect.height(), config);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-dirtyRect.left, -dirtyRect.top);
        draw(canvas);
        pageContainer.setNeedDrawFooter(true);
        return bitmap;
    }

    public Bitmap captureBitmap(Rect dirtyRect, boolean full) {
        return captureRgb565(dirtyRect, full, Bitmap.Config.RGB_565);
    }

    /**
     * Two passes over the same rect: first RGB_565 without path content, then ARGB_8888 without
     * bitmap content, with each flag restored right after its pass. Returns them in that order,
     * and in non-full mode each pass scrolls again.
     */
    public Bitmap[] captureBothFormats(Rect dirtyRect, boolean full) {
        setNeedDrawPathContent(false);
        Bitmap bitmap565 = captureRgb565(dirtyRect, full, Bitmap.Config.RGB_565);
        setNeedDrawPathContent(true);
        setNeedDrawBitmapContent(false);
        Bitmap bitmapARGB8888 = captureRgb565(dirtyRect, full, Bitmap.Config.ARGB_8888);
        setNeedDrawBitmapContent(true);
        return new Bitmap[]{bitmap565, bitmapARGB8888};
    }

    /**
     * Like renderRegion, but the container's bitmap content is also turned off during the draw and
     * turned back on afterwards.
     */
    public Bitmap renderRegionNoBitmaps(Rect dirtyRect, Bitmap.Config config) {
        if (dirtyRect == null || dirtyRect.isEmpty()) {
            return null;
        }
        eraserIcon.setVisibility(View.INVISIBLE);
        pageContainer.setNeedDrawFooter(false);
        pageContainer.setNeedDrawBitmapContent(false);
        Bitmap bitmap = GlideBitmapPool.getBitmap(dirtyRect.width(), dirtyRect.height(), config);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-dirtyRect.left, -dirtyRect.top);
        draw(canvas);
        pageContainer.setNeedDrawBitmapContent(true);
        pageContainer.setNeedDrawFooter(true);
        return bitmap;
    }

    public Bitmap captureArgb(Rect dirtyRect, boolean full) {
        return captureArgb8888(dirtyRect, full, Bitmap.Config.ARGB_8888);
    }

    /**
     * Goes through addDirtyRect, whereas addImage and addBlankRegion use addRenderedRect.
     */
    public void addWrap(Rect dirtyRect, DataWrap wrap) {
        pageContainer.addDirtyRect(wrap, dirtyRect, dirtyRect);
    }

    public boolean isEraserState() {
        return eraserEnabled;
    }

    public void setShouldScroll(boolean shouldScroll) {
        this.shouldScroll = shouldScroll;
    }

    @Override
    public void setReadyCallback(Function0 callback) {
        pageContainer.doWhenContentReady(callback);
    }

    @Override
    public boolean isPageLoaded(int pageIndex) {
        return pageContainer.isLastInSegment(pageIndex);
    }

    @Override
    public Bitmap captureRegion(Rect dirtyRect, Bitmap.Config config) {
        if (dirtyRect == null || dirtyRect.isEmpty()) {
            return null;
        }
        eraserIcon.setVisibility(View.INVISIBLE);
        pageContainer.setNeedDrawFooter(false);
        clearPageCaches();
        Bitmap bitmap = GlideBitmapPool.getBitmap(dirtyRect.width(), dirtyRect.height(), config);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-dirtyRect.left, -dirtyRect.top);
        draw(canvas);
        resumePages();
        pageContainer.setNeedDrawFooter(true);
        return bitmap;
    }

    public boolean isPageLocked(int pageIndex) {
        return pageContainer.isWithinMaxScroll(pageIndex);
    }

    @Override
    public Page getPage(int index) {
        return pageContainer.getChildAt(index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handlePointerEvent(ev);
        // Once a view is attached, it receives every event after the pointer bookkeeping.
        if (attachView != null) {
            return attachView.dispatchTouchEvent(ev);
        }

        int pointCount = ev.getPointerCount();
        if (pointCount > 1) {
            return pageContainer.dispatchTouchEvent(ev);
        }

        // edge touch
        if (canWrite && handleEdgeTouch(ev)) {
            clampToBounds(ev);
            // The scroll lock is set for DOWN and MOVE and cleared for anything else, including an
            // UP created at an edge.
            pageContainer.setScrollLocked(ev.getAction() == MotionEvent.ACTION_DOWN ||
                    ev.getAction() == MotionEvent.ACTION_MOVE);
            return drawLineView.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void setPageScrollY(final int scrollY) {
        pageContainer.scrollToPixel(scrollY);
    }

    @Override
    public void scrollToPage(int pageIndex) {
        pageContainer.scrollToPage(pageIndex);
    }

    @Override
    public void removePage(int pageIndex) {
        pageContainer.animateScrollBy(pageIndex, true);
    }

    public View getAttachView() {
        return attachView;
    }

    @Override
    public CacheManager getCacheManager() {
        return cacheManager;
    }

    @Override
    public Boolean getDrawPageTrail() {
        return pageContainer.getDrawPageTrail();
    }

    @Override
    public ElementGroup getElementGroup() {
        return elementGroup;
    }

    @Override
    public float getEraserWidthScale() {
        return paintStore.getEraserWidthScale();
    }

    public int getInsertImageYPosition() {
        int y = pageContainer.getValidateContentBottom();
        // Negative values are clamped to 0; any other value is returned unchanged.
        if (y < 0) {
            y = 0;
        }

        if (y == 0) {
            return 0;
        }
        return y;
    }

    public Rect getLastImageRect() {
        Rect imageRect = pageContainer.getLastImageRect();
        if (imageRect != null) {
            // A copy, so callers cannot move the container's rect; the result is null when there
            // is no image.
            return new Rect(imageRect);
        }
        return null;
    }

    public PageContainer getPageContainer() {
        return pageContainer;
    }

    @Override
    public int getPageCount() {
        return pageContainer.getChildCount();
    }

    @Override
    public int getPageHeight() {
        return pageContainer.getPageHeight();
    }

    @Override
    public int getPageScrollY() {
        return pageContainer.getScrollY();
    }

    @Override
    public int getPaintColor() {
        return paintStore.getPenPaint().getColor();
    }

    public PaintStore getPaintStore() {
        return paintStore;
    }

    @Override
    public float getPaintWidthScale() {
        return paintStore.getPaintWidthScale();
    }

    @Override
    public int getValidateContentBottom() {
        return pageContainer.getValidateContentBottom();
    }

    public FloatPoint getVisibleRange() {
        return new FloatPoint(pageContainer.getVisibleTop(), pageContainer.getVisibleBottom());
    }

    @Override
    public void clearCache() {
        // Sends the hide message, which fades the icon if it is visible; hideHandler exists only
        // after the first layout.
        hideHandler.sendEmptyMessage(0);
    }

    @Override
    public int getPageTop(int pageIndex) {
        return pageContainer.getPageIndex(pageIndex);
    }

    @Override
    public void reset() {
        // Removes the attached view, after which touches are routed normally again.
        if (attachView != null) {
            removeView(attachView);
        }
        attachView = null;
    }

    @Override
    public void redraw() {
        if (pageContainer != null) {
            pageContainer.refreshPages();
        }
    }

    public void addImage(DrawImage drawImage) {
        // The wrap holds the image's bitmap itself, not a copy, and its rotated flag comes from
        // getKeepSource.
        DataWrap wrap = new DataWrap(drawImage.getBitmap());
        wrap.setRotated(drawImage.getKeepSource());
        Rect rect = drawImage.getRect();
        pageContainer.addRenderedRect(wrap, rect, rect);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending hide so that it does not run after the view is detached.
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setAttachView(View view) {
        // Requires a non-null view and an initialized palette. Attaching the same view again does
        // nothing; otherwise the old view is removed, and the new one is laid out to this view's
        // current size and added on top.
        if (view == null) {
            throw new IllegalArgumentException("attachView can not be null");
        }

        if (!isInitialized()) {
            throw new IllegalStateException("palette is not initialized yet.");
        }

        if (view == attachView) {
            return;
        }

        reset();
        view.layout(0, 0, getWidth(), getHeight());
        addView(view);
        attachView = view;
    }

    public void setCacheDir(String cacheDir) {
        cacheManager.setCacheDir(cacheDir);
    }

    public void setOnEraseFinishedListener(OnEraseFinishedListener listener) {
        eraseListener = listener;
    }

    public void setCanWrite(boolean write) {
        canWrite = write;
    }

    public void setDebug(boolean debug) {
        PaletteLog.debug = debug;
    }

    @Override
    public void setDrawPageTrail(Boolean drawPageTrail) {
        pageContainer.setDrawPageTrail(drawPageTrail);
    }

    /**
     * Before the first layout, which creates hideHandler, only the state is kept. Turning the
     * eraser on shows the centred preview, and turning it off hides the icon.
     */
    @Override
    public void setEraserState(boolean on) {
        eraserEnabled = on;
        if (hideHandler == null) {
            return;
        }
        if (eraserEnabled) {
            updateEraserPreviewAtCenter();
        } else {
            hideHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void setEraserWidthScale(float scale) {
        // The centred preview is refreshed so that the circle shows the new width.
        paintStore.setEraserWidthScale(scale);
        if (eraserEnabled) {
            updateEraserPreviewAtCenter();
        }
    }

    public void setNeedDrawBitmapContent(boolean needDraw) {
        pageContainer.setNeedDrawBitmapContent(needDraw);
    }

    public void setNeedDrawPathContent(boolean needDraw) {
        pageContainer.setNeedDrawPathContent(needDraw);
    }

    public void setOnDrawLineListener(OnDrawLineListener on) {
        drawLineListener = on;
    }

    public void setOnLayoutFinishedListener(OnLayoutFinishedListener listener) {
        layoutListener = listener;
    }

    @Override
    public void setPaintColor(int color) {
        paintStore.getPenPaint().setColor(color);
    }

    @Override
    public void setPaintWidthScale(float scale) {
        paintStore.setPaintWidthScale(scale);
    }

    public void setTargetScreenSize(Point size) {
        targetScreenSize = size;
    }

    /**
     * Ratio of the actual width to the target width, e.g. 1080 / 1920 gives 0.5625; a result of
     * zero or less falls back to 1.
     */
    private float computeScale(int realWidth, int width) {
        float scale = realWidth * 1f / width;
        if (scale <= 0) {
            scale = 1f;
        }
        return scale;
    }

    /**
     * Holds the icon weakly so that pending messages do not keep it alive. Any message fades a
     * visible icon over 300 ms and makes it invisible; it does nothing if the icon is hidden or
     * has been collected.
     */
    private static class EraserHideHandler extends Handler {
        private WeakReference<ImageView> viewRef;

        public EraserHideHandler(ImageView view) {
            viewRef = new WeakReference<ImageView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageView view = viewRef.get();
            if (view != null && view.getVisibility() == VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(view.getContext(),
                        PaletteAttrs.attrId);
                anim.setDuration(300);
                view.startAnimation(anim);
                view.setVisibility(INVISIBLE);
            }
        }
    }
}
