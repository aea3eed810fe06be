/*
 * Event carrying one show flag. Equality compares only that flag.
 */
package com.allalix.hfs.fudao.datasource.event;

public final class HomeworkListRedPointEvent {
    private final boolean isShow;

    public HomeworkListRedPointEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public final boolean isShow() {
        return this.isShow;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof HomeworkListRedPointEvent) && this.isShow == ((HomeworkListRedPointEvent) obj).isShow;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 1 when the flag is set and 0 otherwise, so the two equal-by-flag groups each
        // hash alike.
        boolean show = this.isShow;
        if (show) {
            return 1;
        }
        return show ? 1 : 0;
    }

    @Override
    public String toString() {
        return "HomeworkListRedPointEvent(isShow=" + this.isShow + ")";
    }
}
