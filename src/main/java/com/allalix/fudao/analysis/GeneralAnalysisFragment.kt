/*
 * Pages through a practice's question analyses, one child fragment per exercise. The practice is
 * taken from PractiseHelper when it already holds the one with this id, otherwise fetched from the
 * practice data source; either way showPractice turns it into an exercise list, builds the pager
 * and opens it at the requested index, keeping the "current / total" counter in step with the
 * page.
 */
package com.allalix.fudao.analysis

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.base.uiSubscribeBy
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The analysis of a reported practice (the one of its id), a question a page,
 * opening on the question [index].
 */
class GeneralAnalysisFragment : BaseFragment() {

    companion object {
        /**
         * Stores all four values as arguments; only the id and the analysis index are read in this
         * file.
         */
        fun newInstance(practiceId: String, practiseType: String, dimensionType: String = "lesson_practice", index: Int = 0) =
                GeneralAnalysisFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_of_practice_id", practiceId)
                        putString("key_of_practice_ype", practiseType)
                        putString("key_of_dimension_ype", dimensionType)
                        putInt("key_of_analysis_index", index)
                    }
                }
    }

    /**
     * Read by the pager adapter on every getCount and getItem, so showPractice sets it before
     * attaching the adapter.
     */
    private var exerciseList: List<ExerciseInfo> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_general_analysis, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty id when there are no arguments.
        val id = arguments?.getString("key_of_practice_id").orEmpty()
        // The practice the report handed over, else the one of that id from the server.
        if (PractiseHelper.practiseInfo.id == id) showPractice(view, PractiseHelper.practiseInfo)
        else DataSourceKodeinHolder.module.direct.instance<PracticeDataSource>().getPractiseInfo(id).uiSubscribeBy(onError = {
            toast(it.getMessageForUser())
        }) { showPractice(view, it.data ?: PractiseInfo()) }.addTo(compositeDisposable())
    }

    private fun showPractice(view: View, info: PractiseInfo) {
        exerciseList = PractiseHelper.toExerciseList(info)
        val indexTv = view.findViewById<TextView>(R.id.currentIndexTv)
        // The total is shown as "/N", e.g. "/12" beside the current index.
        view.findViewById<TextView>(R.id.totalCountTv).text = "/" + exerciseList.size
        view.findViewById<View>(R.id.backIv).setOnClickListener { activity?.onBackPressed() }
        view.findViewById<ViewPager>(R.id.viewPager).apply {
            // Pages are nested fragments under childFragmentManager, one
            // AnalysisBaseFragment.create result per exercise.
            adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getCount() = exerciseList.size

                override fun getItem(position: Int): Fragment = AnalysisBaseFragment.create(exerciseList[position])
            }
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Positions start at 0, so the first page shows 1.
                    indexTv.text = "${position + 1}"
                }
            })
            val index = arguments?.getInt("key_of_analysis_index") ?: 0
            currentItem = index
            // Set here as well: for index 0 currentItem does not change, so no onPageSelected call
            // comes for the first page.
            indexTv.text = "${index + 1}"
        }
    }
}
