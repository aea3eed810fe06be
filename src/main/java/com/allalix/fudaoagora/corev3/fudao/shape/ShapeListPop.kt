/*
 * Shows a popup grid of shape icons and hands the chosen shape to a listener. The init block
 * inflates the layout and fills a two-column RecyclerView with twelve ShapeSpec entries, each
 * pairing an icon resource with a Type. It then initialises ShapeFactory with this popup's
 * context. On a tap, the adapter dismisses the popup, logs an event for the type, and asks
 * ShapeFactory for a new shape, which goes to the listener set through setOnItemClickListener.
 */
package com.allalix.fudaoagora.corev3.fudao.shape

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.v3.DrawableIds
import com.allalix.fudao.palette.v3.LayoutIds
import com.allalix.fudao.palette.v3.ViewIds
import com.allalix.fudao.palette.v3.shape.Shape
import com.allalix.fudao.palette.v3.view.ContentPopupWindow

internal class ShapeListPop(context: Context) : ContentPopupWindow() {

    /**
     * Stays null until setOnItemClickListener is called. With no listener, a tap still dismisses
     * and logs, but the safe call skips createShape entirely.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Inner so that its click handler can reach the popup's dismiss, logger and listener.
     */
    inner class ShapeAdapter(private val mShapeItems: List<ShapeSpec>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ShapeViewHolder(parent, LayoutInflater.from(parent.context).inflate(LayoutIds.itemShape, parent, false))
        }

        override fun getItemCount(): Int {
            return mShapeItems.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val shapeItem = mShapeItems[position]
            val imageView = holder.itemView.findViewById<View>(ViewIds.shapeIcon) as ImageView
            // value holds the drawable resource id of the icon.
            imageView.setImageResource(shapeItem.value)
            holder.itemView.setOnClickListener {
                // The popup is dismissed before the shape is created and delivered, so it closes
                // on every tap, even when no listener is set.
                this@ShapeListPop.dismiss()
                val type = shapeItem.shape
                logShapeSelection(type)
                this@ShapeListPop.onItemClickListener?.onItemClick(ShapeFactory.createShape(type))
            }
            // Hides the divider on the last two positions, which form the bottom row of the
            // two-column grid. With twelve items, positions 10 and 11 get INVISIBLE and positions
            // 0 to 9 get VISIBLE. Both branches set visibility because a recycled view keeps the
            // value it had before.
            if (position >= itemCount - 2) {
                holder.itemView.findViewById<View>(ViewIds.shapeLine).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<View>(ViewIds.shapeLine).visibility = View.VISIBLE
            }
        }

        inner class ShapeViewHolder(group: ViewGroup, view: android.view.View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Maps each Type to its own tracking event name. With no else branch, a new Type constant must
     * be added here too.
     */
    private fun logShapeSelection(type: Type) {
        EventCollector.track(
                when (type) {
                    Type.SOLID_LINE -> "course_skjm_cytx_Bzx"
                    Type.IMAGINARY_LINE -> "course_skjm_cytx_Bxx"
                    Type.RECTANGLE -> "course_skjm_cytx_Bzfx"
                    Type.CIRCLE -> "course_skjm_cytx_By"
                    Type.SEMI_CIRCLE -> "course_skjm_cytx_Bby"
                    Type.COORDINATE_AXIS -> "course_skjm_cytx_Bzjzbx"
                    Type.EQUILATERAL_TRIANGLE -> "course_skjm_cytx_Bdbsjx"
                    Type.RIGHT_TRIANGLE -> "course_skjm_cytx_Bdyzjsjx"
                    Type.PARALLELOGRAM -> "course_skjm_cytx_Bpxsbx"
                    Type.DIAMOND -> "course_skjm_cytx_Blx"
                    Type.ISOSCELES_TRAPEZOID -> "course_skjm_cytx_Bdytx"
                    Type.RIGHT_TRAPEZOID -> "course_skjm_cytx_Bzjtx"
                }
        )
    }


    init {
        val view = LayoutInflater.from(context).inflate(LayoutIds.popShapeList, null)
        view.findViewById<RecyclerView>(ViewIds.recyclerView).run {
            layoutManager = GridLayoutManager(context, 2)
            // List order is display order, filled row by row: solid and dashed lines share the
            // first row, rectangle and circle the second, and so on.
            val list = arrayListOf<ShapeSpec>()
            list.add(ShapeSpec(DrawableIds.shapeSolidLine, Type.SOLID_LINE))
            list.add(ShapeSpec(DrawableIds.shapeImaginaryLine, Type.IMAGINARY_LINE))
            list.add(ShapeSpec(DrawableIds.shapeRectangle, Type.RECTANGLE))
            list.add(ShapeSpec(DrawableIds.shapeCircle, Type.CIRCLE))
            list.add(ShapeSpec(DrawableIds.shapeCoordinateAxis, Type.COORDINATE_AXIS))
            list.add(ShapeSpec(DrawableIds.shapeSemiCircle, Type.SEMI_CIRCLE))
            list.add(ShapeSpec(DrawableIds.shapeEquilateralTriangle, Type.EQUILATERAL_TRIANGLE))
            list.add(ShapeSpec(DrawableIds.shapeRightTriangle, Type.RIGHT_TRIANGLE))
            list.add(ShapeSpec(DrawableIds.shapeParallelogram, Type.PARALLELOGRAM))
            list.add(ShapeSpec(DrawableIds.shapeDiamond, Type.DIAMOND))
            list.add(ShapeSpec(DrawableIds.shapeIsoscelesTrapezoid, Type.ISOSCELES_TRAPEZOID))
            list.add(ShapeSpec(DrawableIds.shapeRightTrapezoid, Type.RIGHT_TRAPEZOID))
            adapter = ShapeAdapter(list)
        }
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Called here so the factory's centre point and unit are set before any tap can reach
        // createShape. Each new popup recomputes them from its own context.
        ShapeFactory.init(context)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(shape: Shape)
    }
}
