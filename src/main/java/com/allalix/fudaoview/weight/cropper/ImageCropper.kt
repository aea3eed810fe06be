/*
 * Crops a region of an image given by a content Uri and saves it as a PNG file in the app cache,
 * off the main thread. cropToFileAsync wraps a CropSaveTask in a Flowable on the io scheduler. The
 * task normalizes the rotation, calls cropRegion, upscales small results and writes the file.
 * cropRegion maps the on-screen crop into displayed-image pixels, transformRect maps those into
 * stored-pixel coordinates, a region decoder reads only that area, and rotateBitmap turns it
 * upright. Each step opens its own stream on the Uri, so the Uri must stay readable throughout.
 */
package com.allalix.fudaoview.weight.cropper

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.support.media.ExifInterface
import com.allalix.fudaoutil.extensions.format.toFormat
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.concurrent.Callable

object ImageCropper {

    /**
     * Runs once per subscription and keeps the Context until it finishes.
     */
    private class CropSaveTask(private val context: Context,
                               private val uri: Uri,
                               private val displayRect: RectF,
                               private val cropRect: RectF,
                               private val rotation: Int) : Callable<File> {

        override fun call(): File {
            with(ImageCropper) {
                // The remainder keeps its sign, so -450 becomes -90 and then 270. normalizeAngle
                // returns 0 for any value other than -90, -180 or -270.
                val actualRotation = normalizeAngle(rotation % 360)
                var bitmap = cropRegion(context, uri, displayRect, cropRect, actualRotation)
                val cropWidth = cropRect.width().toInt()
                val cropHeight = cropRect.height().toInt()
                // Both sides must be smaller; a result that is short on only one side is saved at
                // its decoded size.
                if (bitmap.width < cropWidth && bitmap.height < cropHeight) {
                    // crop region is larger than actual bitmap, scale crop region bitmap to desired size
                    bitmap = Bitmap.createScaledBitmap(bitmap, cropWidth, cropHeight, false)
                }
                val file = createCropFile(context)
                // use closes the stream even if compress throws. A false result from compress
                // becomes an exception, so the Flowable errors instead of emitting a partial file.
                if (!BufferedOutputStream(FileOutputStream(file)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }) {
                    throw RuntimeException("Compress bitmap to file failed!")
                }
                return file
            }
        }
    }

    private fun createCropFile(context: Context): File {
        val cacheDir = File(context.cacheDir, "crop_image")
        cacheDir.mkdirs()
        // The name has one-second resolution, so two crops in the same second write to the same
        // file.
        return File(cacheDir, "截图-${Date().toFormat("yyyyMMdd-HHmmss")}.png")
    }

    private fun cropRegion(context: Context, imageUri: Uri, displayRect: RectF, cropRect: RectF, rotation: Int): Bitmap {
        if (displayRect.isEmpty) {
            throw IllegalArgumentException("Can't get bitmap region: empty displayRect $displayRect")
        }
        if (cropRect.isEmpty) {
            throw IllegalArgumentException("Can't get bitmap region: empty cropRect $cropRect")
        }
        val intersectDisplayCropRect = RectF()
        if (!intersectDisplayCropRect.setIntersect(displayRect, cropRect)) {
            throw IllegalArgumentException("Can't get bitmap region: displayRect and cropRect have no intersect")
        }
        val contentResolver = context.contentResolver
        val bitmapSize = decodeBounds(contentResolver, imageUri)
        var rawWidth = bitmapSize.outWidth
        var rawHeight = bitmapSize.outHeight
        val exifOrientation = readExifOrientation(context, imageUri)
        // Width and height are swapped when exactly one of the EXIF turn and the user turn is a
        // quarter turn, so the raw sizes match the image as displayed. For example, ROTATE_90 with
        // rotation 0 swaps, while ROTATE_90 with rotation 90 (a half turn in total) does not.
        if (((exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 || exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) && (rotation == 0 || rotation == 180)) ||
                ((exifOrientation != ExifInterface.ORIENTATION_ROTATE_90 && exifOrientation != ExifInterface.ORIENTATION_ROTATE_270) && (rotation == 90 || rotation == 270))) {
            rawWidth = bitmapSize.outHeight
            rawHeight = bitmapSize.outWidth
        }
        // Screen pixels per image pixel, taken from x and used for both axes. A 540-wide
        // displayRect over a 1080-wide image gives 0.5.
        val scaleFactor = displayRect.width() / rawWidth
        // This moves the crop into image-relative coordinates and then divides by the scale. With
        // displayRect at (20, 40) and a scale of 0.5, a crop from (120, 240) to (320, 440) becomes
        // (100, 200) to (300, 400), then (200, 400) to (600, 800) in pixels.
        intersectDisplayCropRect.offset(-displayRect.left, -displayRect.top)
        intersectDisplayCropRect.set(
                intersectDisplayCropRect.left / scaleFactor,
                intersectDisplayCropRect.top / scaleFactor,
                intersectDisplayCropRect.right / scaleFactor,
                intersectDisplayCropRect.bottom / scaleFactor)
        val cropRectInPixel = Rect()
        intersectDisplayCropRect.round(cropRectInPixel)
        // The rounded rectangle is clamped to the image, and a crop that lies outside the image or
        // rounds to nothing is rejected.
        if (!cropRectInPixel.intersect(0, 0, rawWidth, rawHeight) || cropRectInPixel.isEmpty) {
            throw IllegalArgumentException("Can't get bitmap region: final crop region is empty: $intersectDisplayCropRect")
        }
        val transformedRegion = transformRect(exifOrientation, cropRectInPixel, rawWidth, rawHeight, rotation)
        // bitmapSize has inJustDecodeBounds reset, so it serves as real decode options here. The
        // decoded region still has the stored pixel orientation.
        val bitmap = context.contentResolver.openInputStream(imageUri).use {
            val decoder = BitmapRegionDecoder.newInstance(it, false)
            decoder.decodeRegion(transformedRegion, bitmapSize)
        }
        return rotateBitmap(bitmap, exifOrientation, rotation)
    }

    /**
     * Only the header is read, to fill outWidth and outHeight. The flag is then cleared so the
     * same options can be passed to decodeRegion.
     */
    private fun decodeBounds(resolver: ContentResolver, imageUri: Uri): BitmapFactory.Options {
        return resolver.openInputStream(imageUri).use {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeStream(it, null, options)
            options.inJustDecodeBounds = false
            options
        }
    }

    private fun readExifOrientation(context: Context, imageUri: Uri): Int {
        val inputStream = context.contentResolver.openInputStream(imageUri) ?: throw RuntimeException("inputStream cannot be null")
        return ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
    }

    private fun rotateBitmap(bitmap: Bitmap, exifOrientation: Int, rotation: Int): Bitmap {
        // The region is turned upright by the EXIF turn plus the user turn.
        val orientationNum = when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_270 -> 3
            ExifInterface.ORIENTATION_ROTATE_180 -> 2
            ExifInterface.ORIENTATION_ROTATE_90 -> 1
            else -> 0
        }
        // For example, ROTATE_270 with rotation 180 gives 450 degrees, which the matrix applies as
        // a 90 degree turn.
        val totalRotation = (orientationNum * 90 + rotation)
        if (totalRotation > 0) {
            val matrix = Matrix().apply { setRotate(totalRotation.toFloat()) }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false).also {
                // createBitmap can return the source itself, so the source is recycled only when a
                // new bitmap was made.
                if (it != bitmap) {
                    bitmap.recycle()
                }
            }
        } else {
            return bitmap
        }
    }

    /**
     * rotate the orientation to check which region of bitmap to decode
     */
    private fun transformRect(orientation: Int, cropRect: Rect, width: Int, height: Int, rotation: Int): Rect {
        // width and height are the display-oriented sizes from cropRegion. Each branch maps a
        // displayed rectangle back to stored pixels according to the net turn of EXIF plus
        // rotation. Equal net turns share a formula; for example, NORMAL with 90 matches
        // ROTATE_180 with 270. NORMAL with 90 and a width of 400 maps (0, 0, 100, 50) to (0, 300,
        // 50, 400).
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                when (rotation) {
                    0 -> Rect(cropRect.top, width - cropRect.right, cropRect.bottom, width - cropRect.left)
                    90 -> Rect(width - cropRect.right, height - cropRect.bottom, width - cropRect.left, height - cropRect.top)
                    180 -> Rect(height - cropRect.bottom, cropRect.left, height - cropRect.top, cropRect.right)
                    // A net full turn leaves the rectangle unchanged.
                    270 -> cropRect
                    else -> cropRect
                }
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                when (rotation) {
                    0 -> Rect(width - cropRect.right, height - cropRect.bottom, width - cropRect.left, height - cropRect.top)
                    90 -> Rect(height - cropRect.bottom, cropRect.left, height - cropRect.top, cropRect.right)
                    180 -> cropRect
                    270 -> Rect(cropRect.top, width - cropRect.right, cropRect.bottom, width - cropRect.left)
                    else -> Rect(cropRect.top, width - cropRect.right, cropRect.bottom, width - cropRect.left)
                }
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                when (rotation) {
                    0 -> Rect(height - cropRect.bottom, cropRect.left, height - cropRect.top, cropRect.right)
                    90 -> cropRect
                    180 -> Rect(cropRect.top, width - cropRect.right, cropRect.bottom, width - cropRect.left)
                    270 -> Rect(width - cropRect.right, height - cropRect.bottom, width - cropRect.left, height - cropRect.top)
                    else -> Rect(width - cropRect.right, height - cropRect.bottom, width - cropRect.left, height - cropRect.top)
                }
            }
            else -> { // ORIENTATION_NORMAL
                when (rotation) {
                    0 -> cropRect
                    90 -> Rect(cropRect.top, width - cropRect.right, cropRect.bottom, width - cropRect.left)
                    180 -> Rect(width - cropRect.right, height - cropRect.bottom, width - cropRect.left, height - cropRect.top)
                    270 -> Rect(height - cropRect.bottom, cropRect.left, height - cropRect.top, cropRect.right)
                    else -> Rect(height - cropRect.bottom, cropRect.left, height - cropRect.top, cropRect.right)
                }
            }
        }
    }

    /**
     * Nothing runs until the Flowable is subscribed. It then emits the single file, or an error,
     * on an io thread.
     */
    fun cropToFileAsync(context: Context, imageUri: Uri, displayRect: RectF, cropRect: RectF, rotation: Int) =
            Flowable.fromCallable(CropSaveTask(context, imageUri, displayRect, cropRect, rotation)).subscribeOn(Schedulers.io())

    /**
     * If the rotate == -90, image make a 90 degree counterclockwise rotation. If the rotate == -270 or rotate == -180, it will be the same as rotate == 90 or rotate == 180.
     * */
    private fun normalizeAngle(angle: Int) = when (angle) {
        -270 -> 90
        -180 -> 180
        -90 -> 270
        else -> 0
    }

}
