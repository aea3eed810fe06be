/*
 * Converts a local drawn image to and from the DrawImageURL message. toRemote divides the rect and
 * position by scale and maps format and transparency to image type and layer. toLocal multiplies
 * the rect back and rounds it to whole pixels.
 */
package com.allalix.fudao.v3.classroom.codec

import android.graphics.Bitmap
import android.graphics.Rect
import com.allalix.fudao.palette.v3.LocalDrawImage
import liveroom.DrawImageURL
import liveroom.Point2
import liveroom.Size
import liveroom.Whiteboard

object DrawImageURLAdapter : DataAdapter<LocalDrawImage, DrawImageURL> {
    override fun toRemote(local: LocalDrawImage, scale: Float): DrawImageURL = with(local) {
        // Only JPEG and PNG are accepted, and any other format throws IllegalArgumentException.
        val type = when (getFormat()) {
            Bitmap.CompressFormat.JPEG -> Whiteboard.ImageType.JPG
            Bitmap.CompressFormat.PNG -> Whiteboard.ImageType.PNG
            else -> throw IllegalArgumentException("not support format:${local.getFormat()}")
        }
        // Transparent images go on the top layer and opaque ones on the bottom; toLocal
        // reverses this by checking for TOP.
        val layer = if (local.getTransparent()) Whiteboard.Layers.TOP else Whiteboard.Layers.BOTTOM
        // Each edge is divided by scale, so at scale 2 a left edge of 100 becomes 50.
        val size = getRect().transform {
            Size.newBuilder().also { s ->
                s.setLeft(it.left / scale)
                s.setTop(it.top / scale)
                s.setRight(it.right / scale)
                s.setBottom(it.bottom / scale)
            }
        }
        val position = Point2.newBuilder().also {
            // The position is read from local.size, with each coordinate divided by scale.
            it.setY(local.size.getY() / scale)
            it.setX(local.size.getX() / scale)
        }.build()
        DrawImageURL.newBuilder().apply {
            this.url = local.getUrl()
            this.type = type
            layers = layer
            setRect(size)
            this.position = position
        }.build()
    }

    override fun toLocal(remote: DrawImageURL, scale: Float): LocalDrawImage {
        // Edges are multiplied by scale and rounded, so 50.4 at scale 2 gives 100.8, which rounds
        // to 101.
        val rect = remote.rect.transform {
            Rect(
                    Math.round(it.left * scale),
                    Math.round(it.top * scale),
                    Math.round(it.right * scale),
                    Math.round(it.bottom * scale)
            )
        }
        val transparent = remote.layers == Whiteboard.Layers.TOP
        // Any type other than JPG is read as PNG.
        val format = if (remote.type == Whiteboard.ImageType.JPG) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        // The message position is not read back, and the second argument is passed as null.
        return LocalDrawImage(remote.url, null, rect, transparent, format)
    }

}
