/*
 * Entry page with a title and two buttons, one starting a practice and one opening practice
 * records. newInstance stores timeTableId, name and practice type as arguments. onViewCreated
 * reads them with defaults and gives timeTableId and type to both click listeners. On each click,
 * a listener asks the DataSource from the Kodein holder whether activity mode is on. If it is,
 * ARouter navigates to an activity route; otherwise ARouter builds a fragment, which is posted in
 * a CommonPageChangeEvent on the EventBus.
 */
package com.allalix.fudao.intelligent

import com.alibaba.android.arouter.launcher.ARouter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.button.YxButton
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.YxTitleBar1b
import org.kodein.di.direct
import org.kodein.di.generic.instance

class MiddleEntranceSmartPraticeFragment : BaseFragment() {
    companion object {

        /**
         * The argument keys must match those read in onViewCreated, and the type key is the same
         * literal that the routes and IntelligentPracticeDoActivity use.
         */
        fun newInstance(timeTableId: String, name: String, type: String): MiddleEntranceSmartPraticeFragment {
            val fragment = MiddleEntranceSmartPraticeFragment()
            val bundle = Bundle()
            bundle.putString("timeTableId", timeTableId)
            bundle.putString("name", name)
            bundle.putString("key_of_practice_ype", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(HomeworkLayout.fragment_m_entrance_smart_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing timeTableId becomes an empty string and is passed on unchanged to both
        // listeners.
        val timeTableId = arguments?.getString("timeTableId") ?: ""
        val root = view!!
        val titleView = root.findViewById<YxTitleBar1b>(HomeworkId.afdTitleBar).titleView
        // With no name argument the title falls back to a fixed default string.
        val name = arguments?.getString("name") ?: "智能练习"
        titleView.text = name
        // The "capacity" default matches the one IntelligentPracticeDoActivity applies.
        val practiceType = arguments?.getString("key_of_practice_ype") ?: "capacity"
        // Each listener captures these values when the view is created, so later argument changes
        // are not seen.
        view!!.findViewById<YxButton>(HomeworkId.btnPractise).setOnClickListener(PractiseClickListener(timeTableId, practiceType))
        view!!.findViewById<YxButton>(HomeworkId.btnShowRecord).setOnClickListener(RecordClickListener(timeTableId, practiceType))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Starts a practice for the captured timeTableId and type, either as an activity or as a
     * fragment page.
     */
    internal class PractiseClickListener(private val timeTableId: String, private val practiceType: String) : View.OnClickListener {
        override fun onClick(v: View) {
            // The DataSource is resolved on each click, so the mode is checked at click time
            // rather than at view creation.
            val config = DataSourceKodeinHolder.module.direct.instance<DataSource>()
            if (config.isActivityMode()) {
                // In activity mode, the route receives the same two string extras that
                // IntelligentPracticeDoActivity reads.
                ARouter.getInstance().build("/fd_homework/IntelligentPracticeDoActivity").let {
                    it.withString("timeTableId", timeTableId)
                    it.withString("key_of_practice_ype", practiceType)
                    it.navigation()
                }
            } else {
                // In fragment mode, the cast requires this route to resolve to a BaseFragment.
                val fragment = ARouter.getInstance().build("/fd_homework/IntelligentPracticeFragment").let {
                    it.withString("timeTableId", timeTableId)
                    it.withString("key_of_practice_ype", practiceType)
                    it.navigation() as BaseFragment
                }

                // Showing the page is delegated through the event, which carries the fragment and
                // a name string.
                EventBus.post(CommonPageChangeEvent(fragment, "PaperPracticeFragment"))
            }

        }
    }

    /**
     * Has the same structure as PractiseClickListener but targets the practice record routes.
     */
    internal class RecordClickListener(private val timeTableId: String, private val practiceType: String) : View.OnClickListener {
        override fun onClick(v: View) {
            val config = DataSourceKodeinHolder.module.direct.instance<DataSource>()
            if (config.isActivityMode()) {
                ARouter.getInstance().build("/fd_homework/PracticeRecordListActivity").let {
                    it.withString("timeTableId", timeTableId)
                    it.withString("key_of_practice_ype", practiceType)
                    it.navigation()
                }
            } else {
                // The record fragment route must also resolve to a BaseFragment for this cast.
                val fragment = ARouter.getInstance().build("/fd_homework/PracticeRecordListFragment").let {
                    it.withString("timeTableId", timeTableId)
                    it.withString("key_of_practice_ype", practiceType)
                    it.navigation() as BaseFragment
                }

                EventBus.post(CommonPageChangeEvent(fragment, "PracticeRecordListFragment"))
            }

        }
    }

}
