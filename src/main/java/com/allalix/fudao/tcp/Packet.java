/*
 * Mutable record of one TCP message: service, group and type from the header, the body length, and
 * the body object.
 */
package com.allalix.fudao.tcp;

// 描述 Tcp 传输内容的最小单位
public class Packet {
    public int service;
    public int group;
    public int type;
    public int bodyLen;
    public Object body;

    @Override
    public String toString() {
        // body must be non-null here. It prints the body's class name and hexadecimal hash, not
        // its contents.
        return "Packet{service=" + service + ", group=" + group + ", type=" + type + ", bodyLen=" + bodyLen + ", body=" + body.getClass().getName() + "@" + Integer.toHexString(body.hashCode()) + "}";
    }
}
