/*
 * Event carrying an int index, with equality decided by the index alone.
 */
package com.allalix.hfs.fudao.datasource.event;

public final class PhoneHomeworkListRefreshEvent {
    private final int index;

    public PhoneHomeworkListRefreshEvent(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PhoneHomeworkListRefreshEvent) && this.index == ((PhoneHomeworkListRefreshEvent) obj).index;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the index itself, so two events with index 3 both hash to 3.
        return this.index;
    }

    @Override
    public String toString() {
        return "PhoneHomeworkListRefreshEvent(index=" + this.index + ")";
    }
}
