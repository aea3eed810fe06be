/*
 * One hexadecimal constant, one below ExtraIds.extraId.
 */
package com.allalix.fudao.resource;

public final class MiscIds {
  public static final int miscId = 0x7f070001;
}
