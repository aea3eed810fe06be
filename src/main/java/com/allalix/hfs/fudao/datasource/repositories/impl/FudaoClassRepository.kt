/*
 * Implements FudaoClassSource by splitting state between a private preferences store named
 * fudaoClassState and the FudaoDao database. Page and selection values go to preferences and are
 * read and written synchronously. Rectangle, content, course and history rows go to the database.
 * Database writes run in Anko doAsync blocks, so callers return before the row is stored. Reads
 * are Flowables that switch to the io scheduler through obserOnIo before touching the DAO. Content
 * and resource packages are saved as Gson JSON strings and parsed back when loaded.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import android.content.Context
import android.graphics.Rect
import com.google.gson.Gson
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.db.dao.FudaoDao
import com.allalix.hfs.fudao.datasource.channel.db.entities.Course
import com.allalix.hfs.fudao.datasource.channel.db.entities.JudgeElement
import com.allalix.hfs.fudao.datasource.channel.db.entities.QuestionElement
import com.allalix.hfs.fudao.datasource.channel.db.entities.RateInfo
import com.allalix.hfs.fudao.datasource.repositories.FudaoClassSource
import com.allalix.yxsp.YxSP
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import app.log.AppLogger
import org.jetbrains.anko.doAsync

class FudaoClassRepository(private val context: Context, internal val fudaoDao: FudaoDao) : FudaoClassSource {
    // Emits a single item on the io scheduler so the following map steps run off the caller's thread.
    private fun obserOnIo() = Flowable.just(true).observeOn(Schedulers.io())

    private val prefs: YxSP = YxSP.getSharedPreferences(context, "fudaoClassState", Context.MODE_PRIVATE)

    private val gson by lazy { Gson() }
    /**
     * -1 means no page is saved, and in that case the result is null; otherwise pageIndex is
     * paired with isRated, so after setPageState(null) this returns null.
     */
    override fun getPageState() = prefs.getInt("pageIndex", -1).takeIf { it != -1 }?.to(prefs.getBoolean("isRated", false))

    override fun setPageState(pageState: Pair<Int, Boolean>?) {
        (pageState ?: (-1 to false)).apply {
            prefs.putInt("pageIndex", first)
            prefs.putBoolean("isRated", second)
        }
    }

    /**
     * Upsert keyed on the exact four coordinates: a row with equal bounds gets its imageNumber
     * replaced, otherwise a new JudgeElement is inserted, so a Rect differing by one pixel makes a
     * separate row.
     */
    override fun updateHighlight(rect: Rect, imageNumber: Int) {
        doAsync {
            fudaoDao.findItem(rect.left, rect.top, rect.right, rect.bottom)?.apply {
                this.imageNumber = imageNumber
                fudaoDao.updateItem(this)
            } ?: fudaoDao.insertItem(JudgeElement(rect.left, rect.top, rect.right, rect.bottom, imageNumber))
        }
    }

    override fun setCurrentPage(imageNumber: Int) {
        prefs.putInt("drawImageNumber", imageNumber)
    }

    override fun getCurrentPage() = prefs.getInt("drawImageNumber", 0)

    override fun setSelectionKeys(teachingInfo: Triple<String, String, String>?) {
        // A null argument writes null for all three keys instead of leaving the old values.
        val (questionId, questionOptions, answerOptions) = teachingInfo ?: Triple(null, null, null)
        prefs.putString("questionId", questionId)
        prefs.putString("questionOptions", questionOptions)
        prefs.putString("answerOptions", answerOptions)
    }


    /**
     * A Triple comes back only when all three strings are stored; if any one is missing the result
     * is null.
     */
    override fun getSelectionKeys() =
            prefs.getString("questionId", null)?.let { id ->
                prefs.getString("questionOptions", null)?.let { options ->
                    prefs.getString("answerOptions", null)?.let {
                        Triple(id, options, it)
                    }
                }
            }

    override fun loadRectIndexes(): Flowable<List<Pair<Rect, Int>>> {
        return obserOnIo().map { fudaoDao.allItems }.map(ImageRectMapper)
    }

    override fun loadHistoryEntries(): Flowable<List<RateInfo>> {
        return obserOnIo().map { fudaoDao.allHistory }
    }

    override fun setSelectionCounts(courseInfo: Triple<String, String, Int>?) {
            // A null argument changes nothing; the count is not kept in preferences, only passed
            // to saveSession together with id and title.
            courseInfo?.let {
                prefs.putString("currentCourse_id", it.first)
                prefs.putString("currentCourse_title", it.second)
                doAsync {
                    val updateIndex = fudaoDao.saveSession(it.first, it.second, it.third)
                    AppLogger.log("updateIndex:row:$updateIndex")
                }
            }
    }

    override fun getSelectionCounts(): Triple<String, String, Int>? {
            // The third element is not read from storage; it is always 0.
            return prefs.getString("currentCourse_id", null)?.let {
                prefs.getString("currentCourse_title", null)?.let { t ->
                    Triple(it, t, 0)
                }
            }
    }

    override fun loadContentRects(): Flowable<List<Pair<Rect, Content>>> {

        return obserOnIo().map { fudaoDao.getAllRecords() }.map(
                QuestionRectMapper
        )
    }

    /**
     * Each Course row's courseJsonStr is parsed back into a ResourcePkg, the same JSON that
     * selectResourcePkg writes.
     */
    override fun loadResourcePkgs(): Flowable<List<ResourcePkg>> =
            obserOnIo().map { fudaoDao.allTags.map { course -> Gson().fromJson(course.courseJsonStr, ResourcePkg::class.java) } }

    override fun selectResourcePkg(pkg: ResourcePkg) {
        doAsync {
            val json = gson.toJson(pkg)
            // The type is stored as its enum ordinal, so reordering that enum would change how
            // existing rows read.
            fudaoDao.insertBlock(
                    Course(
                            pkg.type.ordinal,
                            pkg.sPkg.rotateDegree.toFloat(),
                            pkg.sPkg.index,
                            pkg.title,
                            pkg.id,
                            json
                    )
            )
        }
    }

    override fun addContentRect(rect: Rect, questionDetail: Content) {
        doAsync {
            val records = fudaoDao.findRecords(rect.left, rect.top, rect.right, rect.bottom)
            val json = Gson().toJson(questionDetail)

            // Same exact-bounds upsert as updateHighlight, except that the whole Content is
            // replaced as a JSON string.
            if (records == null) {
                fudaoDao.insertRecord(
                        QuestionElement(
                                rect.left,
                                rect.top,
                                rect.right,
                                rect.bottom,
                                json
                        )
                )
            } else {
                records.courseDetailJson = json
                fudaoDao.updateRecord(records)
            }

        }
    }

    override fun deleteRecordById(id: Long) {
        // Only stores the id under activeTime in preferences; no database call is made here.
        prefs.putLong("activeTime", id)
    }

    override fun addHistoryEntry(rateInfo: RateInfo) {
        // The insert runs asynchronously, so a loadHistoryEntries started right after may not yet
        // include this entry.
        doAsync { fudaoDao.insertHistory(rateInfo) }
    }

}
