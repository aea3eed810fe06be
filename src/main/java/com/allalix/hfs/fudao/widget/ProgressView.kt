/*
 * Draws an animated circular progress ring: a full track circle, with an arc over it filled by a
 * two-color sweep gradient and sized by progress over maxProgress. The constructor reads sizes and
 * colors from XML attributes and builds both paints. onMeasure keeps the view square from the
 * width spec, and onDraw fits the radius and bounds to the current width. setProgress drives a
 * one-second animation that repeatedly updates progress and redraws.
 */
package com.allalix.hfs.fudao.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.SweepGradient
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.module.app.resources.R

/**
 * @property progressWidth 画笔的宽
 * @property radius 圆弧半径
 * @property maxProgress 最高进度
 */
class ProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stroke width of both paints, 7dp by default; onDraw also uses it to inset the ring so the
     * stroke stays inside the view.
     */
    private var progressWidth = 0f

    /**
     * A value of 0 tells onDraw to compute the radius from the view width.
     */
    private var radius = 0f
    /**
     * 最大进度
     */
    private var maxProgress = 0f

    /**
     * 当前进度
     */
    private var progress = 0f

    /**
     * 圆画笔
     */
    private lateinit var circlePaint: Paint
    /**
     * 圆弧画笔
     */
    private lateinit var arcPaint: Paint
    /**
     * 圆弧的边框
     */
    private lateinit var arcBounds: RectF
    /**
     * 开始颜色
     */
    @ColorInt
    private var startArcColor: Int = 0

    /**
     * 结束颜色
     */
    @ColorInt
    private var endArcColor: Int = 0
    @ColorInt
    private var circleColor: Int = 0

    /**
     * Created on the first onDraw that has maxProgress above zero, then reused on every later
     * draw.
     */
    private var gradient: SweepGradient? = null

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Fallbacks are a 7dp stroke, radius 0, max 100 and progress 0. The track color defaults
        // to g01_10 and both gradient colors to g01_80. The array is recycled once read.
        context.obtainStyledAttributes(attrs, R.styleable.ProgressView)?.apply {
            progressWidth = getDimension(R.styleable.ProgressView_progress_with,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            7f,
                            this@ProgressView.resources.displayMetrics))

            radius = getDimension(R.styleable.ProgressView_radius,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            0f,
                            this@ProgressView.resources.displayMetrics))
            maxProgress = getFloat(R.styleable.ProgressView_max_progress, 100f)
            progress = getFloat(R.styleable.ProgressView_progress, 0f)
            circleColor = getColor(R.styleable.ProgressView_circle_color, ContextCompat.getColor(context, R.color.g01_10))
            startArcColor = getColor(R.styleable.ProgressView_start_arc_color, ContextCompat.getColor(context, R.color.g01_80))
            endArcColor = getColor(R.styleable.ProgressView_start_arc_color, ContextCompat.getColor(context, R.color.g01_80))
            recycle()
        }
        // The paints copy the fields just read, so they must be built after attribute parsing.
        initPaints()
        arcBounds = RectF()
    }

    private fun initPaints() {
        circlePaint = Paint()
        circlePaint.isAntiAlias = true
        circlePaint.isDither = true
        circlePaint.color = circleColor
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = progressWidth
        circlePaint.strokeCap = Paint.Cap.ROUND

        arcPaint = Paint()
        arcPaint.isAntiAlias = true
        arcPaint.isDither = true
        arcPaint.strokeWidth = progressWidth
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeCap = Paint.Cap.ROUND
        // SRC_ATOP composites the arc only over pixels already drawn, such as the track circle
        // painted just before it.
        arcPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Falls back to the largest radius whose stroke fits the width. For example, width 300 and
        // stroke 20 give 150 - 10 = 140. width / 2 is integer division, and the result is kept in
        // radius for later draws and measures.
        if (radius > width / 2 - progressWidth / 2f || radius == 0f) {
            radius = width / 2 - progressWidth / 2f
        }
        //圆弧的边框获取
        arcBounds.set(
                width / 2 - radius,
                height / 2 - radius,
                width / 2 + radius,
                height / 2 + radius)
        // With maxProgress zero or below nothing is drawn, which also keeps the sweep division
        // from using it.
        if (maxProgress > 0) {
            if (gradient == null) {
                val cx = arcBounds.width() / 2f
                val cy = arcBounds.height() / 2f
                val colors = intArrayOf(startArcColor, endArcColor)
                gradient = SweepGradient(cx, cy, colors, null)
                arcPaint.shader = gradient
            }
            canvas.save()
            // Rotating -90 degrees about the centre makes drawArc start at 12 o'clock instead of 3
            // o'clock, so the arc grows clockwise from the top.
            canvas.rotate(-90f, (width / 2).toFloat(), (height / 2).toFloat())
            canvas.drawArc(arcBounds,
                    0f,
                    360f,
                    false,
                    circlePaint)
            // For example, progress 75 of 100 gives 270 degrees, three quarters of the ring.
            val sweepAngle = progress / maxProgress * 360
            canvas.drawArc(arcBounds,
                    0f,
                    sweepAngle,
                    false,
                    arcPaint)
            canvas.restore()
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the width spec is used, and the height copies it, so the view is always square. The
        // wrap_content size is twice the current radius.
        val w = decideSize(widthMeasureSpec, radius.toInt() * 2)
        setMeasuredDimension(w, w)
    }

    /**
     * 将挨着的两个进度颜色设为渐变色
     */
    fun setProgressColors(mProgressColors: IntArray?) {
        // Takes the first two entries as the start and end colors. A null array or one with fewer
        // than two entries is ignored.
        mProgressColors?.let {
            if (it.size >= 2) {
                startArcColor = mProgressColors[0]
                endArcColor = mProgressColors[1]
            }
        }
    }

    /**
     * For AT_MOST (wrap_content) it returns defaultSize even above the limit. EXACTLY and
     * UNSPECIFIED keep the spec's size, and any other mode gives 0.
     */
    private fun decideSize(measureSpec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        var size = MeasureSpec.getSize(measureSpec)

        when (mode) {
        // 当使用wrap_content时，mode为AT_MOST
            MeasureSpec.AT_MOST -> size = defaultSize
        // 使用大小未知
            MeasureSpec.UNSPECIFIED -> {
            }
        // 填充父容器或者使用具体值
            MeasureSpec.EXACTLY -> {
            }
            else -> size = 0
        }

        return size
    }

    fun setProgressWidth(progressWidth: Float) {
        this.progressWidth = progressWidth
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun setMaxProgress(maxProgress: Float) {
        this.maxProgress = maxProgress
    }

    fun setProgress(progress: Float) {
        // Each call animates from 0 up to the target, not from the current progress. Setting 50,
        // for example, redraws the sweep from 0 through 180 degrees over 1000 ms.
        val animator = ValueAnimator.ofFloat(0f, progress)
        animator.duration = 1000
        animator.addUpdateListener { animation ->
            this.progress = animation.animatedValue as Float
            // Each animation frame stores the interpolated value and requests a redraw, so onDraw
            // picks up the new sweep.
            invalidate()
        }
        animator.start()
    }

    fun setCircleColor(circleColor: Int) {
        this.circleColor = circleColor
        // The paint is updated right away because onDraw reads the paint's color, not this field.
        circlePaint.color = this.circleColor
    }

}
