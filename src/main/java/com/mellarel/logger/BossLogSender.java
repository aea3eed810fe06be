/*
 * Joins three or four string fields with '&' into one line and hands the line to the inherited log
 * method under the boss_log tag. Each field passes through LogLineBuilder.valueOrPlaceholder
 * before it is joined.
 */
package com.mellarel.logger;

import com.allalix.bosslog.wrapper.LogLineBuilder;
import com.allalix.commonlog.BaseLogger;

class BossLogSender extends BaseLogger {

  @Override
  public String getTag() {
    return "boss_log";
  }

  /**
   * Example: a, b and c become a&b&c when valueOrPlaceholder returns each of them unchanged.
   */
  public void record3(String ori, String des, String eventId) {
    String stringBuilder = LogLineBuilder.valueOrPlaceholder(ori) +
        "&" +
        LogLineBuilder.valueOrPlaceholder(des) +
        "&" +
        LogLineBuilder.valueOrPlaceholder(eventId);
    log(stringBuilder);
  }

  public void record4(String ori, String des, String eventId, String eventTime) {
    String stringBuilder = LogLineBuilder.valueOrPlaceholder(ori) +
        "&" +
        LogLineBuilder.valueOrPlaceholder(des) +
        "&" +
        LogLineBuilder.valueOrPlaceholder(eventId) +
        "&" +
        LogLineBuilder.valueOrPlaceholder(eventTime);
    log(stringBuilder);
  }

}
