/*
 * Draws a selection rectangle with square corner handles over a frame layout and lets the user
 * move or resize it by touch. Subclasses supply the paints, a content view and the rule for
 * placing that view. A down event is hit-tested against the corners and then the interior to pick
 * a drag mode. Each move then resizes or translates selectRect, calls updateControlsLayout and
 * redraws. The initial rectangle is set in onLayout and the content view is placed in onMeasure,
 * both only while needsLayout is true, and onMeasure clears that flag; the factory methods run
 * from the base constructor, before any subclass field initializers.
 */
package com.allalix.fudao.palette.v4_newui.view;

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
   * Current selection in this view's pixel coordinates, read and written by subclasses as well as
   * by the touch handlers.
   */
  protected final RectF selectRect = new RectF();
  private boolean needsLayout = true;
  /**
   * 拖动模式：
   * 0-未拖动 1-调整左上角点 2-调整右上角点 3-调整左下角点 4-调整右下角点 5-平移矩形 6-选择框外
   */
  private int dragMode = 0;
  /**
   * Previous touch position, set on down and after each move; only the translate mode reads it, to
   * get the per-event delta.
   */
  private float lastTouchX;
  private float lastTouchY;
  private View contentView;
  /**
   * Minimum selection size in pixels for the resize and translate checks; replaced through
   * setMinSize, including on every corner touch-down.
   */
  private int minWidth = 200;
  private int minHeight = 70;
  /**
   * Private copy of the constructor's rectangle, or null when none was given; it is clamped in
   * place during layout.
   */
  private Rect initialRect;

  public DragSelectView(Context context) {
    this(context, null);
  }

  public DragSelectView(Context context, Rect initRect) {
    super(context);

    if (initRect != null) {
      initialRect = new Rect(initRect);
    }

    initView();
  }

  /**
   * Keeps left and top at 1 or more and right and bottom within the current view size, so it needs
   * getWidth and getHeight already set; in a 1080 wide view a left of -5 becomes 1 and a right of
   * 1200 becomes 1080.
   */
  private void clampInitRect() {
    initialRect.left = initialRect.left <= 0 ? 1 : initialRect.left;
    initialRect.top = initialRect.top > 0 ? initialRect.top : 1;
    initialRect.right = initialRect.right > getWidth() ? getWidth() : initialRect.right;
    initialRect.bottom =
        initialRect.bottom > getHeight() ? getHeight() : initialRect.bottom;
  }

  private void initView() {
    contentView = createContentView();
    addView(contentView);
    dragPointPaint = createDragPointPaint();
    dragPointFillPaint = createDragPointFillPaint();
    selectAreaPaint = createSelectAreaPaint();
    density = getContext().getResources().getDisplayMetrics().density;
    setWillNotDraw(false);
  }

  private Paint selectAreaPaint;

  private Paint dragPointPaint;

  private Paint dragPointFillPaint;
  private float density;

  /**
   * 平移选择框
   */
  private void moveSelectRect(float currentX, float currentY) {

    //防止选择框全部移出屏幕范围外
    if (selectRect.width() + 3 < minWidth || selectRect.height() + 3 < minHeight) {
      // A rectangle clipped below the minimum at an edge is not translated but rebuilt at minimum
      // size against that edge, e.g. with minWidth 200 a box clipped to left 0 becomes left 1,
      // right 201.
      if (selectRect.left <= 0) {
        selectRect.left = 1;
        selectRect.right = (float) 1 + 1 * 1.0f * minWidth;
      }
      if (selectRect.top <= 0) {
        selectRect.top = 1;
        selectRect.bottom = ((float) 1 + 1 * 1.0f * minHeight);
      }

      if (selectRect.right >= getWidth()) {
        selectRect.right = (float) getWidth();
        selectRect.left = ((float) getWidth()) - 1 * 1.0f * minWidth - 1;
      }

      if (selectRect.bottom >= getHeight()) {
        selectRect.bottom = (float) getHeight();
        selectRect.top = ((float) getHeight()) - 1 * 1.0f * minHeight - 1;
      }
      return;
    }

    // Normal case: shift by the movement since the last event, then clip to the view, which
    // shrinks any part pushed past an edge; if there is no overlap at all, intersect leaves the
    // rectangle unchanged.
    float touchDeltaX = currentX - lastTouchX;
    float touchDeltaY = currentY - lastTouchY;
    selectRect.offset(touchDeltaX, touchDeltaY);
    selectRect.intersect(0, 0, getWidth(), getHeight());
  }

  /**
   * 调整左下角点
   */
  private void resizeBottomLeft(float currentX, float currentY) {
    // Each resize clamps the dragged corner to the view, with 0 or below mapped to 1, and changes
    // an axis only when the new size is strictly above the minimum; with right 500 and minWidth
    // 200, a finger at x 320 leaves left unchanged.
    float l = currentX > 0 ? currentX : 1;
    float b = currentY > getHeight() ? getHeight() : currentY;
    if ((selectRect.right - l) > minWidth) {
      selectRect.left = l;
    }
    if ((b - selectRect.top) > minHeight) {
      selectRect.bottom = b;
    }
  }

  /**
   * 调整左上角点
   */
  private void resizeTopLeft(float currentX, float currentY) {
    float l = currentX > 0 ? currentX : 1;
    float t = currentY > 0 ? currentY : 1;
    if ((selectRect.right - l) > minWidth) {
      selectRect.left = l;
    }
    if ((selectRect.bottom - t) > minHeight) {
      selectRect.top = t;
    }
  }

  /**
   * 调整右下角点
   */
  private void resizeBottomRight(float currentX, float currentY) {
    float r = currentX > getWidth() ? getWidth() : currentX;
    float b = currentY > getHeight() ? getHeight() : currentY;
    if ((r - selectRect.left) > minWidth) {
      selectRect.right = r;
    }
    if ((b - selectRect.top) > minHeight) {
      selectRect.bottom = b;
    }
  }

  /**
   * 调整右上角点
   */
  private void resizeTopRight(float currentX, float currentY) {
    float r = currentX > getWidth() ? getWidth() : currentX;
    float t = currentY > 0 ? currentY : 1;
    if ((r - selectRect.left) > minWidth) {
      selectRect.right = r;
    }
    if ((selectRect.bottom - t) > minHeight) {
      selectRect.top = t;
    }
  }

  protected void setMinSize(int minW, int minH) {
    this.minHeight = minH;
    this.minWidth = minW;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    //绘制四个点
    canvas.drawRect(selectRect, selectAreaPaint);

    // Each handle reaches 2 dp either side of its corner, so it is 4 dp square; at density 3 that
    // is 12 px.
    canvas.drawRect(selectRect.left - 2 * density,
        selectRect.top - 2 * density,
        selectRect.left + 2 * density,
        selectRect.top + 2 * density, dragPointFillPaint);
    canvas.drawRect(selectRect.right - 2 * density,
        selectRect.top - 2 * density,
        selectRect.right + 2 * density,
        selectRect.top + 2 * density, dragPointFillPaint);

    canvas.drawRect(selectRect.left - 2 * density,
        selectRect.bottom - 2 * density,
        selectRect.left + 2 * density,
        selectRect.bottom + 2 * density, dragPointFillPaint);
    canvas.drawRect(selectRect.right - 2 * density,
        selectRect.bottom - 2 * density,
        selectRect.right + 2 * density,
        selectRect.bottom + 2 * density, dragPointFillPaint);

    canvas.drawRect(selectRect.left - 2 * density,
        selectRect.top - 2 * density,
        selectRect.left + 2 * density,
        selectRect.top + 2 * density, dragPointPaint);
    canvas.drawRect(selectRect.right - 2 * density,
        selectRect.top - 2 * density,
        selectRect.right + 2 * density,
        selectRect.top + 2 * density, dragPointPaint);
    canvas.drawRect(selectRect.left - 2 * density,
        selectRect.bottom - 2 * density,
        selectRect.left + 2 * density,
        selectRect.bottom + 2 * density, dragPointPaint);
    canvas.drawRect(selectRect.right - 2 * density,
        selectRect.bottom - 2 * density,
        selectRect.right + 2 * density,
        selectRect.bottom + 2 * density, dragPointPaint);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (!needsLayout) {
      return;
    }

    // Without an initial rectangle the default is centered and spans 2/5 of each dimension,
    // falling back to the minimum size from the same left or top when that is larger; a 1080 by
    // 1920 view gives 324, 576, 756, 1344.
    float halfWidth = getWidth() * 1.0f / 2;
    float halfHeight = getHeight() * 1.0f / 2;
    float heightShift = getHeight() * 1.0f / 5;
    float widthShift = getWidth() * 1.0f / 5;

    if (initialRect == null) {
      //默认在中间建立一个选择器
      float l = halfWidth - widthShift;
      float t = halfHeight - heightShift;
      float r = 2 * widthShift < minWidth ? l + minWidth : halfWidth + widthShift;
      float b = 2 * heightShift < minHeight ? t + minHeight : halfHeight + heightShift;
      selectRect.set(l, t, r, b);
    } else {
      clampInitRect();
      selectRect.set(initialRect);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (!needsLayout) {
      return;
    }
    // The content view is laid out again at its existing bounds before the subclass repositions
    // it; clearing needsLayout afterwards makes this block and the rectangle setup in onLayout
    // skip on later passes.
    if (contentView != null) {
      contentView.layout(contentView.getLeft(),
          contentView.getTop(),
          contentView.getRight(),
          contentView.getBottom());
    }

    updateControlsLayout();
    needsLayout = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final float currentX = event.getX();
    final float currentY = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        //判断触摸点在裁切框的位置
        if (isNear(currentX, currentY, selectRect.left, selectRect.top, 30)) {
          dragMode = 1;
        } else if (isNear(currentX, currentY, selectRect.right, selectRect.top, 30)) {
          dragMode = 2;
        } else if (isNear(currentX, currentY, selectRect.left, selectRect.bottom, 30)) {
          dragMode = 3;
        } else if (isNear(currentX, currentY, selectRect.right, selectRect.bottom, 30)) {
          dragMode = 4;
        } else if (selectRect.contains(currentX, currentY)) {
          dragMode = 5;
        } else {
          dragMode = 6;
        }
        lastTouchX = currentX;
        lastTouchY = currentY;

        // Resizing uses a minimum tied to the content view, its width plus 50 and twice its
        // height, replacing any earlier setMinSize values.
        if (dragMode != 5 && dragMode != 6) {
          setMinSize(contentView.getWidth() + 50, contentView.getHeight() * 2);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        //根据触点移动量设定裁切框的新位置
        switch (dragMode) {
          case 1:
            resizeTopLeft(currentX, currentY);
            break;
          case 2:
            resizeTopRight(currentX, currentY);
            break;
          case 3:
            resizeBottomLeft(currentX, currentY);
            break;
          case 4:
            resizeBottomRight(currentX, currentY);
            break;
          case 5:
            moveSelectRect(currentX, currentY);
            break;
          default:
            break;
        }
        updateControlsLayout();
        lastTouchX = currentX;
        lastTouchY = currentY;
        break;
    }
    // Every event is consumed so the rest of the gesture keeps arriving here; up and cancel are
    // not handled, so dragMode stays until the next down.
    invalidate();
    return true;
  }

  protected abstract Paint createSelectAreaPaint();

  protected abstract Paint createDragPointPaint();

  protected abstract Paint createDragPointFillPaint();

  protected abstract View createContentView();

  protected abstract void updateControlsLayout();

  /**
   * Strict comparisons on a square of half-size delta: for a corner at (100, 100) and delta 30, x
   * and y must both lie strictly between 70 and 130.
   */
  private boolean isNear(float x1, float y1, float x2, float y2, float delta) {
    boolean b =
        x1 > (x2 - delta) && x1 < (x2 + delta) && y1 > (y2 - delta) && y1 < (y2 + delta);
    return b;
  }

  public void setDragPointPaint(Paint dragPointPaint) {
    this.dragPointPaint = dragPointPaint;
  }

  public void setSelectAreaPaint(Paint selectAreaPaint) {
    this.selectAreaPaint = selectAreaPaint;
  }
}
