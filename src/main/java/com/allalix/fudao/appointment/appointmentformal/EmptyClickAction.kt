/*
 * A callable that does nothing, the default onclick for AppointmentBottomPop.
 */
package com.allalix.fudao.appointment.appointmentformal

internal object EmptyClickAction : () -> Unit {
    override fun invoke() {

    }

}
