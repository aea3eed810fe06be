/*
 * Runs when the guide ends and loads the fragment's data through the presenter.
 */
package com.allalix.fudao.appointment.appointmentformal

internal class GuideFinishCallback(private val parent: GuidePostRunnable) : () -> Unit {
    override fun invoke() {
        parent.parent.fragment.presenter.loadData()
    }

}
