/*
 * Two literal int constants, not tied to any R class.
 */
package com.allalix.fudao.resource;

public final class StringIds {
  public static final int stringA = 2131755318;

  public static final int stringB = 2131755501;
}
