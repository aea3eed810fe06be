/*
 * Shows a list of strings as a full-width dropdown popup under an anchor view, with one row
 * highlighted. The constructor builds the popup, its RecyclerView and the inner adapter once.
 * setItems gives the list to both this class and the adapter, and show opens the popup only when
 * that list is non-empty. Row taps and popup dismissals go to listeners that callers may register
 * at any time, because the internal callbacks look the listeners up only when they fire.
 */
package com.allalix.fudao.lessonplan.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.allalix.fudao.lesson.R

/**
 * 通用popWindow，文本RecyclerView方式
 */
class CommonListPop(private val mContext: Context) {
    private var popupWindow: PopupWindow? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: PopAdapter? = null
    private var dismissListener: OnPopDismissListener? = null
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Kept alongside the adapter's own copy: onBindViewHolder reads this list while getItemCount
     * reads the adapter's, so setItems must set both together.
     */
    private var items: List<String>? = null

    init {
        initView()
    }

    private fun initView() {
        popupWindow = PopupWindow()
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_window, null)
        recyclerView = contentView.findViewById<RecyclerView>(R.id.pop_recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(mContext)
        adapter = PopAdapter(mContext)
        // This forwarding listener reads itemClickListener at click time, so a listener set after
        // construction still receives taps.
        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int, data: String) {
                if (null != itemClickListener) {
                    itemClickListener!!.onItemClick(position, data)
                }
            }
        })

        // Tapping the outView area closes the popup, which also fires the dismiss listener.
        contentView.findViewById<View>(R.id.outView).setOnClickListener { dismiss() }

        recyclerView!!.adapter = adapter
        // Outside touches are off by default; setOutsideTouchable can turn them on.
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.isFocusable = false
        popupWindow!!.contentView = contentView
        popupWindow!!.setOnDismissListener {
            if (null != dismissListener) {
                dismissListener!!.onDismiss2()
            }
        }
    }

    fun setOutsideTouchable(isoutside: Boolean) {
        popupWindow!!.isOutsideTouchable = isoutside
    }

    fun resetSelection() {
        adapter!!.clearSelection()
    }

    fun show(parent: View) {
        // Nothing is shown until setItems has been given a non-empty list.
        if (items == null || items!!.isEmpty()) {
            return
        }
        // If the popup is missing, initView rebuilds it before it is sized and shown.
        if (popupWindow == null) {
            initView()
        }
        popupWindow!!.width = LinearLayout.LayoutParams.MATCH_PARENT
        popupWindow!!.height = LinearLayout.LayoutParams.WRAP_CONTENT
        popupWindow!!.showAsDropDown(parent)
    }

    fun setSelectedPosition(selectedPosition: Int) {
        adapter!!.setSelectedPosition(selectedPosition)
    }

    fun setItems(data: List<String>) {
        this.items = data
        adapter!!.setItems(items)
    }

    fun dismiss() {
        if (popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }

    fun setOnDismissListener(listener: OnPopDismissListener) {
        this.dismissListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    inner class PopAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<String>? = null
        /**
         * Defaults to 0, so the first row is highlighted until setSelectedPosition picks another.
         */
        private var selectedPosition = 0
        private var itemClickListener: OnItemClickListener? = null
        override fun getItemCount(): Int {
            return if (items != null && !items!!.isEmpty()) {
                items!!.size
            } else 0
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
            if (this@CommonListPop.items == null || this@CommonListPop.items!!.isEmpty()) return
            val holder = viewHolder as ItemViewHolder
            holder.textView.text = this@CommonListPop.items!![position]
            if (selectedPosition == position) {
                holder.textView.setTextColor(mContext.resources.getColor(R.color.r25))
            } else {
                holder.textView.setTextColor(mContext.resources.getColor(R.color.c12))
            }
            // A tap recolours only this row and leaves selectedPosition unchanged, so callers use
            // setSelectedPosition to move the lasting highlight; the position is read from
            // adapterPosition at tap time rather than from the bound position.
            holder.textView.setOnClickListener {
                holder.textView.setTextColor(mContext.resources.getColor(R.color.r25))
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(holder.adapterPosition, this@CommonListPop.items!![holder.adapterPosition])
                }
            }
            // The last row hides its divider: with three items, position 2 gets INVISIBLE, which
            // keeps its space in the layout.
            if (position == this@CommonListPop.items!!.size - 1) {
                holder.divider.visibility = View.INVISIBLE
            } else {
                holder.divider.visibility = View.VISIBLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_item, parent, false)
            return ItemViewHolder(contentView)
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            itemClickListener = listener
        }

        fun clearSelection() {
            // There is no notifyDataSetChanged here, so rows already on screen keep their colours
            // until they are next bound.
            selectedPosition = 0
        }

        fun setItems(items: List<String>?) {
            this.items = items
            notifyDataSetChanged()
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById<View>(R.id.item_tv) as TextView
        val divider: View = itemView.findViewById(R.id.divider)

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: String)
    }

    interface OnPopDismissListener {
        fun onDismiss2()
    }

}
