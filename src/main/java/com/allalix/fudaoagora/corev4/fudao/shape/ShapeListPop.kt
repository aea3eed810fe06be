/*
 * A popup showing a two-column grid of twelve shape icons. Tapping an icon dismisses the popup,
 * records a tracking event, builds the shape through ShapeFactory and passes it to the listener.
 * The init block refreshes ShapeFactory's metrics, so any shape created from the popup uses the
 * current screen size. Without a listener, a tap still dismisses the popup and logs the event.
 */
package com.allalix.fudaoagora.corev4.fudao.shape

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
import com.allalix.fudao.palette.v4.R
import com.allalix.fudao.palette.v4.shape.Shape
import com.allalix.fudao.palette.v4.view.ContentPopup

/**
 * 图形列表弹框
 */
class ShapeListPop(context: Context) : ContentPopup() {

    interface OnItemClickListener {
        fun onShapeClick(shape: Shape)
    }

    /**
     * Stays null until setOnItemClickListener is called. Until then, clicks only dismiss the popup
     * and log the event.
     */
    private var listener: OnItemClickListener? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.shapeListPopup, null)

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // The span count of 2 is what makes the adapter's "last two items" check match the last
        // row.
        recyclerView.layoutManager = GridLayoutManager(context, 2)

        // The list order sets the grid order: two per row, giving six rows. Each ShapeItem pairs a
        // drawable resource with the Type passed to ShapeFactory.
        val itemList = ArrayList<ShapeItem>().apply {
            add(ShapeItem(R.drawable.solidLine, Type.SOLID_LINE))
            add(ShapeItem(R.drawable.imaginaryLine, Type.IMAGINARY_LINE))
            add(ShapeItem(R.drawable.rectangle, Type.RECTANGLE))
            add(ShapeItem(R.drawable.circle, Type.CIRCLE))
            add(ShapeItem(R.drawable.coordinateAxis, Type.COORDINATE_AXIS))
            add(ShapeItem(R.drawable.semiCircle, Type.SEMI_CIRCLE))
            add(ShapeItem(R.drawable.equilateralTriangle, Type.EQUILATERAL_TRIANGLE))
            add(ShapeItem(R.drawable.rightTriangle, Type.RIGHT_TRIANGLE))
            add(ShapeItem(R.drawable.parallelogram, Type.PARALLELOGRAM))
            add(ShapeItem(R.drawable.diamond, Type.DIAMOND))
            add(ShapeItem(R.drawable.isoscelesTrapezoid, Type.ISOSCELES_TRAPEZOID))
            add(ShapeItem(R.drawable.rightTrapezoid, Type.RIGHT_TRAPEZOID))
        }
        recyclerView.adapter = ShapeAdapter(itemList)

        this.contentView = contentView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This runs once per popup instance and must happen before any click reaches createShape.
        ShapeFactory.updateMetrics(context)
    }

    /**
     * Each Type maps to one fixed event name. The when has no else, so a new Type needs a name
     * here.
     */
    private fun logShapeEvent(shapeType: Type) {
        val event = when (shapeType) {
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

    inner class ShapeAdapter(private val mShapeItems: List<ShapeItem>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = mShapeItems.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val shapeItem = mShapeItems[position]
            (holder.itemView.findViewById<View>(R.id.shapeIcon) as ImageView).setImageResource(shapeItem.count)
            // The click handler is set again on every bind, capturing the current item, so a
            // recycled view fires for the item it now shows.
            holder.itemView.setOnClickListener {
                dismiss()
                logShapeEvent(shapeItem.type)
                listener?.onShapeClick(ShapeFactory.createShape(shapeItem.type))
            }

            // 最后两项（最后一行）隐藏分隔线
            if (position >= itemCount - 2) {
                // With twelve items, positions 10 and 11 hide the divider.
                holder.itemView.findViewById<View>(R.id.shapeLine).visibility = View.INVISIBLE
            } else {
                // Recycled views may still carry INVISIBLE from a last-row position, so the
                // divider must be restored here.
                holder.itemView.findViewById<View>(R.id.shapeLine).visibility = View.VISIBLE
            }
        }

        /**
         * The holder is a bare anonymous subclass, and all child lookups happen in
         * onBindViewHolder through findViewById.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.shapeItem, parent, false)) {}
        }

    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

}
