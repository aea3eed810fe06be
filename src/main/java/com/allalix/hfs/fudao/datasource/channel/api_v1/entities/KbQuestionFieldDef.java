/*
 * Defines the question field selector strings, solution, stem and the default full, and mirrors
 * them on a Companion singleton.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KbQuestionFieldDef {
  /**
   * The constant named ANSWER holds the value solution, so the name and the string differ; input
   * must be matched against the value, not the name.
   */
  public static final String ANSWER = "solution";
  public static final String STEM = "stem";
  public static final String DEFAULT = "full";
  static final Companion COMPANION = Companion.INSTANCE;

  static final class Companion {
    public static final String ANSWER = "solution";
    public static final String STEM = "stem";
    public static final String DEFAULT = "full";

    static final Companion INSTANCE;

    private Companion() {
    }

    static {
      Companion instance = new Companion();
      INSTANCE = instance;
    }
  }
}
