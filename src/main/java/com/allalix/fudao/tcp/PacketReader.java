/*
 * Decodes packets from a stream. Each packet is an 8-byte header followed by a body whose length
 * is read from the header at offset 4. read fills the header exactly, rejects negative lengths,
 * reads exactly that many body bytes, and then unpacks service, group and type from the header.
 * The header array is reused across calls, so reads must be sequential.
 */
package com.allalix.fudao.tcp;

import com.allalix.fudao.tcp.codec.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class PacketReader implements Reader {

    private InputStream input;
    private byte[] header = new byte[8];

    public PacketReader(InputStream input) {
        this.input = input;
    }

    /**
     * 不断的从输入流中读取字节组
     *
     * @param arrayByte
     * @throws IOException
     */
    private void readFully(byte[] arrayByte) throws IOException {
        // A single read may return fewer bytes than asked for, so the loop runs until the array is
        // full. End of stream partway through throws EOFException.
        for (int pos = 0; pos < arrayByte.length; ) {
            int len = input.read(arrayByte, pos, arrayByte.length - pos);
            if (len == -1) {
                throw new EOFException();
            }
            pos += len;
        }
    }

    private byte[] readBody(int length) throws IOException {
        // The starting capacity is capped at 8192, so a large declared length does not
        // preallocate. Length 100 starts at 100, and length 1000000 starts at 8192 and grows as
        // data arrives.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            // Never asks for more than remaining, so the next packet's bytes stay in the stream.
            int len = input.read(buffer, 0, Math.min(buffer.length, remaining));
            if (len == -1) {
                throw new EOFException();
            }
            out.write(buffer, 0, len);
            remaining -= len;
        }
        return out.toByteArray();
    }

    /**
     * 从输入流中读取数据,封装成一个 Packet
     *
     * @return
     * @throws IOException
     */
    @Override
    public Packet read() throws IOException {
        Packet packet = new Packet();
        //读取头
        readFully(this.header);
        //获取 Length
        packet.bodyLen = ByteUtils.readInt(this.header, 4);
        // A negative length is rejected before any body read. A zero length yields an empty body
        // array.
        if (packet.bodyLen < 0) {
            throw new IOException("Invalid body length: " + packet.bodyLen);
        }
        //读取 byte数值
        byte[] bArr = readBody(packet.bodyLen);
        //根据 Bytes 转换成对应的值
        packet.service = this.header[0];
        packet.group = this.header[1];
        // type is read as an unsigned short at offset 2, so it ranges from 0 to 65535.
        packet.type = ByteUtils.readUnsignedShort(this.header, 2);
        packet.body = bArr;
        return packet;
    }
}
