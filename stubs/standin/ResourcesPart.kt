// Stand-in for the teaching-resource servers (api.example/v1/): ResourcesService (resources/: the
// library list by type, favourites and search, pinning, favouriting, deleting, adding an uploaded
// picture), CoursewaresService (coursewares/: a teacher's coursewares, one courseware's pages,
// favourite, top, delete) and SessionResourceService (session-resource/: a class picture's answers,
// explain time and rating), with the files they name (resource-files.example); an uploaded
// picture is added from the object store (ObjectStore).
package standin

import com.google.gson.JsonObject
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * Registers routes serving each account's in-memory resource library: filtered, paged lists and
 * search, pin, favourite and delete flags, adding an object-store upload, coursewares with their
 * page images, a picture record that each PATCH merges into, and file downloads. Every route
 * shares one Library, which Library.of rebuilds whenever a different Store is passed. It is seeded
 * with the teacher's handouts, pictures and courseware only when both seed accounts exist.
 * Deleting only sets a flag: items and item then hide the resource, yet its stored file stays
 * downloadable. File URLs in replies name FILE_HOST under the caller's Host header.
 */
class ResourcesPart : Part {

    override fun register(routes: Routes, store: Store) {
        val library = Library.of(store)
        seed(library, store)
        val resources = "api.example/v1/resources"
        val coursewares = "api.example/v1/coursewares"

        // ---- the library (ResourcesService)

        routes.get("$resources/list") { call ->
            val owner = call.requireAccount()
            val types = call.exchange.requestURI.rawQuery.orEmpty().split("&")
                .filter { it.startsWith("type=") }.mapNotNull { it.substringAfter("=").toIntOrNull() }
            val keyword = call.string("searchContent")
            val favorite = call.param("isFavorite")?.toBoolean()
            val items = library.items(owner).filter { item ->
                (types.isEmpty() || item.type in types) &&
                        (keyword.isEmpty() || item.title.contains(keyword)) &&
                        (favorite == null || item.isFavorite == favorite)
            }
            ok(page(call, items).map { it.json(fileBase(call)) })
        }
        routes.get("$resources/search-list") { call ->
            val owner = call.requireAccount()
            val text = call.string("search")
            val found = library.items(owner).filter { text.isNotEmpty() && it.title.contains(text) }
            ok(mapOf("total" to found.size, "resources" to page(call, found).map { it.searchJson(fileBase(call)) }))
        }
        routes.put("$resources/{id}/status") { call ->
            val item = library.item(call.requireAccount(), call.string("id"))
            if (call.int("status", 2) == 2) item.deleted = true
            ok()
        }
        routes.put("$resources/{id}/topping-status") { call ->
            library.item(call.requireAccount(), call.string("id")).isTop = call.string("isTop").toBoolean()
            ok()
        }
        routes.put("$resources/{id}/favorite-status") { call ->
            library.item(call.requireAccount(), call.string("id")).isFavorite = call.string("isFavorite").toBoolean()
            ok()
        }
        routes.post("$resources/resource") { call ->
            val owner = call.requireAccount()
            val key = call.required("url")
            // The url is the bucket/key the upload answered; only a file the object store took can be added.
            val upload = ObjectStore.of(store).files[key] ?: throw Refusal(4004, "文件不存在，请重新上传")
            val item = library.add(owner, call.int("type", 2), call.string("fileType").ifEmpty { "png" },
                call.required("title"), library.store(key.substringAfterLast('/'), contentType(key, upload.first), upload.second))
            ok(mapOf("id" to item.id))
        }

        // ---- coursewares (CoursewaresService)

        routes.get("$coursewares/") { call ->
            val owner = call.requireAccount()
            val courseId = call.string("courseId")
            val keyword = call.string("keyword")
            val name = call.string("name")
            var list = library.items(owner).filter { it.type == COURSEWARE }.filter { item ->
                (courseId.isEmpty() || item.courseware?.timetableId == courseId) &&
                        (keyword.isEmpty() || item.title.contains(keyword)) &&
                        (name.isEmpty() || item.courseware?.studentName == name)
            }
            if (call.string("sort") == "asc") list = list.sortedBy { it.createTime }
            ok(mapOf("total" to list.size, "coursewares" to page(call, list).map { it.coursewareJson() }))
        }
        routes.get("$coursewares/{id}/images") { call ->
            val item = library.item(call.requireAccount(), call.string("id"))
            val courseware = item.courseware ?: throw Refusal(4004, "课件不存在")
            ok(courseware.json(item, fileBase(call)))
        }
        routes.delete("$coursewares/{id}") { call ->
            library.item(call.requireAccount(), call.string("id")).deleted = true
            ok()
        }
        routes.put("$coursewares/{id}/favorite") { call ->
            library.item(call.requireAccount(), call.string("id")).isFavorite = call.string("isFavorite").toBoolean()
            ok()
        }
        routes.put("$coursewares/{id}/top") { call ->
            library.item(call.requireAccount(), call.string("id")).isTop = call.string("isTop").toBoolean()
            ok()
        }

        // ---- class pictures (SessionResourceService): each PATCH merges its fields into the record

        routes.add("PATCH", "api.example/v1/session-resource/{picId}/picture-info") { call ->
            call.requireAccount()
            val info = library.pictureInfo.getOrPut(call.string("picId")) { JsonObject() }
            call.json.entrySet().forEach { (k, v) -> info.add(k, v) }
            ok()
        }

        // ---- files and the object store

        routes.get("$FILE_HOST/{name}") { call ->
            val file = library.files[call.string("name")] ?: return@get Reply(404, mapOf("code" to 404, "msg" to "not found", "data" to null))
            Reply(200, Raw(file.bytes, file.contentType))
        }
    }

    /** By the key's suffix; the upload's own part type otherwise. */
    private fun contentType(key: String, posted: String) = when (key.substringAfterLast('.', "").lowercase()) {
        "png" -> "image/png"
        "jpg", "jpeg" -> "image/jpeg"
        "pdf" -> "application/pdf"
        else -> posted
    }

    /** Where the app fetches the files named in replies: this server, as the caller reached it. */
    private fun fileBase(call: Call): String =
        "http://" + (call.exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1") + "/" + FILE_HOST

    private fun <T> page(call: Call, list: List<T>): List<T> {
        val start = call.int("start").coerceIn(0, list.size)
        val limit = call.int("limit", 20)
        return list.drop(start).take(limit)
    }

    /** The seeded teacher's library: two PDF handouts, two pictures, and a student's courseware. */
    private fun seed(library: Library, store: Store) {
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE) ?: return
        val student = store.findAccount(2, Seed.STUDENT_PHONE) ?: return
        val day = 24 * 3600_000L
        val now = store.clock()
        library.add(teacher, PDF, "pdf", "二次函数讲义", library.store("quadratic.pdf", "application/pdf",
            Library.pdf(listOf("二次函数 y=ax²+bx+c", "顶点与对称轴", "练习题"))), now - 3 * day).apply {
            isFavorite = true
            knInfos = listOf("二次函数的图像", "顶点坐标")
        }
        library.add(teacher, PDF, "pdf", "期中复习提纲", library.store("midterm.pdf", "application/pdf",
            Library.pdf(listOf("期中复习提纲", "第一单元"))), now - 2 * day)
        library.add(teacher, PICTURE, "png", "板书照片", library.store("board.png", "image/png",
            Library.png("板书照片", Color(0x2E7D32))), now - day)
        library.add(teacher, PICTURE, "png", "错题截图", library.store("mistake.png", "image/png",
            Library.png("错题截图", Color(0xC62828))), now - day / 2)
        val page1 = library.store("cw-intro.png", "image/png", Library.png("知识讲解", Color(0x1565C0)))
        val page2 = library.store("cw-example.png", "image/png", Library.png("例题 1", Color(0x6A1B9A)))
        val stem = library.store("cw-stem.png", "image/png", Library.png("题目：解方程 x²-5x+6=0", Color(0x37474F)))
        val analyse = library.store("cw-analyse.png", "image/png", Library.png("解析：x=2 或 x=3", Color(0x00838F)))
        library.add(teacher, COURSEWARE, "", "一元二次方程（${student.familyName}）", null, now).apply {
            knInfos = listOf("一元二次方程的解法")
            courseware = Courseware(studentId = student.id, studentName = student.familyName,
                timetableId = SEED_TIMETABLE_ID, links = listOf(
                    CwLink("知识讲解", listOf(CwContent("other", page1))),
                    CwLink("例题精讲", listOf(CwContent("other", page2),
                        CwContent("question-stem", stem, "q1", 1), CwContent("question-analyses", analyse, "q1", 1)))))
        }
    }

    class CwContent(val module: String, val file: Library.StoredFile, val questionId: String = "", val type: Int = 0)

    class CwLink(val name: String, val contents: List<CwContent>)

    class Courseware(val studentId: String, val studentName: String, val timetableId: String, val links: List<CwLink>) {
        fun json(item: Library.Item, base: String) = mapOf(
            "id" to item.id, "teacherId" to item.ownerId, "studentId" to studentId, "studentName" to studentName,
            "timetableId" to timetableId, "name" to item.title, "model" to "courseware",
            "links" to links.mapIndexed { i, link ->
                mapOf("id" to "${item.id}-$i", "name" to link.name, "type" to "link",
                    "contents" to link.contents.mapIndexed { j, c ->
                        mapOf("uId" to "${item.id}-$i-$j", "module" to c.module, "image" to "$base/${c.file.name}",
                            "type" to c.type, "id" to c.questionId.ifEmpty { "${item.id}-$i-$j" })
                    })
            })
    }

    /** The library's state for one run of the stand-in. */
    class Library private constructor(val store: Store) {
        class StoredFile(val name: String, val contentType: String, val bytes: ByteArray)

        class Item(val id: String, val ownerId: String, val type: Int, val fileType: String, val title: String,
                   val file: StoredFile?, val createTime: Long) {
            var isFavorite = false
            var isTop = false
            var deleted = false
            var knInfos: List<String> = emptyList()
            var courseware: Courseware? = null

            private fun url(base: String) = file?.let { "$base/${it.name}" } ?: ""

            fun json(base: String) = mapOf("id" to id, "fileType" to fileType, "type" to type, "url" to url(base),
                "title" to title, "subject" to 2, "grade" to 9, "isFavorite" to isFavorite, "isTop" to isTop,
                "createTime" to createTime, "knInfos" to knInfos.mapIndexed { i, n -> mapOf("id" to "$id-kn$i", "name" to n) })

            /** Files are found as themselves (searchType 1), coursewares as coursewares (2). */
            fun searchJson(base: String) = mapOf("id" to id, "searchType" to if (type == COURSEWARE) 2 else 1,
                "type" to type, "title" to title, "url" to url(base), "fileType" to fileType, "subject" to 2,
                "kns" to knInfos.size, "isFavorite" to isFavorite, "createTime" to createTime)

            fun coursewareJson() = mapOf("id" to id, "studentId" to courseware?.studentId.orEmpty(),
                "studentUsername" to courseware?.studentName.orEmpty(), "name" to title, "subject" to 2,
                "time" to createTime, "points" to knInfos, "isFavorite" to isFavorite, "isTop" to isTop,
                "genImageStage" to "success")
        }

        private val all = ArrayList<Item>()
        val files = HashMap<String, StoredFile>()
        val pictureInfo = HashMap<String, JsonObject>()
        private var nextId = 1

        /** The owner's resources that are not deleted: pinned first, then the newest first. */
        fun items(owner: Account): List<Item> =
            all.filter { it.ownerId == owner.id && !it.deleted }
                .sortedWith(compareByDescending<Item> { it.isTop }.thenByDescending { it.createTime })

        fun item(owner: Account, id: String): Item =
            all.firstOrNull { it.id == id && it.ownerId == owner.id && !it.deleted } ?: throw Refusal(4004, "资源不存在")

        fun add(owner: Account, type: Int, fileType: String, title: String, file: StoredFile?, at: Long = store.clock()): Item =
            Item("res${nextId++}", owner.id, type, fileType, title, file, at).also { all.add(it) }

        fun store(name: String, contentType: String, bytes: ByteArray): StoredFile {
            val unique = if (files.containsKey(name)) "${nextId++}-$name" else name
            return StoredFile(unique, contentType, bytes).also { files[unique] = it }
        }

        companion object {
            private var current: Library? = null

            @Synchronized
            fun of(store: Store): Library = current?.takeIf { it.store === store } ?: Library(store).also { current = it }

            /** A picture with a caption, as the teacher's photo or screenshot would be. */
            fun png(caption: String, color: Color): ByteArray {
                val image = BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB)
                val g = image.createGraphics()
                g.color = Color.WHITE
                g.fillRect(0, 0, 640, 400)
                g.color = color
                g.fillRect(0, 0, 640, 60)
                g.font = Font(Font.SANS_SERIF, Font.BOLD, 28)
                g.drawString(caption, 24, 200)
                g.dispose()
                return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            }

            /** A PDF of one page per title, each page showing its title (ASCII text drawn, the rest as page numbers). */
            fun pdf(pageTitles: List<String>): ByteArray {
                val objects = ArrayList<String>()
                val n = pageTitles.size
                objects.add("<< /Type /Catalog /Pages 2 0 R >>")
                objects.add("<< /Type /Pages /Kids [" + (0 until n).joinToString(" ") { "${4 + 2 * it} 0 R" } + "] /Count $n >>")
                objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
                pageTitles.forEachIndexed { i, title ->
                    val text = title.filter { it.code in 32..126 && it != '(' && it != ')' && it != '\\' }.ifBlank { "Page ${i + 1}" }
                    val stream = "BT /F1 24 Tf 72 700 Td (${text}) Tj ET 0 0 1 RG 72 650 m 540 650 l S"
                    objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * i} 0 R >>")
                    objects.add("<< /Length ${stream.length} >>\nstream\n$stream\nendstream")
                }
                val out = StringBuilder("%PDF-1.4\n")
                val offsets = objects.mapIndexed { i, body ->
                    val at = out.length
                    out.append("${i + 1} 0 obj\n$body\nendobj\n")
                    at
                }
                val xref = out.length
                out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
                offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
                out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
                return out.toString().toByteArray(Charsets.ISO_8859_1)
            }
        }
    }

    companion object {
        const val PDF = 1
        const val PICTURE = 2
        const val COURSEWARE = 3
        const val FILE_HOST = "resource-files.example"
        /** The lesson the seeded courseware was prepared for. */
        const val SEED_TIMETABLE_ID = "tt-1001"
    }
}
