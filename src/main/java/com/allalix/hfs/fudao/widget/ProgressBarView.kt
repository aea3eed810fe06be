/*
 * Draws a circular progress ring: a full track circle in one color, and over it an arc filled with
 * a two-color sweep gradient whose length is progress divided by maxProgress. The constructor
 * reads sizes and colors from XML attributes and builds both paints. onMeasure makes the view
 * square from the width spec, and onDraw derives the radius and bounds from the current size. Of
 * the public setters, only setProgress calls invalidate; the others just store values for the next
 * draw or measure.
 */
package com.allalix.hfs.fudao.widget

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
class ProgressBarView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stroke width of both paints, 7dp by default; onDraw also uses it to inset the ring so the
     * stroke stays inside the view.
     */
    private var progressWidth: Float = 0f

    /**
     * A value of 0 tells onDraw to derive the radius from the view width.
     */
    private var radius: Float = 0f

    private var maxProgress: Float = 0f     //最大进度

    private var progress: Float = 0f        //当前进度

    private lateinit var circlePaint: Paint   //圆画笔

    private lateinit var arcPaint: Paint      //圆弧画笔

    private lateinit var arcBounds: RectF     //圆弧的边框

    @ColorInt
    private var startArcColor: Int = 0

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
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView)
        // Each attribute has a fallback: 7dp stroke, radius 0, max 100, progress 0, and color c01
        // for all three colors. The array is recycled once read.
        typedArray?.run {
            progressWidth = getDimension(R.styleable.ProgressBarView_pbv_progress_with,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            7f,
                            this@ProgressBarView.resources.displayMetrics))

            radius = getDimension(R.styleable.ProgressBarView_pbv_radius,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            0f,
                            this@ProgressBarView.resources.displayMetrics))
            maxProgress = getFloat(R.styleable.ProgressBarView_pbv_max_progress, 100f)
            progress = getFloat(R.styleable.ProgressBarView_pbv_progress, 0f)
            circleColor = getColor(R.styleable.ProgressBarView_pbv_circle_color, ContextCompat.getColor(context, R.color.c01))
            startArcColor = getColor(R.styleable.ProgressBarView_pbv_start_arc_color, ContextCompat.getColor(context, R.color.c01))
            endArcColor = getColor(R.styleable.ProgressBarView_pbv_end_arc_color, ContextCompat.getColor(context, R.color.c01))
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
        // SRC_ATOP composites the arc only where pixels already exist, such as the track circle
        // drawn just before it.
        arcPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Falls back to the largest radius whose stroke stays inside the width. For example, width
        // 200 and stroke 20 give 100 - 10 = 90. width / 2 is integer division, and the result
        // overwrites radius for later draws and measures.
        if (radius > width / 2 - progressWidth / 2f || radius == 0f) {
            radius = width / 2 - progressWidth / 2f
        }
        // Square bounds centred in the view, each side 2 * radius.
        arcBounds.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius)
        // With maxProgress zero or below nothing is drawn, which also keeps the division below
        // from using it.
        if (maxProgress > 0) {
            if (gradient == null) {
                val cx = arcBounds.width() / 2f
                val cy = arcBounds.height() / 2f
                gradient = SweepGradient(cx, cy, intArrayOf(startArcColor, endArcColor), null)
                arcPaint.shader = gradient
            }

            canvas.save()
            // Turning the canvas 270 degrees moves drawArc's 0-degree start from 3 o'clock to 12
            // o'clock, so progress grows clockwise from the top.
            canvas.rotate(270f, (width / 2).toFloat(), (height / 2).toFloat())
            canvas.drawArc(arcBounds, 0f, 360f, false, circlePaint)
            // For example, progress 25 of 100 gives 90 degrees, a quarter ring.
            val sweepAngle = progress / maxProgress * 360
            canvas.drawArc(arcBounds, 0f, sweepAngle, false, arcPaint)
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
        // than two entries is ignored, and any extra entries are unused.
        mProgressColors?.let {
            if (it.size >= 2) {
                startArcColor = mProgressColors[0]
                endArcColor = mProgressColors[1]
            }
        }
    }

    /**
     * For AT_MOST (wrap_content) it returns defaultSize even when that exceeds the limit. EXACTLY
     * and UNSPECIFIED keep the spec's size, and any other mode gives 0.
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
        this.progress = progress
        // invalidate schedules onDraw so the new sweep angle shows.
        invalidate()
    }

    fun setCircleColor(circleColor: Int) {
        this.circleColor = circleColor
        // The paint is updated right away because onDraw reads the paint's color, not this field.
        circlePaint.color = this.circleColor
    }

}
