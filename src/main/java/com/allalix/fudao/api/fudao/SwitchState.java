/*
 * Holds one read-only boolean enabled flag, false by default, exposed by getEnabled.
 */
package com.allalix.fudao.api.fudao;

public final class SwitchState {
    private boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

}
