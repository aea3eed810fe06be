/*
 * Two literal int ids, each inlined at compile time into the classes that read it.
 */
package com.mellarel.resources.values;

public final class ResIdsDD {

  public static final int DIMEN_A = 2131165188;

  public static final int DIMEN_B = 2131165205;
}
