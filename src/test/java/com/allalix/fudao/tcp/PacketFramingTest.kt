/*
 * Checks that a Packet written by PacketWriter comes back from PacketReader with the same header
 * fields and body bytes. It also checks that frames written one after another are split correctly
 * even when the stream yields a single byte per read, and that a negative length or a stream
 * ending mid-frame raises an error. The helpers build MsgItem packets and write them onto one
 * in-memory buffer, and Trickle wraps that buffer to force partial reads.
 */
package com.allalix.fudao.tcp

import messaging.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream

/**
 * The gate's frame as PacketWriter writes and PacketReader reads it: an 8-byte header (service,
 * group, unsigned 16-bit type, 32-bit body length) and the protobuf body.
 */
class PacketFramingTest {

    /**
     * The text becomes the message id, so the body grows with it: a 20000-character text gives a
     * body tens of thousands of bytes long.
     */
    private fun packet(service: Int, group: Int, type: Int, text: String) = Packet().apply {
        this.service = service
        this.group = group
        this.type = type
        body = Message.MsgItem.newBuilder().setFromUser("a").setToUser("b").setMsgId(text).build()
    }

    /**
     * One writer and one buffer serve all packets, so the frames follow each other with nothing
     * between them.
     */
    private fun write(vararg packets: Packet): ByteArray {
        val out = ByteArrayOutputStream()
        val writer = PacketWriter(out)
        packets.forEach { writer.write(it) }
        return out.toByteArray()
    }

    /** Hands out at most one byte a read, as a slow socket may. */
    private class Trickle(bytes: ByteArray) : InputStream() {
        private val input = ByteArrayInputStream(bytes)
        override fun read(): Int = input.read()
        /**
         * Clamping len to 1 makes every bulk read return at most one byte, so the reader must keep
         * reading until a header or a body is complete.
         */
        override fun read(b: ByteArray, off: Int, len: Int): Int = input.read(b, off, Math.min(len, 1))
    }

    @Test
    fun headerAndBodyRoundTrip() {
        val sent = packet(3, 2, 0xA001, "你好")
        val bytes = write(sent)
        val size = (sent.body as Message.MsgItem).serializedSize

        // The header is 8 bytes, so a body of n bytes gives n + 8 bytes in all.
        assertEquals(8 + size, bytes.size)
        val read = PacketReader(ByteArrayInputStream(bytes)).read()
        assertEquals(3, read.service)
        assertEquals(2, read.group)
        // The type is unsigned: 0xA001 does not come back negative.
        assertEquals(0xA001, read.type)
        assertEquals(size, read.bodyLen)
        // The reader hands the body back as raw bytes, so it is parsed here to compare it with the
        // message that was sent.
        assertEquals(sent.body, Message.MsgItem.parseFrom(read.body as ByteArray))
    }

    @Test
    fun framesSplitAcrossReadsAndBackToBackComeOutWhole() {
        // 41103 is above 32767, so it reads back right only if the type is taken as unsigned;
        // under Trickle the second body takes many single-byte reads.
        val bytes = write(packet(4, 1, 41103, "first"), packet(3, 2, 1, "x".repeat(20000)))
        val reader = PacketReader(Trickle(bytes))

        val first = reader.read()
        // The second read must start exactly where the first frame ended.
        val second = reader.read()

        assertEquals(41103, first.type)
        assertEquals("first", Message.MsgItem.parseFrom(first.body as ByteArray).msgId)
        assertEquals(20000, Message.MsgItem.parseFrom(second.body as ByteArray).msgId.length)
    }

    @Test
    fun brokenFramesAreErrors() {
        // The header holds service 3, group 2 and type 1, then a length whose high byte is 0xff,
        // which is negative as a signed 32-bit big-endian value.
        val negative = byteArrayOf(3, 2, 0, 1, 0xff.toByte(), 0, 0, 0)
        try {
            PacketReader(ByteArrayInputStream(negative)).read()
            // An AssertionError is not an IOException, so it escapes the catch below and fails the
            // test.
            throw AssertionError("negative length accepted")
        } catch (e: IOException) {
            assertTrue(e.message!!.contains("Invalid body length"))
        }

        val bytes = write(packet(3, 2, 1, "cut short"))
        // A cut at 5 ends inside the header, and a cut at size - 1 ends one byte short of the
        // body; both must end in EOFException rather than a partial packet.
        for (cut in listOf(5, bytes.size - 1)) {
            try {
                PacketReader(ByteArrayInputStream(bytes.copyOf(cut))).read()
                throw AssertionError("a frame cut at $cut was read")
            } catch (expected: EOFException) {
            }
        }
    }
}
