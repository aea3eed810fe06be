/*
 * Runs MainActivity on a pad with the homework tab selected and drives the homework screens
 * through helpers. openHomework finds the HomeworkListFragment inside PadHomeworkListFragment and
 * clicks a row's button. page, choose and next then walk the HomeworkFragment's pager, and
 * shownRows reads the rows each list tab lays out. Steps poll with PracticeEnv.waitFor, because
 * lists and pages fill after the clicks that request them. The last test skips the screens and
 * works on HomeworkDataSource from the Kodein module.
 */
package com.allalix.fudao.homework

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.base.YxBase
import com.allalix.fudao.R
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.homework.answersheet.AnswerSheetFragment
import com.allalix.fudao.homework.evaluation.EvaluationPadListFragment
import com.allalix.fudao.homework.fragment.HomeworkReportFragmentWrapper
import com.allalix.fudao.homework.fragment.PadDoHomeworkFragment
import com.allalix.fudao.homework.homework.HomeworkFragment
import com.allalix.fudao.homework.homework.question.HomeworkBaseQuestionFragment
import com.allalix.fudao.homework.list.HomeworkListFragment
import com.allalix.fudao.homework.list.PadHomeworkListFragment
import com.allalix.fudao.homework.report.HomeworkReportFragment
import com.allalix.fudao.homework.widget.QuestionOptionsView
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TempAnswer
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import android.support.v4.app.FragmentStatePagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The homework list, the answering page and the report from the pad home screen's homework tab, against the stand-in: the
 * tab's list of homework, a homework's choice questions answered, a written answer handed in as a
 * picture chosen through the system's album picker, the answer sheet handing it in, and the report
 * it opens, with the time from the page's opening.
 */
@RunWith(RobolectricTestRunner::class)
class DoHomeworkTest {
    /**
     * Set in setUp with the homework tab already selected; every helper reads fragments through
     * it.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        YxBase.init(RuntimeEnvironment.getApplication())
        ImageCompressor.initialize(RuntimeEnvironment.getApplication())
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before selectTab is called.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TabBar>(R.id.tabBar).selectTab(R.id.homeworkTab)
    }

    // The analytics library behind EventCollector puts its crash handler in front on the first event.
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    /**
     * This is the last fragment the activity's manager holds; screens opened from the list are
     * expected to land there.
     */
    private fun top() = activity.supportFragmentManager.fragments.last()

    private fun openHomework(name: String): HomeworkFragment {
        // The list page sits in pageContainer, but its child list fragment is added later, so the
        // test waits for a child before calling single().
        PracticeEnv.waitFor { (activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as? PadHomeworkListFragment)?.childFragmentManager?.fragments?.isNotEmpty() == true }
        val list = (activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as PadHomeworkListFragment)
                .childFragmentManager.fragments.single() as HomeworkListFragment
        // Three homework rows must load before their names are compared.
        PracticeEnv.waitFor { list.adapter.data.size == 3 }
        // The tab lists the seeded student's homework.
        assertEquals(listOf("比例 练习卷", "分数与方程 课后作业", "三角形 课后作业"), list.adapter.data.map { it.name })
        // Measuring and laying out at 1200×1600 creates the view holders. Without a layout,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.recyclerView.measure(0, 0); list.recyclerView.layout(0, 0, 1200, 1600)
        // An unknown name gives -1, for which no holder is found.
        val index = list.adapter.data.indexOfFirst { it.name == name }
        list.recyclerView.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.operateBtn).performClick()
        // Both the PadDoHomeworkFragment on top and its child must exist; that child is the
        // HomeworkFragment returned.
        PracticeEnv.waitFor { top() is PadDoHomeworkFragment && (top() as PadDoHomeworkFragment).childFragmentManager.fragments.isNotEmpty() }
        return (top() as PadDoHomeworkFragment).childFragmentManager.fragments.single() as HomeworkFragment
    }

    private fun page(homework: HomeworkFragment, index: Int): HomeworkBaseQuestionFragment {
        val pager = homework.requireView().findViewById<ViewPager>(R.id.questionPager)
        // This helper does not move the pager. It waits until next has brought currentItem to
        // index.
        PracticeEnv.waitFor { (pager.adapter?.count ?: 0) > index && pager.currentItem == index }
        // If the adapter is still null, the failure message shows the latest toast, or "no toast".
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() ?: "no toast", pager.adapter != null)
        return (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, index) as HomeworkBaseQuestionFragment
    }

    private fun choose(page: HomeworkBaseQuestionFragment, vararg keys: String) {
        val container = page.requireView().findViewById<LinearLayout>(R.id.hw_ll_container)
        PracticeEnv.waitFor { container.childCount > 0 && (container.getChildAt(0) as QuestionOptionsView).childCount > 0 }
        val options = container.getChildAt(0) as QuestionOptionsView
        // As a user would, answers once the page has loaded its saved answer (a later load replaces the page's answer).
        PracticeEnv.idle(1000)
        // Keys are clicked in turn with pending work drained between them, so several keys can
        // answer one multiple-choice question.
        keys.forEach {
            options.getChildAt(it[0] - 'A').performClick()
            PracticeEnv.idle()
        }
    }

    /**
     * The next button advances the pager by one page. After the last question, it opens the answer
     * sheet instead.
     */
    private fun next(homework: HomeworkFragment) {
        homework.requireView().findViewById<View>(R.id.nextBtn).performClick()
        PracticeEnv.idle()
    }

    /**
     * Uses the same wait as openHomework: the page counts as ready only once it holds a child list
     * fragment.
     */
    private fun homeworkPage(): PadHomeworkListFragment {
        PracticeEnv.waitFor { (activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as? PadHomeworkListFragment)?.childFragmentManager?.fragments?.isNotEmpty() == true }
        return activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as PadHomeworkListFragment
    }

    /**
     * Clicks a tab of the list page and returns the names in the rows the 1200×1600 layout
     * creates. The adapter, recycler and name view are chosen by whether the shown child is the
     * homework list or the evaluation list.
     */
    private fun shownRows(page: PadHomeworkListFragment, tab: Int): List<String> {
        page.requireView().findViewById<View>(tab).performClick()
        // Exactly one child fragment must be not hidden, or single throws.
        val list = page.childFragmentManager.fragments.single { !it.isHidden }
        val adapter = (list as? HomeworkListFragment)?.adapter ?: (list as EvaluationPadListFragment).dataListDelegate
        // Waits for data before layout, so the rows read are the loaded ones.
        PracticeEnv.waitFor { adapter.data.isNotEmpty() }
        val recycler = (list as? HomeworkListFragment)?.recyclerView ?: (list as EvaluationPadListFragment).recyclerView
        recycler.measure(0, 0); recycler.layout(0, 0, 1200, 1600)
        // A row with neither nameTv nor evaluationNameTv is dropped by mapNotNull.
        return (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).let { row -> row.findViewById<TextView>(R.id.nameTv) ?: row.findViewById(R.id.evaluationNameTv) }?.text?.toString() }
    }

    @Test
    fun theTabShowsItsRowsOnEachVisit() {
        // 课表 → 作业 (setUp) → 课表 → 作业: each visit lists the homework and the stage evaluations.
        repeat(2) { visit ->
            val page = homeworkPage()
            // The message carries the visit number, so a failure shows which pass lost its rows.
            assertEquals("visit ${visit + 1}", listOf("比例 练习卷", "分数与方程 课后作业", "三角形 课后作业"), shownRows(page, R.id.homeworkTabTv))
            assertEquals("visit ${visit + 1}", listOf("第一阶段测评"), shownRows(page, R.id.evaluationTabTv))
            // Switching to the timetable and back leaves each pass on the homework tab, as the
            // next pass expects.
            activity.findViewById<TabBar>(R.id.tabBar).selectTab(R.id.timetableTab)
            PracticeEnv.idle()
            activity.findViewById<TabBar>(R.id.tabBar).selectTab(R.id.homeworkTab)
        }
    }

    @Test
    fun answersArePickedAndPhotographedThenHandedInAndTheReportShows() {
        val homework = openHomework("分数与方程 课后作业")
        // Taken right after the page opens. The report's duration is later checked against the
        // seconds elapsed since this point.
        val opened = System.currentTimeMillis()
        choose(page(homework, 0), "A")
        next(homework)
        // Multiple choice: one of its two right keys only, half right.
        choose(page(homework, 1), "A")
        next(homework)

        // The written question: a picture from the album, through the system's picker.
        val photoPage = page(homework, 2)
        val photographed = photoPage.requireView().findViewById<LinearLayout>(R.id.hw_ll_container)
        // Waits a second before touching the page, as choose does.
        PracticeEnv.idle(1000)
        photographed.findViewById<View>(R.id.takephotoTv).performClick()
        PracticeEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's choose-photo item starts an ACTION_PICK intent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.hw_v_choose_photo).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picker's result is a file Uri for a 64×64 PNG written to the cache dir.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "answer.png")
        FileOutputStream(picture).use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val photos = photographed.getChildAt(1).let { (it as ViewGroup).getChildAt(0) as RecyclerView }
        PracticeEnv.waitFor { (photos.adapter?.itemCount ?: 0) == 1 }
        assertEquals(1, photos.adapter!!.itemCount)

        // The answers are saved to the answer cache in the background; the sheet reads them there.
        val cache = DataSourceKodeinHolder.module.direct.instance<HomeworkDataSource>()
        // Three cached answers with a non-empty tempAnswer must exist before the sheet opens: the
        // two letters and the picture.
        PracticeEnv.waitFor { cache.loadHomeworkAnswers(homework.homeworkId).blockingFirst().count { it.tempAnswer.isNotEmpty() } == 3 }
        // After the last question, the answer sheet: every question answered, handed in.
        next(homework)
        PracticeEnv.waitFor { homework.childFragmentManager.findFragmentByTag("answerSheet") != null }
        val sheet = homework.childFragmentManager.findFragmentByTag("answerSheet") as AnswerSheetFragment
        PracticeEnv.waitFor { sheet.requireView().findViewById<TextView>(R.id.okBtn).isEnabled }
        // The sheet's count label must read 3 questions.
        assertEquals("共3题", sheet.requireView().findViewById<TextView>(R.id.finishStateTv).text.toString())
        // Measured just before OK is clicked, so it is a lower bound on the time the report should
        // show.
        val answering = (System.currentTimeMillis() - opened) / 1000
        sheet.requireView().findViewById<View>(R.id.okBtn).performClick()

        // The report replaces the answering screen on top, inside a HomeworkReportFragmentWrapper.
        PracticeEnv.waitFor { top() is HomeworkReportFragmentWrapper }
        val report = (top() as HomeworkReportFragmentWrapper).childFragmentManager.fragments.single() as HomeworkReportFragment
        val accuracy = report.requireView().findViewById<TextView>(R.id.accuracyTv)
        PracticeEnv.waitFor { accuracy.text.isNotEmpty() }
        // One right, one half right; the written answer waits for the teacher.
        assertEquals("正确率 75%", accuracy.text.toString())
        // There is one checkResult per question, in question order.
        assertEquals(listOf(1, 2, 4), report.adapter.data.map { it.checkResult })
        // The time handed in runs from the homework page's opening, not from the sheet's.
        val (minutes, seconds) = Regex("用时 (\\d+)分(\\d+)秒").find(report.requireView().findViewById<TextView>(R.id.durationTv).text)!!.destructured
        // minutes × 60 + seconds must be at least the seconds measured from opened to the OK
        // click. For example, 1 minute 5 seconds gives 65, which passes for any answering time up
        // to 65 seconds.
        assertTrue("$minutes:$seconds for ${answering}s", minutes.toInt() * 60 + seconds.toInt() >= answering)
    }

    @Test
    fun deletingOneHomeworkKeepsTheAnswersOfTheOthers() {
        // Takes the data source straight from the Kodein module, with no screen involved.
        val homework = DataSourceKodeinHolder.module.direct.instance<HomeworkDataSource>()
        // Saves one answer each under homework ids 3001 and 3002, with question ids q3001 and
        // q3002, at index 0.
        listOf("3001", "3002").forEach {
            homework.saveHomeworkAnswer(it, 0, "q$it", HomeworkAnswer("q$it", 1, tempAnswer = arrayListOf(TempAnswer("A", true)))).blockingAwait()
        }
        // Off the main thread, where the database may be reached.
        Thread { homework.deleteHomeworkById(3001) }.apply { start(); join() }
        // After the delete, loading 3001 must yield an empty list.
        assertEquals(emptyList<String>(), homework.loadHomeworkAnswers("3001").blockingFirst().map { it.questionId })
        // The other homework's answers, not yet handed in, stay.
        assertEquals(listOf("q3002"), homework.loadHomeworkAnswers("3002").blockingFirst().map { it.questionId })
    }
}
