/*
 * Converts a local drawn image to the DrawImageURL message and back. Outgoing coordinates are
 * divided by scale, and incoming ones are multiplied by it and rounded to integers. Format and
 * keep-source flag travel as enums, and LocalDrawImage's second argument is passed as null on the
 * way in.
 */
package com.allalix.fudao.v4.classroom.codec

import android.graphics.Bitmap
import android.graphics.Rect
import com.allalix.fudao.palette.v4.LocalDrawImage
import liveroom.DrawImageURL
import liveroom.Point2
import liveroom.Size
import liveroom.Whiteboard

object DrawImageURLAdapter : DataAdapter<LocalDrawImage, DrawImageURL> {
    override fun toRemote(local: LocalDrawImage, scale: Float): DrawImageURL {
        //format
        val type = when (local.compressFormat) {
            Bitmap.CompressFormat.PNG -> {
                Whiteboard.ImageType.PNG
            }
            Bitmap.CompressFormat.JPEG -> {
                Whiteboard.ImageType.JPG
            }
            else -> {
                // Only PNG and JPEG map to a remote type; any other format throws here before any
                // message is built.
                throw IllegalArgumentException("not support format:${local.compressFormat}")
            }
        }
        val layers = if (local.isKeepSource) {
            liveroom.Whiteboard.Layers.TOP
        } else {
            liveroom.Whiteboard.Layers.BOTTOM
        }
        //rect
        val rect = local.rect.transform {
            Size.newBuilder().apply {
                left = it.left / scale
                top = it.top / scale
                right = it.right / scale
                bottom = it.bottom / scale
            }
        }
        //position
        val position = Point2.newBuilder().apply {
            // Position comes from local.size, so with scale 2 a size x of 300 is sent as 150.
            x = local.size.x / scale
            y = local.size.y / scale
        }.build()
        return DrawImageURL.newBuilder().apply {
            url = local.url
            this.type = type
            this.layers = layers
            setRect(rect)
            this.position = position
        }.build()
    }

    override fun toLocal(remote: DrawImageURL, scale: Float): LocalDrawImage {
        val rect = remote.rect.transform {
            // Rounding example: left 10.3 at scale 2 gives 20.6, which becomes 21.
            Rect(Math.round(it.left * scale), Math.round(it.top * scale), Math.round(it.right * scale), Math.round(it.bottom * scale))
        }
        // Only TOP means keep-source, mirroring toRemote.
        val isKeepSource = remote.layers == Whiteboard.Layers.TOP
        // Any remote type other than JPG falls back to PNG, so decoding never throws on format.
        val format = if (remote.type == Whiteboard.ImageType.JPG) {
            Bitmap.CompressFormat.JPEG
        } else {
            Bitmap.CompressFormat.PNG
        }

        return LocalDrawImage(remote.url, null, rect, isKeepSource, format)
    }
}
