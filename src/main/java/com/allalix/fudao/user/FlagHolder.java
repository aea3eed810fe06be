/*
 * Wraps a single mutable boolean, false until setFlag is called.
 */
package com.allalix.fudao.user;

public final class FlagHolder {

    private boolean flag;

    public final boolean getFlag() {
        return flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }
}
