/*
 * Empty event class: it has no fields, so only its type carries meaning.
 */
package com.allalix.hfs.fudao.datasource.accessibility;

public final class AccessInvalidEvent {
    public AccessInvalidEvent() {
    }
}
