/*
 * Event carrying one needUpdate flag. Equality and the hash (1 or 0) depend only on that flag.
 */
package com.allalix.hfs.fudao.datasource.event;

public final class VersionEvent {
    private boolean isNeedUpdate;

    public final boolean getNeedUpdate() {
        return this.isNeedUpdate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof VersionEvent) && this.isNeedUpdate == ((VersionEvent) obj).isNeedUpdate;
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean needUpdate = this.isNeedUpdate;
        if (needUpdate) {
            return 1;
        }
        return needUpdate ? 1 : 0;
    }

    @Override
    public String toString() {
        return "VersionEvent(isNeedUpdate=" + this.isNeedUpdate + ")";
    }
}
