// Stand-in for the object store (ks3-upload.example): the files posted to it under a post policy's
// key, kept by "bucket/key" for the parts that hand them out again and served back at url(...).
package standin

class ObjectStore private constructor(val store: Store) {
    /** "bucket/key" to (content type, bytes). */
    val files = HashMap<String, Pair<String, ByteArray>>()

    /** Keeps the file of an upload post (multipart: the key and the file) in [bucket]; false without one. */
    fun take(call: Call, bucket: String): Boolean {
        val parts = Multipart.parse(call)
        val file = parts.file() ?: return false
        val key = parts.text("key").ifEmpty { return false }
        files["$bucket/$key"] = file
        return true
    }

    companion object {
        private var current: ObjectStore? = null

        /** Where the app loads the stored "bucket/key" from: the object store's host at this server, as the caller reached it. */
        fun url(call: Call, key: String): String =
            "http://" + (call.exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1") + "/" + ClassroomPart.UPLOAD_HOST + "/" + key

        @Synchronized
        fun of(store: Store): ObjectStore = current?.takeIf { it.store === store } ?: ObjectStore(store).also { current = it }
    }
}

/** A multipart/form-data body: its text fields and its one file part. */
class Multipart private constructor(private val texts: Map<String, String>, private val file: Pair<String, ByteArray>?) {
    fun text(name: String): String = texts[name].orEmpty()

    /** The file part as (content type, bytes), or null when the form carries none. */
    fun file(): Pair<String, ByteArray>? = file

    companion object {
        fun parse(call: Call): Multipart {
            val type = call.exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            val boundary = type.substringAfter("boundary=", "").trim('"')
            if (boundary.isEmpty()) return Multipart(emptyMap(), null)
            val body = call.bodyBytes
            val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
            val texts = HashMap<String, String>()
            var file: Pair<String, ByteArray>? = null
            var at = indexOf(body, delimiter, 0)
            while (at >= 0) {
                val start = at + delimiter.size + 2
                val next = indexOf(body, delimiter, start)
                if (next < 0 || start >= body.size) break
                val part = body.copyOfRange(start, next - 2)
                val split = indexOf(part, "\r\n\r\n".toByteArray(), 0)
                if (split >= 0) {
                    val headers = String(part, 0, split, Charsets.UTF_8)
                    val content = part.copyOfRange(split + 4, part.size)
                    val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1).orEmpty()
                    if (headers.contains("filename=")) {
                        val contentType = Regex("(?i)content-type:\\s*([^\\r\\n]+)").find(headers)?.groupValues?.get(1)
                        file = (contentType ?: "application/octet-stream") to content
                    } else {
                        texts[name] = String(content, Charsets.UTF_8)
                    }
                }
                at = next
            }
            return Multipart(texts, file)
        }

        private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - pattern.size) {
                for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
                return i
            }
            return -1
        }
    }
}
