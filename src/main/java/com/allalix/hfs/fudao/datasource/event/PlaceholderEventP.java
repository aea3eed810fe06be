/*
 * Field-less event class; its type alone is the message.
 */
package com.allalix.hfs.fudao.datasource.event;

public final class PlaceholderEventP {
    public PlaceholderEventP() {
    }
}
