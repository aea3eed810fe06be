/*
 * Base FrameLayout that draws a draggable, resizable selection rectangle with corner handles and
 * hosts one child view supplied by the subclass. The constructor calls the subclass hooks for the
 * content view and both paints, so those hooks cannot rely on the subclass's own constructor
 * having run. A touch-down picks a mode: one of four corners, inside the box, or outside. Each
 * move then resizes or moves selectRect within the view bounds, calls updateLayout so the subclass
 * can reposition its content, and redraws. Corner drags enforce a minimum size taken from the
 * content view's size.
 */
package com.allalix.fudao.palette.v3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 矩形选择框抽象类
 */

public abstract class RectSelectView extends FrameLayout {

    private View contentView;
    private Paint dragPointPaint;
    private Paint selectAreaPaint;

    /**
     * Current selection in this view's coordinates. Subclasses read it to place their content and
     * may rewrite it.
     */
    protected final RectF selectRect = new RectF();

    /**
     * Position of the previous event, used by moveSelection to compute the drag delta.
     */
    private float lastTouchX, lastTouchY;
    private boolean needsInitialLayout = true;
    /**
     * 0 before any touch. Values 1 to 4 are the top-left, top-right, bottom-left and bottom-right
     * corners, 5 is inside the box (move) and 6 is outside (no change).
     */
    private int dragMode = 0;
    /**
     * Minimum selection size in pixels. It is replaced on every corner touch-down.
     */
    private int minWidth = 200, minHeight = 70;
    /**
     * Copy of the rect passed in, or null. It is clamped to the view before becoming the
     * selection.
     */
    private Rect initialRect;

    public RectSelectView(Context context) {
        this(context, null);
    }

    public RectSelectView(Context context, Rect rect) {
        super(context);
        if (rect != null) {
            initialRect = new Rect(rect);
        }
        initView();
    }

    protected abstract View createContentView();

    protected abstract Paint createDragPointPaint();

    protected abstract Paint createSelectAreaPaint();

    protected abstract void updateLayout();

    /**
     * Square test with strict bounds: with threshold 30 around x 100, it accepts x strictly
     * between 70 and 130, and likewise for y.
     */
    private boolean isNear(float touchX, float touchY, float x, float y, float threshold) {
        return touchX > x - threshold && touchX < x + threshold && touchY > y - threshold
                && touchY < y + threshold;
    }

    /**
     * Keeps left and top at least 1 and right and bottom within the view size. It needs getWidth
     * and getHeight, so it is only called from onLayout.
     */
    private void clampToBounds() {
        initialRect.left = initialRect.left <= 0 ? 1 : initialRect.left;
        initialRect.top = initialRect.top > 0 ? initialRect.top : 1;
        initialRect.right =
                initialRect.right > getWidth() ? getWidth() : initialRect.right;
        initialRect.bottom =
                initialRect.bottom > getHeight() ? getHeight() : initialRect.bottom;
    }

    private void initView() {
        this.contentView = createContentView();
        addView(contentView);
        dragPointPaint = createDragPointPaint();
        selectAreaPaint = createSelectAreaPaint();
        // A FrameLayout skips onDraw by default, and without this line the box and handles would
        // never be painted.
        setWillNotDraw(false);
    }

    private void moveSelection(float touchX, float touchY) {
        // If the box is already under the minimum (with 3px slack), the drag is ignored. Any edge
        // touching the view border is instead snapped out to a minimum-size box against that
        // border.
        if (selectRect.width() + 3 < minWidth || selectRect.height() + 3 < minHeight) {
            if (selectRect.left <= 0) {
                selectRect.left = 1;
                selectRect.right = 1 * (float) minWidth + 1;
            }
            if (selectRect.top <= 0) {
                selectRect.top = 1;
                selectRect.bottom = 1 * (float) minHeight + 1;
            }
            if (selectRect.right >= getWidth()) {
                selectRect.right = getWidth();
                selectRect.left = getWidth() - 1 * (float) minWidth - 1;
            }
            if (selectRect.bottom >= getHeight()) {
                selectRect.bottom = getHeight();
                selectRect.top = getHeight() - 1 * (float) minHeight - 1;
            }
        } else {
            float dx = touchX - lastTouchX;
            float dy = touchY - lastTouchY;
            // Moving then clipping: a 300px-wide box at left 0 dragged 50px left becomes -50 to
            // 250 and is clipped to 0 to 250. Pushing past an edge therefore shrinks the box,
            // which can drop it under the minimum handled above.
            selectRect.offset(dx, dy);
            // 确保不超出控件范围
            selectRect.intersect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Each corner resize clamps the touch to the view (left and top to at least 1, right and
     * bottom to the view size). Each edge moves only if the side stays longer than the minimum,
     * otherwise it stays where it was.
     */
    private void resizeBottomLeft(float touchX, float touchY) {
        touchX = touchX <= 0 ? 1 : touchX;
        touchY = touchY > getHeight() ? getHeight() : touchY;
        if (selectRect.right - touchX > minWidth) {
            selectRect.left = touchX;
        }
        if (touchY - selectRect.top > minHeight) {
            selectRect.bottom = touchY;
        }
    }

    /**
     * Moves left and top, keeping right and bottom fixed.
     */
    private void resizeTopLeft(float touchX, float touchY) {
        touchX = touchX <= 0 ? 1 : touchX;
        touchY = touchY <= 0 ? 1 : touchY;
        if (selectRect.right - touchX > minWidth) {
            selectRect.left = touchX;
        }
        if (selectRect.bottom - touchY > minHeight) {
            selectRect.top = touchY;
        }
    }

    /**
     * Moves right and bottom, keeping left and top fixed.
     */
    private void resizeBottomRight(float touchX, float touchY) {
        touchX = touchX > getWidth() ? getWidth() : touchX;
        touchY = touchY > getHeight() ? getHeight() : touchY;
        if (touchX - selectRect.left > minWidth) {
            selectRect.right = touchX;
        }
        if (touchY - selectRect.top > minHeight) {
            selectRect.bottom = touchY;
        }
    }

    /**
     * Moves right and top, keeping left and bottom fixed.
     */
    private void resizeTopRight(float touchX, float touchY) {
        touchX = touchX > getWidth() ? getWidth() : touchX;
        touchY = touchY <= 0 ? 1 : touchY;
        if (touchX - selectRect.left > minWidth) {
            selectRect.right = touchX;
        }
        if (selectRect.bottom - touchY > minHeight) {
            selectRect.top = touchY;
        }
    }

    /**
     * Not checked against the current box. A box smaller than the new minimum stays as it is until
     * it is next resized.
     */
    protected void setMinSize(int width, int height) {
        minHeight = height;
        minWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(selectRect, selectAreaPaint);

        // Each handle is a 10px square centred on a corner.
        canvas.drawRect(selectRect.left - 5, selectRect.top - 5, selectRect.left + 5,
                selectRect.top + 5, dragPointPaint);
        canvas.drawRect(selectRect.right - 5, selectRect.top - 5, selectRect.right
                + 5, selectRect.top + 5, dragPointPaint);
        canvas.drawRect(selectRect.left - 5, selectRect.bottom - 5, selectRect.left
                        + 5,
                selectRect.bottom + 5, dragPointPaint);
        canvas.drawRect(selectRect.right - 5, selectRect.bottom - 5, selectRect.right
                        + 5,
                selectRect.bottom + 5, dragPointPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Without an initial rect, the default box is centred and spans 2/5 of the view's width
        // and height, grown from its top-left to the minimum when smaller. For example, a 1000x500
        // view gives (300,150,700,350). A 400x100 view has a span of 160 < 200, so right becomes
        // 120 + 200 = 320.
        if (needsInitialLayout) {
            float centerX = getWidth() * 1f / 2;
            float centerY = getHeight() * 1f / 2;
            float offsetH = getHeight() * 1f / 5;
            float offsetW = getWidth() * 1f / 5;
            if(initialRect == null) {
                float l = centerX - offsetW;
                float t = centerY - offsetH;
                float r = 2 * offsetW < minWidth ? minWidth + l : centerX + offsetW;
                float b = 2 * offsetH < minHeight ? minHeight + t : centerY + offsetH;
                selectRect.set(l, t, r, b);
            }
            else {
                clampToBounds();
                selectRect.set(initialRect);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first measure only, the content view is laid out at its current bounds and
        // updateLayout places it. The flag is then cleared so this happens once.
        if (needsInitialLayout) {
            if (contentView != null) {
                contentView.layout(contentView.getLeft(), contentView.getTop(),
                        contentView.getRight(), contentView.getBottom());
            }
            updateLayout();
            needsInitialLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the interior with a 30px reach, in the order top-left,
                // top-right, bottom-left, bottom-right. A touch near two corners of a small box
                // picks the earlier one.
                if (isNear(touchX, touchY, selectRect.left, selectRect.top, 30)) {
                    dragMode = 1;
                } else if (isNear(touchX, touchY, selectRect.right, selectRect.top, 30)) {
                    dragMode = 2;
                } else if (isNear(touchX, touchY, selectRect.left, selectRect.bottom, 30)) {
                    dragMode = 3;
                } else if (isNear(touchX, touchY, selectRect.right, selectRect.bottom, 30)) {
                    dragMode = 4;
                } else if (selectRect.contains(touchX, touchY)) {
                    dragMode = 5;
                } else {
                    dragMode = 6;
                }
                lastTouchX = touchX;
                lastTouchY = touchY;
                if (dragMode != 5 && dragMode != 6) {
                    // For example, a 240x60 content view gives a minimum of 290x120.
                    setMinSize(contentView.getWidth() + 50, contentView.getHeight() * 2);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (dragMode) {
                    case 1: // top-left point
                        resizeTopLeft(touchX, touchY);
                        break;
                    case 2: // top-right point
                        resizeTopRight(touchX, touchY);
                        break;
                    case 3: // bottom-left point
                        resizeBottomLeft(touchX, touchY);
                        break;
                    case 4: // bottom-right point
                        resizeBottomRight(touchX, touchY);
                        break;
                    case 5: // Move the selection area
                        moveSelection(touchX, touchY);
                        break;
                    default:
                        break;
                }
                // Runs on every move, including mode 6 where nothing changed, so the content keeps
                // following the box.
                updateLayout();
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
        }
        // Every event, including up and cancel, is consumed and causes a redraw.
        invalidate();
        return true;
    }

    /**
     * Replaces the paint from the create hook. The change shows on the next draw.
     */
    public void setDragPointPaint(Paint dragPointPaint) {
        this.dragPointPaint = dragPointPaint;
    }

    public void setSelectAreaPaint(Paint selectAreaPaint) {
        this.selectAreaPaint = selectAreaPaint;
    }
}
