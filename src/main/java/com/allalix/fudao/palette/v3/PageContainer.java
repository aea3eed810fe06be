/*
 * Scrolls a tall virtual board of pages, each split into three sub-pages of thirdHeight pixels. A
 * fixed pool of PageView children draws it, and the children are renumbered and reused as the view
 * scrolls. Strokes from drawStroke and image rects from addRect are stored per sub-page in tileMap
 * and tileIndex; children read them through getTilePaths and getTileList when drawPending asks
 * them to redraw. Drags and ensureVisible move the scroll offset, and onScrollChanged reassigns
 * children to the sub-pages around the viewport. resetPages must run first, because it sets
 * thirdHeight, which pageIndexAt divides by, and it creates the children that getValidateTop and
 * getValidateBottom read from index 0.
 */
package com.allalix.fudao.palette.v3;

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

/**
 * 本类主要用于管理画板的内容在多个页面上的渲染。<br/>
 * 每一页分为3个子页面，子页面视图会随滚动被复用。
 */
@SuppressLint("ViewConstructor")
public class PageContainer extends ViewGroup implements Dispatchable, Syncable {
	/**
	 * Passed to every PageView built in createPageView.
	 */
	private CacheManager lineDrawListener;
	private PaintStore paintStore;
	/**
	 * 绘图的内容宽度
	 */
	private int contentWidth;
	/**
	 * 每页高度
	 */
	private int pageHeight = 700;

	/**
	 * 子页面高度（页高的三分之一）
	 */
	private int thirdHeight;

	/**
	 * Extra pixels that appear when pageHeight is not divisible by 3, so three sub-pages can be
	 * taller than a page. Example: configure turns 700 into thirdHeight 234 and bottomPadding 2.
	 */
	private int bottomPadding;

	/**
	 * 最边缘的边距
	 */
	private int edgeMargin = 1;

	/**
	 * 最大虚拟页面数量
	 */
	private int maxVirtualPageCount = 200;

	/**
	 * Number of children initPages creates; configure sets it.
	 */
	private int pageCount;

	/**
	 * 当前可见页面
	 */
	private SparseArray<PageView> visiblePages = new SparseArray<>();

	/**
	 * 可复用的页面
	 */
	private SparseArray<PageView> recycledPages = new SparseArray<>();
	/**
	 * Scratch path reused by drawStroke and reset after each stroke; it exists only after
	 * initPages.
	 */
	private Path tempPath;
	private Scroller scroller = new Scroller(getContext());

	/**
	 * Recomputed in onLayout; every scroll target is clamped to it.
	 */
	private int maxScrollY = Integer.MAX_VALUE;
	/**
	 * Cached preference; null means it has not yet been read from SharedPreferences.
	 */
	private Boolean drawPageTrail = null;

	public PageView page;

	private OnOffsetUpdatedListener offsetListener;

	private int lastPageIndex;

	private ChildLayoutHelper childLayoutHelper = new ChildLayoutHelper() {
		// Only the last sub-page of each page gets a footer. Child index 5 gives page 5 / 3 = 1,
		// which prints "2/200" under the default limit.
		@Override
		public void drawOverlay(Canvas canvas, int index, Paint paint) {
			if (!hasFooter(index)) {
				return;
			}
			canvas.drawText((pageNumOf(index) + 1) + "/" + maxVirtualPageCount,
					contentWidth - 52,
					thirdHeight - 20,
					paint);
			if (getDrawPageTrail()) {
				// The trail line sits bottomPadding above the sub-page bottom, where the page
				// really ends.
				canvas.drawLine(0,
						(thirdHeight - bottomPadding) * 1.0f,
						contentWidth * 1.0f,
						(thirdHeight - bottomPadding) * 1.0f,
						paint);
			}
		}

		// A sub-page index maps to its vertical position through pageTop; every child spans
		// contentWidth.
		@Override
		public void layoutChild(PageView child, int childIndex) {
			int top = pageTop(childIndex);
			child.layout(0, top, contentWidth, top + thirdHeight);
		}
	};

	/**
	 * 页面宽度
	 */
	private int pageWidth = 1080;

	private int preloadCount;

	public PageContainer(Context context, int startPageNum, CacheManager drawCache, PaintStore paintStore) {
		super(context);
		// Newer platforms keep more spare children; this count feeds pageCount in configure.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			preloadCount = 4;
		} else {
			preloadCount = 2;
		}

		this.lineDrawListener = drawCache;
		this.paintStore = paintStore;

	}

	public boolean hasFooter(int childIndex) {
		return childIndex % 3 == 2;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int drawingIndex) {
		return super.getChildDrawingOrder(childCount, drawingIndex);
	}

	/**
	 * 判断是否内容刷新完成
	 */
	public boolean isContentReady() {
		// True only when no child is loading, which includes the case of no children at all.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).isLoading()) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Only blocks the automatic scrolling in ensureVisible; drags and explicit scroll calls still
	 * move the view.
	 */
	private boolean scrollLocked = false;

	/**
	 * Scratch bounds shared by drawStroke and addPath2.
	 */
	private RectF dirtyRect = new RectF();


	/**
	 * Maps sub-page index to color to the accumulated path and paint; addTilePath fills it.
	 */
	private SparseArray<SparseArray<TilePaths>> tileMap = new SparseArray<>();

	/**
	 * Maps sub-page index to the image items whose dirty rect reaches that sub-page; indexTile
	 * fills it.
	 */
	private SparseArray<ArrayList<TileItem>> tileIndex = new SparseArray<>();

	/**
	 * Largest content bottom seen so far. addRect and addPath2 only raise it, but
	 * setValidateContentBottom can set any value.
	 */
	private int validateContentBottom = 0;

	private VelocityTracker velocityTracker = null;

	private boolean shouldScroll = true;

	/**
	 * Timestamp of the wrap last merged into lastImageRect; -1 before the first one.
	 */
	private long lastDataKey = -1L;

	/**
	 * Actions queued by doWhenContentReady until every child stops loading.
	 */
	private LinkedList<Function0> pendingActions = new LinkedList<>();

	public void setScrollLocked(boolean scrollLocked) {
		this.scrollLocked = scrollLocked;
	}

	private void invalidateFooters() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Repaints only the 52×20 corner at each child's bottom right, matching the footer
			// text offsets.
			child.invalidate(child.getWidth() - 52, child.getHeight() - 20, child.getWidth(), child.getHeight());
		}
	}

	/**
	 * 通过页码滚动
	 */
	public void scrollToPageIndex(int pageIndex) {
		// Indices from 1 upward are shifted down by one, and 0 stays 0. The result is multiplied
		// by the sub-page height, so index 4 scrolls to 3 × thirdHeight.
		if (pageIndex >= 1) {
			pageIndex--;
		}
		int offset = pageIndex * thirdHeight;
		scrollToY(offset);
	}

	/**
	 * 释放所有子页面的内容
	 */
	public void releaseChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			PageView child = getChildAt(i);
			child.cachePage();
		}
	}

	public void scrollByOffset(int offset) {
		scrollToOffset(offset + getScrollY());
	}

	public void scrollByAnimated(int offset, boolean animated) {
		scrollToOffsetAnimated(offset + getScrollY(), animated);
	}

	/**
	 * 滚动使指定区域可见
	 */
	private void ensureVisible(RectF rect) {
		// A rect more than one view height past an edge is centered with a jump; a nearer one
		// scrolls just enough to leave edgeMargin of space. Example: with height 800, edgeMargin
		// 100, scrollY 0 and bottom 750, the view scrolls by 100 + 750 − 800 = 50. The top check
		// runs after the bottom one, so it wins when both apply.
		boolean rectVisible = !rect.isEmpty();
		if (scrollLocked || !rectVisible) {
			return;
		}
		if (rect.bottom > getVisibleBottom() + getHeight()) {
			scrollToOffset((int) (rect.bottom - getHeight() / 2.0));
		} else if ((rect.bottom > getVisibleBottom() - edgeMargin)) {
			scrollByOffset(edgeMargin + (int) rect.bottom - getVisibleBottom());
		}
		if (rect.top < getVisibleTop() - getHeight()) {
			scrollToOffset((int) (rect.top - getHeight() / 2.0));
		} else if ((rect.top < getVisibleTop() + edgeMargin)) {
			int scrollDest = (int) rect.top - getVisibleTop() - edgeMargin;
			scrollByOffset(scrollDest);
		}
	}

	/**
	 * 往指定位置滚动
	 */
	public void scrollToY(int y) {
		scrollToOffset(y);
	}

	private void scrollToOffset(int offset) {
		scrollToOffsetAnimated(offset, false);
	}

	/**
	 * The target is clamped to 0..maxScrollY, with a toast when the upper limit cuts it. Only
	 * targets within one sub-page of the laid-out children animate over 300 ms; others jump. The
	 * listener gets getScrollY at once, which for an animated scroll is still the starting
	 * position, since computeScroll moves it later.
	 */
	private void scrollToOffsetAnimated(int offset, boolean animated) {
		if (offset < 0) {
			offset = 0;
		}
		if (offset > maxScrollY) {
			org.jetbrains.anko.ToastsKt.toast(getContext(), "画板页数已满，不能再发送讲义和翻页");
			offset = maxScrollY;
		}
		scroller.abortAnimation();
		if (animated && offset >= getValidateTop() - thirdHeight && offset <= getValidateBottom() + thirdHeight) {
			scroller.startScroll(0, getScrollY(),
					0, offset - getScrollY(), 300);
			invalidate();
		} else {
			scrollTo(0, offset);
		}
		if (offsetListener != null) {
			offsetListener.onOffsetChanged(getScrollY());
		}
	}

	private void updateContentBottom(int contentBottom) {
		validateContentBottom = contentBottom;
		if (contentBottomListener != null) {
			contentBottomListener.onContentBottomChanged(contentBottom);
		}
	}

	private OnContentBottomUpdatedListener contentBottomListener;

	/**
	 * Returns the child crossing the top or bottom edge of the viewport that shows more than half
	 * the view height, or null if none does.
	 */
	private PageView getShowingPage() {
		int upper = getScrollY();
		int lower = getScrollY() + getHeight();
		int half = getHeight() / 2;
		for (int i = 0; i < getChildCount(); i++) {
			PageView view = getChildAt(i);
			if (view.getTop() <= upper &&
					view.getBottom() > upper) {
				if (view.getBottom() - upper > half) {
					return view;
				}
				continue;
			}
			if (view.getTop() < lower && view.getBottom() >= lower) {
				if (lower - view.getTop() > half) {
					return view;
				}
				continue;
			}
		}
		return null;
	}

	/**
	 * 只计算最大滚动距离
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only maxScrollY is computed here. Integer.MAX_VALUE pages means no limit; for that value
		// the product would overflow.
		maxScrollY = pageHeight * maxVirtualPageCount - getHeight();
		if (maxVirtualPageCount == Integer.MAX_VALUE) {
			maxScrollY = Integer.MAX_VALUE;
		}
	}

	/**
	 * Width is always pageWidth. edgeMargin becomes an eighth of the height, which is the space
	 * ensureVisible keeps free near the edges. Children are measured with the parent's own specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int pageContainerHeight = MeasureSpec.getSize(heightMeasureSpec);
		edgeMargin = (pageContainerHeight) / 8;
		setMeasuredDimension(pageWidth, pageContainerHeight);
		int childWidthMeasureSpec = widthMeasureSpec;
		int childHeightMeasureSpec = heightMeasureSpec;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
	}

	/**
	 * Recycles children around the viewport. Children whose page number falls in the visible
	 * sub-page range stay, and each missing index takes the recycled child farthest from it by
	 * page number. Leftover children go alternately above and below; placement starts above when
	 * the top visible sub-page's top is no farther from the viewport edge than the bottom one's
	 * bottom. A leftover already numbered for a slot keeps that slot. placePage skips negative
	 * indices, so near the top the remaining children all end up below.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int topIndex = pageIndexAt(getTop() + getScrollY());
		int bottomIndex = pageIndexAt(getBottom() + getScrollY());
		visiblePages.clear();
		recycledPages.clear();
		for (int i = 0; i < getChildCount(); i++) {
			PageView child = getChildAt(i);
			int pageNum = child.getPageNum();
			if (pageNum >= topIndex && child.getPageNum() <= bottomIndex) {
				visiblePages.put(child.getPageNum(), child);
			} else {
				recycledPages.put(child.getPageNum(), child);
			}
		}
		// 可见区域内缺少的子页面用距离最远的页面补上
		for (int i = topIndex; i <= bottomIndex; i++) {
			if (visiblePages.get(i) == null) {
				PageView farthestPage = findFarthestPage(recycledPages, i);
				placePage(visiblePages, recycledPages, i, farthestPage);
			}
		}
		// 剩余页面交替放到可见区域的上方和下方
		if (recycledPages.size() > 0) {
			int topDistance = distance(visiblePages.get(topIndex).getTop(), getScrollY() + getTop());
			int index;
			if (Math.min(topDistance, distance(visiblePages.get(bottomIndex).getBottom(), getScrollY() + getBottom())) == topDistance) {
				index = bottomIndex;
			} else {
				index = topIndex;
			}
			while (recycledPages.size() > 0) {
				if (index == bottomIndex) {
					topIndex--;
					index = topIndex;
				} else {
					bottomIndex++;
					index = bottomIndex;
				}
				PageView pageView = recycledPages.get(index);
				if (pageView == null) {
					PageView farthestPage = findFarthestPage(recycledPages, index);
					placePage(visiblePages, recycledPages, index, farthestPage);
					continue;
				}
				visiblePages.put(index, pageView);
				recycledPages.removeAt(recycledPages.indexOfValue(pageView));
			}
		}
		invalidate();
	}

	/**
	 * Renumbers the child to childIndex and moves it between the maps; a null child or a negative
	 * index changes nothing.
	 */
	private void placePage(SparseArray<PageView> toPages, SparseArray<PageView> fromPages, int childIndex, PageView firstPage) {
		if (childIndex < 0) {
			return;
		}
		if (firstPage != null) {
			firstPage.setPageNum(childIndex);
			toPages.put(childIndex, firstPage);
			int fromIndex = fromPages.indexOfValue(firstPage);
			if (fromIndex != -1) {
				fromPages.removeAt(fromIndex);
			}
		}
	}

	/**
	 * Velocity is in pixels per second. Above 700 the step is scaled by 1.7, so a 10 px move at
	 * 900 px/s scrolls 17 px.
	 */
	private int computeFlingDistance(VelocityTracker velocityTracker, int distance) {
		velocityTracker.computeCurrentVelocity(1000);
		float yVelocity = Math.abs(velocityTracker.getYVelocity());
		final float veloLimit = 1200;
		final float fastLimit = 700;
		if (yVelocity > fastLimit) {
			distance = (int) (distance * 1.7);
		} else if (yVelocity > veloLimit) {
			distance = distance * 3;
		}
		return distance;
	}

	private int distance(int a, int b) {
		return Math.abs(a - b);
	}

	/**
	 * handleDrag always returns true, so every touch becomes a scroll and super.dispatchTouchEvent
	 * is never reached.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (handleDrag(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public PageView getChildAt(int childIndex) {
		return (PageView) super.getChildAt(childIndex);
	}

	private PageView createPageView() {
		return new PageView(getContext(), contentWidth, thirdHeight, lineDrawListener, childLayoutHelper);
	}

	private float lastY;

	/**
	 * Moving the finger up scrolls the content down by the same amount. velocityTracker exists
	 * only while the view is attached.
	 */
	private boolean handleDrag(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker.addMovement(ev);
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int dy = (int) (lastY - y);
				velocityTracker.addMovement(ev);
				dy = computeFlingDistance(velocityTracker, dy);
				lastY = y;
				scrollToOffsetAnimated(getScrollY() + dy, false);
				break;
		}
		return true;
	}

	/**
	 * Sets the y that the next move is measured from.
	 */
	public void setLastScrollY(float lastScrollY) {
		this.lastY = lastScrollY;
	}

	/**
	 * Keys are page numbers. Returns null for an empty map, and the first match when distances are
	 * equal.
	 */
	@Nullable
	private PageView findFarthestPage(SparseArray<PageView> pages, int pageIndex) {
		int maxDistance = Integer.MIN_VALUE;
		PageView farthestPage = null;
		for (int j = 0; j < pages.size(); j++) {
			int thisDistance = distance(pages.keyAt(j), pageIndex);
			if (thisDistance > maxDistance) {
				farthestPage = pages.valueAt(j);
				maxDistance = thisDistance;
			}
		}
		return farthestPage;
	}

	/**
	 * 计算y坐标所在的子页面索引（每页分为3个子页面）
	 */
	private int pageIndexAt(int scrollY) {
		// Example with pageHeight 700 and thirdHeight 234: y 1000 lies 300 into page 1, giving 1 ×
		// 3 + 300 / 234 = 4.
		int offsetInPage = scrollY % pageHeight;
		int pageStart = scrollY - offsetInPage;
		int pageNum = (pageStart / pageHeight * 3)
				+ (scrollY - pageStart) / thirdHeight;
		return pageNum;
	}

	/**
	 * 将绘制区域储存起来
	 *
	 * @param wrap   绘制数据
	 * @param bounds 原始绘制的区域
	 * @param dirty  实际绘制区域
	 */
	private void indexTile(DataWrap wrap, Rect bounds, Rect dirty) {
		// Every sub-page from the dirty rect's top to its bottom gets an item. The first item
		// keeps the original wrap and later ones get a copy, while all share the same bounds
		// object.
		int topIndex = pageIndexAt(dirty.top);
		int bottomIndex = pageIndexAt(dirty.bottom);
		ArrayList<TileItem> topList = tileIndex.get(topIndex);
		if (topList == null) {
			topList = new ArrayList<>();
			tileIndex.put(topIndex, topList);
		}
		topList.add(new TileItem(wrap, bounds, new Rect(dirty)));
		for (int i = topIndex + 1; i <= bottomIndex; i++) {
			ArrayList<TileItem> list = tileIndex.get(i);
			if (list == null) {
				list = new ArrayList<>();
				tileIndex.put(i, list);
			}
			list.add(new TileItem(wrap.copy(), bounds, new Rect(dirty)));
		}
	}

	/**
	 * The path is appended to one combined path per color in each sub-page its rounded bounds
	 * touch. The paint is copied only when a color first appears in a sub-page, so the stored
	 * paint keeps the settings of the first stroke of that color there.
	 */
	private void addTilePath(RectF pathBounds, Path path, Paint paint) {
		Rect roundBound = new Rect();
		pathBounds.roundOut(roundBound);
		int topIndex = pageIndexAt(roundBound.top);
		int bottomIndex = pageIndexAt(roundBound.bottom);
		for (int i = topIndex; i <= bottomIndex; i++) {
			SparseArray<TilePaths> tilePaths = tileMap.get(i);
			if (tilePaths == null) {
				tilePaths = new SparseArray<>();
				tileMap.put(i, tilePaths);
			}
			TilePaths existPaths = tilePaths.get(paint.getColor());
			if (existPaths == null) {
				existPaths = new TilePaths(new Path(), new Paint(paint));
				tilePaths.put(paint.getColor(), existPaths);
			}
			existPaths.getPath().addPath(path);
		}
	}

	public ArrayList<TileItem> getTileList(int index) {
		return tileIndex.get(index);
	}

	public SparseArray<TilePaths> getTilePaths(int index) {
		return tileMap.get(index);
	}


	/**
	 * 图片用的Tile
	 */
	class TileItem {
		public DataWrap wrap;
		public Rect bounds;
		Rect dirty;

		TileItem(DataWrap wrap, Rect bounds, Rect dirty) {
			this.wrap = wrap;
			this.bounds = bounds;
			this.dirty = dirty;
		}
	}

	class TilePaths {
		Path path;
		Paint paint;

		TilePaths(Path path, Paint paint) {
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
	 * Returns the rect only if its top or bottom edge lies strictly inside the viewport; otherwise
	 * returns null.
	 */
	public Rect getLastImageRect() {
		if (lastImageRect == null) {
			return null;
		}
		if ((lastImageRect.bottom < getVisibleBottom() && lastImageRect.bottom > getVisibleTop())
				|| (lastImageRect.top < getVisibleBottom() && lastImageRect.top > getVisibleTop())) {
			return lastImageRect;
		}
		return null;
	}

	private Rect lastImageRect;

	private void initPages(int startPageNum) {
		setDrawingCacheEnabled(false);
		// Once every child has stopped loading, queued actions run, each removed before it runs.
		PageView.OnLoadStateChangedListener loadListener = new PageView.OnLoadStateChangedListener() {
			@Override
			public void onLoadStateChanged(int state, boolean loading) {
				if (isContentReady()) {
					if (!pendingActions.isEmpty()) {
						for (Iterator<Function0> itr = pendingActions.iterator(); itr.hasNext(); ) {
							Function0 action = itr.next();
							itr.remove();
							action.invoke();
						}
					}
				}
			}
		};
		// Children are numbered consecutively from startPageNum.
		for (int i = 0; i < pageCount; i++) {
			PageView view = createPageView();
			addView(view);
			view.setLoadingListener(loadListener);
			view.setPageNum(i + startPageNum);
		}
		tempPath = new Path();
	}

	/**
	 * Needs at least one child; returns the largest bottom among the children.
	 */
	public int getValidateBottom() {
		int bottom;
		bottom = getChildAt(0).getBottom();
		for (int i = 1; i < getChildCount(); i++) {
			int b = getChildAt(i).getBottom();
			if (bottom < b) {
				bottom = b;
			}
		}
		return bottom;
	}

	public int getValidateContentBottom() {
		return validateContentBottom;
	}

	public int getValidateTop() {
		int validateTop = getChildAt(0).getTop();
		for (int i = 1; i < getChildCount(); i++) {
			int t = getChildAt(i).getTop();
			if (validateTop > t) {
				validateTop = t;
			}
		}
		return validateTop;
	}

	/**
	 * Example with pageHeight 700 and thirdHeight 234: index 4 is page 1, third 1, so top = 700 +
	 * 234 = 934.
	 */
	protected int pageTop(int pageIndex) {
		//每页分为3个子页面
		int lineCount = pageIndex / 3;
		int lineIndex = pageIndex % 3;
		return lineCount * pageHeight + lineIndex * thirdHeight;
	}

	public int getVisibleBottom() {
		return getScrollY() + getHeight();
	}

	public int getVisibleTop() {
		return getScrollY();
	}

	/**
	 * Rects sharing the wrap's timestamp are unioned into lastImageRect, and a new timestamp
	 * starts a fresh rect. Every child is then asked to draw pending content.
	 */
	public boolean addRect(DataWrap wrap, Rect orig, Rect dirty) {
		if (dirty.bottom > validateContentBottom) {
			updateContentBottom(dirty.bottom);
		}
		if (lastImageRect == null || lastDataKey != wrap.getTimestamp()) {
			lastImageRect = new Rect(dirty);
			lastDataKey = wrap.getTimestamp();
		} else {
			lastImageRect.union(dirty);
		}
		indexTile(wrap, orig, dirty);
		for (int i = 0; i < getChildCount(); i++) {
			PageView pageFrame = getChildAt(i);
			pageFrame.drawPending();
		}
		return true;
	}

	public void addDataRect(DataWrap wrap, Rect orig, Rect dirty) {
		ensureVisible(new RectF(dirty.left, dirty.top, dirty.right, dirty.bottom));
		addRect(wrap, orig, dirty);
	}

	public int getPageHeight() {
		return pageHeight;
	}

	/**
	 * Bounds grow by half the stroke width above and below only, with the top clamped at 0; a top
	 * of 10 with width 30 becomes 0.
	 */
	public boolean addPath2(Path path, Paint paint, DrawLines lines) {
		path.computeBounds(dirtyRect, true);
		dirtyRect.top -= lines.getStrokeWidth() / 2.0f;
		if (dirtyRect.top < 0) {
			dirtyRect.top = 0;
		}
		dirtyRect.bottom += lines.getStrokeWidth() / 2.0f;
		if (dirtyRect.bottom > validateContentBottom) {
			updateContentBottom((int) dirtyRect.bottom);
		}
		addTilePath(dirtyRect, path, paint);
		for (int i = 0; i < getChildCount(); i++) {
			PageView pageFrame = getChildAt(i);
			pageFrame.drawPending();
		}
		return true;
	}

	/**
	 * Must run on the main thread. The action runs at once if content is ready; otherwise it waits
	 * in pendingActions.
	 */
	public void doWhenContentReady(Function0 action) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new IllegalStateException("doWhenContentReady must call in main thread");
		}
		if (isContentReady()) {
			action.invoke();
		} else {
			pendingActions.add(action);
		}
	}

	/**
	 * Strokes with fewer than two points are ignored. Bit 1 marks visible strokes and bit 2 hidden
	 * ones; only hidden strokes trigger ensureVisible, and only while shouldScroll is set. Line
	 * paints take the stroke's color while fill paints keep their own, and both are shared store
	 * paints changed in place.
	 */
	public void drawStroke(DrawLines lines) {
		if (lines == null) {
			return;
		}
		if (lines.getPointCount() < 2) {
			return;
		}
		lines.appendToPath(tempPath);
		int type = 0;
		if (lines.isVisible()) {
			type |= 1;
		} else {
			type |= 2;
		}
		tempPath.computeBounds(dirtyRect, true);
		if ((type & 2) == 2 && shouldScroll) {
			ensureVisible(dirtyRect);
		}
		if (lines.isFilled()) {
			//添加闭合图形
			Paint paint;
			if (lines.isVisible()) {
				paint = paintStore.getVisibleFillPaint();
			} else {
				paint = paintStore.getHiddenFillPaint();
			}
			paint.setStrokeWidth(lines.getStrokeWidth());
			addPath2(tempPath, paint, lines);
		} else {
			//没闭合图形
			Paint paint;
			if (lines.isVisible()) {
				paint = paintStore.getVisibleLinePaint();
			} else {
				paint = paintStore.getHiddenLinePaint();
			}
			paint.setColor(lines.getColor());
			paint.setStrokeWidth(lines.getStrokeWidth());
			addPath2(tempPath, paint, lines);
		}
		tempPath.reset();
	}

	public void setShouldScroll(boolean shouldScroll) {
		this.shouldScroll = shouldScroll;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// handleDrag feeds this tracker, so touches are handled only between attach and detach.
		velocityTracker = VelocityTracker.obtain();
	}

	public void setValidateContentBottom(int validateContentBottom) {
		this.validateContentBottom = validateContentBottom;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		velocityTracker = null;
	}

	public void setMaxVirtualPageCount(int maxVirtualPageCount) {
		this.maxVirtualPageCount = maxVirtualPageCount;
	}

	@Override
	public void computeScroll() {
		// Advances an animated scroll started in scrollToOffsetAnimated.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}

	public void setNeedDrawBitmapContent(boolean needDrawBitmapContent) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setNeedDrawBitmapContent(needDrawBitmapContent);
		}
	}

	public void setNeedDrawPathContent(boolean needDrawPathContent) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setNeedDrawPathContent(needDrawPathContent);
		}
	}

	public void setNeedDrawFooter(boolean needDrawFooter) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setNeedDrawFooter(needDrawFooter);
		}
	}


	/**
	 * Read once from SharedPreferences with a default of true, then cached.
	 */
	public Boolean getDrawPageTrail() {
		if (drawPageTrail == null) {
			drawPageTrail = getContext().getSharedPreferences("fd-pc-sp", Context.MODE_PRIVATE)
					.getBoolean("SK_DRAW_PAGE_TRAIL", true);
		}
		return drawPageTrail;
	}

	public void setDrawPageTrail(Boolean isDrawPageTrail) {
		// Writes the preference and repaints footers only when the value differs from the cached
		// one; an unread cache counts as different.
		if (!isDrawPageTrail.equals(drawPageTrail)) {
			getContext().getSharedPreferences("fd-pc-sp", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("SK_DRAW_PAGE_TRAIL", isDrawPageTrail)
					.apply();
			invalidateFooters();
		}
		this.drawPageTrail = isDrawPageTrail;
	}

	public void setOnOffsetUpdatedListener(OnOffsetUpdatedListener listener) {
		this.offsetListener = listener;
	}

	public void setOnContentBottomUpdateListener(OnContentBottomUpdatedListener listener) {
		contentBottomListener = listener;
	}

	public int getBottomBoundary() {
		return lastPageIndex * pageHeight;
	}

	public boolean isVisibleY(int visibleBottom) {
		return visibleBottom <= maxScrollY + getHeight();
	}

	/**
	 * Child index 5 belongs to page 5 / 3 = 1.
	 */
	public int pageNumOf(int childNum) {
		return childNum / 3;
	}


	public interface ChildLayoutHelper {
		void drawOverlay(Canvas canvas, int index, Paint paint);

		void layoutChild(PageView child, int childIndex);
	}

	public interface OnOffsetUpdatedListener {
		void onOffsetChanged(int offset);
	}

	public interface OnContentBottomUpdatedListener {
		void onContentBottomChanged(int contentBottom);
	}

	/**
	 * configure must run before initPages, because createPageView reads contentWidth and
	 * thirdHeight.
	 */
	public void resetPages(int pageWidth, int pageHeight, int thirdHeight, int contentHeight, int startPage) {
		configure(pageWidth, pageHeight, contentHeight);
		initPages(startPage);
	}


	/**
	 * thirdHeight is rounded up, and pageCount covers contentHeight plus one spare child and
	 * preloadCount. Example: page 700 and content 800 give thirdHeight 234 and four sub-pages
	 * (234, 468, 702, 936). With preloadCount 4, that makes a pageCount of 9.
	 */
	protected void configure(int pageWidth, int pageHeight, int contentHeight) {
		//计算页面尺寸和需要创建的子页面数量
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.thirdHeight = pageHeight / 3;
		if (pageHeight != thirdHeight * 3) {
			thirdHeight += 1;
		}
		this.bottomPadding = thirdHeight * 3 - pageHeight;
		this.contentWidth = pageWidth;
		int pageLines = 1;
		int contentBottom = thirdHeight;
		while (contentBottom < contentHeight) {
			contentBottom += thirdHeight;
			pageLines++;
		}
		pageCount = pageLines + 1 + preloadCount;
	}
}
