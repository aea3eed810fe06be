/*
 * Defines the platform strings, mobile and the default pc, and repeats them on a Companion
 * singleton whose instance is built in a static initializer.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KbPlatformDef {
  public static final String MOBILE = "mobile";
  public static final String DEFAULT = "pc";
  static final Companion COMPANION = Companion.INSTANCE;

  static final class Companion {
    public static final String MOBILE = "mobile";
    public static final String DEFAULT = "pc";

    static final Companion INSTANCE;

    private Companion() {
    }

    static {
      // The static block runs once, when Companion is first initialized, so INSTANCE is set before
      // COMPANION on the annotation copies it.
      Companion instance = new Companion();
      INSTANCE = instance;
    }
  }
}
