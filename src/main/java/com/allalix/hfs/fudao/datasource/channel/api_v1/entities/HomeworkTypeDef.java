/*
 * Defines four homework type codes from 1 to 4 and a Companion singleton that repeats them and
 * turns a code into its Chinese display text.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomeworkTypeDef {
  public static final int TO_DO_HOMEWORK = 1;
  public static final int NOT_CORRECT = 2;
  public static final int VIEW_REPORT = 3;
  public static final int HAVE_EXPIRED = 4;
  static final Companion COMPANION = Companion.INSTANCE;

  static final class Companion {
    public static final int TO_DO_HOMEWORK = 1;
    public static final int NOT_CORRECT = 2;
    public static final int VIEW_REPORT = 3;
    public static final int HAVE_EXPIRED = 4;

    /**
     * Codes 1 and 4 return the same text, so the label alone cannot tell TO_DO_HOMEWORK from
     * HAVE_EXPIRED; any other code, such as 0 or 5, gives an empty string.
     */
    public final String homeworkTypeText(int type) {
      switch(type) {
          case 1:
              return "做作业";
          case 2:
              return "未批改";
          case 3:
              return "查看报告";
          case 4:
              return "做作业";
          default:
              return "";
      }
    }

    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }
}
