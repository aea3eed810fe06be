/*
 * A vertically scrolling ViewGroup that shows a tall drawing surface made of pages of pageHeight,
 * each cut into three segments of segmentHeight. A fixed pool of PageView children is renumbered
 * across segment numbers as the view scrolls. Strokes and image items are filed per segment in
 * pathGroupsByPage and itemsByPage, children read them back through getPathGroups and getItemsAt,
 * and after each addition every child is asked to drawPendingElements. initLayout must run first,
 * because configure computes the sizes that initPages uses to build the children. Drags scroll the
 * view directly, while programmatic scrolls go through animateScrollTo, which clamps, optionally
 * animates and reports the offset.
 */
package com.allalix.fudao.palette.v4_newui;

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

@SuppressLint("ViewConstructor")
public class PageContainer extends ViewGroup implements Dispatchable, Syncable {
    public PageView primaryPage;
    /**
     * Spare children beyond those needed to cover virtualPageCount; its value depends on the API
     * level.
     */
    private int extraPageCount;
    private CacheManager pageSource;

    /**
     * Total shown in the page label and the basis of the scroll limit; Integer.MAX_VALUE makes
     * scrolling unbounded (see onLayout).
     */
    private int maxVirtualPageCount = 200;
    /**
     * Edge margin in pixels used by ensureRectVisible; onMeasure resets it to one eighth of the
     * measured height.
     */
    private int scrollMargin = 1;

    /**
     * Scratch maps keyed by segment number, rebuilt on every scroll change to decide which child
     * shows which segment.
     */
    private SparseArray<PageView> visiblePages = new SparseArray<>();
    private SparseArray<PageView> hiddenPages = new SparseArray<>();

    private Scroller scroller;
    /**
     * Largest allowed scrollY; it stays unbounded until the first onLayout computes it.
     */
    private int maxScrollY = Integer.MAX_VALUE;
    /**
     * Height of each of the three segments of a page and of every child, rounded up so that three
     * segments cover the page.
     */
    private int segmentHeight;
    private OnContentBottomUpdatedListener contentBottomListener;
    private OnOffsetUpdatedListener offsetListener;
    private int pageWidth;
    /**
     * Pixels by which three segments exceed pageHeight (0, 1 or 2); pageHeight 700 gives
     * segmentHeight 234 and an offset of 2.
     */
    private int segmentOffset;
    private int pageHeight = 700;
    private int pageSlotCount;
    private Path trailPath;
    private float lastTouchY;
    /**
     * Cached preference; null means it has not been read from shared preferences yet.
     */
    private Boolean drawPageTrail = null;

    /**
     * Passed to every PageView so each child is positioned and labelled using this container's
     * geometry.
     */
    private ChildLayoutHelper childLayoutHelper = new ChildLayoutHelper() {
        @Override
        public void drawPageLabel(Canvas canvas, int pageIndex, Paint paint) {
            // Only the third segment of a page carries the label, which shows the 1-based page and
            // the total; segment 5 is on page index 1, so it shows 2/200 by default.
            if (isLastInSegment(pageIndex)) {
                canvas.drawText((getPageIndex(pageIndex) + 1) + "/" + maxVirtualPageCount,
                        pageWidth - 52, segmentHeight - 20, paint);
                // The divider is drawn at segmentHeight - segmentOffset within the third segment,
                // which is the page's bottom edge: 468 + 232 = 700.
                if (getDrawPageTrail()) {
                    canvas.drawLine(0, (segmentHeight - segmentOffset) * 1f, pageWidth * 1f, (segmentHeight - segmentOffset) * 1f, paint);
                }
            }
        }

        @Override
        public void layoutPage(PageView pageView, int pageIndex) {
            // Children are placed at their segment's absolute content top, so scrolling this
            // container moves them all together.
            final int top = getPageTop(pageIndex);
            pageView.layout(0, top, pageWidth, segmentHeight + top);
        }
    };

    private int contentWidth = 1080;

    private boolean scrollLocked;
    private RectF contentBounds;
    /**
     * For each segment, strokes merged into one Path per paint colour.
     */
    private SparseArray<SparseArray<PathPaint>> pathGroupsByPage;
    /**
     * For each segment, image items whose destination rect touches that segment.
     */
    private SparseArray<ArrayList<DrawItem>> itemsByPage;
    private int contentBottom;
    private VelocityTracker velocityTracker;
    private PaintStore paintStore;
    private boolean shouldScroll = true;
    private Rect lastImageRect;
    /**
     * Timestamp of the wrap that lastImageRect belongs to; it is -1 until the first item arrives.
     */
    private long lastWrapId = -1;

    /**
     * Actions deferred by doWhenContentReady until every child has finished loading; they are only
     * touched on the main thread.
     */
    private LinkedList<kotlin.jvm.functions.Function0> pendingActions;
    private int bottomPageIndex;

    public PageContainer(Context context, int virtualPageCount, CacheManager pageSource, PaintStore paintStore) {
        super(context);
        this.scroller = new Scroller(getContext());
        this.contentBounds = new RectF();
        this.pathGroupsByPage = new SparseArray<>();
        this.itemsByPage = new SparseArray<>();
        this.contentBottom = 0;
        this.scrollLocked = false;
        // Newer API levels get four spare children and older ones two; onScrollChanged places
        // spares above and below the visible range.
        if (Build.VERSION.SDK_INT > 21) {
            extraPageCount = 4;
        } else {
            extraPageCount = 2;
        }
        this.velocityTracker = null;
        this.pageSource = pageSource;
        this.paintStore = paintStore;
        this.pendingActions = new LinkedList<>();
    }

    /**
     * Records the item in every segment from the one holding destRect.top to the one holding
     * destRect.bottom. The first segment keeps the given wrap and the rest get wrap.copy(). Each
     * entry gets its own copy of destRect, while sourceRect is shared by all of them. With
     * segmentHeight 234 and pageHeight 700, a rect from 200 to 500 is filed in segments 0, 1 and
     * 2.
     */
    private void addDrawItem(DataWrap wrap, Rect sourceRect, Rect destRect) {
        int startPageIndex = getSegmentIndex(destRect.top);
        int endPageIndex = getSegmentIndex(destRect.bottom);
        ArrayList<DrawItem> itemList = itemsByPage.get(startPageIndex);
        if (itemList == null) {
            itemList = new ArrayList<>();
            itemsByPage.put(startPageIndex, itemList);
        }
        itemList.add(new DrawItem(wrap, sourceRect, new Rect(destRect)));
        startPageIndex++;
        while (startPageIndex <= endPageIndex) {
            itemList = itemsByPage.get(startPageIndex);
            if (itemList == null) {
                itemList = new ArrayList<>();
                itemsByPage.put(startPageIndex, itemList);
            }
            itemList.add(new DrawItem(wrap.copy(), sourceRect, new Rect(destRect)));
            startPageIndex++;
        }
    }

    /**
     * Appends the path to each segment that its rounded-out bounds touch, merging it into one Path
     * per colour. The Paint is copied only when a colour first appears in a segment, so later
     * strokes of that colour there are drawn with the first paint's width and style.
     */
    private void addPathToGrid(RectF rect, Path path, Paint paint) {
        Rect outRect = new Rect();
        rect.roundOut(outRect);
        int startPageIndex = getSegmentIndex(outRect.top);
        int endPageIndex = getSegmentIndex(outRect.bottom);
        while (startPageIndex <= endPageIndex) {
            SparseArray<PathPaint> pathGroup = pathGroupsByPage.get(startPageIndex);
            if (pathGroup == null) {
                pathGroup = new SparseArray<>();
                pathGroupsByPage.put(startPageIndex, pathGroup);
            }
            PathPaint drawPaths = pathGroup.get(paint.getColor());
            if (drawPaths == null) {
                drawPaths = new PathPaint(new Path(), new Paint(paint));
                pathGroup.put(paint.getColor(), drawPaths);
            }
            drawPaths.getPath().addPath(path);
            startPageIndex++;
        }
    }

    private int distance(int page1, int page2) {
        return Math.abs(page1 - page2);
    }

    @Nullable
    private PageView findNearestPage(SparseArray<PageView> pages, int targetPageNum) {
        PageView result = null;
        int maxDistance = Integer.MIN_VALUE;
        for (int i = 0; i < pages.size(); i++) {
            int pageNum = pages.keyAt(i);
            int distance = distance(pageNum, targetPageNum);
            if (distance > maxDistance) {
                maxDistance = distance;
                result = pages.valueAt(i);
            }
        }
        return result;
    }

    /**
     * Maps a content y to a segment number as whole pages times three plus the segment within the
     * page. With pageHeight 700 and segmentHeight 234, y 1500 gives pageY 1400 and slice 100, so
     * 2*3 + 0 = 6. The in-page part never exceeds 2 because segmentHeight is rounded up.
     */
    private int getSegmentIndex(int y) {
        int pageY = y - y % pageHeight;
        int slice = y - pageY;
        return (y / pageHeight) * 3 + slice / segmentHeight;
    }

    /**
     * Needs configure to have run, because each child is built with pageWidth and segmentHeight.
     * It creates pageSlotCount children numbered consecutively from startPageNum, all sharing one
     * load listener.
     */
    private void initPages(int startPageNum) {
        setDrawingCacheEnabled(false);
        PageView.OnLoadStateChangedListener loadListener = new PageView.OnLoadStateChangedListener() {
            @Override
            public void onLoadStateChanged(int pageNum, boolean isLoading) {
                // The queue is drained only once every child reports it is done, and each action
                // is removed before it runs, so the queue ends empty.
                if (isAllPagesLoaded() && !pendingActions.isEmpty()) {
                    Iterator<kotlin.jvm.functions.Function0> iterator = pendingActions.iterator();
                    while (iterator.hasNext()) {
                        kotlin.jvm.functions.Function0 action = iterator.next();
                        iterator.remove();
                        action.invoke();
                    }
                }
            }
        };

        for (int i = 0; i < pageSlotCount; i++) {
            PageView pageView = createPageView();
            addView(pageView);
            pageView.setLoadingListener(loadListener);
            pageView.setPageNum(i + startPageNum);
        }
        trailPath = new Path();

    }

    /**
     * Only the 52 by 20 pixel bottom-right corner of each child is redrawn, which is where
     * drawPageLabel writes the label.
     */
    private void invalidateAllPages() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.invalidate(child.getWidth() - 52, child.getHeight() - 20, child.getWidth(), child.getHeight());
        }
    }

    /**
     * Converts a segment number to its page number at three segments per page; 7 gives page 2.
     */
    public int getPageIndex(int pageNum) {
        return pageNum / 3;
    }

    private PageView createPageView() {
        return new PageView(getContext(), pageWidth, segmentHeight, pageSource, childLayoutHelper);
    }

    /**
     * Derives segment geometry from pageHeight and sizes the child pool. The loop counts the
     * segmentHeight steps needed to reach virtualPageCount: with segmentHeight 234 and 500,
     * scrollY runs 234, 468, 702 and needPageSlot ends at 3, so pageSlotCount is 3 + 1 +
     * extraPageCount.
     */
    protected void configure(int contentWidth, int pageHeight, int virtualPageCount) {
        this.contentWidth = contentWidth;
        this.pageHeight = pageHeight;
        this.segmentHeight = pageHeight / 3;
        // Rounds segmentHeight up when pageHeight is not divisible by 3, so that three segments
        // always cover a page.
        if (pageHeight != segmentHeight * 3) {
            this.segmentHeight += 1;
        }
        this.segmentOffset = this.segmentHeight * 3 - pageHeight;
        this.pageWidth = contentWidth;

        int needPageSlot = 1;
        int scrollY = segmentHeight;
        while (scrollY < virtualPageCount) {
            scrollY += segmentHeight;
            needPageSlot += 1;
        }
        this.pageSlotCount = needPageSlot + 1 + extraPageCount;
    }

    /**
     * True when no child is loading, including when there are no children yet.
     */
    public boolean isAllPagesLoaded() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            PageView view = getChildAt(i);
            if (view.isLoading()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Segment numbers that end a page are 2, 5, 8 and so on.
     */
    public boolean isLastInSegment(int pageNum) {
        return (pageNum % 3) == 2;
    }

    public void setScrollLocked(boolean locked) {
        this.scrollLocked = locked;
    }

    /**
     * Pages 0 and 1 both scroll to 0, and page n scrolls to (n - 1) * segmentHeight, so the step
     * is one segment rather than one page.
     */
    public void scrollToPage(int page) {
        if (page >= 1) {
            page -= 1;
        }

        scrollToPixel(page * segmentHeight);
    }

    public void refreshPages() {
        for (int i = 0; i < getChildCount(); i++) {
            PageView pageView = getChildAt(i);
            pageView.saveLayers();
        }

    }

    public void scrollRelative(int deltaY) {
        scrollToY(deltaY + getScrollY());
    }

    public void animateScrollBy(int pixel, boolean animate) {
        animateScrollTo(getScrollY() + pixel, animate);
    }

    public void scrollToPixel(int y) {
        scrollToY(y);
    }

    /**
     * Scrolls the destination into view first, unless scrolling is locked, then records it through
     * addDirtyRect.
     */
    public void addRenderedRect(DataWrap wrap, Rect sourceRect, Rect destRect) {
        RectF rect = new RectF(destRect.left, destRect.top, destRect.right, destRect.bottom);
        ensureRectVisible(rect);
        addDirtyRect(wrap, sourceRect, destRect);
    }

    /**
     * True while y is no lower than the viewport's bottom edge at the furthest allowed scroll.
     */
    public boolean isWithinMaxScroll(int y) {
        return y <= maxScrollY + getHeight();
    }

    @Override
    public void computeScroll() {
        // Advances an animation started by animateScrollTo; invalidating keeps this method called
        // each frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // onDragTouch returns true for every event, so the container consumes all touches and
        // super.dispatchTouchEvent is never reached.
        if (onDragTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Inverse of getSegmentIndex: with pageHeight 700, segment 7 is page 2, slot 1, so its top is
     * 2 * 700 + 234 = 1634.
     */
    protected int getPageTop(int pageNum) {
        int pageIndex = pageNum / 3;
        int slotIndex = pageNum % 3;
        return pageIndex * pageHeight + slotIndex * segmentHeight;
    }

    public int getBottomBoundary() {
        return bottomPageIndex * pageHeight;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return super.getChildDrawingOrder(childCount, drawingPosition);
    }

    /**
     * Reads the preference once, defaulting to true, and then serves the cached value.
     */
    public Boolean getDrawPageTrail() {
        if (drawPageTrail == null) {
            drawPageTrail = getContext().getSharedPreferences("fd-pc-sp", Context.MODE_PRIVATE).getBoolean("SK_DRAW_PAGE_TRAIL", true);
        }
        return drawPageTrail;
    }

    /**
     * Returns the union rect of the latest image only while its top or bottom edge lies strictly
     * inside the viewport. A rect with both edges outside the viewport gives null, even one that
     * covers the whole screen.
     */
    public Rect getLastImageRect() {
        if (lastImageRect != null) {
            if ((lastImageRect.bottom < getVisibleBottom() && lastImageRect.bottom > getVisibleTop())
                    || (lastImageRect.top < getVisibleBottom() && lastImageRect.top > getVisibleTop())) {
                return lastImageRect;
            }
        }
        return null;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    /**
     * Lowest child bottom edge, which is the end of the content currently backed by children; it
     * needs at least one child because it starts from child 0.
     */
    public int getValidateBottom() {
        int result = getChildAt(0).getBottom();
        for (int i = 1; i < getChildCount(); i++) {
            PageView pageView = getChildAt(i);
            int bottom = pageView.getBottom();
            if (result < bottom) {
                result = bottom;
            }
        }
        return result;
    }

    public int getValidateContentBottom() {
        return contentBottom;
    }

    /**
     * Highest child top edge; like getValidateBottom, it needs at least one child.
     */
    public int getValidateTop() {
        int result = getChildAt(0).getTop();
        for (int i = 1; i < getChildCount(); i++) {
            PageView pageView = getChildAt(i);
            int top = pageView.getTop();
            if (result > top) {
                result = top;
            }
        }
        return result;
    }

    public int getVisibleBottom() {
        return getScrollY() + getHeight();
    }

    public int getVisibleTop() {
        return getScrollY();
    }

    /**
     * Grows contentBottom when needed. While the wrap timestamp repeats, destRect is merged into
     * lastImageRect, so the rects of one image form one region. The item is then stored per
     * segment, every child is asked to draw what is pending, and the method always returns true.
     */
    public boolean addDirtyRect(DataWrap wrap, Rect sourceRect, Rect destRect) {
        if (destRect.bottom > contentBottom) {
            updateContentBottom(destRect.bottom);
        }
        if (lastImageRect != null && lastWrapId == wrap.getTimestamp()) {
            lastImageRect.union(destRect);
        } else {
            lastImageRect = new Rect(destRect);
            lastWrapId = wrap.getTimestamp();
        }
        addDrawItem(wrap, sourceRect, destRect);
        int pageCount = getChildCount();
        for (int i = 0; i < pageCount; i++) {
            PageView pageView = getChildAt(i);
            pageView.drawPendingElements();
        }
        return true;
    }

    /**
     * Pads the path bounds by half the stroke width so thick strokes are filed in every segment
     * they paint on; bounds from 100 to 300 with width 10 become 95 to 305. The top is clamped at
     * 0, and the method always returns true.
     */
    public boolean drawPathOnPages(Path path, Paint preparedPaint, DrawLine line) {
        path.computeBounds(contentBounds, true);
        contentBounds.top -= line.getStrokeWidth() / 2;
        if (contentBounds.top < 0) {
            contentBounds.top = 0;
        }
        contentBounds.bottom += line.getStrokeWidth() / 2;
        if (contentBounds.bottom > contentBottom) {
            updateContentBottom((int) contentBounds.bottom);
        }
        addPathToGrid(contentBounds, path, preparedPaint);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            PageView pageView = getChildAt(i);
            pageView.drawPendingElements();
        }
        return true;
    }

    /**
     * Must be called on the main thread and throws otherwise. It runs the action at once if every
     * child is loaded, and otherwise queues it for the load listener created in initPages.
     */
    public void doWhenContentReady(kotlin.jvm.functions.Function0 action) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("doWhenContentReady must call in main thread");
        }
        if (isAllPagesLoaded()) {
            action.invoke();
        } else {
            pendingActions.add(action);
        }
    }

    /**
     * Ignores null lines and lines with fewer than two points. It builds the line into the shared
     * trailPath, files it on the pages, and then resets trailPath for the next call.
     */
    public void drawStroke(DrawLine line) {
        if (line == null) return;
        if (line.getPointCount() < 2) return;
        line.buildPath(trailPath);
        // Action 1 marks a visible line and 2 a hidden one; only hidden lines trigger auto-scroll,
        // and only when shouldScroll is set.
        int action = line.isVisible() ? 1 : 2;

        trailPath.computeBounds(contentBounds, true);
        if ((action & 2) == 2 && shouldScroll) {
            ensureRectVisible(contentBounds);
        }
        // Closed lines keep whatever colour the closed paint already has, while open lines take
        // the line's colour. Both are given the line's stroke width on the Paint objects returned
        // by paintStore.
        if (line.isClosed()) {
            Paint paint = line.isVisible() ? paintStore.getVisibleClosedPaint() : paintStore.getHiddenClosedPaint();
            paint.setStrokeWidth(line.getStrokeWidth());
            drawPathOnPages(trailPath, paint, line);
        } else {
            Paint paint = line.isVisible() ? paintStore.getVisibleLinePaint() : paintStore.getHiddenLinePaint();
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getStrokeWidth());
            drawPathOnPages(trailPath, paint, line);
        }
        trailPath.reset();
    }

    /**
     * Does nothing when scrolling is locked or the rect is empty. If the bottom is more than a
     * screen below the viewport, it jumps so the bottom sits mid-screen; if the bottom is near or
     * past the lower edge, it scrolls by the overshoot plus scrollMargin. With height 800,
     * scrollMargin 100 and scrollY 0, a bottom at 750 scrolls by 100 + 750 - 800 = 50. The top is
     * then checked the same way against the updated scroll.
     */
    private void ensureRectVisible(RectF rect) {
        boolean nonEmpty = !rect.isEmpty();
        if (!scrollLocked && nonEmpty) {
            if (rect.bottom > getVisibleBottom() + getHeight()) {
                int bottom = (int) ((double) rect.bottom - (double) getHeight() / 2);
                scrollToY(bottom);
            } else if (rect.bottom > getVisibleBottom() - scrollMargin) {
                int bottom = scrollMargin + (int) rect.bottom - getVisibleBottom();
                scrollRelative(bottom);
            }
            if (rect.top < getVisibleTop() - getHeight()) {
                int top = (int) ((double) rect.top - (double) getHeight() / 2);
                scrollToY(top);
            } else if (rect.top < getVisibleTop() + scrollMargin) {
                int top = (int) rect.top - getVisibleTop() - scrollMargin;
                scrollRelative(top);
            }
        }
    }

    // Returns the child that covers more than half of the viewport at its top or bottom edge.
    private PageView getShowingPage() {
        int scrollY = getScrollY();
        int visibleBottom = getHeight() + scrollY;
        int halfHeight = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            PageView pageView = getChildAt(i);
            if (pageView.getTop() <= scrollY && pageView.getBottom() > scrollY) {
                if (pageView.getBottom() - scrollY > halfHeight) {
                    return pageView;
                }
            } else if (pageView.getTop() < visibleBottom && pageView.getBottom() >= visibleBottom
                    && visibleBottom - pageView.getTop() > halfHeight) {
                return pageView;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tracker used by onDragTouch exists only while the view is attached.
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        velocityTracker = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sets the limit so the last page's bottom meets the viewport bottom, for example 700 *
        // 200 - 800 = 139200 at height 800. A page count of Integer.MAX_VALUE would overflow the
        // product, so it means no limit.
        maxScrollY = pageHeight * maxVirtualPageCount - getHeight();
        if (maxVirtualPageCount == Integer.MAX_VALUE) {
            maxScrollY = Integer.MAX_VALUE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The auto-scroll margin is an eighth of the height, for example 100 for 800, and the
        // width is always forced to contentWidth.
        scrollMargin = height / 8;
        setMeasuredDimension(this.contentWidth, height);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Segment numbers spanning the viewport in content coordinates; every segment in this
        // range must get a child.
        int topPageNum = getSegmentIndex(getTop() + getScrollY());
        int bottomPageNum = getSegmentIndex(getBottom() + getScrollY());

        int currentPosition = 0;
        visiblePages.clear();
        hiddenPages.clear();

        int childCount = getChildCount();
        // Children already on a segment in range stay visible, and the rest become spares keyed by
        // their current segment number.
        for (int i = 0; i < childCount; i++) {
            PageView pageView = getChildAt(i);
            if ((pageView.getPageNum() >= topPageNum) & (pageView.getPageNum() <= bottomPageNum)) {
                visiblePages.put(pageView.getPageNum(), pageView);
            } else {
                hiddenPages.put(pageView.getPageNum(), pageView);
            }
        }
        currentPosition = topPageNum;
        // Any segment in range that no child covers gets a renumbered spare.
        while (currentPosition <= bottomPageNum) {
            PageView pageView = visiblePages.get(currentPosition);
            if (pageView == null) {
                PageView nearest = findNearestPage(hiddenPages, currentPosition);
                moveToVisible(visiblePages, hiddenPages, currentPosition, nearest);
            }
            currentPosition += 1;
        }

        // Spares are then assigned outward from the range. If the top visible child is the closer
        // one to its viewport edge, the first spare goes above, and later spares alternate below,
        // above and so on.
        if (hiddenPages.size() > 0) {
            PageView topPage = visiblePages.get(topPageNum);
            int topPageDistance = distance(topPage.getTop(), getTop() + getScrollY());

            PageView bottomPage = visiblePages.get(bottomPageNum);
            int bottomPageDistance = distance(bottomPage.getBottom(), getBottom() + getScrollY());


            int minDistance = Math.min(topPageDistance, bottomPageDistance);
            if (minDistance == topPageDistance) {
                currentPosition = bottomPageNum;
            } else {
                currentPosition = topPageNum;
            }
            // Hand the leftover pages to slots growing outward, alternating between top and bottom.
            while (hiddenPages.size() > 0) {
                if (currentPosition == bottomPageNum) {
                    topPageNum--;
                    currentPosition = topPageNum;
                } else {
                    bottomPageNum++;
                    currentPosition = bottomPageNum;
                }

                // A spare already numbered for this slot is kept as it is, and otherwise one is
                // renumbered. Negative slots are skipped by moveToVisible, so the next pass moves
                // to the other side.
                PageView pageView = hiddenPages.get(currentPosition);
                if (pageView == null) {
                    pageView = findNearestPage(hiddenPages, currentPosition);
                    moveToVisible(visiblePages, hiddenPages, currentPosition, pageView);
                } else {
                    visiblePages.put(currentPosition, pageView);
                    int index = hiddenPages.indexOfValue(pageView);
                    hiddenPages.removeAt(index);
                }

            }
        }
        invalidate();
    }

    public ArrayList<DrawItem> getItemsAt(int pageNum) {
        return itemsByPage.get(pageNum);
    }

    public SparseArray<PathPaint> getPathGroups(int pageNum) {
        return pathGroupsByPage.get(pageNum);
    }

    @Override
    public PageView getChildAt(int index) {
        return (PageView) super.getChildAt(index);
    }

    /**
     * Renumbers the child to pageNum and moves it from hidden to visible; a negative number or a
     * null child is ignored.
     */
    private void moveToVisible(SparseArray<PageView> visiblePages, SparseArray<PageView> hiddenPages, int pageNum, PageView pageView) {
        if (pageNum < 0) {
            return;
        }
        if (pageView != null) {
            pageView.setPageNum(pageNum);
            visiblePages.put(pageNum, pageView);
            int index = hiddenPages.indexOfValue(pageView);
            if (index != -1) {
                hiddenPages.removeAt(index);
            }
        }
    }

    /**
     * Persists the value and repaints the label corners only when it differs from the cached one;
     * a null cache counts as different, so the first call always writes.
     */
    public void setDrawPageTrail(Boolean drawPageTrail) {
        if (!drawPageTrail.equals(this.drawPageTrail)) {
            getContext().getSharedPreferences("fd-pc-sp", Context.MODE_PRIVATE).edit().putBoolean("SK_DRAW_PAGE_TRAIL", drawPageTrail).apply();
            invalidateAllPages();
        }
        this.drawPageTrail = drawPageTrail;
    }

    /**
     * Sets the reference y from which onDragTouch measures the next move delta.
     */
    public void setLastScrollY(float lastScrollY) {
        this.lastTouchY = lastScrollY;
    }

    public void setMaxVirtualPageCount(int maxVirtualPageCount) {
        this.maxVirtualPageCount = maxVirtualPageCount;
    }

    public void setNeedDrawBitmapContent(boolean value) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            PageView pageView = getChildAt(i);
            pageView.setNeedDrawBitmapContent(value);
        }
    }

    public void setNeedDrawFooter(boolean value) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            PageView pageView = getChildAt(i);
            pageView.setNeedDrawFooter(value);
        }
    }

    public void setNeedDrawPathContent(boolean value) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            PageView pageView = getChildAt(i);
            pageView.setNeedDrawPathContent(value);
        }
    }

    public void setOnContentBottomUpdateListener(OnContentBottomUpdatedListener listener) {
        this.contentBottomListener = listener;
    }

    public void setOnOffsetUpdatedListener(OnOffsetUpdatedListener listener) {
        this.offsetListener = listener;
    }

    public void setShouldScroll(boolean shouldScroll) {
        this.shouldScroll = shouldScroll;
    }

    public void setValidateContentBottom(int value) {
        this.contentBottom = value;
    }

    /**
     * Setup entry point: configure must run before initPages, because the children are sized from
     * the geometry that configure computes.
     */
    public void initLayout(int contentWidth, int pageHeight, int screenHeight, int virtualPageCount, int initialPageNum) {
        configure(contentWidth, pageHeight, virtualPageCount);
        initPages(initialPageNum);
    }

    /**
     * Every growth of contentBottom passes through here, so the listener always sees the new
     * value.
     */
    private void updateContentBottom(int bottom) {
        contentBottom = bottom;
        if (contentBottomListener != null) {
            contentBottomListener.onContentBottomUpdated(bottom);
        }
    }

    /**
     * Clamps y to the range 0 to maxScrollY and shows a toast when the upper limit cuts it. It
     * animates over 300 ms only when asked and when y lies within one segment of the range the
     * children currently cover; otherwise it jumps. The listener receives getScrollY()
     * immediately, which for an animated scroll is still the start position.
     */
    private void animateScrollTo(int y, boolean withAnimation) {
        if (y < 0) {
            y = 0;
        }

        if (y > maxScrollY) {
            y = maxScrollY;
            org.jetbrains.anko.ToastsKt.toast(getContext(), "画板页数已满，不能再发送讲义和翻页");
        }

        scroller.abortAnimation();
        if (withAnimation && (y >= getValidateTop() - segmentHeight)
                && y <= (getValidateBottom() + segmentHeight)) {
            scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
            invalidate();
        } else {
            scrollTo(0, y);
        }
        if (offsetListener != null) {
            offsetListener.onOffsetUpdated(getScrollY());
        }
    }

    /**
     * Scales a move delta by finger speed in pixels per second: above 1200 the delta triples, and
     * above 700 it is multiplied by 1.7 and truncated, so 10 pixels at 900 px/s become 17.
     */
    private int computeFlingDistance(VelocityTracker velocityTracker, int deltaY) {
        velocityTracker.computeCurrentVelocity(1000);
        float absVelocityY = Math.abs(velocityTracker.getYVelocity());
        int distance = deltaY;
        if (absVelocityY > 1200) {
            distance = deltaY * 3;
        } else if (absVelocityY > 700) {
            distance = (int) (deltaY * 1.7);
        }
        return distance;
    }

    /**
     * A finger moving up gives a positive delta, which raises scrollY towards later pages. Only
     * DOWN and MOVE change state, yet every event is reported as consumed.
     */
    private boolean onDragTouch(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker.addMovement(ev);
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                int deltaY = (int) (lastTouchY - y);
                velocityTracker.addMovement(ev);
                int distance = computeFlingDistance(velocityTracker, deltaY);
                lastTouchY = y;
                animateScrollTo(getScrollY() + distance, false);
                break;
        }
        return true;
    }

    private void scrollToY(int y) {
        animateScrollTo(y, false);
    }

    /**
     * One image placement in one segment: bounds is the source rect and dirtyBounds is the
     * destination in content coordinates.
     */
    class DrawItem {
        public DataWrap wrap;
        public Rect bounds;
        Rect dirtyBounds;

        DrawItem(DataWrap wrap, Rect bounds, Rect dirtyBounds) {
            this.wrap = wrap;
            this.bounds = bounds;
            this.dirtyBounds = dirtyBounds;
        }
    }

    /**
     * Merged path of one colour in one segment, together with the Paint copied when that colour
     * first appeared there.
     */
    class PathPaint {
        Paint paint;
        Path path;

        PathPaint(Path path, Paint paint) {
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

    /**
     * Callbacks a PageView uses for its position and page label; the childLayoutHelper field
     * implements them.
     */
    public interface ChildLayoutHelper {
        void drawPageLabel(Canvas canvas, int pageNum, Paint paint);

        void layoutPage(PageView view, int index);
    }

    public interface OnContentBottomUpdatedListener {
        void onContentBottomUpdated(int bottom);
    }

    public interface OnOffsetUpdatedListener {
        void onOffsetUpdated(int value);
    }
}
