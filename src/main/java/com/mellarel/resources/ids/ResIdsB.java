/*
 * Two literal int ids, inlined at compile time into any class that reads them.
 */
package com.mellarel.resources.ids;

public final class ResIdsB {

  public static final int ID_A = 2131231753;

  public static final int ID_B = 2131231892;
}
