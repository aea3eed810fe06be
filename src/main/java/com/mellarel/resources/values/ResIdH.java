/*
 * One literal int id, inlined at compile time into the classes that read it.
 */
package com.mellarel.resources.values;

public final class ResIdH {

  public static final int STRING_A = 2131821140;
}
