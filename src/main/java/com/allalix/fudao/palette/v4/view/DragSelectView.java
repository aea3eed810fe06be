/*
 * Draws a selection rectangle with four corner handles over a content view that a subclass
 * supplies, and lets the user move the rectangle or resize it by dragging. The constructor calls
 * init, which runs the subclass factories for the content view and both paints before any subclass
 * field initializers or constructor body run. Once the view is sized, onLayout seeds selectRect
 * while needsLayout is set, and onMeasure clears that flag after laying out the content and
 * calling updateLayout. On touch-down a drag mode is picked from where the finger lands. Each move
 * then resizes or shifts selectRect, lets the subclass reposition its content, and redraws.
 */
package com.allalix.fudao.palette.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class DragSelectView extends FrameLayout {

    /**
     * Used as the 1-pixel floor kept from the top and left edges, and as a multiplier of 1 in
     * moveSelection, so the minimum sizes pass through unchanged.
     */
    final static float DEFAULT_VALUE = 1;
    /**
     * The current selection in this view's coordinates. Subclasses read it, and ImageSelectView
     * also overwrites it.
     */
    final protected RectF selectRect = new RectF();
    /**
     * A private copy, so the clamping in normalizeInitialRect never changes the caller's object.
     * Null means the selection starts centered.
     */
    private Rect initialRect;
    private boolean needsLayout = true;
    private View contentView;
    /**
     * Defaults that hold only until the first corner drag replaces them with sizes derived from
     * the content view.
     */
    private int minWidth = 200;
    private int minHeight = 70;
    private Paint dragPointPaint;
    private Paint selectAreaPaint;
    // 1-4: 拖动左上、右上、左下、右下角；5: 移动选框；6: 点在选框外
    private int dragMode = 0;
    /**
     * The previous touch position. moveSelection shifts the rectangle by the difference between
     * this and the current touch.
     */
    private float lastTouchX;
    private float lastTouchY;

    public DragSelectView(Context context) {
        this(context, null);
    }

    public DragSelectView(Context context, Rect initialRect) {
        super(context);
        if (initialRect != null) {
            this.initialRect = new Rect(initialRect);
        }
        init();
    }

    /**
     * Clamps left and top to at least 1, and right and bottom to the view size, so it needs the
     * view to be sized already. Example: (-5, 0, 900, 400) in an 800x600 view becomes (1, 1, 800,
     * 400).
     */
    private void normalizeInitialRect() {
        initialRect.left = initialRect.left <= 0 ? 1 : initialRect.left;
        initialRect.top = initialRect.top <= 0 ? 1 : initialRect.top;
        initialRect.right = initialRect.right > getWidth() ? getWidth() : initialRect.right;
        initialRect.bottom = initialRect.bottom > getHeight() ? getHeight() : initialRect.bottom;
    }

    private void init() {
        // The content view is the only child added here. updateLayout then positions it relative
        // to selectRect.
        this.addView(contentView = createContentView());
        dragPointPaint = createDragPointPaint();
        selectAreaPaint = createSelectAreaPaint();
        // FrameLayout skips onDraw by default, so without this call neither the outline nor the
        // handles would be drawn.
        setWillNotDraw(false);
    }

    protected abstract View createContentView();

    /**
     * When the selection, plus 3 px of slack, meets both minimum sizes, it is shifted by the touch
     * delta and then cut back to the view bounds. Otherwise, each edge that touches a bound is
     * reset to span exactly the minimum size. Example: with minWidth 200 and left -4, left becomes
     * 1 and right becomes 201.
     */
    private void moveSelection(final float x, final float y) {
        if (selectRect.width() + 3 >= minWidth && selectRect.height() + 3 >= minHeight) {
            selectRect.offset(x - lastTouchX, y - lastTouchY);
            selectRect.intersect(0, 0, getWidth(), getHeight());
        } else {
            if (selectRect.left <= 0) {
                selectRect.left = DEFAULT_VALUE;
                selectRect.right = minWidth * DEFAULT_VALUE + DEFAULT_VALUE;
            }
            if (selectRect.top <= 0) {
                selectRect.top = DEFAULT_VALUE;
                selectRect.bottom = minHeight * DEFAULT_VALUE + DEFAULT_VALUE;
            }
            // Pinned to the right edge. With width 800 and minWidth 200, right becomes 800 and
            // left becomes 599.
            if (selectRect.right >= getWidth()) {
                selectRect.right = getWidth();
                selectRect.left = getWidth() - minWidth * DEFAULT_VALUE - DEFAULT_VALUE;
            }
            if (selectRect.bottom >= getHeight()) {
                selectRect.bottom = getHeight();
                selectRect.top = getHeight() - minHeight * DEFAULT_VALUE - DEFAULT_VALUE;
            }
        }
    }

    /**
     * Clamps the dragged corner to the view, then applies each coordinate only if that side stays
     * strictly larger than the minimum. The opposite corner never moves, and a drag that would
     * make a side too small is ignored on that axis rather than clamped.
     */
    private void resizeBottomLeft(float left, float bottom) {
        if (left <= 0) {
            left = DEFAULT_VALUE;
        }
        if (bottom > getHeight()) {
            bottom = getHeight();
        }
        if (selectRect.right - left > minWidth) {
            selectRect.left = left;
        }
        if (bottom - selectRect.top > minHeight) {
            selectRect.bottom = bottom;
        }
    }

    /**
     * Uses the same rule as the other corner resizers, keeping the dragged top-left corner at 1 or
     * more on both axes.
     */
    private void resizeTopLeft(float x, float y) {
        if (x <= 0) {
            x = DEFAULT_VALUE;
        }
        if (y <= 0) {
            y = DEFAULT_VALUE;
        }
        if (selectRect.right - x > minWidth) {
            selectRect.left = x;
        }
        if (selectRect.bottom - y > minHeight) {
            selectRect.top = y;
        }
    }

    /**
     * Example with width 800, left 100 and minWidth 200: x = 250 is ignored because 150 is not
     * greater than 200, while x = 900 is clamped to 800 and applied.
     */
    private void resizeBottomRight(float x, float y) {
        if (x > getWidth()) {
            x = getWidth();
        }
        if (y > getHeight()) {
            y = getHeight();
        }

        if (x - selectRect.left > minWidth) {
            selectRect.right = x;
        }
        if (y - selectRect.top > minHeight) {
            selectRect.bottom = y;
        }
    }

    /**
     * Combines the right-edge clamp used by resizeBottomRight with the top floor of 1 used by
     * resizeTopLeft.
     */
    private void resizeTopRight(float x, float y) {
        if (x > getWidth()) {
            x = getWidth();
        }
        if (y <= 0) {
            y = DEFAULT_VALUE;
        }
        if (x - selectRect.left > minWidth) {
            selectRect.right = x;
        }

        if (selectRect.bottom - y > minHeight) {
            selectRect.top = y;
        }
    }

    /**
     * onTouchEvent calls this on every corner touch-down with values taken from the content view.
     */
    protected void setMinSize(int minWidth, int minHeight) {
        this.minHeight = minHeight;
        this.minWidth = minWidth;
    }

    protected abstract Paint createDragPointPaint();

    protected abstract Paint createSelectAreaPaint();

    /**
     * Draws the outline with selectAreaPaint, then a 10-pixel square handle centered on each
     * corner with dragPointPaint.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(selectRect, selectAreaPaint);
        canvas.drawRect(selectRect.left - 5, selectRect.top - 5, selectRect.left + 5,
                selectRect.top + 5, dragPointPaint);
        canvas.drawRect(selectRect.right - 5, selectRect.top - 5, selectRect.right + 5,
                selectRect.top + 5, dragPointPaint);
        canvas.drawRect(selectRect.left - 5, selectRect.bottom - 5, selectRect.left + 5,
                selectRect.bottom + 5, dragPointPaint);
        canvas.drawRect(selectRect.right - 5, selectRect.bottom - 5, selectRect.right + 5,
                selectRect.bottom + 5, dragPointPaint);
    }

    /**
     * While needsLayout is set and there is no initial rectangle, the selection spans from the
     * center minus a fifth of the size to the center plus a fifth, on each axis, and is widened to
     * the minimum where that span is smaller. Example: a 1000x500 view gives (300, 150, 700, 350).
     * A 400-pixel width gives a span of 160, which is below 200, so right = 120 + 200 = 320.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (needsLayout) {
            final float halfWidth = (getWidth() * 1f) / 2f;
            final float halfHeight = (getHeight() * 1f) / 2f;
            final float childHeight = (getHeight() * 1f) / 5f;
            final float childWidth = (getWidth() * 1f) / 5f;
            if (initialRect == null) {
                float left = halfWidth - childWidth;
                float top = halfHeight - childHeight;
                float right;
                if (childWidth * 2 < minWidth) {
                    right = left + minWidth;
                } else {
                    right = halfWidth + childWidth;
                }

                float bottom;
                if (childHeight * 2 < minHeight) {
                    bottom = top + minHeight;
                } else {
                    bottom = halfHeight + childHeight;
                }

                selectRect.set(left, top, right, bottom);
            } else {
                // Clamping happens here because it reads getWidth and getHeight, which are only
                // valid once the view is laid out.
                normalizeInitialRect();
                selectRect.set(initialRect);
            }
        }
    }

    /**
     * On the first pass only, this lays the content view out at its current bounds, lets the
     * subclass position it from selectRect, and clears needsLayout. Clearing the flag also stops
     * onLayout from seeding selectRect on any later pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (needsLayout) {
            if (contentView != null) {
                contentView.layout(contentView.getLeft(), contentView.getTop(),
                        contentView.getRight(), contentView.getBottom());
            }
            updateLayout();
            needsLayout = false;
        }
    }

    protected abstract void updateLayout();

    /**
     * Every path consumes the event and invalidates the view.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        final float activeX = event.getX();
        final float activeY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Each corner's hit zone is a 60x60 square, 30 each way. The zones are tested in
                // the order top-left, top-right, bottom-left, bottom-right, so on a tiny selection
                // the earlier corner wins. A touch inside the rectangle moves it; a touch anywhere
                // else gives mode 6, which makes later moves do nothing.
                if (isNearPoint(activeX, activeY, selectRect.left, selectRect.top, 30)) {
                    dragMode = 1;
                } else if (isNearPoint(activeX, activeY, selectRect.right, selectRect.top, 30)) {
                    dragMode = 2;
                } else if (isNearPoint(activeX, activeY, selectRect.left, selectRect.bottom, 30)) {
                    dragMode = 3;
                } else if (isNearPoint(activeX, activeY, selectRect.right, selectRect.bottom,
                        30)) {
                    dragMode = 4;
                } else if (selectRect.contains(activeX, activeY)) {
                    dragMode = 5;
                } else {
                    dragMode = 6;
                }
                lastTouchX = activeX;
                lastTouchY = activeY;
                // Only corner drags reset the minimum size, to the content width plus 50 and twice
                // the content height. For example, a 180x40 bar gives 230x80.
                if (dragMode != 5 && dragMode != 6) {
                    setMinSize(contentView.getWidth() + 50, contentView.getHeight() * 2);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                switch (dragMode) {
                    case 1:
                        resizeTopLeft(activeX, activeY);
                        break;
                    case 2:
                        resizeTopRight(activeX, activeY);
                        break;
                    case 3:
                        resizeBottomLeft(activeX, activeY);
                        break;
                    case 4:
                        resizeBottomRight(activeX, activeY);
                        break;
                    case 5:
                        moveSelection(activeX, activeY);
                        break;
                    default:
                }
                // Runs on every move, even in mode 6, so the content view keeps following
                // selectRect.
                updateLayout();
                // Recorded after the move, so the next moveSelection offset is measured from this
                // event.
                lastTouchX = activeX;
                lastTouchY = activeY;
            default:
        }

        invalidate();
        return true;
    }

    /**
     * 点(x,y)是否在点(px,py)周围dp范围内
     */
    private boolean isNearPoint(float x, float y, float px, float py, float dp) {
        // The strict comparisons make an open square of side 2*dp around (px, py). The unit is
        // whatever the caller passes; here, raw touch pixels.
        return x > px - dp && x < px + dp && y > py - dp && y < py + dp;
    }

    /**
     * Replaces the paint made by createDragPointPaint. The new paint is used from the next onDraw
     * on.
     */
    public void setDragPointPaint(Paint dragPointPaint) {
        this.dragPointPaint = dragPointPaint;
    }

    public void setSelectAreaPaint(Paint selectAreaPaint) {
        this.selectAreaPaint = selectAreaPaint;
    }
}
