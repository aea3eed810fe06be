/*
 * Implements HomeworkApi by forwarding each call to this module's activities, fragments and data
 * source. Open and preview calls start an activity or build a fragment directly, while clicks in
 * the list fragment from findFragmentById go through openHomeworkItem, which posts the chosen
 * screen on EventBus instead of showing it. The only state is the HomeworkDataSource that
 * clearRoughBook uses.
 */
package com.allalix.fudao.homework

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.allalix.fudao.api.homework.HomeworkApi
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.check.CheckRunner
import com.allalix.fudao.common.check.ThrottledCheckItem
import com.allalix.fudao.common.event.DoHomeworkEvent
import com.allalix.fudao.common.event.HomeworkReportEvent
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.homework.activity.DoHomeworkActivity
import com.allalix.fudao.homework.activity.HomeworkPDFActivity
import com.allalix.fudao.homework.activity.HomeworkReportActivity
import com.allalix.fudao.homework.fragment.HomeworkPDFFragment
import com.allalix.fudao.homework.fragment.HomeworkReportFragmentWrapper
import com.allalix.fudao.homework.fragment.PadDoHomeworkFragment
import com.allalix.fudao.homework.homework.roughbook.RoughBookFragment
import com.allalix.fudao.homework.list.PadHomeworkListFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkItem
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class HomeworkApiImpl : HomeworkApi {
    override fun findFragmentById(id: Int): Fragment? {
        // Builds the list fragment for the given id and returns it with a click listener attached;
        // each click hands the open to CheckRunner.check with ThrottledCheckItem as the only check
        // item, so opening runs inside that check's callback.
        return with(PadHomeworkListFragment.newInstance(id)) {
            this.setOnItemClick {
                CheckRunner.check(listOf(ThrottledCheckItem)) { openHomeworkItem(it, id) }
            }
            this
        }
    }

    override fun clearRoughBook(homeworkId: String) {
        // Writes the current time in milliseconds as the homework's status through the data
        // source; nothing held here is cleared.
        dataSource.updateHomeworkStatus(homeworkId, System.currentTimeMillis())
    }


    override fun isRoughBookFragment(fragment: Fragment): Boolean {
        val mgr = fragment.activity?.supportFragmentManager
        val list = mgr?.fragments
        // True only when the fragment is attached to an activity and the last fragment in that
        // activity's support manager is a PadDoHomeworkFragment; a detached fragment or an empty
        // list gives false.
        return list != null && list.isNotEmpty() && list[list.size - 1] is PadDoHomeworkFragment
    }

    override fun openHomeworkPage(context: Context, homeworkId: String, title: String) {
        DoHomeworkActivity.startHomework(context, homeworkId, title)
    }

    override fun previewImage(context: Context, pdfModel: PreviewModel) {
        HomeworkPDFActivity.start(context, pdfModel)
    }

    override fun createPreviewFragment(context: Context, pdfModel: PreviewModel): BaseFragment {
        return HomeworkPDFFragment.newInstance(pdfModel)
    }

    override fun openUrl(homeworkId: String, title: String, context: Context) {
        HomeworkReportActivity.start(homeworkId, title, context)
    }

    override fun showRoughBookFragment(
            fragmentManager: FragmentManager,
            canWriteSubject: Boolean,
            duration: Int,
            onSaveListener: (String) -> Unit
    ) {
        RoughBookFragment.show(fragmentManager, canWriteSubject, duration, onSaveListener)
    }

    override fun init(context: Context) {

    }

    // Types 1 and 4 open the homework itself, types 2 and 3 open its report.
    private fun openHomeworkItem(item: HomeworkItem, id: Int) {
        // Only type 1 and type 3 log a click event; type 4, for example, opens the homework
        // without logging, and any value outside 1 to 4 does nothing.
        when (item.homeworkType.value) {
            1, 4 -> {
                if (item.homeworkType.value == 1)
                    BossLogCollector.logEvent("zycp_wwc_zzy_click")
                EventBus.post(DoHomeworkEvent(PadDoHomeworkFragment.newInstance(
                    item.id, item.name, 2
                ), "DoHomeWorkFragment"))
            }
            2, 3 -> {
                if (item.homeworkType.value == 3)
                    BossLogCollector.logEvent("zycp_ywc_ck_click")
                EventBus.post(HomeworkReportEvent(
                    HomeworkReportFragmentWrapper.newInstance(item.id, item.name), "HomeworkReportFragment"
                ))
            }
        }
    }

    /**
     * Resolved from the Kodein module when the object is constructed, so it is set before any
     * method runs.
     */
    private val dataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.instance()
}
