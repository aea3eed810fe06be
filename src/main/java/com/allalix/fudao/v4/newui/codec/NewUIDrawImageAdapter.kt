/*
 * Sends a bitmap as bytes compressed in its own format and decodes those bytes on receipt, mapping
 * keepSource true to the TOP layer and false to BOTTOM, with rectangles scaled by scale.
 */
package com.allalix.fudao.v4.newui.codec

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.protobuf.ByteString
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4_newui.DrawImage
import com.allalix.fudao.v4.classroom.codec.toCompressFormat
import com.allalix.fudao.v4.classroom.codec.toProtoImageType
import com.allalix.fudao.v4.classroom.codec.toProtoRect
import com.allalix.fudao.v4.classroom.codec.toRect
import liveroom.DrawImage2
import liveroom.Whiteboard
import java.io.ByteArrayOutputStream

object NewUIDrawImageAdapter : NewUIDataAdapter<DrawImage, DrawImage2> {
    /**
     * ByteString.wrap is not public, so it is looked up once by reflection and made accessible; it
     * is static, which is why invoke passes null as the receiver.
     */
    private val wrapMethod = ByteString::class.java.getDeclaredMethod("wrap", ByteArray::class.java)
            .also { it.isAccessible = true }

    override fun toRemote(local: DrawImage, scale: Float): DrawImage2 {
        //bitmap -> bytes
        val os = ByteArrayOutputStream()
        local.bitmap?.let {
            // compress must read the pixels before the bitmap goes back to the pool; with a null
            // bitmap nothing is written and data holds zero bytes.
            it.compress(local.format, 100, os)
            GlideBitmapPool.releaseBitmap(it)
        }
        val data = wrapMethod.invoke(null, os.toByteArray()) as ByteString
        return DrawImage2.newBuilder().apply {
            this.data = data
            this.type = local.format.toProtoImageType()
            this.layers = if (local.keepSource) Whiteboard.Layers.TOP else Whiteboard.Layers.BOTTOM
            this.rect = local.rect.toProtoRect(scale)
            this.position = local.size.toProtoRangeY(scale)
        }.build()
    }

    override fun toLocal(remote: DrawImage2, scale: Float): DrawImage {
        val options = BitmapFactory.Options()
        // JPG data has no alpha channel, so the smaller RGB_565 config is preferred for it; PNG
        // keeps ARGB_8888.
        options.inPreferredConfig = (if (remote.type == Whiteboard.ImageType.JPG) Bitmap.Config.RGB_565
        else Bitmap.Config.ARGB_8888)

        val bytes = remote.data.toByteArray()

        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        val rect = remote.rect.toRect(scale)
        return DrawImage(bitmap, rect, type = DrawImage.DrawType.LOCAL
                , keepSource = remote.layers == Whiteboard.Layers.TOP, format = remote.type.toCompressFormat())
    }
}
