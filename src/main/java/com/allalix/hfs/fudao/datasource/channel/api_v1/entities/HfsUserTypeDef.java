/*
 * Lists the integer codes for user roles and repeats them on a Companion singleton that turns a
 * raw code into a Chinese label or a normalized role code. The codes are not contiguous: 1 to 3,
 * then 11 and 12.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HfsUserTypeDef {
  public static final int TEACHER = 1;
  public static final int STUDENT = 2;
  public static final int PARENT = 3;
  public static final int CONSULTANT = 11;
  public static final int PLANNER = 12;
  static final Companion COMPANION = Companion.INSTANCE;

  static final class Companion {
    public static final int TEACHER = 1;
    public static final int STUDENT = 2;
    public static final int PARENT = 3;
    public static final int CONSULTANT = 11;
    public static final int PLANNER = 12;

    /**
     * Maps each of the five known codes to its label; any other code, such as 4 or 0, yields an
     * empty string, never null.
     */
    public final String parseMsg(int type) {
      switch(type) {
          case 1:
              return "老师";
          case 2:
              return "学生";
          case 3:
              return "家长";
          case 11:
              return "咨询师";
          case 12:
              return "规划师";
          default:
              return "";
      }
    }

    // Unknown values fall back to STUDENT
    public final int parse2HfsUserTypeDef(int type) {
      // Known codes pass through unchanged, so 11 returns 11, while 4, 0 or -1 all return 2, so
      // the result is always one of the five codes.
      switch(type) {
          case 1:
              return 1;
          case 2:
              return 2;
          case 3:
              return 3;
          case 11:
              return 11;
          case 12:
              return 12;
          default:
              return 2;
      }
    }

    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }
}
