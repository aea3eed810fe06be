/*
 * Holds a single fixed int literal as a compile-time constant, inlined wherever it is read.
 */
package com.quabetra;

public final class ResourceConstant {

    public static final int resourceId = 2131821184;
}
