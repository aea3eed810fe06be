/*
 * Popup that shows the twelve shape choices in a four-column grid. Tapping one dismisses the
 * popup, records an analytics event and passes a Shape built by ShapeFactory to the registered
 * listener. Building the popup also initialises ShapeFactory with the same context, so createShape
 * is ready before any tap. The inflated layout goes through AnchorPopupWindow's setContentView,
 * which wraps it in the bubble view.
 */
package com.allalix.fudaoagora.corev4.newui.tool.left.shap

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.quabetra.DrawableRes
import com.quabetra.LayoutIds
import com.quabetra.ResourceIds
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.v4_newui.shape.Shape

class ShapeListPop(padding: Int, showArrow: Boolean, context: Context) : AnchorPopupWindow(padding, showArrow) {

    /**
     * Stays null until setListener; taps still dismiss and log without it.
     */
    private var listener: OnItemClickListener? = null

    init {

        // Inflated with a null parent, so the root's XML layout parameters do not apply; the
        // window size is set to WRAP_CONTENT below.
        val inflate = LayoutInflater.from(context).inflate(LayoutIds.pop_shape_list, null)

        val tools = inflate.findViewById<RecyclerView>(ResourceIds.recyclerView)

        tools.layoutManager = GridLayoutManager(context, 4)

        // List order is grid order, four per row, which fills three rows.
        tools.adapter = ShapeAdapter(mutableListOf<ShapeInfo>().apply {
            add(ShapeInfo(DrawableRes.ic_shape_solid_line, Type.SOLID_LINE))
            add(ShapeInfo(DrawableRes.ic_shape_dashed_line, Type.IMAGINARY_LINE))
            add(ShapeInfo(DrawableRes.ic_shape_rectangle, Type.RECTANGLE))
            add(ShapeInfo(DrawableRes.ic_shape_circle, Type.CIRCLE))
            add(ShapeInfo(DrawableRes.ic_shape_equilateral_triangle, Type.EQUILATERAL_TRIANGLE))
            add(ShapeInfo(DrawableRes.ic_shape_right_triangle, Type.RIGHT_TRIANGLE))
            add(ShapeInfo(DrawableRes.ic_shape_coordinate_axis, Type.COORDINATE_AXIS))
            add(ShapeInfo(DrawableRes.ic_shape_semicircle, Type.SEMI_CIRCLE))
            add(ShapeInfo(DrawableRes.ic_shape_parallelogram, Type.PARALLELOGRAM))
            add(ShapeInfo(DrawableRes.ic_shape_diamond, Type.DIAMOND))
            add(ShapeInfo(DrawableRes.ic_shape_isosceles_trapezoid, Type.ISOSCELES_TRAPEZOID))
            add(ShapeInfo(DrawableRes.ic_shape_right_trapezoid, Type.RIGHT_TRAPEZOID))
        })
        // Runs the overridden setContentView, which measures the wrapped view and sets cv.
        contentView = inflate;
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Together with the background drawable, this lets a touch outside the popup dismiss it.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs on every construction and resets the shape centre and size from this context.
        ShapeFactory.init(context)
    }

    /**
     * An inner class, so it can reach dismiss, logShapeEvent and the popup's listener.
     */
    inner class ShapeAdapter(private val mShapeItems: List<ShapeInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = mShapeItems.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val shapeInfo = mShapeItems[position];
            (holder.itemView.findViewById<View>(ResourceIds.shapeImage) as ImageView).setImageResource(shapeInfo.shapeId)
            // Each bind replaces the click listener, so a recycled row acts on its current
            // position. The popup closes before the shape is created and handed over.
            holder.itemView.setOnClickListener {
                dismiss();
                logShapeEvent(shapeInfo.shapeType)
                listener?.onShapeSelected(ShapeFactory.createShape(shapeInfo.shapeType))
            }
            // INVISIBLE hides the line but keeps its space in the item layout.
            holder.itemView.findViewById<View>(ResourceIds.shapeLine).visibility = View.INVISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewInflate = LayoutInflater.from(parent.context).inflate(LayoutIds.item_shape, parent, false)
            // An anonymous holder caches no views, so each bind looks up its views again.
            return object : RecyclerView.ViewHolder(viewInflate) {}
        }

    }

    private fun logShapeEvent(type: Type) {
        // Every Type maps to its own event name, and the when has no else.
        val event = when (type) {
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
        EventCollector.track(event)
    }

    /**
     * Replaces any earlier listener, so only one receives selections.
     */
    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Receives each selected shape after the popup has closed.
     */
    interface OnItemClickListener {
        fun onShapeSelected(shape: Shape)
    }


}
