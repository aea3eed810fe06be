/*
 * A custom View that draws one month as a grid of day tiles and reports taps on a tile. bind must
 * be called before anything is drawn or tapped: it stores the day matrix, tile geometry, drawer
 * and listener, then sets ready. onTouchEvent records the touch point and whether the gesture is
 * still a tap. The click handler registered in init then maps that point to a cell through
 * findDayAt and calls the listener.
 */
package com.allalix.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.allalix.hfs.fudao.extensions.view.onClick
import kotlin.math.abs

class MonthView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    /**
     * The matrix is indexed [row][column]. bind reads the first row's length as the column count,
     * so the matrix needs at least one row, and every row should be that long.
     */
    private lateinit var dayArrays: Array<Array<YearMonthDay>> // 对应日历面板的日期矩阵数据
    private lateinit var yearMonth: YearMonth
    private lateinit var dayTileSize: DayTileSize
    private lateinit var dayTileDrawer: DayTileDrawer
    private lateinit var onClickDayListener: OnClickDayListener

    private var rowCount = 0
    private var columnCount = 0

    // 是否准备好进行绘制操作
    private var ready = false

    private var downX = 0f
    private var downY = 0f

    // 是否可以点击，当手指刚移动范围超过一定阈值将不能点击
    private var tapCandidate = false

    init {
        // The handler runs after ACTION_UP has gone through super.onTouchEvent, so downX and downY
        // hold the point where the finger lifted.
        onClick {
            if (ready // 准备好
                && tapCandidate // 手指滑动范围没有超过阈值
            ) {
                // 找到点击的对象
                findDayAt(downX, downY)?.let {
                    onClickDayListener.onClickDay(it, getYearMonth())
                    invalidate() // 重绘一次
                }
            }
        }
    }

    /**
     * 绑定数据
     */
    fun bind(
        yearMonth: YearMonth,
        dayArrays: Array<Array<YearMonthDay>>,
        dayTileSize: DayTileSize,
        dayTileDrawer: DayTileDrawer,
        onClickDayListener: OnClickDayListener
    ) {
        this.yearMonth = yearMonth
        this.dayArrays = dayArrays
        this.dayTileSize = dayTileSize
        this.dayTileDrawer = dayTileDrawer
        this.onClickDayListener = onClickDayListener
        rowCount = dayArrays.size
        columnCount = dayArrays[0].size
        ready = true
    }

    override fun onDraw(canvas: Canvas) {
        if (!ready) {
            // 尚未绑定数据时不绘制
            return
        }
        // Centers start half a tile in and step by one tile, so row i, column j is centered at (j
        // * width + halfWidth, i * height + halfHeight), the same centers findDayAt uses.
        var centerY = dayTileSize.halfHeight
        for (i in 0 until rowCount) {
            var centerX = dayTileSize.halfWidth
            for (j in 0 until columnCount) {
                dayArrays[i][j].apply {
                    dayTileDrawer.draw(canvas, this, yearMonth, centerX, centerY, j, i, dayTileSize)
                }
                centerX += dayTileSize.width
            }
            centerY += dayTileSize.height
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Multi-touch events are not consumed, so they never lead to a click.
        if (event.pointerCount > 1) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                tapCandidate = true
            }
            MotionEvent.ACTION_UP -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (tapCandidate) {
                    // Only vertical movement counts. Once the finger drifts 50 pixels or more up
                    // or down, the gesture stays a non-tap until the next ACTION_DOWN.
                    tapCandidate = abs(event.y - downY) < 50
                }
            }
        }
        // Passing the event on keeps the standard click detection that triggers the onClick
        // handler.
        return super.onTouchEvent(event)
    }

    private fun findDayAt(x: Float, y: Float): YearMonthDay? {
        // 计算出触摸点位于数组的哪个位置
        val column = (x / dayTileSize.width).toInt()
        val row = (y / dayTileSize.height).toInt()
        // Points beyond the grid, such as padding past the last column or row, give null.
        if (column in 0 until columnCount && row in 0 until rowCount) {
            val daySelectorCenterX = dayTileSize.width * column + dayTileSize.halfWidth
            val daySelectorCenterY = dayTileSize.height * row + dayTileSize.halfHeight
            // The point must also lie within touchRadius of the tile center on both axes, which
            // makes a square hit zone. With width 40 and touchRadius 15, x = 5 in column 0 is 15
            // from center 20 and is rejected.
            return if (abs(x - daySelectorCenterX) < dayTileSize.touchRadius
                && abs(y - daySelectorCenterY) < dayTileSize.touchRadius
            ) {
                dayArrays[row][column]
            } else null
        }
        return null
    }

    /**
     * 返回绑定的年月
     */
    fun getYearMonth(): YearMonth {
        return yearMonth
    }

    /**
     * 返回日历矩阵数据
     */
    fun getDayArrays(): Array<Array<YearMonthDay>> {
        return dayArrays
    }
}
