/*
 * A FrameLayout drawing board that layers a page container, a stroke-capturing EraserView, an
 * eraser cursor ImageView and an optional attached view. dispatchTouchEvent routes touches: an
 * attached view takes all of them, multi-finger events go to the page container, and single-finger
 * writing is clamped to the board edges and passed to the stroke view. Finished segments come back
 * through the stroke listener, are styled from PaintStore according to eraserState, drawn into the
 * page container and forwarded to listeners. Child views, scale and the cursor handler are set up
 * only on the first landscape global layout, which needs setTargetScreenSize called before it.
 */
package com.allalix.fudao.palette.v3;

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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;
import com.allalix.fudao.palette.v3.element.ElementGroup;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

/**
 * 绘制底板类
 */
public class DrawPlate extends FrameLayout implements Palette, Syncable, EraserEnable {

    // 类加载时创建一个未使用的 Handler
    static {
        new Handler();
    }

    /**
     * When false, single-finger touches are consumed in dispatchTouchEvent without reaching the
     * stroke view; multi-finger events still go to the container.
     */
    private boolean canWrite = true;

    /**
     * Chooses how finished segments are styled (eraser width and filled, or line color and width)
     * and whether erase bounds are reported.
     */
    private boolean eraserState;

    /**
     * Read in readAttributes before the page container is built, because its constructor receives
     * it.
     */
    private int pageMode;

    // 画笔参数集合
    private PaintStore paintStore;

    private PageContainer pageContainer; // 分页内容容器

    private EraserView drawLineView; // 绘制控制view
    private View attachView; // 独立组件

    private CacheManager cacheManager;

    private GradientDrawable eraserDrawable;

    private OnDrawLineListener drawLineListener;

    private OnEraseFinishedListener eraseFinishedListener;

    private OnLayoutFinishedListener layoutFinishedListener;

    /**
     * Must be set before the first landscape layout, since onGlobalLayout divides the view width
     * by its x and scales its y to get the page height.
     */
    private Point targetScreenSize; // 目标设计宽高

    /**
     * Pushed to the container only in applyStroke, right before each externally supplied stroke is
     * drawn.
     */
    private boolean shouldScroll = true; // 本板是否允许滑动

    /**
     * -1 means no edge exit is pending; otherwise holds the clamped coordinate (1, or width or
     * height minus 1) where a stroke left the board, which handleEdgeTouch uses to resume writing
     * when the finger comes back.
     */
    private float edgeX = -1f;
    private float edgeY = -1f;

    /**
     * Created with the cursor view in createEraserView, so it stays null until the first landscape
     * layout.
     */
    private FadeOutHandler fadeHandler;

    private ImageView eraserView; // 橡皮擦展示view

    private ElementGroup elementGroup;

    /**
     * Any message hides the cursor with a 300 ms animation if it is still visible; the weak
     * reference lets the view be collected while delayed messages are pending.
     */
    private static class FadeOutHandler extends Handler {
        private WeakReference<ImageView> viewRef;

        public FadeOutHandler(ImageView imageView) {
            this.viewRef = new WeakReference<>(imageView);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageView view = viewRef.get();
            if (view != null && view.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(view.getContext(),
                        PaletteResIds.paletteResId);
                animation.setDuration(300);
                view.startAnimation(animation);
                view.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * cacheManager and paintStore are created before the container because its constructor takes
     * them. No child views are added here; the global layout listener adds them once a landscape
     * width is known.
     */
    public DrawPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        elementGroup = new ElementGroup();
        cacheManager = new CacheManager();
        paintStore = new PaintStore();
        pageContainer = new PageContainer(getContext(), pageMode, cacheManager, paintStore);

        drawLineView = new EraserView(getContext());
        drawLineView.setDrawLineListener(new LineDrawHelper.OnDrawLineListenerAdapter() {

            @Override
            public void onSegmentReady(DrawLines drawLines) {
                super.onSegmentReady(drawLines);
                // Eraser segments take the eraser stroke width and are marked filled, which is
                // what showEraserCursor and updateCursorPreview test to pick the circular cursor;
                // pen segments take the line paint's color and width.
                if (eraserState) {
                    drawLines.setStrokeWidth(paintStore.getEraserPaint().getStrokeWidth());
                    drawLines.setFilled(true);
                } else {
                    drawLines.setColor(paintStore.getLinePaint().getColor());
                    drawLines.setStrokeWidth(paintStore.getLinePaint().getStrokeWidth());
                }

                pageContainer.drawStroke(drawLines);

                // Runs before the listener check, so the cursor moves even with no listener set;
                // it returns at once for unfilled (pen) segments.
                showEraserCursor(drawLines);
                if (drawLineListener != null) {
                    // The visible page range is written into the segment's size before it is
                    // handed out.
                    applyVisibleRange(drawLines);
                    drawLineListener.onStrokeFinished(drawLines);
                }
            }

            @Override
            public void onPathUpdated(Path path) {
                super.onPathUpdated(path);
                // Only in eraser mode: the path bounds are truncated to integers and reported
                // unless empty. For example bounds (10.7, 20.2, 10.9, 40.0) become Rect(10, 20,
                // 10, 40), whose width is zero, so nothing is sent.
                if (eraseFinishedListener != null && eraserState) {
                    RectF rectF = new RectF();
                    path.computeBounds(rectF, true);
                    Rect rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                    if (!rect.isEmpty()) {
                        eraseFinishedListener.onEraseFinished(rect);
                    }
                }
            }
        });
        drawLineView.setElementGroup(elementGroup);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = getWidth();
                // Portrait passes and zero widths leave the listener registered, so setup waits
                // for the first landscape pass; removing the listener first keeps the addView
                // calls below from running setup again.
                if (!isPortrait(getContext()) && width > 0) {
                    // 在竖屏布局不做任何处理
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: width 1600 with a target of 1280x720 gives scale 1.25 and a page
                    // height of 900.
                    float scale = computeScale(width, targetScreenSize.x);
                    int pageHeight = (int) (targetScreenSize.y * scale);
                    pageContainer.resetPages(width, pageHeight, getWidth(), getHeight(), 0);
                    // Both layers span the board width; the stroke view is added second so it is
                    // drawn above the pages.
                    addView(pageContainer, width, LayoutParams.MATCH_PARENT);
                    addView(drawLineView, width, LayoutParams.MATCH_PARENT);

                    // Added after the other layers so the cursor draws on top; this is also where
                    // fadeHandler is created.
                    createEraserView();

                    // The same scale is stored for the paints and reported to the layout listener.
                    paintStore.setScale(scale);
                    if (layoutFinishedListener != null) {
                        layoutFinishedListener.onLayoutFinished(scale);
                    }
                }
            }
        });
    }

    /**
     * 为了防止滑出板外丢失事件
     * 当事件在Action_down or Action_move发生时在板内的范围
     * 使得在板外setLocation(x,y)增加板内还原到板边缘的效果
     * 此时Action改为Action_up
     */
    private void clampToBounds(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (x <= 0) {
            x = edgeX = 1;
        } else if (x >= getWidth()) {
            x = edgeX = getWidth() - 1;
        }

        if (y <= 0) {
            y = edgeY = 1;
        } else if (y >= getHeight()) {
            y = edgeY = getHeight() - 1;
        }

        // Any edge being set turns the event into ACTION_UP at the clamped point, ending the
        // stroke on the border; for example, with width 800 an x of 812 gives x = edgeX = 799. An
        // UP outside the board also clears the edges, so no resume is left pending.
        if (edgeX != -1 || edgeY != -1) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                edgeX = edgeY = -1;
            }
            event.setLocation(x, y);
            event.setAction(MotionEvent.ACTION_UP);
        }
    }

    /**
     * Returns false to have dispatchTouchEvent consume the event without drawing. With no edge
     * exit pending, every event passes.
     */
    private boolean handleEdgeTouch(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int rightEdge = getWidth() - 1;
        int buttomEdge = getHeight() - 1;

        if (edgeX == 1 || edgeX == rightEdge || edgeY == 1 || edgeY == buttomEdge) {
            // The stroke was already ended at the edge, so the real UP is dropped and the state
            // cleared.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                edgeX = edgeY = -1;
                return false;
            }

            // Once the finger is back inside on the side it left, the point is pinned to that
            // edge; while it is still outside, the event is dropped.
            if (edgeX == 1 && x > 0) {
                x = 1;
            } else if (edgeX == rightEdge && x < getWidth()) {
                x = rightEdge;
            } else if (edgeX == 1 || edgeX == rightEdge) {
                return false;
            }

            if (edgeY == 1 && y > 0) {
                y = 1;
            } else if (edgeY == buttomEdge && y < getHeight()) {
                y = buttomEdge;
            } else if (edgeY == 1 || edgeY == buttomEdge) {
                return false;
            }

            // Re-entry restarts writing as a new ACTION_DOWN at the edge point; for example, after
            // leaving on the left, a move at x 40 becomes a DOWN at x 1.
            edgeX = edgeY = -1;
            event.setAction(MotionEvent.ACTION_DOWN);
            event.setLocation(x, y);
            return true;
        }

        return true;
    }

    private static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Width divided by the design width, with results at or below zero replaced by 1; for example
     * 1600 / 1280 gives 1.25. With a positive width, a base of 0 yields infinity, since only
     * results at or below zero are replaced.
     */
    private float computeScale(int width, int base) {
        float scale = 1f * width / base;
        if (scale <= 0) {
            scale = 1;
        }
        return scale;
    }

    public void setTargetScreenSize(Point targetScreenSize) {
        this.targetScreenSize = targetScreenSize;
    }

    /**
     * pageMode is read with a default of 0, and the typed array is recycled before returning, as
     * TypedArray requires.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, PaletteStyleable.ATTRS);
        pageMode = a.getInt(PaletteStyleable.VALUE_1, 0);
        a.getBoolean(PaletteStyleable.VALUE_3, false);
        a.getInt(PaletteStyleable.VALUE_0, 1);
        a.recycle();
    }

    @Override
    public void setDrawPageTrail(Boolean draw) {
        pageContainer.setDrawPageTrail(draw);
    }

    @Override
    public boolean isPageReady(int index) {
        return pageContainer.isVisibleY(index);
    }

    @Override
    public void postAction(Function0 action) {
        pageContainer.doWhenContentReady(action);
    }

    @Override
    public int getPageHeight() {
        return pageContainer.getPageHeight();
    }

    /**
     * After the attached view is removed, touches go back to the container and stroke view in
     * dispatchTouchEvent.
     */
    @Override
    public void clearContent() {
        if (null != attachView) {
            removeView(attachView);
        }
        attachView = null;
    }

    /**
     * Renders a board region into a pooled bitmap by translating the canvas by the rect's negative
     * top-left; for example Rect(100, 200, 500, 600) gives a 400x400 bitmap drawn shifted by
     * (-100, -200). Footers are off and pages save their foreground during the draw, and both are
     * restored afterwards; the cursor stays hidden. A null or empty rect returns null before
     * anything changes.
     */
    @Override
    public Bitmap createBitmap(Rect bitmapRect, Bitmap.Config config) {
        if (null == bitmapRect || bitmapRect.isEmpty()) {
            return null;
        }
        eraserView.setVisibility(INVISIBLE);
        pageContainer.setNeedDrawFooter(false);
        recycleAllPages();
        Bitmap bitmap = GlideBitmapPool.getBitmap(bitmapRect.width(), bitmapRect.height(), config);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-bitmapRect.left, -bitmapRect.top);
        draw(canvas);
        notifyPagesFinished();
        pageContainer.setNeedDrawFooter(true);
        return bitmap;
    }

    /**
     * Same capture as createBitmap but without the page foreground save and restore.
     */
    public Bitmap drawRegionToBitmap(Rect bitmapRect, Bitmap.Config config) {
        if (null == bitmapRect || bitmapRect.isEmpty()) {
            return null;
        }
        eraserView.setVisibility(INVISIBLE);
        pageContainer.setNeedDrawFooter(false);
        Bitmap bitmap = GlideBitmapPool.getBitmap(bitmapRect.width(), bitmapRect.height(), config);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-bitmapRect.left, -bitmapRect.top);
        draw(canvas);
        pageContainer.setNeedDrawFooter(true);
        return bitmap;
    }

    /**
     * Also turns bitmap content off in the container for the draw, so only the remaining content
     * is captured; both flags are switched back on afterwards.
     */
    public Bitmap drawRegionNoBitmap(Rect bitmapRect, Bitmap.Config config) {
        if (null == bitmapRect || bitmapRect.isEmpty()) {
            return null;
        }
        eraserView.setVisibility(INVISIBLE);
        pageContainer.setNeedDrawFooter(false);
        pageContainer.setNeedDrawBitmapContent(false);
        Bitmap bitmap = GlideBitmapPool.getBitmap(bitmapRect.width(), bitmapRect.height(), config);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-bitmapRect.left, -bitmapRect.top);
        draw(canvas);
        pageContainer.setNeedDrawBitmapContent(true);
        pageContainer.setNeedDrawFooter(true);
        return bitmap;
    }

    // 截取图片前通知所有page
    private void recycleAllPages() {
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            pageContainer.getChildAt(i).saveForeground();
        }
    }

    // 通知所有page图片截取完毕
    private void notifyPagesFinished() {
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            pageContainer.getChildAt(i).restoreForeground();
        }
    }

    public void setCacheDir(String cache) {
        cacheManager.setCacheDir(cache);
    }

    @Override
    public CacheManager getCacheManager() {
        return cacheManager;
    }

    @Override
    public int getPageScrollY() {
        return pageContainer.getScrollY();
    }

    /**
     * Unlike the touch path, which draws from the stroke listener, this draws a stroke handed in
     * by a caller and then places the cursor for it.
     */
    public void applyStroke(DrawLines lines) {
        pageContainer.setShouldScroll(shouldScroll);
        pageContainer.drawStroke(lines);
        updateCursorPreview(lines);
    }

    /**
     * Writes the container's visible top into the size's x and visible bottom into its y, the same
     * layout getVisibleRange returns.
     */
    public void applyVisibleRange(SizedShape size) {
        size.getSize().setX(pageContainer.getVisibleTop());
        size.getSize().setY(pageContainer.getVisibleBottom());
    }

    /**
     * Only filled (eraser) segments with points move the cursor: a circle the stroke width across,
     * centered on the first point and shifted up by the container scroll. Each call restarts the 2
     * second fade, so the cursor hides 2 seconds after the last segment. Example: width 40 at
     * (300, 500) with scroll 200 gives margins (280, 280). While the current page is loading, the
     * cursor is hidden instead.
     */
    private void showEraserCursor(DrawLines drawLines) {
        if (drawLines.getPointCount() == 0) {
            return;
        }
        if (!drawLines.isFilled()) {
            return;
        }
        fadeHandler.removeCallbacksAndMessages(null);
        fadeHandler.sendEmptyMessageDelayed(0, 2000);

        GradientDrawable drawable = getEraserDrawable();
        drawable.setSize((int) drawLines.getStrokeWidth(),
                (int) drawLines.getStrokeWidth());
        eraserView.setImageDrawable(drawable);

        if (null != pageContainer.page && pageContainer.page.isLoading()) {
            eraserView.setVisibility(INVISIBLE);
        } else {
            PointF[] points = drawLines.getPoints();
            PointF point = points[0];
            LayoutParams params = (LayoutParams) eraserView.getLayoutParams();
            params.leftMargin = (int) point.x - (int) (drawLines.getStrokeWidth() / 2);
            params.topMargin = (int) point.y - (int) (drawLines.getStrokeWidth() / 2) - pageContainer.getScrollY();
            params.width = (int) drawLines.getStrokeWidth();
            params.height = (int) drawLines.getStrokeWidth();
            eraserView.setLayoutParams(params);
            eraserView.setImageAlpha(255);
            eraserView.setVisibility(VISIBLE);
        }
    }

    /**
     * Pen strokes show the cursor image at alpha 150, with its bottom-left corner at the last
     * point using the view's last measured height; filled strokes show the circle centered on the
     * first point, as showEraserCursor does. Each call restarts the 2 second fade.
     */
    private void updateCursorPreview(DrawLines drawLines) {
        if (drawLines.getPointCount() == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        fadeHandler.removeCallbacksAndMessages(null);
        fadeHandler.sendEmptyMessageDelayed(0, 2000);

        if (drawLines.isFilled()) {
            GradientDrawable drawable = getEraserDrawable();
            drawable.setSize((int) drawLines.getStrokeWidth(), (int) drawLines.getStrokeWidth());
            eraserView.setImageDrawable(drawable);
            eraserView.setImageAlpha(255);
        } else {
            eraserView.setImageResource(DrawableIds.ERASER_CURSOR);
            eraserView.setImageAlpha(150);
        }

        if (pageContainer.page != null && pageContainer.page.isLoading()) {
            eraserView.setVisibility(INVISIBLE);
        } else {
            PointF[] points = drawLines.getPoints();
            PointF point = drawLines.isFilled() ? points[0] : points[points.length - 1];
            LayoutParams params = (LayoutParams) eraserView.getLayoutParams();
            int offsetY = drawLines.isFilled() ? (int) drawLines.getStrokeWidth() : 0;
            if (drawLines.isFilled()) {
                params.leftMargin = (int) point.x - (int) (drawLines.getStrokeWidth() / 2);
                params.topMargin = (int) point.y - (int) (drawLines.getStrokeWidth() / 2) - pageContainer.getScrollY();
                params.width = (int) drawLines.getStrokeWidth();
                params.height = (int) drawLines.getStrokeWidth();
            } else {
                params.leftMargin = (int) point.x - offsetY;
                params.topMargin = (int) point.y + offsetY - eraserView.getMeasuredHeight() - pageContainer.getScrollY();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            eraserView.setLayoutParams(params);
            eraserView.setVisibility(VISIBLE);
        }
    }

    /**
     * Previews the eraser size at the board center, with no scroll offset since the position is
     * relative to the view. Pending fades are cancelled and none is scheduled, so the preview
     * stays until a later message hides it. Example: a 1600x900 board and width 40 give margins
     * (780, 430); WRAP_CONTENT lets the drawable's size set the view size.
     */
    private void showEraserCursorAtCenter() {
        fadeHandler.removeCallbacksAndMessages(null);
        GradientDrawable drawable = getEraserDrawable();
        drawable.setSize((int) paintStore.getEraserPaint().getStrokeWidth(),
                (int) paintStore.getEraserPaint().getStrokeWidth());
        eraserView.setImageDrawable(drawable);
        if (null != pageContainer.page && pageContainer.page.isLoading()) {
            eraserView.setVisibility(INVISIBLE);
        } else {
            PointF point = new PointF(getWidth() / 2, getHeight() / 2);

            LayoutParams params = (LayoutParams) eraserView.getLayoutParams();
            params.leftMargin = (int) point.x - (int) (paintStore.getEraserPaint().getStrokeWidth() / 2);
            params.topMargin = (int) point.y - (int) (paintStore.getEraserPaint().getStrokeWidth() / 2);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            eraserView.setLayoutParams(params);
            eraserView.setImageAlpha(255);
            eraserView.setVisibility(VISIBLE);
        }
    }

    /**
     * An existing cursor view is detached and added again so it ends up above the other children.
     * The view starts invisible and fadeHandler is bound to it here, which the cursor methods rely
     * on.
     */
    private void createEraserView() {
        if (null != eraserView) {
            removeView(eraserView);
        }
        if (null == eraserView) {
            eraserView = new ImageView(getContext());
            eraserView.setImageResource(DrawableIds.ERASER_CURSOR);
            eraserView.setImageAlpha(150);
        }
        addView(eraserView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        eraserView.setVisibility(INVISIBLE);
        fadeHandler = new FadeOutHandler(eraserView);
    }

    /**
     * Built once and shared by every cursor call, so each setSize resizes the same drawable; the
     * oval outline is 1 dp wide, truncated to whole pixels.
     */
    private GradientDrawable getEraserDrawable() {
        if (null == eraserDrawable) {
            eraserDrawable = new GradientDrawable();
            eraserDrawable.setShape(GradientDrawable.OVAL);
            eraserDrawable.setStroke((int) (getResources().getDisplayMetrics().density * 1), getResources().getColor(ColorIds.ERASER_STROKE));
        }
        return eraserDrawable;
    }

    /**
     * Adds a bitmap-less wrap flagged as selected, passing the same rect for both rect arguments.
     */
    public void markRectSelected(Rect rect) {
        DataWrap wrap = new DataWrap();
        wrap.setSelected(true);
        pageContainer.addDataRect(wrap, rect, rect);
    }

    /**
     * Two passes over the same region: RGB_565 with path content off, then ARGB_8888 with bitmap
     * content off, each flag restored right after its pass. Index 0 holds the 565 bitmap and index
     * 1 the 8888 one.
     */
    public Bitmap[] captureBothFormats(Rect visibleRegion, boolean trimLine) {
        setNeedDrawPathContent(false);
        Bitmap bitmap565 = captureVisibleRegion(visibleRegion, trimLine, Bitmap.Config.RGB_565);
        setNeedDrawPathContent(true);
        setNeedDrawBitmapContent(false);
        Bitmap bitmap8888 = captureVisibleRegion(visibleRegion, trimLine, Bitmap.Config.ARGB_8888);
        setNeedDrawBitmapContent(true);
        return new Bitmap[]{bitmap565, bitmap8888};
    }

    public Bitmap captureRgb565(Rect visibleRegion, boolean trimLine) {
        return captureVisibleRegion(visibleRegion, trimLine, Bitmap.Config.RGB_565);
    }

    /**
     * Goes through the no-bitmap capture, so bitmap content is left out of the result.
     */
    public Bitmap captureArgb8888(Rect visibleRegion, boolean trimLine) {
        return captureRegionWithoutBitmap(visibleRegion, trimLine, Bitmap.Config.ARGB_8888);
    }

    /**
     * When limitHeight is false, the container scrolls to the rect's top and the rect is shifted
     * by the resulting scroll into view coordinates; for example a top of 2000 with the scroll
     * ending at 1800 gives a capture rect starting at y 200. When true, the rect is used as given.
     */
    private Bitmap captureVisibleRegion(Rect rect, boolean limitHeight, Bitmap.Config config) {
        Rect traceRect = new Rect(rect);
        if (!limitHeight) {
            pageContainer.scrollToY(rect.top);
            traceRect = new Rect(rect);
            traceRect.offset(0, -pageContainer.getScrollY());
        }

        Bitmap bitmap = drawRegionToBitmap(traceRect, config);
        return bitmap;
    }

    /**
     * Same mapping as captureVisibleRegion, but draws through drawRegionNoBitmap.
     */
    private Bitmap captureRegionWithoutBitmap(Rect rect, boolean limitHeight, Bitmap.Config config) {
        Rect traceRect = new Rect(rect);
        if (!limitHeight) {
            pageContainer.scrollToY(rect.top);
            traceRect = new Rect(rect);
            traceRect.offset(0, -pageContainer.getScrollY());
        }

        Bitmap bitmap = drawRegionNoBitmap(traceRect, config);
        return bitmap;
    }

    public FloatPoint getVisibleRange() {
        return new FloatPoint(pageContainer.getVisibleTop(), pageContainer.getVisibleBottom());
    }

    /**
     * Runs before any routing in dispatchTouchEvent. When a second finger goes down, the
     * container's scroll anchor is set to the current y and the stroke path is reset, while
     * multi-pointer events go to the container. When one of the first two fingers lifts, the other
     * finger's position is added as a point: index 0 lifting adds pointer 1, and the reverse.
     */
    private void handlePointerEvent(MotionEvent event) {
        int index = event.getActionIndex();
        if (index == 1 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // 多指拖动清零
            pageContainer.setLastScrollY(event.getY());
            drawLineView.resetPath();
        } else if (index < 2) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                int liftedIndex = 1 - index;
                drawLineView.addPoint(event.getX(liftedIndex), event.getY(liftedIndex));
            }
        }
    }

    private boolean hasRequiredViews() {
        return pageContainer != null && drawLineView != null;
    }

    /**
     * The wrap takes the image's bitmap through setBitmap, so a later setBitmap on the wrap
     * recycles it; the erased flag comes from the image's transparent flag.
     */
    public void insertImage(DrawImage image) {
        DataWrap wrap = new DataWrap(image.getBitmap());
        wrap.setErased(image.getTransparent());
        Rect rect = image.getRect();
        pageContainer.addDataRect(wrap, rect, rect);
    }

    /**
     * Rejects null, and calls made before the container and stroke view exist; passing the current
     * view again does nothing. Any earlier attached view is removed, and the new one is laid out
     * to the board size before it is added. While it is set, it receives every touch.
     */
    @Override
    public void setAttachView(View view) {
        if (null == view) {
            throw new IllegalArgumentException("attachView can not be null");
        }
        if (!hasRequiredViews()) {
            throw new IllegalStateException("palette is not initialized yet.");
        }
        if (view == attachView) {
            return;
        }
        clearContent();
        view.layout(0, 0, getWidth(), getHeight());
        addView(view);
        attachView = view;
    }

    @Override
    public void onPageChanged(int page) {
        pageContainer.scrollToY(page);
    }

    @Override
    public Page getPage(int page) {
        return pageContainer.getChildAt(page);
    }

    public PageContainer getPageContainer() {
        return pageContainer;
    }

    @Override
    public void addPage(int pageIndex) {
        pageContainer.scrollToPageIndex(pageIndex);
    }

    @Override
    public void removePage(int pageIndex) {
        pageContainer.scrollByAnimated(pageIndex, true);
    }

    @Override
    public int getPageTop(int pageIndex) {
        return pageContainer.pageNumOf(pageIndex);
    }

    @Override
    public int getPageCount() {
        return pageContainer.getChildCount();
    }

    public boolean hasPage(int pageIndex) {
        return pageContainer.hasFooter(pageIndex);
    }

    public boolean isEraserState() {
        return eraserState;
    }

    /**
     * Before the first landscape layout only the flag changes. Turning the eraser on previews the
     * cursor at the center; turning it off sends an immediate fade message.
     */
    @Override
    public void setEraserState(boolean eraserState) {
        this.eraserState = eraserState;
        if (null == fadeHandler) {
            return;
        }
        if (eraserState) {
            showEraserCursorAtCenter();
        } else {
            fadeHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void setPaintColor(int color) {
        paintStore.getLinePaint().setColor(color);
    }

    @Override
    public int getPaintColor() {
        return paintStore.getLinePaint().getColor();
    }

    @Override
    public void setPaintWidthScale(float widthScale) {
        paintStore.setPaintWidthScale(widthScale);
    }

    @Override
    public float getPaintWidthScale() {
        return paintStore.getPaintWidthScale();
    }

    @Override
    public float getEraserWidthScale() {
        return paintStore.getEraserWidthScale();
    }

    public void insertWrap(Rect boundsRect, DataWrap wrap) {
        pageContainer.addRect(wrap, boundsRect, boundsRect);
    }

    @Override
    public void setEraserWidthScale(float widthScale) {
        paintStore.setEraserWidthScale(widthScale);
        // The cursor is previewed again at the new size only in eraser mode.
        if (eraserState) {
            showEraserCursorAtCenter();
        }
    }


    @Override
    public ElementGroup getElementGroup() {
        return elementGroup;
    }

    /**
     * Drops pending fade messages so none run after the board leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (fadeHandler != null) {
            fadeHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    public void setShouldScroll(boolean should) {
        this.shouldScroll = should;
    }

    public void setOnDrawLineListener(OnDrawLineListener listener) {
        this.drawLineListener = listener;
    }

    public void setOnEraseFinishedListener(OnEraseFinishedListener listener) {
        this.eraseFinishedListener = listener;
    }

    public interface OnLayoutFinishedListener {
        void onLayoutFinished(float scale);
    }

    public void setOnLayoutFinishedListener(OnLayoutFinishedListener listener) {
        this.layoutFinishedListener = listener;
    }

    public PaintStore getPaintStore() {
        return paintStore;
    }

    public View getAttachView() {
        return attachView;
    }

    /**
     * Routing order: pointer bookkeeping first, then an attached view takes every event, events
     * with more than one pointer go to the container, and single-pointer events reach the stroke
     * view only when writing is allowed and handleEdgeTouch accepts them. Rejected events are
     * still reported as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handlePointerEvent(ev);
        if (null != attachView) {
            return attachView.dispatchTouchEvent(ev);
        }

        if (ev.getPointerCount() > 1) {
            return pageContainer.dispatchTouchEvent(ev);
        } else {
            if (canWrite && handleEdgeTouch(ev)) {
                clampToBounds(ev);
                // Scrolling is locked while a DOWN or MOVE goes to the stroke view; the action is
                // read after clamping, so an event turned into UP at the edge unlocks it.
                pageContainer.setScrollLocked(ev.getAction() == MotionEvent.ACTION_DOWN
                        || ev.getAction() == MotionEvent.ACTION_MOVE);
                return drawLineView.dispatchTouchEvent(ev);
            } else {
                return true; // 如果当前板不允许书写则拦截消耗事件
            }
        }
    }

    @Override
    public Boolean getDrawPageTrail() {
        return pageContainer.getDrawPageTrail();
    }

    public void setNeedDrawBitmapContent(boolean needed) {
        pageContainer.setNeedDrawBitmapContent(needed);
    }

    public void setNeedDrawPathContent(boolean needed) {
        pageContainer.setNeedDrawPathContent(needed);
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public void setDebug(boolean debug) {
        // PaletteLog.enabled is static, so this changes logging for every board, not just this
        // one.
        PaletteLog.enabled = debug;
    }

    @Override
    public int getValidateContentBottom() {
        return pageContainer.getValidateContentBottom();
    }

    /**
     * Returns a copy, so callers cannot change the container's rect through it.
     */
    public Rect getLastImageRect() {
        Rect rect = pageContainer.getLastImageRect();
        if (rect != null) {
            return new Rect(rect);
        } else {
            return null;
        }
    }

    /**
     * Negative content bottoms become 0; for example -1 gives 0 and 350 gives 350.
     */
    public int getInsertImageYPosition() {
        int insertPosition = pageContainer.getValidateContentBottom();
        if (insertPosition < 0) {
            insertPosition = 0;
        }
        if (insertPosition == 0) {
            return 0;
        }
        return insertPosition;
    }

    @Override
    public void reset() {
        // Hides the cursor at once; relies on fadeHandler, which exists only after the first
        // landscape layout.
        fadeHandler.sendEmptyMessage(0);
    }


    @Override
    public void refresh() {
        // Asks the container to release its children when the container exists.
        if (null != pageContainer) {
            pageContainer.releaseChildren();
        }
    }
}
