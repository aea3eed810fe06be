/*
 * Shows the tablet order page. When the activity is created, it hides the order, contact and
 * container sections, builds an OrderPresenter and calls start. Presenter callbacks then reveal
 * one section each: onGetTeachers mounts an AppointmentClass4PadFragment in the container, and
 * onOrdered shows the order layout or mounts an OrderSubmitFragment. onGetFollowInfo shows the
 * contact phone, and onError shows the error view, whose refresh click hides the sections and
 * restarts the presenter. refreshDelegate maps the start and finish of a refresh onto the progress
 * indicator.
 */
package com.allalix.fudao.appointment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.appointment.appointmentformal.AppointmentClass4PadFragment
import com.allalix.fudao.appointment.orderhelper.OrderSubmitFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.page.YxPage2A

class OrderPadFragment : BaseFragment(), OrderConstract.View {
    /**
     * Refresh start and finish map to showProgress and dismissProgress, and enableRefresh does
     * nothing here.
     */
    override var refreshDelegate: RefreshDelegate = object : RefreshDelegate {
        override fun finishRefresh() {
            this@OrderPadFragment.dismissProgress()
        }

        override fun enableRefresh(enabled: Boolean) {
        }

        override fun showRefresh() {
            this@OrderPadFragment.showProgress()
        }
    }


    override lateinit var presenter: OrderConstract.Presenter

    private fun hideOrderViews() {
        requireView().findViewById<LinearLayout>(AppointmentIds.orderLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(AppointmentIds.connectLayout).visibility = View.GONE
        requireView().findViewById<FrameLayout>(AppointmentIds.orderContainer).visibility = View.GONE
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All sections start hidden, so only the section chosen by the first presenter callback
        // appears.
        hideOrderViews()
        requireView().findViewById<YxPage2A>(AppointmentIds.errorView).apply {
            // The listener reads presenter only when it is clicked, and by then the lateinit field
            // has been assigned below.
            setOnRefreshClickListener2 {
                hideOrderViews()
                presenter.start()
            }
        }

        // presenter is lateinit, so any access before this assignment throws.
        presenter = OrderPresenter(this)
        presenter.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(AppointmentIdRes.orderPadLayout, container, false)


    override fun onError() {
        requireView().findViewById<LinearLayout>(AppointmentIds.errorView).visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun onGetFollowInfo(followInfo: FollowInfo) {
        requireView().findViewById<LinearLayout>(AppointmentIds.errorView).visibility = View.GONE
        // A type of -1 leaves the contact layout hidden. Any other value shows it with the phone,
        // and a fixed number is used when the phone is empty.
        if (followInfo.type != -1) {
            requireView().findViewById<LinearLayout>(AppointmentIds.connectLayout).visibility = View.VISIBLE
            val phone = if (followInfo.phone.isEmpty()) "400-0000-000" else followInfo.phone
            requireView().findViewById<TextView>(AppointmentIds.bindPhoneTv).text = "联系电话：" + phone
        }
    }

    override fun onGetTeachers() {
        requireView().findViewById<YxPage2A>(AppointmentIds.errorView).visibility = View.GONE
        requireView().findViewById<FrameLayout>(AppointmentIds.orderContainer).visibility = View.VISIBLE
        val pageId = AppointmentIds.orderContainer
        val fragment = AppointmentClass4PadFragment()
        fragment.setPageContainer(pageId)
        addChildFragment(fragment, pageId, "AppointmentClass4PadFragment")
    }

    override fun onOrdered(ordered: Boolean) {
        requireView().findViewById<YxPage2A>(AppointmentIds.errorView).visibility = View.GONE
        // If ordered is true, the order layout is shown. Otherwise the container becomes visible
        // and hosts an OrderSubmitFragment.
        if (ordered) {
            requireView().findViewById<LinearLayout>(AppointmentIds.orderLayout).visibility = View.VISIBLE
        } else {
            val pageId = AppointmentIds.orderContainer
            requireView().findViewById<FrameLayout>(pageId).visibility = View.VISIBLE
            addChildFragment(OrderSubmitFragment(), pageId, "OrderSubmitFragment")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
