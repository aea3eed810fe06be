/*
 * Draws a fixed 34dp square tile with a filled, outlined, rounded background and two centered text
 * lines: a score status and an index label built from the number passed to updateScore. create
 * calls the private constructor, which runs initPaints, and then updateScore, so the labels are
 * set before the first draw. onDraw fills bounds, and onTouchEvent then uses bounds to test
 * whether a release lands inside the tile. A press notifies the touch-down listener at once, but
 * the click listener runs only on a quick release inside the tile while it is unscored.
 */
package com.allalix.fudaoagora.corev4.newui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quabetra.ColorRes;
import com.quabetra.DimenResource;

public class RateView extends View {
    /**
     * Field initializers run after the View constructor has stored the context, so dpToPx can read
     * the display density here; the size is fixed and onMeasure reports it whatever the parent
     * allows.
     */
    private final int width = dpToPx(34F); // 宽度
    private final int height = dpToPx(34F); // 高度
    private final RectF bounds = new RectF(); // 绘制范围
    private final int cornerRadius = dpToPx(2F); // 圆角
    /**
     * Index 0 holds the status text and index 1 the index text; only updateScore fills them.
     */
    private final String[] labels = new String[2]; // 文本
    private final int lineSpacing = dpToPx(2F); // 行间距

    private final int fillColor = Color.parseColor("#EAF4FF"); // 填充色
    private final int strokeColor = Color.parseColor("#9FD3FF"); // 边框色

    private Paint strokePaint, fillPaint, textPaint; // 画笔
    private boolean scored; // 是否已打分
    private int textHeight, centerX, centerY; // 测量属性
    private float textOffset; // 测量属性

    private OnTouchDownListener touchDownListener; // 监听
    private View.OnClickListener clickListener; // 监听
    private long lastTouchTime; // 上次触摸时间

    private RateView(Context context) {
        super(context);
        initPaints();
    }

    public static RateView create(Context context, int index, boolean scored) {
        RateView rateView = new RateView(context);
        rateView.updateScore(index, scored);
        return rateView;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 3, 34dp gives 102.5
     * and becomes 102 px, and 0.5dp at density 1.5 gives 0.75 + 0.5 = 1.25, which becomes 1 px.
     */
    private int dpToPx(float val) {
        return (int) (val * getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(0.5F));
        strokePaint.setColor(strokeColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(DimenResource.scoredLabelSize));
        textPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.labelTextColor));

        Rect rect = new Rect();
        // The height of one full-width glyph is measured at the scored label size and reused in
        // onDraw as the baseline gap, whatever size is later drawn; half the font descent shifts
        // both lines up to sit around the center.
        textPaint.getTextBounds("好", 0, 1, rect);
        textHeight = rect.height();
        textOffset = textPaint.getFontMetrics().descent / 2f;
        centerX = width / 2;
        centerY = height / 2;
    }

    /**
     * 更新打分
     */
    @SuppressLint("DefaultLocale")
    public void updateScore(int index, boolean scored) {
        labels[0] = scored ? "已打分" : "打分";
        labels[1] = String.format("第%d张", index);
        this.scored = scored;
        // invalidate schedules onDraw so the new texts and text size show up.
        invalidate();
    }

    @Override
    // 绘制
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bounds is set only here, so before the first draw it is empty and the click test in
        // onTouchEvent rejects every point.
        bounds.set(0f, 0f, width, height);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
        // The paint is left at the index size by the previous pass, so the status size must be set
        // again on every draw.
        if (scored) {
            textPaint.setTextSize(getResources().getDimension(DimenResource.scoredLabelSize));
        } else {
            textPaint.setTextSize(getResources().getDimension(DimenResource.unscoredLabelSize));
        }
        // With density 2 the tile is 68 px, centerY is 34 and lineSpacing is 4; if the descent is
        // 4 px, textOffset is 2, so this baseline is 34 - 2 - 2 = 30 and the next is 34 +
        // textHeight, textHeight + 4 apart.
        canvas.drawText(labels[0], centerX, centerY - textOffset - lineSpacing / 2f, textPaint);
        textPaint.setTextSize(getResources().getDimension(DimenResource.indexLabelSize));
        canvas.drawText(labels[1], centerX, centerY - textOffset + lineSpacing / 2f + textHeight, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so a larger layout size such as match_parent cannot
        // enlarge the tile.
        setMeasuredDimension(width, height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press time is kept so the release can check the 500 ms window.
                lastTouchTime = System.currentTimeMillis();
                if (touchDownListener != null) {
                    touchDownListener.onTouchDown();
                }
                return true; // 只有返回true才能收到ACTION_UP事件
            case MotionEvent.ACTION_UP:
                long currentTime = System.currentTimeMillis();
                // Event coordinates are relative to this view, which matches bounds starting at
                // 0,0.
                int offsetX = (int) event.getX();
                int offsetY = (int) event.getY();

                // 按下到松开要在500毫秒内完成，才能触发点击事件
                if (currentTime - lastTouchTime < 500 && clickListener != null && bounds.contains(offsetX, offsetY)) {
                    // While scored is true the release is still consumed, but the click listener
                    // is not called.
                    if (!scored) {
                        clickListener.onClick(this);
                    }
                }
                return true;
            default:
                // Other actions, such as MOVE and CANCEL, go to View's default handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * super is not called, so View's own click handling never receives this listener; it runs only
     * through the checks in onTouchEvent.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // 覆写，处理点击事件
        this.clickListener = listener;
    }

    /**
     * This listener fires on every press, scored or not, before any timing or bounds check.
     */
    public void setOnTouchDownListener(OnTouchDownListener touchDownListener) {
        this.touchDownListener = touchDownListener;
    }

    /**
     * 触摸监听
     */
    public interface OnTouchDownListener {
        /**
         * 按下事件
         */
        void onTouchDown();
    }

    /**
     * Inflation constructors set up the paints too, but the labels stay unset until updateScore is
     * called.
     */
    public RateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
