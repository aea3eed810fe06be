/*
 * Formats records for the log file: the tag "base:" yields the builder's base line, and any other
 * tag yields "event:" plus the builder's line for the message; a null tag throws
 * NullPointerException.
 */
package com.mellarel.logger.file;

import com.elvishew.xlog.flattener.Flattener;
import com.allalix.bosslog.wrapper.LogLineBuilder;

/**
 * Log Flattener.
 */
public class LogFlattener implements Flattener {

  private LogLineBuilder wrapper;

  public LogFlattener(LogLineBuilder wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public CharSequence flatten(int logLevel, String tag, String message) {
    if (tag.equals("base:")) {
      return "base:" + wrapper.buildBaseLogLine();
    }
    return "event:" + wrapper.buildBossLogLine(message);
  }

}
