// Stand-in for the app's TCP gate: the frame both sides speak. An 8-byte big-endian header
// (byte 0 service, byte 1 group, bytes 2-3 type, bytes 4-7 body length) and then the protobuf
// body, as com.allalix.fudao.tcp.PacketReader and PacketWriter read and write it.
package standin.gate

import com.google.protobuf.MessageLite
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class Frame(val service: Int, val group: Int, val type: Int, val body: ByteArray) {

    fun writeTo(output: OutputStream) {
        val header = ByteArray(8)
        header[0] = service.toByte()
        header[1] = group.toByte()
        header[2] = (type shr 8).toByte()
        header[3] = type.toByte()
        for (i in 0..3) header[4 + i] = (body.size shr (24 - 8 * i)).toByte()
        output.write(header)
        output.write(body)
        output.flush()
    }

    override fun toString() = "Frame{service=$service, group=$group, type=$type, bodyLen=${body.size}}"

    companion object {
        fun of(service: Int, group: Int, type: Int, message: MessageLite) =
            Frame(service, group, type, message.toByteArray())

        /** Reads one frame; an end of stream throws EOFException, a negative length IOException. */
        fun readFrom(input: InputStream): Frame {
            val data = DataInputStream(input)
            val header = ByteArray(8)
            data.readFully(header)
            val length = ((header[4].toInt() and 0xff) shl 24) or ((header[5].toInt() and 0xff) shl 16) or
                    ((header[6].toInt() and 0xff) shl 8) or (header[7].toInt() and 0xff)
            if (length < 0) throw IOException("Invalid body length: $length")
            val body = ByteArray(length)
            data.readFully(body)
            val type = ((header[2].toInt() and 0xff) shl 8) or (header[3].toInt() and 0xff)
            return Frame(header[0].toInt(), header[1].toInt(), type, body)
        }
    }
}
