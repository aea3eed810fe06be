/*
 * Converts a DrawImage bitmap to a DrawImage2 message and back. Outgoing bitmaps are compressed in
 * their own format into bytes wrapped as a ByteString, and incoming bytes are decoded into a
 * bitmap. The transparent flag maps to the TOP layer and opaque to BOTTOM, in both directions.
 */
package com.allalix.fudao.v3.classroom.codec

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.protobuf.ByteString
import com.allalix.fudao.bitmap.cache.BitmapRecycler
import com.allalix.fudao.palette.v3.DrawImage
import liveroom.Whiteboard
import liveroom.DrawImage2
import java.io.ByteArrayOutputStream
import java.lang.reflect.Method

internal object DrawImageAdapter : DataAdapter<DrawImage, DrawImage2> {
    // ByteString.wrap is not public, so it is called reflectively
    private val wrapMethod: Method = ByteString::class.java.getDeclaredMethod("wrap", ByteArray::class.java).apply { isAccessible = true }

    override fun toRemote(local: DrawImage, scale: Float): DrawImage2 {
        val outSteam = ByteArrayOutputStream()
        // A null bitmap leaves the stream empty, so the message is sent with an empty image
        // payload.
        local.bitmap?.let {
            // Quality 100 is the highest setting; the bitmap is handed to BitmapRecycler right
            // after compressing.
            it.compress(local.format, 100, outSteam)
            BitmapRecycler.recycle(it)
        }
        // The null receiver works because wrap is a static method.
        val data = wrapMethod.invoke(null, outSteam.toByteArray()) as ByteString
        return DrawImage2.newBuilder()
                .setData(data)
                .setType(local.format.toImageType())
                .setLayers(when (local.transparent) {
                    true -> {
                        Whiteboard.Layers.TOP
                    }
                    else -> {
                        Whiteboard.Layers.BOTTOM
                    }
                })
                .setSize(local.rect.toRectProto(scale))
                .setPosition(local.range.toRangeYProto(scale))
                .build()
    }

    override fun toLocal(remote: DrawImage2, scale: Float): DrawImage {
        return DrawImage(bitmap = BitmapFactory.Options().run {
            // JPG has no alpha channel, so it decodes into the two-byte RGB_565 config; every
            // other type uses ARGB_8888 to keep transparency.
            inPreferredConfig = when {
                remote.type == Whiteboard.ImageType.JPG -> {
                    Bitmap.Config.RGB_565
                }
                else -> {
                    Bitmap.Config.ARGB_8888
                }
            }
            // decodeByteArray returns null for bytes it cannot decode, and that null becomes the
            // DrawImage's bitmap.
            BitmapFactory.decodeByteArray(remote.data.toByteArray(), 0, remote.data.size(), this)
        }, rect = remote.size.toRect(scale), drawType = DrawImage.DrawType.LOCAL,
                transparent = remote.layers == Whiteboard.Layers.TOP, format = remote.type.toCompressFormat())
    }
}
