/*
 * Converts whiteboard images that reference a URL between the local drawing model and the liveroom
 * protobuf message, in both directions. Local coordinates are divided by the scale on the way out,
 * and multiplied and rounded on the way back, so the remote message carries scale-independent
 * values. Image format and layer are mapped between the Android enums and the protobuf enums.
 */
package com.allalix.fudao.classroom.codec

import android.graphics.Bitmap
import android.graphics.Rect
import com.allalix.fudao.palette.v3.LocalDrawImage
import liveroom.Size
import liveroom.SizeMessage
import liveroom.Whiteboard
import liveroom.DrawImageURL

object DrawImageURLAdapter : DataAdapter<LocalDrawImage, DrawImageURL> {

    override fun localToRemote(local: LocalDrawImage, scale: Float): DrawImageURL {
        val imageType = when (local.format) {
            Bitmap.CompressFormat.PNG -> Whiteboard.ImageType.PNG
            Bitmap.CompressFormat.JPEG -> Whiteboard.ImageType.JPG
            else -> {
                // Only PNG and JPEG have a remote image type, so any other Bitmap.CompressFormat,
                // such as WEBP, makes the whole encode fail with this exception.
                throw IllegalArgumentException("not support format:${local.format}")
            }
        }
        val layer = if (local.isTop) Whiteboard.Layers.TOP else Whiteboard.Layers.BOTTOM
        val rectMessage = convertRect(local.rect) { rect ->
            Size.newBuilder().apply {
                // With scale 2, a local left edge of 101 px is sent as 50.5, and decoding
                // multiplies it back to 101.
                left = rect.left / scale
                top = rect.top / scale
                right = rect.right / scale
                bottom = rect.bottom / scale
            }
        }
        val size = SizeMessage.newBuilder().apply {
            width = local.size.width / scale
            height = local.size.height / scale
        }.build()
        return DrawImageURL.newBuilder()
                .setUrl(local.url)
                .setImageType(imageType)
                .setLayers(layer)
                .setRect(rectMessage)
                .setSize(size)
                .build()
    }

    override fun remoteToLocal(remote: DrawImageURL, scale: Float): LocalDrawImage {
        val rect = convertRect(remote.rect) {
            Rect(
                    Math.round(it.left * scale),
                    Math.round(it.top * scale),
                    Math.round(it.right * scale),
                    Math.round(it.bottom * scale)
            )
        }
        val isBg = remote.layers == Whiteboard.Layers.TOP
        // Any image type other than JPG decodes to PNG.
        val format = if (remote.imageType == Whiteboard.ImageType.JPG) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        return LocalDrawImage(remote.url, null, rect = rect, isTop = isBg, format = format)
    }
}
