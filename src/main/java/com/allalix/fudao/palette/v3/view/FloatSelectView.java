/*
 * Lets the user drag and resize a rectangle over the screen, with a confirm and cancel button row
 * that follows it. RectSelectView supplies the touch handling and outline drawing, and this
 * subclass supplies the button row, the two stroke paints and where the row sits. Confirm rounds
 * the float selection to whole pixels and passes it to the SelectListener, or shows a toast if the
 * selection is empty. Cancel only notifies the listener. Both handlers call the listener directly,
 * so setSelectListener must be called before the buttons can be tapped.
 */
package com.allalix.fudao.palette.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allalix.fudao.palette.v3.ColorIds;
import com.allalix.fudao.palette.v3.DrawableIds;

/**
 * 浮动选择区域控件
 */

public class FloatSelectView extends RectSelectView {

    /**
     * Receives confirm and cancel. It is null until setSelectListener is called.
     */
    private SelectListener selectListener;

    private Button confirmButton;
    private Button cancelButton;
    private LinearLayout buttonLayout;


    public FloatSelectView(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        // Runs from the RectSelectView constructor, before this class's constructor body, so it
        // may use only the context and nothing set up by this subclass.
        confirmButton = new Button(getContext());
        confirmButton.setBackgroundResource(DrawableIds.float_select_confirm_bg);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RectF.isEmpty is true when width or height is zero or negative, so a collapsed
                // selection never reaches the listener.
                if (selectRect.isEmpty()) {
                    Toast.makeText(getContext(), "请选择跟屏区域", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rounds each edge to the nearest int: for example, left 10.4 and right 210.6
                // become 10 and 211.
                Rect rect = new Rect();
                selectRect.round(rect);
                selectListener.onConfirm(rect);
            }
        });

        cancelButton = new Button(getContext());
        cancelButton.setText("取消");
        cancelButton.setBackgroundResource(DrawableIds.float_select_cancel_bg);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectListener.onCancel();
            }
        });
        cancelButton.setTextColor(Color.WHITE);
        confirmButton.setTextColor(Color.WHITE);

        // Confirm is added first and so sits on the left. updateLayout uses its width to place the
        // row.
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.addView(confirmButton);
        buttonLayout.addView(cancelButton);

        // These must be FrameLayout params, because updateLayout casts them back to set margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(params);
        return buttonLayout;
    }

    @Override
    protected Paint createDragPointPaint() {

        // Outline for the four 10px corner handles that RectSelectView.onDraw draws, as a solid
        // 2px stroke.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(ColorIds.float_select_stroke));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        return paint;
    }

    @Override
    protected Paint createSelectAreaPaint() {
        // Dashed 3px outline of the selection: 2px dash, 2px gap, phase 1.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(ColorIds.float_select_stroke));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 1));
        return paint;
    }

    @Override
    protected void updateLayout() {
        // Positions the row by margins inside this FrameLayout. For example, a selection centre x
        // of 400 and a 120px-wide confirm button give leftMargin 280, so confirm ends at the
        // centre line. The row's top is 10px below the selection's top edge, inside the box.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) buttonLayout.getLayoutParams();
        layoutParams.leftMargin = (int) selectRect.centerX() - confirmButton.getWidth();
        layoutParams.topMargin = (int) selectRect.top + 10;

        updateViewLayout(buttonLayout, layoutParams);
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * onConfirm receives the selection in this view's pixel coordinates. onCancel carries no data.
     */
    public interface SelectListener {
        void onConfirm(Rect rect);

        void onCancel();
    }
}
