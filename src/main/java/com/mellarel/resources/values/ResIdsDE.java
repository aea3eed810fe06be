/*
 * Four literal int ids, inlined at compile time, so changing one means rebuilding every class that
 * reads it.
 */
package com.mellarel.resources.values;

public final class ResIdsDE {

  public static final int ID_EA = 2131231757;

  public static final int ID_EB = 2131232108;

  public static final int ID_EC = 2131232109;

  public static final int ID_ED = 2131232234;
}
