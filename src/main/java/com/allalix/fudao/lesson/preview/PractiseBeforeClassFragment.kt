/*
 * Screen that starts pre-class practice and opens its history. The start button asks the presenter
 * to load practice for the timeTableId taken from the arguments. On success the fragment routes to
 * the practice page, and on failure it shows emptyMessage as a toast. Both buttons choose between
 * an Activity route and a Fragment route by DataSource.isActivityMode(). A Fragment route is
 * handed to the host by posting a CommonPageChangeEvent on the EventBus. onViewCreated must run
 * before startPractise so that the module and type fields are set.
 */
package com.allalix.fudao.lesson.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.button.YxButton
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.check.ThrottleGuard
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PractiseBeforeClassFragment : BaseFragment(), PractiseBeforeClassContract.View {

    private val emptyMessage: String = "此类题目较少，暂无其他题目需要练习哦～"

    /**
     * Built with this fragment as its view, so the presenter's results come back to onDataSuccess
     * and onDataError below.
     */
    override var presenter: PractiseBeforeClassContract.Presenter = PractiseBeforeClassPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(LessonLayouts.common_practice_before_lesson_fragment, container, false)
    }

    override fun onDataError() {
        toast(emptyMessage)
    }

    /**
     * Navigation uses the stored timeTableId, not the fields of practiseInfo. In fragment mode the
     * navigation() result is cast to BaseFragment, so any other result type throws a
     * ClassCastException.
     */
    override fun onDataSuccess(practiseInfo: PractiseInfo) {
        val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
        if (dataSource.isActivityMode()) {
            ARouter.getInstance().build("/fd_practice/PracticeBeforeLessonDoActivity").also { builder ->
                builder.withString("timeTableId", timeTableId)
                builder.withString("key_of_practice_ype", "beforeClass")
            }.navigation()
        } else {
            ARouter.getInstance().build("/fd_practice/PracticeBeforeLessonDoFragment").also { builder ->
                builder.withString("timeTableId", timeTableId)
                builder.withString("key_of_practice_ype", "beforeClass")
            }.navigation().also { fragment ->
                EventBus.post(CommonPageChangeEvent(fragment as BaseFragment, "PracticeBeforeLessonDoFragment"))
            }
        }
    }

    /**
     * Filled from the "timeTableId" argument in onViewCreated, and stays empty if that argument is
     * absent.
     */
    internal var timeTableId: String = ""

    private var practiceModule: String = ""
    private var practiceType: String = ""

    /**
     * Sends the stored module and type with the given id; before onViewCreated has run, both are
     * still empty strings.
     */
    internal fun startPractise(timeTableId: String) {
        presenter.loadPractise(timeTableId, Pair(practiceModule, practiceType))
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timeTableId = arguments?.getString("timeTableId") ?: ""
        practiceModule = "lesson_practice"
        practiceType = "beforeClass"
        // Each tap goes through ThrottleGuard.throttle before the log event and the load run.
        view.findViewById<YxButton>(LessonIds.btn_start_practise).setOnClickListener {
            ThrottleGuard.throttle {
                BossLogCollector.logEvent("kcb_yx_kqxl_click")
                startPractise(timeTableId)
            }
        }
        // Same mode switch as onDataSuccess, but routing to the practice record list.
        view.findViewById<YxButton>(LessonIds.btn_history).setOnClickListener {
            ThrottleGuard.throttle {
                val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
                if (dataSource.isActivityMode()) {
                    ARouter.getInstance().build("/fd_practice/PracticeRecordListActivity").also { builder ->
                        builder.withString("timeTableId", timeTableId)
                        builder.withString("key_of_practice_ype", "beforeClass")
                    }.navigation()
                } else {
                    ARouter.getInstance().build("/fd_practice/PracticeRecordListFragment").also { builder ->
                        builder.withString("timeTableId", timeTableId)
                        builder.withString("key_of_practice_ype", "beforeClass")
                    }.navigation().also { fragment ->
                        EventBus.post(CommonPageChangeEvent(fragment as BaseFragment, "PracticeRecordListFragment"))
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Packs both ids into the arguments bundle that onViewCreated reads.
         */
        fun newInstance(lessonId: String, timeTableId: String): PractiseBeforeClassFragment {
            return PractiseBeforeClassFragment().apply {
                arguments = Bundle().apply {
                    putString("lesson_id", lessonId)
                    putString("timeTableId", timeTableId)
                }
            }
        }
    }
}
