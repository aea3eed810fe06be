package com.allalix.fudao.share

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The share panel: the share targets of its adapter in a grid at the bottom, and a cancel row
 * that closes it and tells the click listener (with BUTTON_NEGATIVE).
 */
class ShareDialog private constructor(activity: Activity) : Dialog(activity) {

    class Builder(private val activity: Activity) {
        private var cancelable = true
        private var listener: DialogInterface.OnClickListener? = null
        private var adapter: BaseQuickAdapter<*, *>? = null

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setOnClickListener(listener: DialogInterface.OnClickListener?) = apply { this.listener = listener }

        fun setAdapter(adapter: BaseQuickAdapter<*, *>) = apply { this.adapter = adapter }

        fun build(): ShareDialog = ShareDialog(activity).also { dialog ->
            val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            val grid = RecyclerView(activity).apply {
                layoutManager = GridLayoutManager(activity, 4)
                adapter = this@Builder.adapter
            }
            root.addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val padding = (16 * activity.resources.displayMetrics.density).toInt()
            root.addView(TextView(activity).apply {
                text = "取消"
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    dialog.dismiss()
                    listener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                }
            })
            dialog.setContentView(root)
            dialog.setCancelable(cancelable)
            dialog.window?.setGravity(Gravity.BOTTOM)
        }
    }
}
