/*
 * Defines the two homework category codes, QUESTION as 1 and FILE as 2, and a Companion singleton
 * that normalizes any incoming category code to one of them.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomeworkCategoryDef {
  public static final int QUESTION = 1;
  public static final int FILE = 2;
  static final Companion COMPANION = Companion.INSTANCE;

  static final class Companion {
    public static final int QUESTION = 1;
    public static final int FILE = 2;

    // Anything other than FILE is treated as QUESTION
    public final int parse2HomeworkCategoryDef(int category) {
      // Only an exact 2 stays 2; 0, 3 or a negative value all become 1, so the result is always 1
      // or 2.
      switch(category) {
          case 2:
              return 2;
          default:
              return 1;
      }
    }

    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }
}
