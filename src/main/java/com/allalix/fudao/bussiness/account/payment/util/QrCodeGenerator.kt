/*
 * Renders text as a QR code bitmap away from the main thread. generateQrFlowable runs the encoder
 * on the computation scheduler and turns a null encoding result into an error.
 */
package com.allalix.fudao.bussiness.account.payment.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.EnumMap

object QrCodeGenerator {

    private fun encodeQrBitmap(text: String, dimension: Int): Bitmap? {
        // generating qr code image
        val hintMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        // Makes the encoder treat the text as UTF-8, so non-ASCII characters encode consistently.
        hintMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
        val matrix: BitMatrix
        try {
            matrix = MultiFormatWriter().encode(
                text, BarcodeFormat.QR_CODE,
                dimension, dimension, hintMap
            )
        } catch (e: IllegalArgumentException) {
            // Null tells generateQrFlowable that the input could not be encoded.
            return null
        }

        val wHigh = matrix.width
        val hHigh = matrix.height
        // Row-major buffer: pixel (x, y) sits at y * width + x, so in a 200-wide matrix, (3, 2) is
        // at index 403.
        val pixels = IntArray(wHigh * hHigh)
        for (y in 0 until hHigh) {
            val offset = y * wHigh
            for (x in 0 until wHigh) {
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val result = Bitmap.createBitmap(wHigh, hHigh, Bitmap.Config.ARGB_8888)
        // The stride equals the width because the rows are packed with no padding.
        result.setPixels(pixels, 0, wHigh, 0, 0, wHigh, hHigh)
        return result
    }

    /**
     * Generate qr flowable.
     *
     * @param text the text
     * @param dimension the dimension
     * @return the flowable
     */
    fun generateQrFlowable(text: String, dimension: Int): Flowable<Bitmap> {
        return Flowable
            .fromCallable<Bitmap> {
                // fromCallable passes this exception to the subscriber as onError instead of
                // emitting a null bitmap.
                encodeQrBitmap(text, dimension) ?: throw IllegalArgumentException()
            }
            .subscribeOn(Schedulers.computation())
    }

}
