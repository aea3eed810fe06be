package com.quabetra;

/**
 * Styles of the classroom's dialogs.
 */
public final class StyleRes {
    public static final int Base_Dialog = R.style.Base_Dialog;
}
