/*
 * Value event that pairs an int key with a boolean. Two events are equal exactly when both fields
 * match, and the hash is built from the same two fields, so equal events hash alike.
 */
package com.allalix.hfs.fudao.datasource.event;

public final class EditEvent {
    private final int eventKey;
    private final boolean eventValue;

    public EditEvent(int eventKey, boolean eventValue) {
        this.eventKey = eventKey;
        this.eventValue = eventValue;
    }

    public final int getEventKey() {
        return this.eventKey;
    }

    public final boolean getEventValue() {
        return this.eventValue;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true at once for the same instance; otherwise it needs an EditEvent with the
        // same key and value.
        if (this != obj) {
            if (obj instanceof EditEvent) {
                EditEvent editEvent = (EditEvent) obj;
                if (this.eventKey == editEvent.eventKey && this.eventValue == editEvent.eventValue) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is key times 31 plus 1 for true or 0 for false. For example, key 2 with true
        // gives 62 + 1 = 63.
        int result = this.eventKey * 31;
        int valueHash = this.eventValue ? 1 : 0;
        return result + valueHash;
    }

    @Override
    public String toString() {
        return "EditEvent(eventKey=" + this.eventKey + ", eventValue=" + this.eventValue + ")";
    }
}
