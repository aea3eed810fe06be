/*
 * The caller sets homeworkId, title, targetIndex and expired on a fresh instance before its view
 * is created, since onViewCreated reads them and newInstance takes no arguments. Once the
 * questions load, a pager over them is built. Each page is a HomeworkPhotoAnalysisFragment created
 * on demand, and the pager then jumps to targetIndex.
 */
package com.allalix.fudao.homework.analyse

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.homework.R
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.YxTitleBar1b
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The analysis of a handed-in homework, a question a page, opened at [targetIndex].
 */
class HomeworkAnalyseFragment : BaseFragment() {
    private val dataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.instance()
    var targetIndex = 0
    var homeworkId = ""
    var title = ""
    var expired = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_homework_analyse, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<YxTitleBar1b>(R.id.titleBar).apply {
            titleView.text = title
            leftIconView.setOnClickListener { activity?.onBackPressed() }
        }
        val pager = view.findViewById<ViewPager>(R.id.questionPager)
        // The subscription is added to this fragment's compositeDisposable. A failure only shows a
        // toast and leaves the pager without an adapter, and null data gives an empty pager.
        dataSource.loadHomeworkQuestionsById(homeworkId).uiSubscribeBy(onError = { toast(it.getMessageForUser()) }) { result ->
            val questions = result.data.orEmpty()
            // Pages are children of this fragment through childFragmentManager. Each page receives
            // its position, the total count and its question, so page 2 of 5 gets position 2 and
            // size 5.
            pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment =
                        HomeworkPhotoAnalysisFragment.newInstance(homeworkId, position, questions.size, questions[position]).also {
                            it.isExpired = expired
                        }

                override fun getCount(): Int = questions.size
            }
            // ViewPager clamps the index: with 5 questions, a targetIndex of 7 shows the last
            // page, index 4.
            pager.currentItem = targetIndex
        }.addTo(compositeDisposable())
    }

    companion object {
        fun newInstance(): HomeworkAnalyseFragment = HomeworkAnalyseFragment()
    }
}
