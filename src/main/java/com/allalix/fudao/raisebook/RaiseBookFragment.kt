/*
 * Shows one tab per subject title, with one pager page for each tab. onActivityCreated runs after
 * onCreateView has inflated the layout, so the view is present when it fills subjectTitles. It
 * then wires a SubjectPagerAdapter into the view pager and the TabLayout. The adapter reads the
 * same list for the page count, the titles and the subject passed to each
 * RaiseSubjectListFragment.
 */
package com.allalix.fudao.raisebook

import com.allalix.fudao.lesson.LessonId
import com.allalix.fudao.lesson.LessonLayout
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import android.support.design.widget.TabLayout

class RaiseBookFragment : BaseFragment() {


    private val subjectTitles = arrayListOf<String>()

    companion object {
        fun createInstance(): BaseFragment {
            return RaiseBookFragment()
        }
    }



    private fun setupViewPager() {
        // Clearing first keeps the list at nine entries if the view is rebuilt and this runs
        // again.
        subjectTitles.clear()
        subjectTitles.add(SubjectTypeDef.parseMsg(2))
        subjectTitles.add(SubjectTypeDef.parseMsg(3))
        subjectTitles.add(SubjectTypeDef.parseMsg(1))
        subjectTitles.add(SubjectTypeDef.parseMsg(4))
        subjectTitles.add(SubjectTypeDef.parseMsg(5))
        subjectTitles.add(SubjectTypeDef.parseMsg(6))
        subjectTitles.add(SubjectTypeDef.parseMsg(7))
        subjectTitles.add(SubjectTypeDef.parseMsg(8))
        subjectTitles.add(SubjectTypeDef.parseMsg(9))
        // The page fragments live in the child fragment manager, not in the activity's.
        val pagerAdapter = SubjectPagerAdapter(childFragmentManager)
        view!!.findViewById<HackyViewPager>(LessonId.rateBookViewPager).adapter = pagerAdapter
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so the tab labels
        // follow the order of subjectTitles.
        view!!.findViewById<TabLayout>(LessonId.subjectTabLayout).setupWithViewPager(view!!.findViewById(LessonId.rateBookViewPager))
    }

    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
        return inflater.inflate(LessonLayout.fragment_rate_book, container, false)
    }


    inner class SubjectPagerAdapter(fm: android.support.v4.app.FragmentManager) : android.support.v4.app.FragmentPagerAdapter(fm) {
        override fun getCount() = subjectTitles.size
        override fun getItem(position: Int): android.support.v4.app.Fragment {
            val subjectInPosition = subjectTitles[position]
            // A title equal to "全部" is passed on as null instead of as a subject name.
            return RaiseSubjectListFragment.newInstance(if (subjectInPosition == "全部") null else subjectInPosition)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return subjectTitles[position]
        }
    }
}
