/*
 * Holds the two homework status codes, 1 for UNFINISHED and 2 for FINISHED, duplicated on a
 * Companion singleton; SOURCE retention means only these constants survive compiling, and both
 * copies must keep the same values.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomeworkStatusDef {
  public static final int UNFINISHED = 1;
  public static final int FINISHED = 2;
  static final Companion COMPANION = Companion.INSTANCE;

  static final class Companion {
    public static final int UNFINISHED = 1;
    public static final int FINISHED = 2;

    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }
}
