/*
 * One public int constant, inlined by javac into every reading class.
 */
package com.allalix.fudao.res2;

public final class AttrResourceIds {
  public static final int attrId = 2130903040;
}
