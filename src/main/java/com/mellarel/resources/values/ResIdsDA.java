/*
 * Two literal int ids, inlined at compile time into the classes that read them.
 */
package com.mellarel.resources.values;

public final class ResIdsDA {

  public static final int VALUE_A = 2130771995;

  public static final int VALUE_B = 2130771996;
}
