/*
 * Two consecutive int constants, inlined wherever they are read.
 */
package com.allalix.fudao.res2;

public final class StringResourceIds {
  public static final int firstStringId = 2131755382;
  public static final int secondStringId = 2131755383;
}
