/*
 * Hosts two child lists in one container and switches between them with the two tab texts. Each
 * tab click marks its tab selected, reuses its list while it is still added or builds a new one,
 * then showList hides the other list and shows or adds this one. Taps on the homework list go to
 * the callback given to setOnItemClick. Taps on the evaluation list are posted on EventBus as a
 * DoEvaluationEvent. A PadHomeworkListRefreshEvent sets RefreshFlag and posts ListRefreshEvent(0).
 */
package com.allalix.fudao.homework.list

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.base.subscribeBy
import com.allalix.fudao.common.event.DoEvaluationEvent
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.evaluation.EvaluationPadListFragment
import com.allalix.fudao.homework.fragment.PadDoHomeworkFragment
import com.allalix.fudao.homework.refresh.RefreshFlag
import com.allalix.hfs.fudao.EventBusHolder
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterClassTaskDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkItem
import com.allalix.hfs.fudao.datasource.event.ListRefreshEvent
import com.allalix.hfs.fudao.datasource.event.PadHomeworkListRefreshEvent
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.tools.bind

/**
 * The pad home screen's homework page: the homework list and the stage evaluations, one tab each.
 * When the page comes back to the top (PadHomeworkListRefreshEvent), the homework list reloads.
 */
class PadHomeworkListFragment : BaseFragment() {
    /**
     * Starts as a no-op. The homework list's handler reads this field at tap time, so a callback
     * set after the list exists still takes effect.
     */
    private var onItemClick: (HomeworkItem) -> Unit = {}
    private var homeworkList: HomeworkListFragment? = null
    private var evaluationList: EvaluationPadListFragment? = null

    fun setOnItemClick(onItemClick: (HomeworkItem) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_pad_homework_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val homeworkTab = view.findViewById<TextView>(R.id.homeworkTabTv)
        val evaluationTab = view.findViewById<TextView>(R.id.evaluationTabTv)
        homeworkTab.onClick {
            homeworkTab.isSelected = true
            evaluationTab.isSelected = false
            // A kept list is reused only while it is added. Otherwise a new one is built, given
            // the tap handler and stored, and showList adds it.
            showList(homeworkList?.takeIf { it.isAdded } ?: HomeworkListFragment().also {
                it.onItemClick = { item -> onItemClick(item) }
                homeworkList = it
            })
        }
        evaluationTab.onClick {
            homeworkTab.isSelected = false
            evaluationTab.isSelected = true
            // Each evaluation tap opens a PadDoHomeworkFragment for the item's id and name with
            // the STAGE task type, posted together with the item's subject.
            showList(evaluationList?.takeIf { it.isAdded } ?: EvaluationPadListFragment().also {
                it.setOnItemClick { item ->
                    EventBus.post(DoEvaluationEvent(PadDoHomeworkFragment.newInstance(item.id, item.name, AfterClassTaskDef.STAGE),
                            item.subject, "DoEvaluationFragment"))
                }
                evaluationList = it
            })
        }
        // Runs the homework tab's click handler at start, so the homework list is the first one
        // shown and its tab is marked selected.
        homeworkTab.performClick()
        // Bound to this fragment through bind. Each event marks the homework list for reload and
        // posts ListRefreshEvent(0) on the RxBus.
        EventBus.observe(PadHomeworkListRefreshEvent::class.java).subscribeBy(onNext = {
            RefreshFlag.setNeedRefresh(true)
            EventBusHolder.RxBus.post(ListRefreshEvent(0))
        }).bind(this)
    }

    private fun showList(list: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Hides every other list that is added. For example, clicking the homework tab hides the
        // evaluation list. A list never added has nothing to hide.
        listOfNotNull(homeworkList, evaluationList).filter { it !== list && it.isAdded }.forEach { transaction.hide(it) }
        if (list.isAdded) transaction.show(list) else transaction.add(R.id.listContainer, list)
        // commitNow applies the change at once, so isAdded is already true at the next tab click
        // and the same list is never added twice.
        transaction.commitNow()
    }

    companion object {
        /** [id] is the container the home screen shows the page in. */
        fun newInstance(id: Int): PadHomeworkListFragment {
            val fragment = PadHomeworkListFragment()
            fragment.arguments = Bundle().apply { putInt("containerId", id) }
            return fragment
        }
    }
}
