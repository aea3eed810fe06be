/*
 * Four literal int resource ids. Java inlines such constants into the classes that read them, so
 * changing one means recompiling those classes.
 */
package com.mellarel.resources.attrs;

public final class AttrIdsC {

  public static final int ATTR_A = 2130771998;

  public static final int ATTR_B = 2130771999;

  public static final int ATTR_C = 2130772007;

  public static final int ATTR_D = 2130772008;
}
