/*
 * Screen where a student answers a homework or a stage evaluation. The start helpers put the id,
 * name and AfterClassTask type into the Intent, and onCreate reads them, sets up the title bar and
 * hosts a HomeworkFragment. HomeworkBasisInfo events from the RxBus show or hide the answer-sheet
 * icon and fill the explanation dialog. A DurationTask is started in onCreate and then paused,
 * resumed and ended by the lifecycle callbacks. When the fragment reports a finished commit, the
 * report screen opens and this one finishes.
 */
package com.allalix.fudao.homework.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.allalix.base.safeSubscribe
import com.allalix.fudao.bussiness.globletools.DurationTask
import com.allalix.fudao.bussiness.globletools.DurationTaskManager
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.homework.HomeworkFragment
import com.allalix.fudao.homework.widget.CoverDialog
import com.allalix.fudao.util.TrackerHolder
import com.allalix.hfs.fudao.EventBusHolder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterClassTask
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkBasisInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkCategoryDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LearnTypeDef
import com.allalix.hfs.fudao.extensions.fragment.addFragment
import com.allalix.hfs.fudao.extensions.isNarrowScreen
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.tools.tagit
import com.allalix.yxdnaui.dialog1a
import kotlinx.android.synthetic.main.activity_do_homework.*
import java.lang.ref.WeakReference

class DoHomeworkActivity : BaseActivity() {
    private lateinit var fragment: HomeworkFragment
    private lateinit var durationTask: DurationTask
    private var explainDialog: CoverDialog? = null
    private var taskType = AfterClassTask.HOMEWORK
    private var homeworkId: String = ""
    private var title: String = ""

    init {
        // This subscription is made in init, before onCreate, yet the handler uses afdTitleBar and
        // explainDialog, so it needs events to arrive after setContentView has run.
        EventBusHolder.RxBus.toObservable(HomeworkBasisInfo::class.java).safeSubscribe {
            // FILE-category homework hides the answer-sheet button, and every other category shows
            // it.
            if (it.type == HomeworkCategoryDef.FILE) {
                afdTitleBar.answerImage.visibility = View.GONE
            } else {
                afdTitleBar.answerImage.visibility = View.VISIBLE
            }
            setHomeworkExplain(it.intro)
        }.tagit(this)
    }

    private fun setHomeworkExplain(explainContent: String) {
        // An empty intro leaves the icon unchanged and shows no dialog. A non-empty intro makes
        // the icon visible and opens the dialog at once, but only if onCreate has already created
        // it.
        if (explainContent.isNotEmpty()) {
            afdTitleBar.explainImg.visibility = View.VISIBLE
            explainDialog?.let {
                it.coverLayout.targetView.findViewById<TextView>(R.id.contentTv).text = explainContent
                it.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so the static finishActivity() can reach this instance. Opening a newer
        // instance replaces the reference.
        weakActivity = WeakReference(this)
        setContentView(R.layout.activity_do_homework)

        homeworkId = intent.getStringExtra("homeworkId")
        title = intent.getStringExtra("homeworkName")
        // The cast requires every launcher to supply homeworkType, and both start helpers do.
        taskType = intent.getSerializableExtra("homeworkType") as AfterClassTask

        TrackerHolder.AfterClassTracker.track(taskType)

        afdTitleBar.titleView.text = title
        afdTitleBar.titleView.setSingleLine()
        afdTitleBar.titleView.ellipsize = TextUtils.TruncateAt.END
        // Together with the single line and end ellipsis, this caps long titles at 8 ems on narrow
        // screens and 15 otherwise.
        afdTitleBar.titleView.maxEms = if (afdTitleBar.titleView.context.isNarrowScreen()) 8 else 15
        // The back icon asks for confirmation first. Only the positive button leaves, through
        // finishActivity(); the negative handler does nothing itself.
        afdTitleBar.leftIconView.setOnClickListener {
            dialog1a {
                setDialogTitle("退出作业？")
                setContent("再坚持一下就可以完成作业啦~")
                positiveButton("退出") {
                    toast("本次作答记录已保存")
                    finishActivity()
                }
                negativeButton("继续作答") {

                }
            }.show()
        }
        afdTitleBar.answerImage.setOnClickListener {
            // fragment is lateinit and is assigned further down in onCreate, so it is set before
            // the user can tap this.
            fragment.showAnswerSheet()
        }
        // Only the title, the button label and the hide action are fixed here; setHomeworkExplain
        // fills the content text later.
        explainDialog = CoverDialog(this, afdTitleBar.explainImg, R.layout.dialog_1b) {
            coverLayout.targetView.findViewById<TextView>(R.id.titleTv).text = "作业说明"
            coverLayout.targetView.findViewById<TextView>(R.id.okBtn).text = "我知道了"
            coverLayout.targetView.findViewById<TextView>(R.id.okBtn).onClick { coverLayout.hide() }
        }

        afdTitleBar.explainImg.onClick {
            explainDialog?.show()
        }

        val fragmentContainer = R.id.fragmentContainer
        // After recreation, the fragment already in the container is reused so that no second copy
        // is added. On a fresh start, or when none is found, a new fragment is created and added.
        // In both cases homeworkId and the commit callback are set again.
        fragment = (((if (savedInstanceState != null) {
            supportFragmentManager.findFragmentById(fragmentContainer) as HomeworkFragment?
        } else {
            null
        }) ?: HomeworkFragment.newInstance(homeworkId, taskType).also {
            addFragment(it, fragmentContainer)
        })).apply {
            this.homeworkId = this@DoHomeworkActivity.homeworkId
            setOnCommitFinish {
                // this.homeworkId is the activity's id, assigned just above in apply.
                HomeworkReportActivity.start(this.homeworkId, title, this@DoHomeworkActivity)
                finish()
            }
        }
        // Timing starts from the wall-clock time at creation.
        durationTask = DurationTask(LearnTypeDef.ACK_HOMEWORK, System.currentTimeMillis())
        DurationTaskManager.startTask(durationTask)
    }

    override fun onDestroy() {
        super.onDestroy()
        DurationTaskManager.endTask(durationTask)
    }

    override fun onPause() {
        super.onPause()
        DurationTaskManager.pauseTask(durationTask)

    }

    override fun onResume() {
        super.onResume()
        DurationTaskManager.resumeTask(durationTask)

    }

    override fun onStop() {
        super.onStop()
        // onPause has already paused the task, so a stopped screen sends two pause calls in a row.
        DurationTaskManager.pauseTask(durationTask)
    }

    companion object {
        // Latest opened screen, so finishActivity() can close it from outside
        private var weakActivity: WeakReference<DoHomeworkActivity>? = null
        fun startHomework(context: Context, homeworkId: String, title: String) {
            context.startActivity(Intent(context, DoHomeworkActivity::class.java)
                    .putExtra("homeworkId", homeworkId)
                    .putExtra("homeworkName", title)
                    .putExtra("homeworkType", AfterClassTask.HOMEWORK))
        }

        /**
         * A stage evaluation reuses this screen with a fixed title and the STAGE type.
         */
        fun startStageEvaluation(context: Context, id: String) {
            context.startActivity(Intent(context, DoHomeworkActivity::class.java)
                    .putExtra("homeworkId", id)
                    .putExtra("homeworkName", "阶段测评")
                    .putExtra("homeworkType", AfterClassTask.STAGE))
        }

        fun finishActivity() {
            weakActivity?.get()?.finish()
        }
    }
}
