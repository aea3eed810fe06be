/*
 * One literal int id, inlined at compile time into any class that reads it.
 */
package com.mellarel.resources.values;

public final class ResIdDB {

  public static final int VALUE_ONLY = 2130903042;
}
