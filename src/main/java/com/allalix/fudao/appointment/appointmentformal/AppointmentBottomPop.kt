/*
 * Shows a popup anchored to the bottom of the screen that lists the already selected classes, with
 * a count badge and a submit button. Call init first, because it inflates popView, creates the
 * adapter and builds the YxPop; show and setSelectedClasses rely on those. The showing flag is set
 * in show and cleared by the YxPop dismiss listener, so repeated show or dismiss calls are
 * ignored.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.appointment.AppointmentIdRes
import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.fudao.appointment.AppointmentStrings
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.MaxHeightRecyclerView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo
import com.allalix.yxdnaui.YxPop

class AppointmentBottomPop(private val activity: Activity,
                           val onclick: () -> Unit = EmptyClickAction,
                           val onDismiss: () -> Unit = EmptyDismissAction,
                           val onSubmit: () -> Unit) {
    private lateinit var alreadySelectClassAdapter: AlreadySelectClassAdapter
    private var yxPop: YxPop? = null
    private lateinit var popView: View
    private lateinit var dialogCountTv: TextView
    /**
     * Only the YxPop dismiss listener resets this to false, so dismiss before the first show does
     * nothing.
     */
    private var showing = false

    fun dismiss() {
        if (showing) {
            yxPop?.dismiss()
        }
    }

    fun init() {
        popView = View.inflate(activity, AppointmentIdRes.dialogAlreadySelect, null)
        dialogCountTv = popView.findViewById(AppointmentIds.dialogCountTv)
        // If the first callback gets an empty collection, it hides the badge and closes the popup;
        // otherwise the badge shows its size (three items give "3"). onclick runs in both cases.
        // The second callback writes its argument to the badge.
        alreadySelectClassAdapter = AlreadySelectClassAdapter({
            if (it.isEmpty()) {
                popView.findViewById<TextView>(AppointmentIds.dialogCountTv).visibility = View.GONE
                dismiss()
            } else {
                popView.findViewById<TextView>(AppointmentIds.dialogCountTv).visibility = View.VISIBLE
                popView.findViewById<TextView>(AppointmentIds.dialogCountTv).text = it.size.toString()
            }
            onclick()
        }, {
            dialogCountTv.text = it.toString()
        })
        with(popView.findViewById<MaxHeightRecyclerView>(AppointmentIds.classRecyclerView)) {
            layoutManager = LinearLayoutManager(this.context)
            adapter = alreadySelectClassAdapter
        }
        // A tap on the root view that no child handles closes the popup.
        popView.onClick {
            dismiss()
        }
        // The popup closes before onSubmit runs.
        popView.findViewById<TextView>(AppointmentIds.submitTv).setOnClickListener {
            dismiss()
            onSubmit()
        }
        // A later init call replaces popView and the adapter, but an existing YxPop keeps the
        // popView it was built with.
        if (yxPop == null) {
            yxPop = YxPop.Builder(activity).run {
                setContentView(popView)
                setStyle(AppointmentStrings.bottomPopStyle)
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                setAnimated(true)
                setDismissListener {
                    showing = false
                    onDismiss()
                }
                build()
            }
        }


    }

    /**
     * The popup shows at the bottom of the window that holds view, with no offset.
     */
    fun show(view: View) {
        if (!showing) {
            yxPop?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            showing = true
        }
    }

    /**
     * The badge is hidden for an empty list and otherwise shows its size; the adapter then gets
     * the list.
     */
    fun setSelectedClasses(list: List<AppointmentClassInfo>) {
        if (list.isEmpty()) {
            popView.findViewById<TextView>(AppointmentIds.dialogCountTv).visibility = View.GONE
        } else {
            popView.findViewById<TextView>(AppointmentIds.dialogCountTv).visibility = View.VISIBLE
            popView.findViewById<TextView>(AppointmentIds.dialogCountTv).text = list.size.toString()
        }
        alreadySelectClassAdapter.setNewData(list)
    }
}
