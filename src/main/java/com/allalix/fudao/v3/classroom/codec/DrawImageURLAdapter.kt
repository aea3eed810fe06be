package com.allalix.fudao.v3.classroom.codec

import android.graphics.Bitmap
import android.graphics.Rect
import com.allalix.fudao.palette.v3.LocalDrawImage
import liveroom.DrawImageURL
import liveroom.Point2
import liveroom.Size
import liveroom.Whiteboard

object DrawImageURLAdapter : DataAdapter<LocalDrawImage, DrawImageURL> {
    override fun local2remote(local: LocalDrawImage, scale: Float): DrawImageURL = with(local) {
        // Only JPEG and PNG have a wire type; any other format throws IllegalArgumentException.
        val type = when (format) {
            Bitmap.CompressFormat.JPEG -> Whiteboard.ImageType.JPG
            Bitmap.CompressFormat.PNG -> Whiteboard.ImageType.PNG
            else -> throw IllegalArgumentException("not support format:${local.format}")
        }
        // Transparent images go on the top layer and opaque ones on the bottom; remote2local
        // reverses this by checking for TOP.
        val layer = if (local.transparent) Whiteboard.Layers.TOP else Whiteboard.Layers.BOTTOM
        // Local pixels are divided by scale, e.g. left 200 at scale 2 is sent as 100.
        val size = rect.toRemote {
            Size.newBuilder().also { s ->
                s.setLeft(left / scale)
                s.setTop(top / scale)
                s.setRight(right / scale)
                s.setBottom(bottom / scale)
            }
        }
        val position = Point2.newBuilder().also {
            it.setY(local.position.y / scale)
            it.setX(local.position.x / scale)
        }.build()
        DrawImageURL.newBuilder().apply {
            this.url = local.url
            this.type = type
            layers = layer
            setRect(size)
            this.position = position
        }.build()
    }

    override fun remote2local(remote: DrawImageURL, scale: Float): LocalDrawImage {
        val rect = remote.rect.toLocal {
            // Multiplies back by scale and rounds to whole pixels, e.g. 100.4 at scale 2 gives
            // 201.
            Rect(
                    Math.round(left * scale),
                    Math.round(top * scale),
                    Math.round(right * scale),
                    Math.round(bottom * scale)
            )
        }
        val transparent = remote.layers == Whiteboard.Layers.TOP
        // Any type other than JPG decodes as PNG; it never throws.
        val format = if (remote.type == Whiteboard.ImageType.JPG) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        return LocalDrawImage(remote.url, null, rect, transparent, format)
    }

}
