/*
 * Drives the answering of one homework. It loads the homework's basis info and posts it on the
 * RxBus, then picks question pages or the single file page by category. The pages are shown in a
 * ViewPager through fragment factories. The next button and the pages' own next() both end in
 * next(), which turns the page, or opens the answer sheet after the last one. The hand-in finishes
 * through the answer sheet's callback, which calls the owner's onCommitFinish.
 */
package com.allalix.fudao.homework.homework

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.answersheet.AnswerSheetFragment
import com.allalix.fudao.homework.homework.question.HomeworkBaseQuestionFragment
import com.allalix.fudao.homework.homework.question.choice.HomeworkChoiceQuestionFragment
import com.allalix.fudao.homework.homework.question.photo.HomeworkPhotoQuestionFragment
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.EventBusHolder
import com.allalix.hfs.fudao.datasource.cache.DataSourceSettings
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterClassTask
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkCategoryDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * A homework (or stage evaluation) being answered: one page a question (choice questions with
 * their options, the others with photo answers), or the one page of a file homework; "下一题"
 * turns the page and after the last one opens the answer sheet, from which it is handed in.
 */
class HomeworkFragment : BaseFragment(), NextQuestionNavigator {
    private val dataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.instance()
    /**
     * Set by the owning page, or else taken from the arguments in onViewCreated.
     */
    var homeworkId: String = ""
    private var onCommitFinish: () -> Unit = {}
    private lateinit var viewPager: ViewPager
    /**
     * Factories, not fragments: the pager calls one only when it has no saved fragment for that
     * position.
     */
    private var pages: List<() -> Fragment> = emptyList()
    /** When the homework page opened: the answering time handed in runs from here. */
    val startTime = System.currentTimeMillis()

    fun setOnCommitFinish(onCommitFinish: () -> Unit) {
        this.onCommitFinish = onCommitFinish
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_homework, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (homeworkId.isEmpty()) homeworkId = arguments?.getString("homeworkId").orEmpty()
        val taskType = arguments?.getSerializable("taskType") as? AfterClassTask ?: AfterClassTask.HOMEWORK
        // The answer sheet words its hints by this: 1 a stage evaluation, 2 a homework.
        DataSourceSettings.INSTANCE.pageSize = taskType.value
        viewPager = view.findViewById(R.id.questionPager)
        view.findViewById<TextView>(R.id.nextBtn).onClick {
            (currentPage() as? HomeworkBaseQuestionFragment)?.next() ?: next()
        }
        // Errors only toast. A response with null data stops here, and no page is shown.
        dataSource.loadHomeworkBasis(homeworkId).uiSubscribeBy(onError = { toast(it.getMessageForUser()) }) { result ->
            val info = result.data ?: return@uiSubscribeBy
            // Posted before the pages load. PadDoHomeworkFragment reads the category and intro
            // from it to set up its title bar.
            EventBusHolder.RxBus.post(info)
            if (info.type == HomeworkCategoryDef.FILE) loadFile() else loadQuestions()
        }.addTo(compositeDisposable())
    }

    private fun loadQuestions() {
        dataSource.loadHomeworkQuestionsById(homeworkId).uiSubscribeBy(onError = { toast(it.getMessageForUser()) }) { result ->
            val questions = result.data.orEmpty()
            // Each factory captures its index and the total. For example, the third of 10
            // questions becomes a page numbered "3/10".
            showPages(questions.mapIndexed { index, question -> { questionPage(index, questions.size, question) } })
        }.addTo(compositeDisposable())
    }

    private fun questionPage(index: Int, total: Int, question: HomeworkQuestionDetail): Fragment =
            if (question.questionStyle == 1 || question.questionStyle == 2) {
                HomeworkChoiceQuestionFragment.newInstance(homeworkId, index, total, question)
            } else {
                HomeworkPhotoQuestionFragment.newInstance(homeworkId, index, total, question)
            }

    private fun loadFile() {
        dataSource.loadHomeworkPdf(homeworkId).uiSubscribeBy(onError = { toast(it.getMessageForUser()) }) { result ->
            val detail: HomeworkPdfDetail = result.data ?: return@uiSubscribeBy
            // A file homework is a single page, so next() from it goes straight to the answer
            // sheet.
            showPages(listOf({ HomeworkPhotoQuestionFragment.newPdfInstance(homeworkId, detail) }))
        }.addTo(compositeDisposable())
    }

    private fun showPages(pages: List<() -> Fragment>) {
        this.pages = pages
        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // Reads the current list at call time, so the adapter always matches the pages last
            // passed to showPages.
            override fun getItem(position: Int): Fragment = this@HomeworkFragment.pages[position]()
            override fun getCount(): Int = this@HomeworkFragment.pages.size
        }
    }

    private fun currentPage(): Fragment? = viewPager.adapter?.let {
        // instantiateItem hands back the fragment the adapter already holds for this position and
        // creates one only if none exists. This returns the page on screen, not a new copy.
        it.instantiateItem(viewPager, viewPager.currentItem) as? Fragment
    }

    override fun next() {
        // With 5 pages, from index 3 the pager turns to 4. From index 4 it opens the answer sheet.
        // With no pages, 0 < -1 is false, so the answer sheet opens at once.
        if (viewPager.currentItem < pages.size - 1) {
            viewPager.currentItem = viewPager.currentItem + 1
        } else {
            showAnswerSheet()
        }
    }

    fun showAnswerSheet() {
        AnswerSheetFragment.newInstance(homeworkId) { onCommitFinish() }.also {
            // Tapping a question number in the sheet jumps the pager straight to that question's
            // index.
            it.onItemClick = { index -> viewPager.currentItem = index }
        }.show(childFragmentManager, "answerSheet")
    }

    companion object {
        fun newInstance(homeworkId: String, taskType: AfterClassTask): HomeworkFragment {
            val fragment = HomeworkFragment()
            fragment.arguments = Bundle().apply {
                putString("homeworkId", homeworkId)
                putSerializable("taskType", taskType)
            }
            return fragment
        }
    }
}
