/*
 * Converts bitmap draw actions to DrawImage2 messages and back. On the way out the bitmap is
 * compressed into bytes, which are wrapped into a ByteString through a reflected method. The
 * compress format is mapped to an image type and isKeepSource to a layer. On the way in the bytes
 * are decoded with a pixel config chosen by image type.
 */
package com.allalix.fudao.v4.classroom.codec

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.protobuf.ByteString
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4.DrawImage
import java.io.ByteArrayOutputStream
import java.lang.reflect.Method
import liveroom.DrawImage2
import liveroom.Whiteboard

object DrawImageAdapter : DataAdapter<DrawImage, DrawImage2> {
    // ByteString.wrap is not public; it wraps the array without copying
    private val wrapMethod: Method =
        ByteString::class.java.getDeclaredMethod("wrap", ByteArray::class.java)
            .apply {
                // The reflective lookup runs once when the object initialises; a missing method
                // throws there, before any image is encoded.
                isAccessible = true
            }

    override fun toRemote(local: DrawImage, scale: Float): DrawImage2 {
        return DrawImage2.newBuilder().apply {
            val outputStream = ByteArrayOutputStream()
            val bitmap = local.bitmap
            if (bitmap != null) {
                // Compression has to run before the release on the next line, because the bitmap
                // is not read again after that.
                bitmap.compress(local.compressFormat, 100, outputStream)
                GlideBitmapPool.releaseBitmap(bitmap)
            }
            // With a null bitmap the stream stays empty, so an empty ByteString is sent.
            data = wrapMethod.invoke(null, outputStream.toByteArray()) as ByteString
            type = local.compressFormat.toProtoImageType()
            layers =
                if (local.isKeepSource) Whiteboard.Layers.TOP else Whiteboard.Layers.BOTTOM
            rect = local.rect.toProtoRect(scale)
            position = local.size.toProtoRangeY(scale)
        }.build()
    }

    override fun toLocal(remote: DrawImage2, scale: Float): DrawImage {
        val decoderOptions = BitmapFactory.Options()
        decoderOptions.inPreferredConfig =
            if (remote.type == Whiteboard.ImageType.JPG) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888


        val bytes = remote.data.toByteArray()

        // decodeByteArray returns null when the bytes cannot be decoded, for example the empty
        // data sent for a null bitmap.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decoderOptions)
        val rect = remote.rect
        return DrawImage(
            bitmap,
            rect.toRect(scale),
            DrawImage.DrawType.LOCAL,
            remote.layers == Whiteboard.Layers.TOP,
            remote.type.toCompressFormat()
        )
    }
}
