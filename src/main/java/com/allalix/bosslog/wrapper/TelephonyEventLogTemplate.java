/*
 * Supplies the event fields for a log line from the device: the current time in milliseconds on
 * each call, a value looked up from the context, the network operator name, and a fixed "0" for
 * the two middle fields.
 */
package com.allalix.bosslog.wrapper;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.allalix.commonlog.util.AppointmentResources;

public class TelephonyEventLogTemplate implements BossEventLogTemplate {
    private Context context;
    private TelephonyManager telephonyManager;

    public TelephonyEventLogTemplate(Context context) {
        this.context = context;
        // Looked up once here; every later getNetworkOperatorName call reuses this manager.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getEventField4() {
        return AppointmentResources.getValue(context);
    }

    @Override
    public String getEventField3() {
        return "0";
    }

    @Override
    public String getEventField2() {
        return "0";
    }

    @Override
    public String getNetworkOperatorName() {
        return telephonyManager.getNetworkOperatorName(); // 运营商名称
    }
}
