package com.allalix.fudao.appointment.appointmentformal

/**
 * No-op default for onclick when the caller passes none.
 */
internal object EmptyAction1 : () -> Unit {
    override fun invoke() {

    }

}
