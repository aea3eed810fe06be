/*
 * Declares an ARouter provider type for appointments with no methods of its own.
 */
package com.allalix.fudao.api.appointment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AppointmentApi extends IProvider {
}
