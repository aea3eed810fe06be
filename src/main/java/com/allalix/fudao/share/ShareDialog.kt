/*
 * Builds the share panel through its Builder. The caller supplies the grid adapter, whether back
 * and outside taps may dismiss the panel, and a listener for the cancel button. build() inflates
 * the layout, shows the adapter's items four to a row, and pins the window to the bottom of the
 * screen at full width.
 */
package com.allalix.fudao.share

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.fudao.api.R

/**
 * The share panel: the targets in a grid and a cancel button at the bottom of the screen.
 * The cancel button dismisses the panel and tells the listener given to the builder.
 */
class ShareDialog private constructor(activity: Activity) : Dialog(activity) {

    /**
     * The settings are read only in build(), so they must be set before it is called; each call
     * makes a new dialog.
     */
    class Builder(private val activity: Activity) {
        private var cancelable = true
        private var listener: DialogInterface.OnClickListener? = null
        /**
         * Can stay null, and then the grid has no adapter and shows no items.
         */
        private var adapter: BaseQuickAdapter<*, *>? = null

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setOnClickListener(listener: DialogInterface.OnClickListener?) = apply { this.listener = listener }

        fun setAdapter(adapter: BaseQuickAdapter<*, *>) = apply { this.adapter = adapter }

        fun build(): ShareDialog {
            val dialog = ShareDialog(activity)
            dialog.setContentView(R.layout.dialog_share)
            // Controls only dismissal by back and outside taps; the cancel button dismisses either
            // way.
            dialog.setCancelable(cancelable)
            dialog.findViewById<RecyclerView>(R.id.rv_share).apply {
                layoutManager = GridLayoutManager(activity, 4)
                adapter = this@Builder.adapter
            }
            dialog.findViewById<TextView>(R.id.tv_share_cancel).setOnClickListener {
                dialog.dismiss()
                // The dialog is dismissed first, and then the listener gets BUTTON_NEGATIVE as the
                // button id.
                listener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
            // The window is sized after setContentView: MATCH_PARENT spans the screen width, and
            // WRAP_CONTENT keeps the panel as tall as its content.
            dialog.window?.apply {
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return dialog
        }
    }
}
