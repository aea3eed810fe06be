/*
 * Hosts a paging canvas made of three children: a PageContainer that shows and scrolls page
 * content, a DrawLayerView stacked above it that turns single-finger touches into polyline
 * segments, and an indicator ImageView that marks the pen or eraser position. The children are
 * added only in a global-layout callback, on the first landscape layout with a positive width. A
 * page scale is derived there from the size given to setTargetScreenSize, so that size must be set
 * before layout. The eraser-indicator methods also depend on that layout having run. Touches go to
 * an attached view if one is set, to the container when more than one pointer is down, and
 * otherwise, after edge clamping, to the drawing layer. The drawing layer's segments come back
 * through a listener, are styled from PaintStore according to eraserState, and are drawn into the
 * container. The capture methods render the whole view into pooled bitmaps while they briefly
 * switch off the container's footer, bitmap content or stroke content.
 */
package com.allalix.fudao.palette.v4;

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
import com.allalix.fudao.palette.v4.element.ElementGroup;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DrawPlate extends FrameLayout implements
        Palette,
        Syncable,
        EraserEnable {

    /**
     * Only the x and y of this value are read, in the layout callback. It must be set before the
     * first landscape layout; otherwise the page scale cannot be computed.
     */
    private Point targetScreenSize;
    private ElementGroup elementGroup;
    private DrawLayerView lineDrawHelper;
    private PageContainer pageContainer;
    private PaintStore paintStore;
    private ImageView eraserView;
    /**
     * While this field is non-null, dispatchTouchEvent hands every touch to this view, so drawing
     * and scrolling stop.
     */
    private View attachView;
    /**
     * When false, single-pointer touches are swallowed without reaching the drawing layer.
     */
    private boolean canWrite = true;
    private int pageMode;
    /**
     * A value of -1 means no edge was hit. Otherwise the field holds the clamped border coordinate
     * (1, or size minus 1) where the last stroke ran off the view. The field keeps its value
     * across events.
     */
    private float edgeY = -1, edgeX = -1;
    private OnLayoutFinishedListener layoutFinishedListener;
    /**
     * Passed to the container before each stroke that is drawn through appendStroke.
     */
    private boolean shouldScroll = true;
    private EraserHandler eraserHandler;
    private OnDrawLineListener drawLineListener;
    /**
     * Selects how new segments are styled and whether a finished path is reported as an erased
     * rectangle.
     */
    private boolean eraserState;
    private OnEraseFinishedListener eraseFinishedListener;
    /**
     * Created lazily and shared by all indicator updates, so each setSize call changes the same
     * drawable.
     */
    private GradientDrawable eraserDrawable;
    private CacheManager cacheManager;

    // A Handler is created when the class is loaded; the instance is not kept.
    static {
        // Handler() with no Looper argument binds to the loading thread's Looper, so the class
        // must first be loaded on a thread that has one.
        new Handler();
    }

    public DrawPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the PageContainer is built, because pageMode is passed to its
        // constructor.
        readAttributes(attrs);
        elementGroup = new ElementGroup();
        cacheManager = new CacheManager();
        paintStore = new PaintStore();
        pageContainer = new PageContainer(getContext(), pageMode, cacheManager, paintStore);
        lineDrawHelper = new DrawLayerView(getContext());
        lineDrawHelper.setDrawLineListener(new LineDrawHelper.DrawLineAdapter() {
            @Override
            public void onPathReady(Path path) {
                super.onPathReady(path);
                // When erasing, the path's float bounds are truncated to an int Rect. Example:
                // bounds (10.7, 5.2, 10.9, 40) become Rect(10, 5, 10, 40), which has zero width
                // and is empty, so nothing is reported.
                if (eraseFinishedListener != null && eraserState) {
                    RectF rectF = new RectF();
                    path.computeBounds(rectF, true);
                    final Rect rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                    if (!rect.isEmpty()) {
                        eraseFinishedListener.onEraseFinished(rect);
                    }
                }
            }

            @Override
            public void onSegmentAppended(PolylineShape polylineShape) {
                super.onSegmentAppended(polylineShape);
                // Eraser segments take the eraser width and are marked closed. The indicator code
                // uses that closed flag to choose the oval look. Pen segments take the pen colour
                // and width instead.
                if (eraserState) {
                    polylineShape.setStrokeWidth(paintStore.getEraserPaint().getStrokeWidth());
                    polylineShape.setClosed(true);
                } else {
                    polylineShape.setColor(paintStore.getPenPaint().getColor());
                    polylineShape.setStrokeWidth(paintStore.getPenPaint().getStrokeWidth());
                }
                pageContainer.drawStroke(polylineShape);

                updateEraserPosition(polylineShape);
                // The visible range is written into the shape only when someone is listening, just
                // before the listener receives it.
                if (drawLineListener != null) {
                    applyVisibleRange(polylineShape);
                    drawLineListener.onLineAdded(polylineShape);
                }
            }
        });
        lineDrawHelper.setElementGroup(elementGroup);

        // This callback fires on every layout pass. It stays registered while the device is in
        // portrait or the width is still 0, and it unregisters itself on the first landscape pass
        // with a positive width, so the setup runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int layoutWidth = getWidth();
                if (!isPortrait(getContext()) && layoutWidth > 0) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: a layout width of 1200 with a target size of 1920x1080 gives a
                    // scale of 0.625 and a page height of 675.
                    final float pageScale = computeScale(layoutWidth, targetScreenSize.x);
                    int pageHeight = (int) (pageScale * targetScreenSize.y);
                    pageContainer.setup(layoutWidth, pageHeight, getWidth(), getHeight(), 0);
                    // Add order sets the stacking: the container at the bottom, the drawing layer
                    // above it, and the indicator (added in setupEraserView) on top.
                    addView(pageContainer, layoutWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                    addView(lineDrawHelper, layoutWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                    setupEraserView();
                    paintStore.setScale(pageScale);
                    if (layoutFinishedListener != null) {
                        layoutFinishedListener.onLayoutFinished(pageScale);
                    }
                }
            }
        });
    }

    /**
     * Keeps each coordinate in the range 1 to size minus 1. When a coordinate had to be clamped,
     * the border value is recorded and the event is rewritten as ACTION_UP at that point, which
     * ends the stroke at the border. Example: with a width of 800, x = 805 becomes 799, edgeX
     * becomes 799, and the event turns into an UP at (799, y). Because the edge fields persist,
     * later events are also turned into UP until an UP arrives here and resets them.
     */
    private void clampEdgeTouch(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        if (x <= 0) {
            x = 1;
            edgeX = x;
        } else if (x >= getWidth()) {
            x = getWidth() - 1;
            edgeX = x;
        }
        if (y <= 0) {
            y = 1;
            edgeY = y;
        } else if (y >= getHeight()) {
            y = getHeight() - 1;
            edgeY = y;
        }
        if (edgeX != -1 || edgeY != -1) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                edgeX = edgeY = -1;
            }
            event.setLocation(x, y);
            event.setAction(MotionEvent.ACTION_UP);
        }
    }

    /**
     * Decides whether a single-pointer event may go on to the drawing layer. If no recorded edge
     * sits on a border (this includes the -1 state), the event passes unchanged. After a stroke
     * has left through an edge, an UP resets the state and is dropped. A move that is still
     * outside that edge is dropped. A move back inside is snapped to the border and turned into
     * ACTION_DOWN, which starts a new stroke there. Example: with a width of 800 and edgeX = 799,
     * an event at x = 790 becomes a DOWN at (799, y).
     */
    private boolean consumeEdgeTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int width = getWidth() - 1;
        int height = getHeight() - 1;
        if ((edgeX != 1 && edgeX != width) && (edgeY != 1 && edgeY != height)) {
            return true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                edgeX = -1;
                edgeY = -1;
                return false;
            }
            if (edgeX == 1 && x > 0) {
                x = 1;
            } else if (edgeX == width && x < getWidth()) {
                x = width;
            } else if (edgeX == 1 || edgeX == width) {
                return false;
            }
            if (edgeY == 1 && y > 0) {
                y = 1;
            } else if (edgeY == height && y < getHeight()) {
                y = height;
            } else if (edgeY == 1 || edgeY == height) {
                return false;
            }
            edgeX = -1;
            edgeY = -1;
            event.setAction(MotionEvent.ACTION_DOWN);
            event.setLocation(x, y);
            return true;
        }
    }

    /**
     * Clears the path layer of each page so that captureRegion renders without it.
     * resumePageChildren undoes this.
     */
    private void pauseChildren() {
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            pageContainer.getChildAt(i).clearPathLayer();
        }
    }

    /**
     * getActionIndex is the index of the pointer that changed. When a second pointer goes down,
     * the current path is discarded and the scroll start is recorded, so a two-finger gesture
     * scrolls instead of drawing. When pointer 0 or 1 lifts, the position of the other pointer
     * (index 1 minus the lifted index) is added as a point. This runs before the attached-view
     * check.
     */
    private void handlePointerEvent(MotionEvent event) {
        int pointerID = event.getActionIndex();
        if (pointerID == 1 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            pageContainer.setLastScrollY(event.getY());
            lineDrawHelper.resetPath();
        } else if (pointerID < 2 && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            lineDrawHelper.addPoint(event.getX(1 - pointerID), event.getY(1 - pointerID));
        }
    }

    private Bitmap captureRgbRegion(Rect rect, boolean isViewCoordinates, Bitmap.Config config) {
        Rect viewRect = new Rect(rect);
        // Content coordinates are converted by scrolling to rect.top and then subtracting the
        // scroll the container actually reports. This keeps the mapping correct even if the scroll
        // lands short of rect.top.
        if (!isViewCoordinates) {
            pageContainer.scrollToY(rect.top);
            viewRect = new Rect(rect);
            viewRect.offset(0, -pageContainer.getScrollY());
        }
        return captureBitmap(viewRect, config);
    }

    private Bitmap captureArgbRegion(Rect rect, boolean isViewCoordinates, Bitmap.Config config) {
        Rect viewRect = new Rect(rect);
        // Same conversion as captureRgbRegion, but the result leaves out the container's bitmap
        // content.
        if (!isViewCoordinates) {
            pageContainer.scrollToY(rect.top);
            viewRect = new Rect(rect);
            viewRect.offset(0, -pageContainer.getScrollY());
        }
        return captureWithoutBitmaps(viewRect, config);
    }

    private boolean isReady() {
        // Both fields are assigned in the constructor, so this holds once construction has
        // finished.
        return pageContainer != null && lineDrawHelper != null;
    }

    private void setupEraserView() {
        // The indicator is removed and re-added so it sits above the children added before it. It
        // is created once, but a new EraserHandler is made on every call.
        if (eraserView != null) {
            removeView(eraserView);
        }
        if (eraserView == null) {
            eraserView = new ImageView(getContext());
            eraserView.setImageResource(DrawableIds.penIndicator);
            eraserView.setImageAlpha(150);
        }
        addView(eraserView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        eraserView.setVisibility(View.INVISIBLE);
        eraserHandler = new EraserHandler(eraserView);
    }

    private static boolean isPortrait(Context context) {
        int mOrientation = context.getResources().getConfiguration().orientation;
        return mOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, PaletteStyleables.styleableIds);
        // A missing attribute gives pageMode 0. The TypedArray must be recycled after reading.
        pageMode = a.getInt(PaletteStyleables.MODE_ERASER, 0);
        boolean drawTrail = a.getBoolean(PaletteStyleables.MODE_TRAIL, false);
        int attr = a.getInt(PaletteStyleables.MODE_NORMAL, 1);
        a.recycle();
    }

    private void resumePageChildren() {
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            pageContainer.getChildAt(i).restorePathLayer();
        }
    }

    private void updateEraserPosition(PolylineShape polylineShape) {
        // Only closed shapes with at least one point move the indicator; in the touch path those
        // are eraser segments.
        if (polylineShape.getPointCount() == 0) {
            return;
        }
        if (!polylineShape.isClosed()) {
            return;
        }
        // Earlier hide messages are cancelled before a new one is queued, so the indicator hides 2
        // s after the latest segment.
        eraserHandler.removeCallbacksAndMessages(null);
        eraserHandler.sendEmptyMessageDelayed(0, 2 * 1000);
        GradientDrawable eraserDrawable = getEraserDrawable();
        eraserDrawable.setSize((int) polylineShape.getStrokeWidth(), (int) polylineShape.getStrokeWidth());
        eraserView.setImageDrawable(eraserDrawable);
        PageView pageView = pageContainer.currentPage;
        if (pageView != null && pageView.isLoading()) {
            eraserView.setVisibility(View.INVISIBLE);
            return;
        }

        // The oval is centred on the first point, and the container scroll converts content y into
        // view y. Example: point (300, 1500), width 40, scrollY 1200 gives left 280, top 280, and
        // a 40x40 size.
        PointF pointF = polylineShape.getPoints()[0];
        FrameLayout.LayoutParams layoutParams = (LayoutParams) eraserView.getLayoutParams();
        layoutParams.leftMargin = ((int) pointF.x) - (int) (polylineShape.getStrokeWidth() / 2);
        layoutParams.topMargin = ((int) pointF.y) - (int) (polylineShape.getStrokeWidth() / 2) - pageContainer.getScrollY();
        layoutParams.width = (int) polylineShape.getStrokeWidth();
        layoutParams.height = (int) polylineShape.getStrokeWidth();
        eraserView.setLayoutParams(layoutParams);
        eraserView.setImageAlpha(255);
        eraserView.setVisibility(View.VISIBLE);
    }

    private void updateEraserStroke(PolylineShape polylineShape) {
        if (polylineShape.getPointCount() == 0) {
            return;
        }
        // The hide timer restarts just as in updateEraserPosition. Closed shapes get the oval at
        // full alpha; open shapes get the pen image at alpha 150.
        long time = System.currentTimeMillis();
        eraserHandler.removeCallbacksAndMessages(null);
        eraserHandler.sendEmptyMessageDelayed(0, 2 * 1000);
        if (polylineShape.isClosed()) {
            GradientDrawable eraserDrawable = getEraserDrawable();
            eraserDrawable.setSize((int) polylineShape.getStrokeWidth(), (int) polylineShape.getStrokeWidth());
            eraserView.setImageDrawable(eraserDrawable);
            eraserView.setImageAlpha(255);
        } else {
            eraserView.setImageResource(DrawableIds.penIndicator);
            eraserView.setImageAlpha(150);
        }
        PageView pageView = pageContainer.currentPage;
        if (pageView != null && pageView.isLoading()) {
            eraserView.setVisibility(View.INVISIBLE);
            return;
        }
        PointF pointF = null;
        int marginPadding = 0;
        PointF[] points = polylineShape.getPoints();
        if (polylineShape.isClosed()) {
            pointF = points[0];
            marginPadding = (int) polylineShape.getStrokeWidth();
        } else {
            // Open strokes are marked at their last point, and closed strokes at their first
            // point.
            pointF = points[points.length - 1];
        }

        FrameLayout.LayoutParams layoutParams = (LayoutParams) eraserView.getLayoutParams();
        if (polylineShape.isClosed()) {
            layoutParams.leftMargin = ((int) pointF.x) - (int) (polylineShape.getStrokeWidth() / 2);
            layoutParams.topMargin = ((int) pointF.y) - (int) (polylineShape.getStrokeWidth() / 2) - pageContainer.getScrollY();
            layoutParams.width = (int) polylineShape.getStrokeWidth();
            layoutParams.height = (int) polylineShape.getStrokeWidth();
        } else {
            layoutParams.leftMargin = ((int) pointF.x) - marginPadding;
            // For open strokes the bottom-left corner of the pen image is placed at the point.
            // Example: point (500, 900), measured height 48, scrollY 600 gives left 500 and top
            // 252.
            layoutParams.topMargin = ((int) pointF.y) + marginPadding - eraserView.getMeasuredHeight() - pageContainer.getScrollY();
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        eraserView.setLayoutParams(layoutParams);
        eraserView.setVisibility(View.VISIBLE);
    }

    private void showEraserAtCenter() {
        // Pending hides are cancelled and no new hide is queued, so the preview stays visible
        // until another message hides it.
        eraserHandler.removeCallbacksAndMessages(null);
        GradientDrawable eraserDrawable = getEraserDrawable();
        eraserDrawable.setSize((int) paintStore.getEraserPaint().getStrokeWidth(), (int) paintStore.getEraserPaint().getStrokeWidth());
        eraserView.setImageDrawable(eraserDrawable);
        PageView pageView = pageContainer.currentPage;
        if (pageView != null && pageView.isLoading()) {
            eraserView.setVisibility(View.INVISIBLE);
            return;
        }
        // Integer halves of the view size. Example: a 1200x800 view with an eraser width of 30
        // gives left 585 and top 385. The size comes from the drawable because the layout params
        // are WRAP_CONTENT.
        PointF pointF = new PointF(getWidth() / 2, getHeight() / 2);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) eraserView.getLayoutParams();
        layoutParams.leftMargin = ((int) pointF.x) - (int) (paintStore.getEraserPaint().getStrokeWidth() / 2);
        layoutParams.topMargin = ((int) pointF.y) - (int) (paintStore.getEraserPaint().getStrokeWidth() / 2);
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        eraserView.setLayoutParams(layoutParams);
        eraserView.setImageAlpha(255);
        eraserView.setVisibility(View.VISIBLE);
    }

    private GradientDrawable getEraserDrawable() {
        if (eraserDrawable == null) {
            eraserDrawable = new GradientDrawable();
            eraserDrawable.setShape(GradientDrawable.OVAL);
            // The outline is 1 dp converted to pixels. Example: a density of 2.0 gives a 2 px
            // stroke.
            int strokeWidth = (int) (1 * getResources().getDisplayMetrics().density);
            eraserDrawable.setStroke(strokeWidth, getResources().getColor(ColorRes.eraserStroke));
        }

        return eraserDrawable;
    }

    /**
     * Receives the page scale computed in the first landscape layout.
     */
    public interface OnLayoutFinishedListener {
        void onLayoutFinished(float scale);
    }

    /********************************
     * 内部开放接口方法
     *********************************/

    public void applyVisibleRange(ShapeBase shapeBase) {
        // The visible range is packed into the shape's size: x receives the container's visible
        // top and y its visible bottom.
        shapeBase.getSize().setX(pageContainer.getVisibleTop());
        shapeBase.getSize().setY(pageContainer.getVisibleBottom());
    }

    public void appendStroke(PolylineShape polylineShape) {
        // Unlike the touch path, this takes the shape's own colour and width and does not notify
        // drawLineListener.
        pageContainer.setShouldScroll(shouldScroll);
        pageContainer.drawStroke(polylineShape);
        updateEraserStroke(polylineShape);

    }

    public void insertBlankRect(Rect region) {
        // A wrapper with no bitmap, flagged full page, is added with the same rect for both region
        // arguments.
        DataWrap wrap = new DataWrap();
        wrap.setFullPage(true);
        pageContainer.addPageContent(wrap, region, region);
    }

    /**
     * Draws the whole view, children included, into a pooled bitmap that has the region's size.
     * The translate moves the region's top-left corner to the origin. Example: region (100, 200,
     * 500, 600) gives a 400x400 bitmap and a translation of (-100, -200). A null or empty region
     * returns null.
     */
    public Bitmap captureBitmap(Rect region, Bitmap.Config config) {
        if (region == null || region.isEmpty()) {
            return null;
        } else {
            eraserView.setVisibility(View.INVISIBLE);
            pageContainer.setNeedDrawFooter(false);
            Bitmap bitmap = GlideBitmapPool.getBitmap(region.width(), region.height(), config);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-region.left, -region.top);
            draw(canvas);
            pageContainer.setNeedDrawFooter(true);
            return bitmap;
        }
    }

    public Bitmap captureRgb565(Rect rect, boolean isViewCoordinates) {
        // 获取背景图和笔迹图的快照
        return captureRgbRegion(rect, isViewCoordinates, Bitmap.Config.RGB_565);

    }

    /**
     * The first result is RGB_565 with stroke content off. The second is ARGB_8888 with bitmap
     * content off. Each flag is restored before the next capture, so the two captures exclude
     * different layers. Either result is null for an empty rect.
     */
    public Bitmap[] captureBothFormats(Rect rect, boolean isViewCoordinates) {
        setNeedDrawPathContent(false);
        final Bitmap bitmap = captureRgb565(rect, isViewCoordinates);
        setNeedDrawPathContent(true);
        setNeedDrawBitmapContent(false);
        final Bitmap argb8888 = captureRgbRegion(rect, isViewCoordinates, Bitmap.Config.ARGB_8888);
        setNeedDrawBitmapContent(true);
        return new Bitmap[]{bitmap, argb8888};
    }

    public Bitmap captureWithoutBitmaps(Rect region, Bitmap.Config config) {
        if (region == null || region.isEmpty()) {
            return null;
        } else {
            eraserView.setVisibility(View.INVISIBLE);
            pageContainer.setNeedDrawFooter(false);
            // Bitmap content is off only while drawing and is switched back on afterwards.
            pageContainer.setNeedDrawBitmapContent(false);
            Bitmap bitmap = GlideBitmapPool.getBitmap(region.width(), region.height(), config);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-region.left, -region.top);

            draw(canvas);
            pageContainer.setNeedDrawBitmapContent(true);
            pageContainer.setNeedDrawFooter(true);
            return bitmap;
        }
    }

    public Bitmap captureArgb8888(Rect rect, boolean isViewCoordinates) {
        return captureArgbRegion(rect, isViewCoordinates, Bitmap.Config.ARGB_8888);

    }

    public void pasteWrap(Rect region, DataWrap dataWrap) {
        pageContainer.addContent(dataWrap, region, region);
    }

    public boolean isEraserState() {
        return eraserState;
    }

    public void setShouldScroll(boolean shouldScroll) {
        this.shouldScroll = shouldScroll;
    }

    /********************************
     * 以下是实现接口方法
     *********************************/

    @Override
    public void runAfterRender(Function0<Unit> block) {
        // The block is passed to the container, which decides when to run it.
        pageContainer.doWhenContentReady(block);
    }

    @Override
    public boolean isPageEmpty(int pageSlot) {
        return pageContainer.isFooterSlot(pageSlot);
    }

    @Override
    public Bitmap captureRegion(Rect rect, Bitmap.Config config) {
        if (rect == null || rect.isEmpty()) {
            return null;
        } else {
            eraserView.setVisibility(View.INVISIBLE);
            pageContainer.setNeedDrawFooter(false);
            pauseChildren();
            Bitmap bitmap = GlideBitmapPool.getBitmap(rect.width(), rect.height(), config);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-rect.left, -rect.top);

            draw(canvas);
            resumePageChildren();
            pageContainer.setNeedDrawFooter(true);
            return bitmap;
        }
    }

    public boolean isPageSaved(int scrollY) {
        return pageContainer.isWithinScrollRange(scrollY);
    }

    @Override
    public Page getPage(int scrollY) {
        return pageContainer.getChildAt(scrollY);
    }

    /********************************
     * 转发事件到pageContainer
     *********************************/

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Pointer handling runs first, even when an attached view will take the event.
        handlePointerEvent(event);

        if (attachView != null) {
            return attachView.dispatchTouchEvent(event);
        }

        int pointerCounts = event.getPointerCount();


        // Any event with two or more pointers goes to the container, which handles scrolling.
        if (pointerCounts > 1) {
            return pageContainer.dispatchTouchEvent(event);
        } else {
            if (canWrite) {
                // The container is flagged as locked while a DOWN or MOVE is being drawn and
                // unlocked for any other action.
                if (consumeEdgeTouch(event)) {
                    clampEdgeTouch(event);
                    pageContainer.setContentLocked(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE);
                    return lineDrawHelper.dispatchTouchEvent(event);
                }
            }
        }
        // Returning true keeps this view receiving the gesture even when an event is dropped or
        // swallowed.
        return true;
    }

    /********************************
     * 接口其它方法
     *********************************/

    @Override
    public void scrollToPage(int pageNum) {
        pageContainer.scrollToY(pageNum);
    }

    @Override
    public void insertPage(int pageNum) {
        pageContainer.scrollToPage(pageNum);
    }

    @Override
    public void removePage(int pageNum) {
        pageContainer.smoothScrollBy(pageNum, true);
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
        int imageYPosition = pageContainer.getValidateContentBottom();
        // A negative bottom is clamped to 0, so -5 becomes 0.
        imageYPosition = imageYPosition < 0 ? 0 : imageYPosition;
        return imageYPosition == 0 ? 0 : imageYPosition;
    }

    public Rect getLastImageRect() {
        Rect rect = pageContainer.getLastImageRect();
        // Callers get a copy, so changing it cannot alter the container's rect. Null passes
        // through.
        return rect == null ? null : new Rect(rect);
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
    public void refreshPages() {
        // An immediate message makes the handler hide the indicator if it is visible. This needs
        // layout to have run, because the handler is created there.
        eraserHandler.sendEmptyMessage(0);
    }

    @Override
    public int getPageTop(int pageNum) {
        return pageContainer.getPageIndex(pageNum);
    }

    @Override
    public void recyclePages() {
        // Removing the attached view returns touches to the normal routing.
        if (attachView != null) {
            removeView(attachView);
        }
        attachView = null;
    }

    @Override
    public void clearPaletteState() {
        if (pageContainer != null) {
            pageContainer.recycleChildren();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending hide messages are cleared so the handler does not touch the indicator after
        // detachment. The handler is null if no landscape layout ever happened.
        if (eraserHandler != null) {
            eraserHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /*************************************
     *  属性设置
     ************************************/

    public void insertImage(DrawImage drawImage) {
        DataWrap dataWrap = new DataWrap(drawImage.getBitmap());
        // The image's isKeepSource value becomes the wrapper's rotated flag. The image rect is
        // used for both region arguments.
        dataWrap.setRotated(drawImage.isKeepSource());
        Rect rect = drawImage.getRect();
        pageContainer.addPageContent(dataWrap, rect, rect);
    }

    @Override
    public void setAttachView(View view) {
        // The preconditions are a non-null view and a constructed palette. Setting the current
        // view again changes nothing, and a different view replaces the previous one.
        if (view == null) {
            throw new IllegalArgumentException("attachView can not be null");
        }

        if (!isReady()) {
            throw new IllegalStateException("palette is not initialized yet.");
        }

        if (view == attachView) {
            return;
        }

        recyclePages();
        // The view is laid out to the full size right away, so it has bounds before the next
        // layout pass.
        view.layout(0, 0, getWidth(), getHeight());
        addView(view);
        attachView = view;
    }

    public void setCacheDir(String cacheDir) {
        cacheManager.init(cacheDir);
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public void setDebug(boolean debug) {
        // This sets a static field on PaletteLog, so it applies to every palette instance.
        PaletteLog.enabled = debug;
    }

    @Override
    public void setDrawPageTrail(Boolean drawPageTrail) {
        pageContainer.setDrawPageTrail(drawPageTrail);
    }

    @Override
    public void setEraserState(boolean eraserState) {
        // The state is stored even before layout. The indicator is updated only once the handler
        // exists: turning erasing on shows the centred preview, and turning it off queues an
        // immediate hide.
        this.eraserState = eraserState;
        if (eraserHandler == null) {
            return;
        }
        if (eraserState) {
            showEraserAtCenter();
        } else {
            eraserHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void setEraserWidthScale(float eraserWidthScale) {
        paintStore.setEraserWidthScale(eraserWidthScale);
        // The centred preview is refreshed only while erasing, so it shows the new size.
        if (eraserState) {
            showEraserAtCenter();
        }
    }


    public void setNeedDrawBitmapContent(boolean needDrawBitmapContent) {
        pageContainer.setNeedDrawBitmapContent(needDrawBitmapContent);
    }

    public void setNeedDrawPathContent(boolean needDrawPathContent) {
        pageContainer.setNeedDrawPathContent(needDrawPathContent);
    }

    public void setOnDrawLineListener(OnDrawLineListener onDrawLineListener) {
        this.drawLineListener = onDrawLineListener;
    }

    public void setOnEraseFinishedListener(OnEraseFinishedListener eraseFinishedListener) {
        this.eraseFinishedListener = eraseFinishedListener;
    }

    public void setOnLayoutFinishedListener(OnLayoutFinishedListener onLayoutFinishedListener) {
        layoutFinishedListener = onLayoutFinishedListener;
    }

    @Override
    public void setPaintColor(int color) {
        paintStore.getPenPaint().setColor(color);
    }

    @Override
    public void setPaintWidthScale(float paintWidthScale) {
        paintStore.setPaintWidthScale(paintWidthScale);
    }

    public void setTargetScreenSize(Point targetScreenSize) {
        // Must be called before the first landscape layout, which reads this value.
        this.targetScreenSize = targetScreenSize;
    }

    private float computeScale(int layoutWidth, int screenWidth) {
        // The ratio of layout width to target width. Example: 1200 / 1920 = 0.625. A non-positive
        // ratio, such as one from a negative target width, becomes 1.
        float scale = 1.0f * layoutWidth / screenWidth;
        if (scale <= 0) {
            scale = 1;
        }
        return scale;
    }

    /**
     * The handler holds the view only through a WeakReference, so a queued delayed message does
     * not keep the ImageView reachable.
     */
    private static class EraserHandler extends Handler {
        private WeakReference<ImageView> viewRef;

        public EraserHandler(ImageView eraserView) {
            this.viewRef = new WeakReference<ImageView>(eraserView);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its what value, hides the indicator with a 300 ms animation if
            // the view still exists and is visible.
            final ImageView eraserView = viewRef.get();
            if (eraserView != null && eraserView.getVisibility() == View.VISIBLE) {
                Animation hideAnimation = AnimationUtils.loadAnimation(eraserView.getContext(), PaletteAttrs.attrId);
                hideAnimation.setDuration(300);
                eraserView.startAnimation(hideAnimation);
                eraserView.setVisibility(View.INVISIBLE);
            }

        }
    }
}
