/*
 * Names the three answer kind strings, text, image and choice, on the annotation and again on a
 * Companion singleton. Values read from input are separate String objects, so compare them with
 * equals rather than ==.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KbAnswerTypeDef {
  public static final String TEXT = "text";
  public static final String IMAGE = "image";
  public static final String CHOICE = "choice";
  static final Companion COMPANION = Companion.INSTANCE;

  static final class Companion {
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String CHOICE = "choice";

    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }
}
