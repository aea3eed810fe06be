/*
 * Each test opens DoHomeworkActivity the way the lesson detail does: through the HomeworkApi
 * provider, from a bare BaseActivity. It then drives the screen's HomeworkFragment with small
 * helpers. open must run first: page gets a question fragment from the pager, choose clicks an
 * option by letter, and handIn goes from the title bar to the answer sheet's OK button. The
 * deadline test moves StandInServer.store's clock after answering, and the file test follows the
 * stem to HomeworkPDFActivity and waits for the download.
 */
package com.allalix.fudao.homework

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.YxBase
import com.allalix.fudao.R
import com.allalix.fudao.api.homework.HomeworkApi
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.homework.activity.DoHomeworkActivity
import com.allalix.fudao.homework.activity.HomeworkPDFActivity
import com.allalix.fudao.homework.activity.HomeworkReportActivity
import com.allalix.fudao.homework.answersheet.AnswerSheetFragment
import com.allalix.fudao.homework.homework.HomeworkFragment
import com.allalix.fudao.homework.homework.question.HomeworkBaseQuestionFragment
import com.allalix.fudao.homework.homework.roughbook.RoughBookFragment
import com.allalix.fudao.homework.widget.QuestionOptionsView
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.resource.model.PdfUrlModel
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import java.io.FileOutputStream

/**
 * Homework on the answering screen the lesson detail opens (HomeworkApi.openHomeworkPage), against the
 * stand-in: a written answer photographed through the system's camera and another written in the
 * rough book, handed in, and the report screen; a homework past its deadline refused; a file
 * homework's name fetching its file.
 */
@RunWith(RobolectricTestRunner::class)
class DoHomeworkActivityTest {
    /**
     * Read when the test class is constructed, before setUp runs its initialisers, so that
     * tearDown can put the default uncaught-exception handler back for later tests.
     */
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
    private lateinit var activity: DoHomeworkActivity
    private lateinit var homework: HomeworkFragment

    @Before
    fun setUp() {
        // The library initialisers run here, before open builds any screen that uses them.
        PracticeEnv.start(Device.PAD)
        YxBase.init(RuntimeEnvironment.getApplication())
        ImageCompressor.initialize(RuntimeEnvironment.getApplication())
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
        // Both permissions are granted on the application, so the camera flow in the first test
        // runs without a runtime request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    /**
     * A bare BaseActivity hosts the provider call. The intent it starts is then built into a live
     * DoHomeworkActivity, which must hold exactly one HomeworkFragment, or single() throws.
     */
    private fun open(homeworkId: String, title: String) {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ARouter.getInstance().navigation(HomeworkApi::class.java).openHomeworkPage(host, homeworkId, title)
        activity = PracticeEnv.open(DoHomeworkActivity::class.java, PracticeEnv.nextStarted())
        homework = activity.supportFragmentManager.fragments.filterIsInstance<HomeworkFragment>().single()
    }

    /**
     * Waits until the adapter holds more than index pages; for example, page(2) needs a count of
     * at least 3. It then moves the pager to that page and drains pending work. For a page that
     * already exists, FragmentStatePagerAdapter.instantiateItem returns the existing fragment.
     */
    private fun page(index: Int): HomeworkBaseQuestionFragment {
        val pager = homework.requireView().findViewById<ViewPager>(R.id.questionPager)
        PracticeEnv.waitFor { (pager.adapter?.count ?: 0) > index }
        pager.currentItem = index
        PracticeEnv.idle()
        return (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, index) as HomeworkBaseQuestionFragment
    }

    /**
     * Only the first character of key counts: key[0] - 'A' maps 'A' to child 0 and 'B' to child 1
     * of the first QuestionOptionsView. The wait ensures the options are laid out before the
     * click.
     */
    private fun choose(page: HomeworkBaseQuestionFragment, key: String) {
        val container = page.requireView().findViewById<LinearLayout>(R.id.hw_ll_container)
        PracticeEnv.waitFor { container.childCount > 0 && (container.getChildAt(0) as QuestionOptionsView).childCount > 0 }
        (container.getChildAt(0) as QuestionOptionsView).getChildAt(key[0] - 'A').performClick()
        PracticeEnv.idle()
    }

    /**
     * The title bar's answer button adds the sheet under the tag answerSheet. Its OK button is
     * clicked only once it is enabled.
     */
    private fun handIn() {
        activity.findViewById<com.allalix.fudao.homework.widget.HomeworkTitleBar>(R.id.afdTitleBar).answerImage.performClick()
        PracticeEnv.waitFor { homework.childFragmentManager.findFragmentByTag("answerSheet") != null }
        val sheet = homework.childFragmentManager.findFragmentByTag("answerSheet") as AnswerSheetFragment
        PracticeEnv.waitFor { sheet.requireView().findViewById<TextView>(R.id.okBtn).isEnabled }
        sheet.requireView().findViewById<View>(R.id.okBtn).performClick()
        PracticeEnv.idle()
    }

    @Test
    fun aCameraPictureAndARoughBookPageAreHandedIn() {
        // Pages 0 and 1 of h3001 are answered by letter, and page 2 takes pictures.
        open("h3001", "分数与方程 课后作业")
        choose(page(0), "A")
        choose(page(1), "A")
        val photoPage = page(2)
        val photographed = photoPage.requireView().findViewById<LinearLayout>(R.id.hw_ll_container)
        PracticeEnv.idle()

        // The camera, through the system's capture intent: the picture lands in the app's file it shares.
        photographed.findViewById<View>(R.id.takephotoTv).performClick()
        // The photo control first shows a dialog; its take-photo item starts the capture intent.
        PracticeEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.hw_v_take_photo).performClick()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val app = RuntimeEnvironment.getApplication()
        // The output Uri's last path segment is used as a file name in the external cache dir, or
        // in the internal cache dir when there is none. Writing a 64×64 PNG there puts a picture
        // where the screen will look for it.
        val output = File(app.externalCacheDir ?: app.cacheDir, capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        FileOutputStream(output).use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result data is null, as with a capture that was given EXTRA_OUTPUT, so the screen
        // must read the file it named.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        // The picture list is the first child of the container's second child.
        val photos = (photographed.getChildAt(1) as ViewGroup).getChildAt(0) as RecyclerView
        PracticeEnv.waitFor { (photos.adapter?.itemCount ?: 0) == 1 }

        // The rough book: a stroke written and saved becomes the second answer picture.
        photographed.findViewById<View>(R.id.hw_tv_rough).performClick()
        PracticeEnv.waitFor { photoPage.childFragmentManager.findFragmentByTag("RoughBookFragment") != null }
        val rough = photoPage.childFragmentManager.findFragmentByTag("RoughBookFragment") as RoughBookFragment
        // The drawing board is the first child of boardContainer. addStroke lays one line from
        // (10, 10) to (60, 40).
        val board = rough.view!!.findViewById<FrameLayout>(R.id.boardContainer).getChildAt(0) as RoughBookFragment.BoardView
        board.addStroke(listOf(10f to 10f, 60f to 40f))
        rough.view!!.findViewById<View>(R.id.saveTv).performClick()
        // Saving adds the rough page as a second picture, so the count goes from 1 to 2.
        PracticeEnv.waitFor { (photos.adapter?.itemCount ?: 0) == 2 }
        assertEquals(2, photos.adapter!!.itemCount)

        handIn()
        // A successful hand-in starts the report screen for the same homework id.
        val report = PracticeEnv.nextStarted()!!
        assertEquals(HomeworkReportActivity::class.java.name, report.component!!.className)
        assertEquals("h3001", report.getStringExtra("homeworkId"))
    }

    @Test
    fun aHomeworkPastItsDeadlineIsRefused() {
        // now is read before opening. The clock moves 3 × 24 × 3600 × 1000 = 259,200,000 ms ahead
        // only after both answers are chosen, so only the hand-in sees the later time.
        val now = System.currentTimeMillis()
        open("h3002", "三角形 课后作业")
        choose(page(0), "B")
        choose(page(1), "B")
        StandInServer.store.clock = { now + 3L * 24 * 3600 * 1000 }
        handIn()
        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("作业已过期，无法提交", ShadowToast.getTextOfLatestToast())
        // A refusal keeps the answering screen open and starts no other screen.
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aFileHomeworksNameOpensItsFile() {
        // External storage is reported as mounted before the file homework opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        open("h3003", "比例 练习卷")
        // On a file homework, clicking the first page's stem starts the PDF viewer, which is then
        // built from that intent.
        page(0).requireView().findViewById<View>(R.id.stemTv).performClick()
        val viewer = PracticeEnv.open(HomeworkPDFActivity::class.java, PracticeEnv.nextStarted())
        // The file is fetched from the address the homework names (drawing its pages needs the platform's PDF renderer).
        val file = viewer.intent.getSerializableExtra("KEY_PDF_MODEL") as PdfUrlModel
        // The test waits until the model's filePath is set, then checks that the saved file begins
        // with the PDF header %PDF.
        PracticeEnv.waitFor { file.filePath.isNotEmpty() }
        assertTrue(file.filePath, File(file.filePath).readText().startsWith("%PDF"))
    }
}
