/*
 * Vertically scrolling ViewGroup showing a long virtual board of pages, each split into three
 * slices, with a fixed set of PageView children renumbered and reused as scrolling moves. Image
 * blocks (addContent) and strokes (drawStroke, addPathToBlocks) are indexed per slice in blockMap
 * and tileMap, exposed through getBlocks and getTiles, and then every child is told to flush
 * pending draws. setup must run before content arrives, because it sizes the slices and creates
 * the children and the scratch path. Drags scroll the view with speed amplification, clamped to a
 * maxScroll computed in onLayout. doWhenContentReady queues actions until no child is loading.
 */
package com.allalix.fudao.palette.v4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import kotlin.jvm.functions.Function0;

@SuppressLint("ViewConstructor")
public class PageContainer extends ViewGroup implements Dispatchable, Syncable {

    /**
     * Image block registered for one slice: the data, the full content rect, and a clip rect that
     * belongs to this entry alone.
     */
    class BlockEntry {
        public DataWrap wrap;
        public Rect rect;
        Rect clipRect;

        BlockEntry(DataWrap wrap, Rect rect, Rect clipRect) {
            this.wrap = wrap;
            this.rect = rect;
            this.clipRect = clipRect;
        }
    }

    /**
     * Merged path for one color in one slice, together with the paint copied when the entry was
     * created.
     */
    class PaintedPath {
        Paint paint;
        Path path;

        PaintedPath(Path path, Paint paint) {
            this.paint = paint;
            this.path = path;
        }

        Paint getPaint() {
            return paint;
        }

        Path getPath() {
            return path;
        }
    }

    private int edgeMargin = 1;
    /**
     * Caps scrolling: onLayout turns it into maxScroll, and drawOverlay prints it as the footer's
     * page total.
     */
    private int maxVirtualPageCount = 200;
    /**
     * Scratch maps rebuilt in onScrollChanged, keyed by slot index, that split children into those
     * inside and outside the visible slot range.
     */
    private SparseArray<PageView> pagesShown = new SparseArray<>();
    private SparseArray<PageView> pagesHidden = new SparseArray<>();
    private Scroller scroller = new Scroller(getContext());
    private int maxScroll = Integer.MAX_VALUE;
    /**
     * Stays null until getDrawPageTrail first reads it from SharedPreferences.
     */
    private Boolean drawPageTrail = null;
    public PageView currentPage;
    private int pageHeight = 700;
    /**
     * Given to every PageView. It lays pages out by slot index and draws the footer on the last
     * slice of each page.
     */
    private ChildLayoutHelper childLayoutHelper = new ChildLayoutHelper() {
        @Override
        public void drawOverlay(Canvas canvas, int index, Paint footerPaint) {
            // Slot 8 gives page index 2 and text 3/200, drawn 52 by 20 pixels in from the slice's
            // bottom-right; invalidateEdges repaints that same corner.
            if (isFooterSlot(index)) {
                int pageIndex = getPageIndex(index);
                int num = pageIndex + 1;
                int maxPages = maxVirtualPageCount;
                float left = contentWidth - 52;
                float top = sliceHeight - 20;
                String footerText = num + "/" + maxPages;
                canvas.drawText(footerText, left, top, footerPaint);
                // The line sits at sliceHeight - bottomPadding, which is the real page bottom:
                // with pageHeight 700, slices of 234 and padding 2 it is drawn at y 232 of the
                // third slice, and 468 + 232 = 700.
                if (getDrawPageTrail()) {//是否画分页线
                    canvas.drawLine(0,
                            (sliceHeight - bottomPadding) * 1.0f,
                            contentWidth * 1.0f,
                            (sliceHeight - bottomPadding) * 1.0f,
                            footerPaint);
                }
            }
        }

        @Override
        public void layoutPage(PageView page, int pageNum) {
            // Each view covers one slice; slot 5 with pageHeight 700 starts at 700 + 2 * 234 =
            // 1168.
            int top = pageTop(pageNum);
            page.layout(0, top, contentWidth, sliceHeight + top);
        }
    };
    private Rect lastImageRect;
    private int pageWidth = 1080;
    private boolean contentLocked = false;
    /**
     * Timestamp of the last DataWrap added; content with the same timestamp grows lastImageRect
     * instead of replacing it.
     */
    private long lastWrapId = -1L;
    private CacheManager contentAdapter;
    private PaintStore paintStore;
    private RectF contentBounds = new RectF();
    private float lastY;
    /**
     * Slice index, then paint color, then merged path; filled by addPathTiles.
     */
    private SparseArray<SparseArray<PaintedPath>> tileMap = new SparseArray<>();
    /**
     * Slice index to the image blocks touching that slice; filled by addBlock.
     */
    private SparseArray<ArrayList<BlockEntry>> blockMap = new SparseArray<>();
    /**
     * Lowest y reached by added content or strokes, reported through contentBottomListener when it
     * grows.
     */
    private int validateContentBottom = 0;
    private OnContentBottomUpdatedListener contentBottomListener;
    private OnOffsetUpdatedListener offsetListener;
    private VelocityTracker velocityTracker = null;
    /**
     * Extra page views beyond those needed to fill the visible height.
     */
    private int pageSpanCount;
    private boolean shouldScroll = true;
    private int pageCount;
    /**
     * Scratch path for drawStroke, created in initPages and reset after each stroke.
     */
    private Path pathBuffer;
    private int sliceHeight;
    private int bottomPadding;
    private int contentWidth;
    /**
     * Actions waiting for every child to finish loading.
     */
    private LinkedList<Function0> pendingActions = new LinkedList<>();
    private int lastPageIndex;

    public PageContainer(Context context, int initialOffsetY, CacheManager
            contentAdapter, PaintStore paintStore) {
        super(context);
        // Newer SDK levels keep 4 spare pages and older ones 2; this feeds pageCount in
        // setupPageGeometry.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            pageSpanCount = 4;
        } else {
            pageSpanCount = 2;
        }

        this.contentAdapter = contentAdapter;
        this.paintStore = paintStore;
    }

    /**
     * Repaints only the bottom-right 52 by 20 area of each child, where drawOverlay writes the
     * page number.
     */
    private void invalidateEdges() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.invalidate(
                    child.getWidth() - 52,
                    child.getHeight() - 20,
                    child.getWidth(),
                    child.getHeight());
        }
    }

    private void scrollToPosition(int position) {
        scrollToOffset(position, false);
    }

    /**
     * Clamps to 0..maxScroll and shows a toast when past the end. It scrolls smoothly over 300 ms
     * only when asked and when the target lies within one slice of the children's current span;
     * otherwise it jumps. The listener gets getScrollY() at once, so a smooth scroll reports its
     * start position.
     */
    private void scrollToOffset(int newOffset, boolean smooth) {
        if (newOffset < 0) {
            newOffset = 0;
        }

        if (newOffset > maxScroll) {
            org.jetbrains.anko.ToastsKt.toast(getContext(), "画板页数已满，不能再发送讲义和翻页");
            newOffset = maxScroll;
        }
        scroller.abortAnimation();
        if (smooth &&
                newOffset >= getValidateTop() - sliceHeight &&
                newOffset <= getValidateBottom() + sliceHeight) {
            scroller.startScroll(0, getScrollY(), 0, newOffset - getScrollY(), 300);
            invalidate();
        } else {
            scrollTo(0, newOffset);
        }
        if (offsetListener != null) {
            offsetListener.onOffsetUpdated(getScrollY());
        }
    }

    private void updateContentBottom(int bottom) {
        validateContentBottom = bottom;
        if (contentBottomListener != null) {
            contentBottomListener.onContentBottomUpdated(bottom);
        }
    }

    /**
     * Returns early when content is locked or the rect is empty. A bottom more than a screen below
     * the viewport triggers a jump that centers it. A bottom near the visible bottom scrolls so it
     * sits edgeMargin above it: height 800, edgeMargin 100, scrollY 0 and bottom 750 scroll by 50.
     * The top is checked afterwards the same way, so for a tall rect the top wins.
     */
    private void ensureVisible(RectF rect) {
        boolean notEmpty = !rect.isEmpty();
        if (contentLocked || !notEmpty) {
            return;
        }

        if (rect.bottom > getVisibleBottom() + getHeight()) {
            scrollToPosition(((int) (rect.bottom - getHeight() / 2.0)));
        } else if (rect.bottom > getVisibleBottom() - edgeMargin) {
            scrollByDelta(edgeMargin + ((int) rect.bottom) - getVisibleBottom());
        }

        if (rect.top < getVisibleTop() - getHeight()) {
            scrollToPosition((int) ((rect.top - getHeight() / 2.0)));
        } else if (rect.top < getVisibleTop() + edgeMargin) {
            scrollByDelta(((int) rect.top) - getVisibleTop() - edgeMargin);
        }
    }

    /**
     * Returns the child that crosses the viewport's top or bottom edge and fills more than half
     * its height, or null.
     */
    private PageView getShowingPage() {
        int top = getScrollY();
        int bottom = getScrollY() + getHeight();
        int halfHeight = getHeight() / 2;

        for (int i = 0; i < getChildCount(); i++) {
            PageView pageView = getChildAt(i);

            if (pageView.getTop() <= top && pageView.getBottom() > top) {
                if (pageView.getBottom() - top > halfHeight)
                    return pageView;
            } else if (pageView.getTop() < bottom && pageView.getBottom() >= bottom) {
                if (bottom - pageView.getTop() > halfHeight) {
                    return pageView;
                }
            }
        }

        return null;
    }

    /**
     * Renumbers the page to index and moves it from hidden to shown; negative indexes and null
     * pages are ignored.
     */
    private void moveToShown(
            SparseArray<PageView> shown,
            SparseArray<PageView> hidden,
            int index,
            PageView page) {
        if (index < 0) {
            return;
        }

        if (page != null) {
            page.setPageNum(index);
            shown.put(index, page);
            int ii = hidden.indexOfValue(page);
            if (ii != -1) {
                hidden.removeAt(ii);
            }
        }
    }

    /**
     * Amplifies a drag delta by speed in pixels per second: above 1200 it triples and above 700 it
     * scales by 1.7, so 10 px at 900 px/s becomes 17.
     */
    private int computeFlingDistance(VelocityTracker velocityTracker, int dy) {
        velocityTracker.computeCurrentVelocity(1000);
        float yVelocity = velocityTracker.getYVelocity();
        float v = Math.abs(yVelocity);
        if (v > 1200) {
            dy = dy * 3;
        } else if (v > 700) {
            dy = (int) (dy * 1.7);
        }
        return dy;
    }

    private PageView createPage() {
        return new PageView(getContext(), contentWidth, sliceHeight, contentAdapter, childLayoutHelper);
    }

    /**
     * Consumes every event and needs velocityTracker, which exists only while attached. lastY - y
     * is positive when the finger moves up, which scrolls forward.
     */
    private boolean handleTouch(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker.addMovement(event);
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - y);
                velocityTracker.addMovement(event);
                dy = computeFlingDistance(velocityTracker, dy);
                lastY = y;
                scrollToOffset(getScrollY() + dy, false);
                break;
        }
        return true;
    }

    private int distance(int x, int y) {
        return Math.abs(x - y);
    }

    @Nullable
    private PageView findFarthestPage(SparseArray<PageView> pages, int index) {
        int maxDistance = Integer.MIN_VALUE;
        PageView result = null;
        for (int i = 0; i < pages.size(); i++) {
            int newDistance = distance(pages.keyAt(i), index);
            if (newDistance > maxDistance) {
                maxDistance = newDistance;
                result = pages.valueAt(i);
            }
        }
        return result;
    }

    /**
     * Maps y to a slice index, three per page: with pageHeight 700 and slices of 234, y 1650 is
     * 250 into page 2, giving 6 + 1 = 7.
     */
    private int tileIndex(int offsetY) {
        int pageY = offsetY - (offsetY % pageHeight);
        return offsetY / pageHeight * 3 + (offsetY - pageY) / sliceHeight;
    }

    /**
     * Registers the block in every slice its clip rect spans, bottom included. The first slice
     * gets wrap itself and later slices get wrap.copy(); each entry has its own copy of clipRect,
     * while rect is shared.
     */
    private void addBlock(DataWrap wrap, Rect rect, Rect clipRect) {
        int firstTile = tileIndex(clipRect.top);
        int lastTile = tileIndex(clipRect.bottom);
        ArrayList<BlockEntry> list = blockMap.get(firstTile);

        if (list == null) {
            blockMap.put(firstTile, list = new ArrayList<>());
        }
        list.add(new BlockEntry(wrap,
                rect,
                new Rect(clipRect)));
        for (int i = firstTile + 1; i <= lastTile; i++) {
            list = blockMap.get(i);

            if (list == null) {
                blockMap.put(i, list = new ArrayList<>());
            }
            list.add(new BlockEntry(wrap.copy(),
                    rect,
                    new Rect(clipRect)));
        }
    }

    /**
     * Adds the path to every slice its rounded-out bounds touch, merged with earlier paths of the
     * same color. The paint for a color is copied when that color is first seen in a slice, so
     * later paths of that color there keep those settings.
     */
    private void addPathTiles(RectF pathRect, Path path, Paint paint) {
        Rect dirty = new Rect();
        pathRect.roundOut(dirty);
        int firstTile = tileIndex(dirty.top);
        int lastTile = tileIndex(dirty.bottom);
        for (int i = firstTile; i <= lastTile; i++) {
            SparseArray<PaintedPath> paths = tileMap.get(i);
            if (paths == null) {
                tileMap.put(i, paths = new SparseArray<>());
            }
            PaintedPath pp = paths.get(paint.getColor());
            if (pp == null) {
                pp = new PaintedPath(new Path(), new Paint(paint));
                paths.put(paint.getColor(), pp);
            }
            pp.getPath().addPath(path);
        }

    }

    /**
     * Creates pageCount children numbered upward from index, all sharing one listener that drains
     * pendingActions once no child is loading; setupPageGeometry must run first.
     */
    private void initPages(int index) {
        setDrawingCacheEnabled(false);
        PageView.OnLoadStateChangedListener loadingListener = new PageView.OnLoadStateChangedListener() {
            @Override
            public void onLoadStateChanged(int page, boolean isCache) {
                if (allPagesLoaded() && !pendingActions.isEmpty()) {
                    Iterator<Function0> iter = pendingActions.iterator();
                    while (iter.hasNext()) {
                        Function0 action = iter.next();
                        // Each action is removed before it runs, so it runs once.
                        iter.remove();
                        action.invoke();
                    }
                }
            }
        };
        for (int i = 0; i < pageCount; i++) {
            PageView pageView = createPage();
            addView(pageView);
            pageView.setLoadingListener(loadingListener);
            pageView.setPageNum(i + index);
        }
        pathBuffer = new Path();
    }

    /**
     * Splits a page into three slices, rounding up: 700 gives 233, then 234, leaving bottomPadding
     * 2. margin is covered by whole slices: 500 needs 3 slices (702), so pageCount is 3 + 1 +
     * pageSpanCount, which is 8 with 4 spares.
     */
    protected void setupPageGeometry(int width, int height, int margin) {
        pageWidth = width;
        pageHeight = height;
        sliceHeight = pageHeight / 3;
        if (pageHeight != sliceHeight * 3) {//像素不能被整除，多1像素
            sliceHeight += 1;
        }
        bottomPadding = sliceHeight * 3 - pageHeight;
        contentWidth = pageWidth;

        int totalHeight = sliceHeight;
        int realPageCount = 1;
        while (totalHeight < margin) {
            totalHeight += sliceHeight;
            realPageCount++;
        }
        pageCount = realPageCount + 1 + pageSpanCount;
    }

    /**
     * Also true when there are no children.
     */
    public boolean allPagesLoaded() {
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            PageView child = this.getChildAt(i);
            if (child.isLoading()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The third slice of each page carries the footer.
     */
    public boolean isFooterSlot(int slotIndex) {
        return slotIndex % 3 == 2;
    }

    public void setContentLocked(boolean locked) {
        contentLocked = locked;
    }

    /**
     * Treats pageNum as 1-based and steps by slice, not by page: 3 scrolls to 2 * 234 = 468, and 0
     * maps to 0.
     */
    public void scrollToPage(int pageNum) {
        scrollToY(((pageNum >= 1 ? pageNum - 1 : pageNum) * sliceHeight));
    }


    public void recycleChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveContent();
        }
    }

    public void scrollByDelta(int dy) {
        scrollToPosition(getScrollY() + dy);
    }

    public void smoothScrollBy(int dy, boolean smooth) {
        scrollToOffset(getScrollY() + dy, smooth);
    }

    public void scrollToY(int y) {
        scrollToPosition(y);
    }

    /**
     * Brings the clip area into view before storing it.
     */
    public void addPageContent(DataWrap wrap, Rect pageRect, Rect clipRect) {
        RectF ensureRect = new RectF(clipRect.left, clipRect.top,
                clipRect.right, clipRect.bottom);
        ensureVisible(ensureRect);
        addContent(wrap, pageRect, clipRect);
    }

    /**
     * True up to maxScroll plus one viewport, the bottom edge at the furthest scroll position.
     */
    public boolean isWithinScrollRange(int y) {
        return y <= maxScroll + getHeight();
    }

    /**
     * Advances a smooth scroll from scrollToOffset each frame until the Scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // handleTouch returns true for every event, so children get no touch events from here.
        if (handleTouch(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Inverse of tileIndex: slot 5 with pageHeight 700 and slices of 234 starts at 700 + 468 =
     * 1168.
     */
    protected int pageTop(int slotIndex) {
        return slotIndex / 3 * pageHeight + slotIndex % 3 * sliceHeight;
    }

    public int getBottomBoundary() {
        return lastPageIndex * pageHeight;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return super.getChildDrawingOrder(childCount, drawingPosition);
    }

    /**
     * Read lazily from preferences with a default of true, then cached.
     */
    public Boolean getDrawPageTrail() {
        if (drawPageTrail == null) {
            drawPageTrail = getContext()
                    .getSharedPreferences("fd-pc-sp", Context.MODE_PRIVATE)
                    .getBoolean("SK_DRAW_PAGE_TRAIL", true);
        }
        return drawPageTrail;
    }

    /**
     * Returns the latest image area only when its top or bottom lies strictly inside the viewport.
     */
    public Rect getLastImageRect() {
        if (lastImageRect != null) {
            if ((lastImageRect.bottom < getVisibleBottom() && lastImageRect.bottom > getVisibleTop()) ||
                    (lastImageRect.top < getVisibleBottom() && lastImageRect.top > getVisibleTop())) {
                return lastImageRect;
            } else {
                return null;
            }
        }
        return null;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    /**
     * Largest child bottom; needs at least one child.
     */
    public int getValidateBottom() {
        int bottom = getChildAt(0).getBottom();
        for (int i = 1; i < getChildCount(); i++) {
            if (bottom < getChildAt(i).getBottom()) {
                bottom = getChildAt(i).getBottom();
            }
        }
        return bottom;
    }

    public int getValidateContentBottom() {
        return validateContentBottom;
    }

    /**
     * Smallest child top; needs at least one child.
     */
    public int getValidateTop() {
        int top = getChildAt(0).getTop();
        for (int i = 1; i < getChildCount(); i++) {
            if (top > getChildAt(i).getTop()) {
                top = getChildAt(i).getTop();
            }
        }
        return top;
    }

    public int getVisibleBottom() {
        return getScrollY() + getHeight();
    }

    public int getVisibleTop() {
        return getScrollY();
    }

    /**
     * Raises the content bottom, tracks the latest image area, stores the block per slice, then
     * tells every child to flush; always returns true.
     */
    public boolean addContent(DataWrap wrap, Rect outRect, Rect dirty) {
        if (dirty.bottom > validateContentBottom) {
            updateContentBottom(dirty.bottom);
        }
        // A new timestamp starts a fresh rect, and a repeated one grows it by union.
        if (lastImageRect == null || lastWrapId != wrap.getTimestamp()) {
            lastImageRect = new Rect(dirty);
            lastWrapId = wrap.getTimestamp();
        } else {
            lastImageRect.union(dirty);
        }
        //先缓存所有数据
        addBlock(wrap, outRect, dirty);
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).flushPendingDraws();
        }
        return true;
    }

    /**
     * Pads the bounds by half the stroke width so thick strokes reach every slice they cover:
     * stroke 8 on bounds 2..100 becomes 0..104 once the top is clamped.
     */
    public boolean addPathToBlocks(Path confirmedPath, Paint confirmedPathPaint, PolylineShape pathContent) {
        confirmedPath.computeBounds(contentBounds, true);
        contentBounds.top -= pathContent.getStrokeWidth() / 2.0F;
        if (contentBounds.top < 0) {
            contentBounds.top = 0;
        }
        contentBounds.bottom += pathContent.getStrokeWidth() / 2.0F;
        if (contentBounds.bottom > validateContentBottom) {
            updateContentBottom((int) contentBounds.bottom);
        }
        addPathTiles(contentBounds, confirmedPath, confirmedPathPaint);
        for (int i = 0, j = getChildCount(); i < j; ++i) {
            getChildAt(i).flushPendingDraws();
        }
        return true;
    }

    /**
     * Must run on the main thread. It runs the action now if every child is loaded and otherwise
     * queues it for the shared load listener.
     */
    public void doWhenContentReady(Function0 action) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("doWhenContentReady must call in main thread");
        }
        if (allPagesLoaded()) {
            action.invoke();
        } else {
            pendingActions.add(action);
        }
    }

    /**
     * Ignores null and shapes with fewer than 2 points. Only hidden shapes (flag 2) are scrolled
     * into view, and only when shouldScroll is set. Closed shapes keep their paint's color, while
     * open shapes take the shape's color. The store's paints are changed in place, so a copy made
     * in addPathTiles holds the values set here.
     */
    public void drawStroke(PolylineShape drawPath) {
        if (drawPath == null) return;
        if (drawPath.getPointCount() < 2) {
            return;
        }
        drawPath.addToPath(pathBuffer);
        // bit 2 asks for the stroke to be scrolled into view
        int flag = drawPath.isVisible() ? 1 : 2;
        pathBuffer.computeBounds(contentBounds, true);

        if ((flag & 2) == 2 && shouldScroll) {
            ensureVisible(contentBounds);
        }

        if (drawPath.isClosed()) {
            Paint strokePaint;
            if (drawPath.isVisible()) {
                strokePaint = paintStore.getVisibleClosedPaint();
            } else {
                strokePaint = paintStore.getHiddenClosedPaint();
            }
            strokePaint.setStrokeWidth(drawPath.getStrokeWidth());
            addPathToBlocks(pathBuffer, strokePaint, drawPath);
        } else {
            Paint strokePaint;
            if (drawPath.isVisible()) {
                strokePaint = paintStore.getVisibleOpenPaint();
            } else {
                strokePaint = paintStore.getHiddenOpenPaint();
            }
            strokePaint.setColor(drawPath.getColor());
            strokePaint.setStrokeWidth(drawPath.getStrokeWidth());
            addPathToBlocks(pathBuffer,
                    strokePaint,
                    drawPath);
        }

        // Clears the scratch path for the next stroke; addPath already copied its segments into
        // the slices.
        pathBuffer.reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        velocityTracker = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        maxScroll = pageHeight * maxVirtualPageCount - getHeight();
        if (maxVirtualPageCount == Integer.MAX_VALUE) {
            maxScroll = Integer.MAX_VALUE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        edgeMargin = height / 8;
        setMeasuredDimension(pageWidth, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int topSlot = tileIndex(getTop() + getScrollY());
        int bottomSlot = tileIndex(getBottom() + getScrollY());
        pagesShown.clear();
        pagesHidden.clear();
        for (int i = 0; i < getChildCount(); i++) {
            PageView pageView = getChildAt(i);
            int pageNum = pageView.getPageNum();
            boolean top = pageNum >= topSlot;
            boolean bottom = pageView.getPageNum() <= bottomSlot;
            if (top & bottom) {
                pagesShown.put(pageView.getPageNum(), pageView);
            } else {
                pagesHidden.put(pageView.getPageNum(), pageView);
            }
        }

        for (int i = topSlot; i <= bottomSlot; i++) {
            PageView page = pagesShown.get(i);
            if (page == null) {
                moveToShown(pagesShown, pagesHidden, i, findFarthestPage(pagesHidden, i));
            }
        }

        if (pagesHidden.size() > 0) {
            int topDistance = distance(pagesShown.get(topSlot).getTop(), getScrollY() + getTop());
            int bottomDistance = distance(pagesShown.get(bottomSlot).getBottom(), getScrollY() + getBottom());
            int min = Math.min(topDistance, bottomDistance);
            int nextPageNum;
            if (min == topDistance) {
                nextPageNum = bottomSlot;
            } else {
                nextPageNum = topSlot;
            }
            while (pagesHidden.size() > 0) {
                if (nextPageNum == bottomSlot) {
                    topSlot--;
                    nextPageNum = topSlot;
                } else {
                    bottomSlot++;
                    nextPageNum = bottomSlot;
                }
                // A hidden child already numbered for that slot is reused as is; otherwise the
                // farthest one is renumbered.
                PageView pageView = pagesHidden.get(nextPageNum);
                if (pageView == null) {
                    moveToShown(pagesShown, pagesHidden, nextPageNum, findFarthestPage(pagesHidden, nextPageNum));
                } else {
                    pagesShown.put(nextPageNum, pageView);
                    int index = pagesHidden.indexOfValue(pageView);
                    pagesHidden.removeAt(index);
                }
            }
        }
        invalidate();
    }

    /**
     * Image blocks for one slice, or null when there are none.
     */
    public ArrayList<BlockEntry> getBlocks(int tileIndex) {
        return blockMap.get(tileIndex);
    }

    public SparseArray<PaintedPath> getTiles(int tileIndex) {
        return tileMap.get(tileIndex);
    }

    @Override
    public PageView getChildAt(int index) {
        return (PageView) super.getChildAt(index);
    }

    /**
     * Persists the value and repaints the footer corners only when it changes; a first call before
     * any read always persists.
     */
    public void setDrawPageTrail(Boolean drawPageTrail) {
        if (!drawPageTrail.equals(this.drawPageTrail)) {
            //如果设置参数值和原始值不一致则重绘右下角页数
            getContext()
                    .getSharedPreferences("fd-pc-sp", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("SK_DRAW_PAGE_TRAIL", drawPageTrail)
                    .apply();

            invalidateEdges();
        }
        this.drawPageTrail = drawPageTrail;
    }

    /**
     * Sets the y that handleTouch measures the next move from.
     */
    public void setLastScrollY(float lastY) {
        this.lastY = lastY;
    }

    /**
     * Takes effect at the next onLayout, where maxScroll is computed; the footers also show it.
     */
    public void setMaxVirtualPageCount(int maxVirtualPageCount) {
        //翻页最大数量要做限制
        this.maxVirtualPageCount = maxVirtualPageCount;
    }

    public void setNeedDrawBitmapContent(boolean needDrawBitmapContent) {
        for (int i = 0, j = getChildCount(); i < j; ++i) {
            getChildAt(i).setNeedDrawBitmapContent(needDrawBitmapContent);
        }
    }

    public void setNeedDrawFooter(boolean needDrawFooter) {
        for (int i = 0, j = getChildCount(); i < j; ++i) {
            getChildAt(i).setNeedDrawFooter(needDrawFooter);
        }
    }

    public void setNeedDrawPathContent(boolean needDrawPathContent) {
        for (int i = 0, j = getChildCount(); i < j; ++i) {
            getChildAt(i).setNeedDrawPathContent(needDrawPathContent);
        }
    }

    public void setOnContentBottomUpdateListener(OnContentBottomUpdatedListener contentBottomListener) {
        this.contentBottomListener = contentBottomListener;
    }

    public void setOnOffsetUpdatedListener(OnOffsetUpdatedListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public void setShouldScroll(boolean shouldScroll) {
        this.shouldScroll = shouldScroll;
    }

    /**
     * Unlike updateContentBottom, notifies no listener.
     */
    public void setValidateContentBottom(int validateContentBottom) {
        this.validateContentBottom = validateContentBottom;
    }

    /**
     * Page index of a slot, three slots per page.
     */
    public int getPageIndex(int position) {
        return position / 3;
    }

    /**
     * Geometry must come first, because initPages sizes the children from contentWidth,
     * sliceHeight and pageCount. cidListSize is passed on as the height margin that slices must
     * cover, and firstSliceIndex numbers the first child.
     */
    public void setup(int androidWidth, int androidHeight, int canvasHeight, int cidListSize, int firstSliceIndex) {
        ///-----------------设置尺寸-------------------
        setupPageGeometry(androidWidth, androidHeight, cidListSize);
        ///----------初始化页----------------------
        initPages(firstSliceIndex);
    }

    /**
     * Callbacks given to each PageView for layout and footer drawing.
     */
    public interface ChildLayoutHelper {
        void drawOverlay(Canvas canvas, int index, Paint footerPaint);

        void layoutPage(PageView pageView, int offsetY);
    }

    public interface OnOffsetUpdatedListener {
        void onOffsetUpdated(int scrollY);
    }

    public interface OnContentBottomUpdatedListener {
        void onContentBottomUpdated(int validateContentBottom);
    }
}
