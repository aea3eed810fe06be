/*
 * Holds three fixed integer constants for small, medium and large margins.
 */
package com.allalix.fudao.appointment;

public final class AppointmentDimens {
    public static final int marginSmall = 2131165184;
    public static final int marginMedium = 2131165187;
    public static final int marginLarge = 2131165191;
}
