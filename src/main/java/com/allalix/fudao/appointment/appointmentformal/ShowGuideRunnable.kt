/*
 * Reads a stored boolean from the YxSP instance resolved through Kodein, with false as the
 * default. When it is false, the guide is posted to the time list to run later on the UI thread.
 * When it is true, the presenter loads data at once.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.support.v7.widget.RecyclerView

import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder

import org.kodein.di.TT
import org.kodein.di.direct

internal class ShowGuideRunnable(val fragment: AppointmentClassFragment) : Runnable {
    override fun run() {
        val edit = DataSourceKodeinHolder.module.direct
                .Instance(TT(YxSpTypeToken()), null)
                .getBoolean("SP_KEY_ORDER_GUIDE_APPOINTMENT_CLASS", false)
        when (!edit){
            true -> {
                fragment.requireView().findViewById<RecyclerView>(AppointmentIds.timeRv).post(GuidePostRunnable(this))
            }
            false -> {
                fragment.presenter.loadData()
            }
        }
    }
}
