// Stand-in for the slider captcha server: SliderVerificationService (verify.example/v3/). It draws
// a background with a hole and the jigsaw piece that fits it (PNG, Base64); the slide is checked
// by Store.checkCaptcha when the login or SMS-code request sends captchaId and reCaptcha.
package standin

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.Base64
import java.util.Random
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

class SliderCaptchaPart : Part {

    override fun register(routes: Routes, store: Store) {
        // expire (seconds) is how long the captcha may be answered.
        routes.post("verify.example/v3/slider-captcha") { call ->
            val expire = call.int("expire").takeIf { it > 0 } ?: DEFAULT_EXPIRE_S
            val captcha = store.newCaptcha(expire * 1000L)
            val images = draw(captcha)
            ok(mapOf(
                "captchaId" to captcha.id,
                "originalImage" to images.first,
                "jigsawImage" to images.second,
                "expire" to expire
            ))
        }
    }

    /**
     * The original image is CAPTCHA_WIDTH x CAPTCHA_HEIGHT with the hole darkened at (x, y); the
     * jigsaw image is PIECE wide and as high as the original, the piece at the same height, so
     * sliding it right by x pixels covers the hole.
     */
    private fun draw(captcha: Captcha): Pair<String, String> {
        val w = Store.CAPTCHA_WIDTH
        val h = Store.CAPTCHA_HEIGHT
        val background = background(w, h, Random(captcha.id.hashCode().toLong()))
        val original = background.copyOf()
        val jigsaw = IntArray(Store.PIECE * h)
        val top = captcha.y - Store.KNOB
        for (py in 0 until Store.PIECE + Store.KNOB) {
            for (px in 0 until Store.PIECE) {
                if (!inPiece(px, py)) continue
                val edge = !inPiece(px - 1, py) || !inPiece(px + 1, py) || !inPiece(px, py - 1) || !inPiece(px, py + 1)
                val i = (top + py) * w + captcha.x + px
                jigsaw[(top + py) * Store.PIECE + px] = if (edge) WHITE else background[i]
                original[i] = if (edge) WHITE else darken(background[i])
            }
        }
        return png(original, w, h) to png(jigsaw, Store.PIECE, h)
    }

    /** A square body with a round knob on its top edge. */
    private fun inPiece(px: Int, py: Int): Boolean {
        if (px < 0 || px >= Store.PIECE || py < 0 || py >= Store.PIECE + Store.KNOB) return false
        if (py >= Store.KNOB) return true
        val dx = px - Store.PIECE / 2
        val dy = py - Store.KNOB
        return dx * dx + dy * dy <= Store.KNOB * Store.KNOB
    }

    private fun background(w: Int, h: Int, random: Random): IntArray {
        val pixels = IntArray(w * h)
        val r0 = 60 + random.nextInt(120)
        val g0 = 60 + random.nextInt(120)
        val b0 = 60 + random.nextInt(120)
        for (y in 0 until h) for (x in 0 until w) {
            pixels[y * w + x] = argb(r0 + x * 60 / w, g0 + y * 60 / h, b0 + (x + y) * 40 / (w + h))
        }
        repeat(12) {
            val cx = random.nextInt(w)
            val cy = random.nextInt(h)
            val radius = 8 + random.nextInt(24)
            val color = argb(random.nextInt(256), random.nextInt(256), random.nextInt(256))
            for (y in maxOf(0, cy - radius) until minOf(h, cy + radius)) for (x in maxOf(0, cx - radius) until minOf(w, cx + radius)) {
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius) pixels[y * w + x] = color
            }
        }
        return pixels
    }

    private fun argb(r: Int, g: Int, b: Int) = (0xff shl 24) or (r.coerceIn(0, 255) shl 16) or (g.coerceIn(0, 255) shl 8) or b.coerceIn(0, 255)

    private fun darken(c: Int) = argb(((c shr 16) and 0xff) * 2 / 5, ((c shr 8) and 0xff) * 2 / 5, (c and 0xff) * 2 / 5)

    /** An 8-bit RGBA PNG of the ARGB pixels, Base64 encoded. */
    private fun png(pixels: IntArray, w: Int, h: Int): String {
        val raw = ByteArrayOutputStream()
        DeflaterOutputStream(raw).use { z ->
            for (y in 0 until h) {
                z.write(0)
                for (x in 0 until w) {
                    val c = pixels[y * w + x]
                    z.write(c shr 16 and 0xff); z.write(c shr 8 and 0xff); z.write(c and 0xff); z.write(c ushr 24)
                }
            }
        }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        val header = ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(w); writeInt(h); write(byteArrayOf(8, 6, 0, 0, 0)) } }
        chunk(data, "IHDR", header.toByteArray())
        chunk(data, "IDAT", raw.toByteArray())
        chunk(data, "IEND", ByteArray(0))
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }

    private fun chunk(out: DataOutputStream, type: String, body: ByteArray) {
        val typeBytes = type.toByteArray(Charsets.US_ASCII)
        out.writeInt(body.size)
        out.write(typeBytes)
        out.write(body)
        out.writeInt(CRC32().apply { update(typeBytes); update(body) }.value.toInt())
    }

    companion object {
        const val DEFAULT_EXPIRE_S = 120
        private const val WHITE = -0x1
    }
}
