/*
 * Holds an inclusive int range as two immutable bounds that can be serialized; a range whose first
 * bound exceeds its last is empty, and equality, hashing and containment all build on that rule.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.io.Serializable;

public final class SerializableIntRange implements Serializable {
    private final int first;
    private final int last;

    public final int getFirst() {
        return this.first;
    }

    public final int getLast() {
        return this.last;
    }

    public SerializableIntRange(int first, int last) {
        super();
        this.first = first;
        this.last = last;
    }


    public boolean equals(Object other) {
        if (other instanceof SerializableIntRange) {
            // all empty ranges are equal to each other
            if (this.isEmpty() && ((SerializableIntRange) other).isEmpty()) {
                return true;
            } else {
                return this.first == ((SerializableIntRange) other).first && this.last == ((SerializableIntRange) other).last;
            }
        } else {
            return false;
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        int last = this.last;
        int first = this.first;
        // Bounds are printed as given even for an empty range, so a range built as (5, 3) prints
        // 5..3.
        sb.append(first).append("..").append(last);
        String string = sb.toString();

        return string;
    }

    public int hashCode() {
        // All empty ranges hash to -1 to agree with equals; otherwise 1..2 gives 31 * 1 + 2 = 33,
        // and large bounds wrap on int overflow.
        return this.isEmpty() ? -1 : 31 * this.first + this.last;
    }

    /**
     * Checks if the range contains the specified value.
     */
    public final boolean contains(int value) {
        int first = this.first;
        int last = this.last;
        // Both ends are inclusive, so 1..3 contains 1 and 3, while an empty range such as 3..1
        // contains no value.
        return first <= value && last >= value;
    }

    /**
     * Checks whether the range is empty.
     */
    public final boolean isEmpty() {
        int first = this.first;
        int last = this.last;
        return first > last;
    }
}
