/*
 * Gives the rectangle selector a confirm/cancel button bar and dashed outline paints, and reports
 * the result through SelectListener. The bar built in createContentView is the content view that
 * the base class adds, and updateLayout moves it onto the selection just below its top edge.
 * Confirm rounds selectRect to integer pixels and hands it to the listener unless the selection is
 * empty.
 */
package com.allalix.fudao.palette.v4.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allalix.fudao.palette.v4.ColorRes;
import com.allalix.fudao.palette.v4.DrawableIds;

/**
 * 跟屏工具
 */
public class FloatSelectView extends DragSelectView {


    /**
     * 跟屏确认按钮
     */
    private Button confirmButton;
    /**
     * 跟屏取消按钮
     */
    private Button cancelButton;

    /**
     * Holds the two buttons. It is the content view the base class adds and updateLayout moves.
     */
    private LinearLayout buttonBar;

    /**
     * Must be set before either button is tapped, because both click handlers call it directly.
     */
    private SelectListener listener;

    public FloatSelectView(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        // Runs from the base constructor, before this class's constructor body.
        confirmButton = new Button(getContext());
        confirmButton.setBackgroundResource(DrawableIds.confirmButtonBackground);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty rectangle, with zero or negative width or height, shows a prompt
                // instead of confirming.
                if (selectRect.isEmpty()) {
                    Toast.makeText(getContext(), "请选择跟屏区域", Toast.LENGTH_SHORT).show();
                } else {
                    Rect rect = new Rect();
                    // Rounds each edge to the nearest integer. For example, (10.4, 20.6, 110.5,
                    // 90.2) becomes (10, 21, 111, 90).
                    selectRect.round(rect);
                    listener.onConfirm(rect);
                }
            }
        });
        cancelButton = new Button(getContext());
        cancelButton.setText("取消");
        cancelButton.setBackgroundResource(DrawableIds.cancelButtonBackground);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        cancelButton.setTextColor(Color.WHITE);
        confirmButton.setTextColor(Color.WHITE);
        buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.addView(confirmButton);
        buttonBar.addView(cancelButton);
        // These are FrameLayout params, so updateLayout can cast them and set margins.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonBar.setLayoutParams(params);
        return buttonBar;
    }


    @Override
    protected Paint createDragPointPaint() {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(ColorRes.floatSelectColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        return paint;
    }

    @Override
    protected Paint createSelectAreaPaint() {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(ColorRes.floatSelectColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // Dashes 2 px on and 2 px off, with a phase of 1.
        paint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 1));
        return paint;
    }

    @Override
    protected void updateLayout() {
        LayoutParams layoutParams = (LayoutParams) buttonBar.getLayoutParams();
        // Starting the bar one confirm-button width left of centerX puts the boundary between the
        // two buttons on the selection's horizontal center. For example, centerX 400 and a
        // 120-pixel button give leftMargin 280.
        layoutParams.leftMargin = (int) selectRect.centerX() - confirmButton.getWidth();
        layoutParams.topMargin = (int) selectRect.top + 10;
        updateViewLayout(buttonBar, layoutParams);
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        public void onConfirm(Rect selectRect);

        public void onCancel();
    }
}
