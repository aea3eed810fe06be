/*
 * Defines the integer codes for resource kinds (1, 2, 3) and repeats them on a singleton Companion
 * reached through COMPANION. SOURCE retention drops the annotation after compiling, so only the
 * constants remain at run time.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.PARAMETER})
public @interface HfsResourceTypeDef {
  public static final int DOCUMENT = 1;
  public static final int PICTURE = 2;
  public static final int COURSEWARE = 3;
  static final Companion COMPANION = Companion.INSTANCE;

  // Keeps the same three values as the annotation's own fields; the two copies must be changed
  // together, and the private constructor leaves INSTANCE as the only object.
  static final class Companion {
    public static final int DOCUMENT = 1;
    public static final int PICTURE = 2;
    public static final int COURSEWARE = 3;
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }
}
