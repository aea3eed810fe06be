/*
 * A callable that does nothing, the default onDismiss for AppointmentBottomPop.
 */
package com.allalix.fudao.appointment.appointmentformal

internal object EmptyDismissAction : () -> Unit {
    override fun invoke() {

    }

}
