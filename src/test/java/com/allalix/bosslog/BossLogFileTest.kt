/*
 * Builds boss-log lines from fixed template values, writes them through a YxFilePrinter using
 * LogPrinter and LogFlattener, then reads the file back with LogDecoder. The two anonymous
 * templates give every known column a fixed value, so lines can be compared as exact strings. The
 * same LogLineBuilder feeds the flattener, so the decoded BossActions can be checked field by
 * field against those values.
 */
package com.allalix.bosslog

import com.allalix.bosslog.service.quest.BossActions
import com.allalix.bosslog.wrapper.BossEventLogTemplate
import com.allalix.bosslog.wrapper.LogLineBuilder
import com.allalix.commonlog.backup.BackupCallback
import com.allalix.commonlog.printer.YxFilePrinter
import com.allalix.commonlog.template.BaseLogTemplate
import com.elvishew.xlog.printer.file.backup.BackupStrategy
import com.elvishew.xlog.printer.file.naming.FileNameGenerator
import com.mellarel.logger.file.LogDecoder
import com.mellarel.logger.file.LogFlattener
import com.mellarel.logger.file.LogPrinter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Boss-log lines: the header carries the twelve base columns with "@" for missing values, each
 * event line the device columns and the event, and a finished file reads back as the actions the
 * log server is sent.
 */
@RunWith(RobolectricTestRunner::class)
class BossLogFileTest {

    /**
     * Ten getters fill ten of the twelve base columns. In the expected line, the sixth and seventh
     * columns come out as "@" because nothing here supplies them:
     * dev-1&u42&tablet&android&9&@&@&brand&…
     */
    private val template = object : BaseLogTemplate {
        override fun getDeviceId() = "dev-1"
        override fun getUserId() = "u42"
        override fun getDeviceType() = "tablet"
        override fun getOsName() = "android"
        override fun getOsVersion() = "9"
        override fun getBrand() = "brand"
        override fun getModel() = "model"
        override fun getAppId() = "hfsfdhd"
        override fun getAppVersion() = "5.4.1"
        override fun getPackageName() = "com.allalix.fudao"
    }

    /**
     * Supplies the first columns of every event line. The null operator name becomes the "@" in
     * the fifth column, as in 1700000000000&0&0&wifi&@&<event>.
     */
    private val device = object : BossEventLogTemplate {
        override fun getTimestamp() = "1700000000000"
        override fun getEventField2() = "0"
        override fun getEventField3() = "0"
        override fun getEventField4() = "wifi"
        override fun getNetworkOperatorName(): String? = null
    }

    /**
     * One builder shared by the string checks and by the file printer's flattener.
     */
    private val lines = LogLineBuilder(template, device)

    @Test
    fun linesKeepEveryColumnWithPlaceholdersForMissingValues() {
        assertEquals("dev-1&u42&tablet&android&9&@&@&brand&model&hfsfdhd&5.4.1&com.allalix.fudao&",
                lines.buildBaseLogLine())
        assertEquals("1700000000000&0&0&wifi&@&qdcs_app_qhapp_show", lines.buildBossLogLine("qdcs_app_qhapp_show"))
        // With neither template, the base line is the empty string rather than a row of "@".
        assertEquals("", LogLineBuilder(null, null).buildBaseLogLine())
    }

    @Test
    fun aFinishedFileReadsBackAsTheActionsSent() {
        // Starts from an empty directory, so that listFiles().single() later sees only the file
        // this test writes.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "bossLogTest").apply { deleteRecursively() }
        var finished: File? = null
        val printer = YxFilePrinter.Builder(dir.absolutePath)
                .fileNameGenerator(object : FileNameGenerator {
                    override fun isFileNameChangeable() = true
                    override fun generateFileName(level: Int, timestamp: Long) = "hfsfdhd&dev-1-$timestamp.ing"
                })
                .backupStrategy(BackupStrategy { false })
                .backupCallback(BackupCallback { finished = it })
                .logPrinter(LogPrinter())
                .flattener(LogFlattener(lines))
                .build()

        // The first message is only an event id. The second carries event id, module, resource id
        // and stay time joined by "&". The decoder splits these into eventId, resourceModule,
        // resourceId and stayTime, and the first message's missing module reads "@".
        printer.println(6, "boss_log", "qdcs_app_qhapp_show")
        printer.println(6, "boss_log", "wd_zxyfk_click&module_a&res_9&1500")

        // Exactly one file exists, because no backup ever moved or renamed it.
        val file = dir.listFiles()!!.single()
        val actions = LogDecoder().decode(file).data as BossActions
        assertEquals("dev-1", actions.baseInfo.deviceId)
        assertEquals("com.allalix.fudao", actions.baseInfo.appPackageId)
        // No column supplies a screen width, so the decoded value stays 0.
        assertEquals(0, actions.baseInfo.screenWidth)
        assertEquals(listOf("qdcs_app_qhapp_show", "wd_zxyfk_click"), actions.msgs.map { it.eventId })
        assertEquals("@", actions.msgs[0].resourceModule)
        assertEquals("module_a", actions.msgs[1].resourceModule)
        assertEquals("res_9", actions.msgs[1].resourceId)
        assertEquals(1500L, actions.msgs[1].stayTime)
        // eventTime is the device template's timestamp string parsed as a number.
        assertEquals(1700000000000L, actions.msgs[0].eventTime)
        assertNull(finished)
        dir.deleteRecursively()
    }

    @Test
    fun aFileWithAMalformedEventLineIsNotSent() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "broken.full")
        // The event line has only four columns: no operator and no event id. With that, decode
        // returns null for the whole file, not a partial result.
        file.writeText("base:${lines.buildBaseLogLine()}\nevent:1&0&0&wifi\n")
        assertNull(LogDecoder().decode(file))
        file.delete()
    }
}
