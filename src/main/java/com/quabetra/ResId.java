package com.quabetra;

/**
 * Ids of the new interface's classroom layout read by its banner.
 */
public final class ResId {
    public static final int fudaoRootView = R.id.rootView;
}
