/*
 * Wraps one immutable int; the type parameter appears only in the declaration and is erased at
 * runtime.
 */
package com.allalix.calendar;

public final class IndexHolder<TimeUnit> {
    private final int value;

    public final int getValue() {
        return this.value;
    }

    public IndexHolder(int value) {
        this.value = value;
    }

}
