/*
 * Event carrying an int index. Events are equal when their indices match.
 */
package com.allalix.hfs.fudao.datasource.event;

public final class PadHomeworkListRefreshEvent {
    private final int index;

    public PadHomeworkListRefreshEvent(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PadHomeworkListRefreshEvent) && this.index == ((PadHomeworkListRefreshEvent) obj).index;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returning the index keeps the hash consistent with equals: index 5 hashes to 5.
        return this.index;
    }

    @Override
    public String toString() {
        return "PadHomeworkListRefreshEvent(index=" + this.index + ")";
    }
}
