/*
 * Appointment service provider whose init hook does nothing with the context it receives.
 */
package com.allalix.fudao.appointment;

import android.content.Context;

import com.allalix.fudao.api.appointment.AppointmentApi;

/**
 * 预约相关
 */
public final class AppointmentImpl implements AppointmentApi {
    @Override
    public void init(Context context) {

    }
}
