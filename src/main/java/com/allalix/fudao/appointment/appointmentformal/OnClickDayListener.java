/*
 * Marker interface for day-click listeners; it declares no methods.
 */
package com.allalix.fudao.appointment.appointmentformal;

public interface OnClickDayListener {
}
