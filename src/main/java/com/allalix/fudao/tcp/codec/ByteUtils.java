/*
 * Reads and writes big-endian 16- and 32-bit integers at an offset in a byte array, with no bounds
 * checks beyond Java's own array indexing.
 */
package com.allalix.fudao.tcp.codec;

public class ByteUtils {
    public static int readUnsignedShort(byte[] b, int offset) {
        // Masking each byte with 0xff stops sign extension, so bytes FF FF read as 65535, not -1.
        return ((b[offset] & 0xff) << 8) | (b[offset + 1] & 0xff);
    }

    public static int readInt(byte[] b, int offset) {
        return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16) |
                ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
    }

    public static void writeShort(byte[] b, int offset, int s) {
        b[offset] = (byte) ((s >> 8) & 0xff);
        b[offset + 1] = (byte) (s & 0xff);
    }

    public static void writeInt(byte[] b, int offset, int i) {
        b[offset] = (byte) ((i >> 24) & 0xff);
        b[offset + 1] = (byte) ((i >> 16) & 0xff);
        b[offset + 2] = (byte) ((i >> 8) & 0xff);
        b[offset + 3] = (byte) (i & 0xff);
    }
}
