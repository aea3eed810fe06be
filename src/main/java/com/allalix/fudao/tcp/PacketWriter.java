/*
 * Frames a protobuf message for an output stream as an 8-byte big-endian header (service, group,
 * type, body length) followed by the serialized body, flushing after each packet.
 */
package com.allalix.fudao.tcp;

import com.google.protobuf.MessageLite;
import com.allalix.fudao.tcp.codec.ByteUtils;

import java.io.IOException;
import java.io.OutputStream;

public class PacketWriter implements Writer {
    private OutputStream output;
    private byte[] header = new byte[8];

    public PacketWriter(OutputStream output) throws IOException {
        this.output = output;
    }

    @Override
    public void write(Packet packet) throws IOException {
        header[0] = (byte) packet.service;
        header[1] = (byte) packet.group;
        ByteUtils.writeShort(header, 2, packet.type);
        MessageLite messageLite = (MessageLite) packet.body;
        // The size is taken before writing so the length field matches what writeTo emits; a
        // 300-byte body gives header bytes 00 00 01 2C.
        int size = messageLite.getSerializedSize();
        ByteUtils.writeInt(header, 4, size);
        output.write(header);
        messageLite.writeTo(output);
        output.flush();
    }

}
