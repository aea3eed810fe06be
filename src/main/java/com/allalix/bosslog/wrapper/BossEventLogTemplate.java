package com.allalix.bosslog.wrapper;

/**
 * The columns of a boss-log event line that come from the device: the time, two location fields,
 * the network and the carrier.
 */
public interface BossEventLogTemplate {
    String getTimestamp();

    String getEventField2();

    String getEventField3();

    String getEventField4();

    String getNetworkOperatorName();
}
