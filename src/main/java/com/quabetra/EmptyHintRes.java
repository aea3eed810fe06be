package com.quabetra;

/**
 * What an empty teacher list reads.
 */
public final class EmptyHintRes {
    public static final int emptyHint = R.string.ask_teacher_list_empty;
}
