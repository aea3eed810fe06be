/*
 * Defines two resource kinds, each paired with the lowercase string that getValue returns.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities;

public enum ResourceType {
    IMAGE("image"),FILE("file");
    private final String value; ;

    ResourceType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
