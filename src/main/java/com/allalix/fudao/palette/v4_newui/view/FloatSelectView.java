/*
 * Concrete selection view whose content view is an inflated toolbar with its rotate button hidden;
 * cancel is forwarded to the SelectListener and confirm hands it the selection rounded to whole
 * pixels. After every move the toolbar is re-anchored under the rectangle's right edge.
 */
package com.allalix.fudao.palette.v4_newui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allalix.fudao.palette.v4.ColorRes;
import com.allalix.fudao.palette.v4.IdRes;
import com.allalix.fudao.palette.v4.LayoutRes;

public class FloatSelectView extends DragSelectView {

  private LinearLayout toolbar;
  private ImageView hiddenButton;
  private ImageView cancelButton;
  private ImageView confirmButton;
  private SelectListener selectListener;

  public FloatSelectView(Context context) {
    super(context);
    // density2 is set by its field initializer, which runs once super returns, so here it holds
    // the screen density; at density 3 the minimum width is 765 px. A corner touch-down in the
    // base class replaces this minimum.
    setMinSize((int) (density2 * 255), 70);
  }

  private void onCancelClicked(View view) {
    if (selectListener != null) {
      selectListener.onCancel();
    }
  }

  private void onConfirmClicked(View view) {
    // An empty selection, with zero or negative width or height, shows a toast and notifies no
    // listener.
    if (selectRect.isEmpty()) {
      Toast.makeText(getContext(), "请选择跟屏区域", Toast.LENGTH_SHORT).show();
      return;
    }

    final Rect rect = new Rect();
    selectRect.round(rect);
    selectListener.onConfirm(rect);
  }

  public interface SelectListener {
    /**
     * 确认选择区域
     */
    void onConfirm(Rect rect);

    /**
     * 取消挑选
     */
    void onCancel();
  }

  @Override
  protected View createContentView() {
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    final View v = inflater.inflate(LayoutRes.selectToolbar, this, false);
    toolbar = (LinearLayout) v;
    hiddenButton = (ImageView) v.findViewById(IdRes.rotateButton);
    hiddenButton.setVisibility(GONE);
    cancelButton = (ImageView) v.findViewById(IdRes.cancelButton);
    cancelButton.setOnClickListener(this::onCancelClicked);
    confirmButton = (ImageView) v.findViewById(IdRes.confirmButton);
    confirmButton.setOnClickListener(this::onConfirmClicked);
    return toolbar;
  }

  @Override
  protected Paint createDragPointFillPaint() {
    final Paint paint = new Paint();
    paint.setColor(getResources().getColor(ColorRes.dragPointFill));
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(1);
    return paint;
  }

  @Override
  protected Paint createDragPointPaint() {
    final Paint paint = new Paint();
    paint.setColor(getResources().getColor(ColorRes.dragPoint));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1);
    return paint;
  }

  @Override
  protected Paint createSelectAreaPaint() {
    final Paint paint = new Paint();
    paint.setColor(getResources().getColor(ColorRes.selectArea));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4);
    return paint;
  }

  /**
   * Not yet set inside the factory methods, which run during the base constructor before this
   * initializer.
   */
  private float density2 = getContext().getResources().getDisplayMetrics().density;

  @Override
  public void updateControlsLayout() {
    LayoutParams layoutParams = (LayoutParams) toolbar.getLayoutParams();
    // The toolbar's left edge sits 158 dp left of the rectangle's right edge, or at 0 if that
    // would be negative; with density 2 and right 800 the left margin is 484.
    float px = 158 * density2;
    if (selectRect.right - px < 0) {
      layoutParams.leftMargin = 0;
    } else {
      layoutParams.leftMargin = (int) (selectRect.right - px);
    }
    layoutParams.rightMargin = (int) (getWidth() - selectRect.right);
    // Normally 3 px below the rectangle; within 40 dp of the view bottom it is pinned instead,
    // e.g. height 1920 and density 2 give a top margin of 1837.
    if (selectRect.bottom > getHeight() - (40 * density2)) {
      //exceeding screen bottom
      layoutParams.topMargin = (int) (getHeight() - (40 * density2) - 3);
    } else {
      layoutParams.topMargin = (int) selectRect.bottom + 3;
    }
    updateViewLayout(toolbar, layoutParams);
  }

  public void setSelectListener(SelectListener selectListener) {
    this.selectListener = selectListener;
  }
}
