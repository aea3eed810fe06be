/*
 * Translates an image given by URL between LocalDrawImage and DrawImageURL, dividing pixel
 * coordinates by scale when sending and multiplying and rounding them when receiving. Only JPEG
 * and PNG formats can be sent, and the bitmap itself is never carried, so toLocal passes null for
 * it.
 */
package com.allalix.fudao.v4.newui.codec

import android.graphics.Bitmap
import android.graphics.Rect
import com.allalix.fudao.palette.v4_newui.LocalDrawImage
import liveroom.DrawImageURL
import liveroom.Point2
import liveroom.Size
import liveroom.Whiteboard

object NewUIDrawImageURLAdapter : NewUIDataAdapter<LocalDrawImage, DrawImageURL> {
    override fun toRemote(local: LocalDrawImage, scale: Float): DrawImageURL {
        // Any other CompressFormat, such as WEBP, makes toRemote throw IllegalArgumentException
        // before any message is built.
        val type = when (local.format) {
            Bitmap.CompressFormat.JPEG -> Whiteboard.ImageType.JPG
            Bitmap.CompressFormat.PNG -> Whiteboard.ImageType.PNG
            else -> throw IllegalArgumentException("not support format:${local.format}")
        }

        val layers = if (local.keepSource) Whiteboard.Layers.TOP else Whiteboard.Layers.BOTTOM

        // Worked example: a left edge of 300 at scale 1.5 is sent as 200, and toLocal gives
        // round(200 × 1.5) = 300.
        val rect = local.rect.run {
            Size.newBuilder().also { b ->
                b.left = left / scale
                b.top = top / scale
                b.right = right / scale
                b.bottom = bottom / scale
            }
        }

        val center = Point2.newBuilder().also {
            it.x = local.size.x / scale
            it.y = local.size.y / scale
        }.build()
        return DrawImageURL.newBuilder().also {
            it.url = local.url
            it.type = type
            it.layers = layers
            it.setRect(rect)
            it.position = center
        }.build()
    }

    override fun toLocal(remote: DrawImageURL, scale: Float): LocalDrawImage {
        val size = remote.rect.run {
            Rect(
                    Math.round(left * scale),
                    Math.round(top * scale),
                    Math.round(right * scale),
                    Math.round(bottom * scale)
            )
        }
        val keepSource = remote.layers == Whiteboard.Layers.TOP
        // Any type other than JPG, including PNG, comes back as PNG.
        val type = if (remote.type == Whiteboard.ImageType.JPG) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        return LocalDrawImage(
                remote.url,
                null,
                rect = size,
                keepSource = keepSource,
                format = type)
    }
}
