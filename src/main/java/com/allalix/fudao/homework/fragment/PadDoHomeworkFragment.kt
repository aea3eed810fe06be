/*
 * Lets the student answer a homework or stage evaluation as a page on the pad's home screen. It
 * wires the title bar (leave with a confirm dialog, the note, the answer sheet) to a child
 * HomeworkFragment. The title bar hears about the homework's kind and note through the RxBus post
 * that HomeworkFragment makes after loading it. When the child reports a finished hand-in, this
 * page pops itself and posts an event carrying a report page for the same homework.
 */
package com.allalix.fudao.homework.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.allalix.base.safeSubscribe
import com.allalix.fudao.common.event.HomeworkReportEvent
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.homework.HomeworkFragment
import com.allalix.fudao.homework.widget.CoverDialog
import com.allalix.fudao.homework.widget.HomeworkTitleBar
import com.allalix.hfs.fudao.EventBusHolder
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterClassTask
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkBasisInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkCategoryDef
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.tools.bind
import com.allalix.yxdnaui.showDialogView1aFromFragment

/**
 * Answering a homework (or stage evaluation) as a page of the pad's home screen, as
 * DoHomeworkActivity does on a screen of its own: the title bar (leave, the homework's note, the
 * answer sheet) over the questions; once a homework is handed in its report takes the page's place.
 */
class PadDoHomeworkFragment : BaseFragment() {
    private lateinit var titleBar: HomeworkTitleBar
    /**
     * Created in onViewCreated with an empty content text. The content is filled in once the
     * HomeworkBasisInfo arrives.
     */
    private var explainDialog: CoverDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.activity_do_homework, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val homeworkId = arguments?.getString("homeworkId").orEmpty()
        val title = arguments?.getString("title").orEmpty()
        // getInt gives 0 when the "type" key is missing. 0 matches no AfterClassTask value, so the
        // task falls back to HOMEWORK.
        val taskType = AfterClassTask.values().firstOrNull { it.value == arguments?.getInt("type") } ?: AfterClassTask.HOMEWORK
        titleBar = view.findViewById(R.id.afdTitleBar)
        titleBar.titleView.text = title
        titleBar.leftIconView.setOnClickListener {
            showDialogView1aFromFragment {
                setDialogTitle("退出作业？")
                setContent("再坚持一下就可以完成作业啦~")
                negativeButton("继续作答") {}
                positiveButton("退出") {
                    Toast.makeText(context, "本次作答记录已保存", Toast.LENGTH_SHORT).show()
                    // Leaving only pops this page. The toast says the answers were kept because
                    // each choice is saved as it is made.
                    activity?.supportFragmentManager?.popBackStack()
                }
            }.show()
        }
        explainDialog = CoverDialog(requireActivity(), titleBar.explainImg, R.layout.dialog_1b) {
            coverLayout.targetView.findViewById<TextView>(R.id.titleTv).text = "作业说明"
            coverLayout.targetView.findViewById<TextView>(R.id.okBtn).text = "我知道了"
            coverLayout.targetView.findViewById<TextView>(R.id.okBtn).onClick { coverLayout.hide() }
        }
        titleBar.explainImg.onClick { explainDialog?.show() }
        // The subscription is set up before the child HomeworkFragment is added below, so the
        // HomeworkBasisInfo it posts after loading is not missed.
        EventBusHolder.RxBus.toObservable(HomeworkBasisInfo::class.java).safeSubscribe {
            // File homeworks have no question list, so the answer-sheet button is hidden for them.
            titleBar.answerImage.visibility = if (it.type == HomeworkCategoryDef.FILE) View.GONE else View.VISIBLE
            // The note button is only ever shown here, never hidden, so an empty intro just leaves
            // it as the layout set it.
            if (it.intro.isNotEmpty()) {
                titleBar.explainImg.visibility = View.VISIBLE
                explainDialog?.coverLayout?.targetView?.findViewById<TextView>(R.id.contentTv)?.text = it.intro
            }
        }.bind(this)

        // A restored child is reused. Otherwise one is added with commitNow, so it is attached
        // before its homeworkId and callbacks are set.
        val fragment = childFragmentManager.findFragmentById(R.id.fragmentContainer) as? HomeworkFragment
                ?: HomeworkFragment.newInstance(homeworkId, taskType).also {
                    childFragmentManager.beginTransaction().add(R.id.fragmentContainer, it).commitNow()
                }
        fragment.homeworkId = homeworkId
        // Callbacks are not kept when a fragment is recreated, so this one is set again on the
        // reused child too.
        fragment.setOnCommitFinish {
            activity?.supportFragmentManager?.popBackStack()
            // Pops this page first, then posts the report page with the same id and title. The
            // report then shows where the answering page was.
            EventBus.post(HomeworkReportEvent(HomeworkReportFragmentWrapper.newInstance(homeworkId, title), "HomeworkReportFragment"))
        }
        titleBar.answerImage.setOnClickListener { fragment.showAnswerSheet() }
    }

    companion object {
        /** [type]: AfterClassTaskDef's STAGE (1) or HOMEWORK (2). */
        fun newInstance(homeworkId: String, homeworkName: String, type: Int): PadDoHomeworkFragment {
            val fragment = PadDoHomeworkFragment()
            fragment.arguments = Bundle().apply {
                putString("homeworkId", homeworkId)
                putString("title", homeworkName)
                putInt("type", type)
            }
            return fragment
        }
    }
}
