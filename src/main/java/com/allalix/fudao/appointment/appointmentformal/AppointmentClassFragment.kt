/*
 * Reuses the pad page's booking flow and exposes its state under other names for the phone's
 * handler classes, which get this fragment passed in. Each override keeps the pad page's logic but
 * builds the phone's own dialog and listener objects.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.os.Bundle
import android.view.View
import com.allalix.fudao.appointment.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo
import com.allalix.hfs.fudao.datasource.channel.cache.AppointmentClassCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.yxdnaui.showDialogView1aFromFragment
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The phone's booking page: the same job as the pad's page, with the phone's own handlers for the
 * teacher choice, the rule, the change check, the booking check, the recharge and the adviser's call.
 */
class AppointmentClassFragment : AppointmentClass4PadFragment() {

    /**
     * Fetched from the dependency container on first use only.
     */
    val appointmentCache: AppointmentClassCache by lazy { DataSourceKodeinHolder.module.direct.instance<AppointmentClassCache>() }

    /**
     * The pad page's list itself, not a copy, so changes made through it show in the adapter once
     * notified.
     */
    val selectedList: MutableList<AppointmentClassInfo> get() = selectedClassList

    /**
     * The classes of the day last loaded; the next load refills this same list.
     */
    val classList: List<AppointmentClassInfo> get() = classSource.getClassList()

    var selectedTeacher: BindTeacherInfo
        get() = currentTeacher
        set(value) {
            currentTeacher = value
        }

    val selector: Selector<Int>? get() = periodSelector

    var periodType: Int
        get() = selectedPeriodType
        set(value) {
            selectedPeriodType = value
        }

    val currentPeriodType: Int get() = periodType

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super.onViewCreated, so it replaces the pad page's call listener.
        view.findViewById<View>(R.id.callTv).onClick(CallButtonClickLambda(this))
    }

    override fun showAppointmentRuleStatus(isFree: Boolean) {
        if (isFree) {
            refreshData()
        } else {
            val ruleView = layoutInflater.inflate(R.layout.appointment_rule, null)
            showDialogView1aFromFragment(this, ShowAppointmentClassRuleLambda(this, ruleView)).show()
        }
    }

    override fun showTeacher(teachers: MutableList<BindTeacherInfo>) {
        // The pad page picks the teacher and starts its data load; this page then swaps in a
        // selector with the phone's handlers, with that teacher checked.
        super.showTeacher(teachers)
        if (teachers.isEmpty()) return
        teacherSelector = Selector(teachers, { SubjectTypeDef.parseMsg(it.subject) + "${it.familyName}老师" },
                TeacherResetHandler(this), TeacherSelectHandler(this)).also { it.setSelectedItem(currentTeacher) }
    }

    /** Lists the bookable classes of the chosen day for lessons of [type]. */
    fun loadAppointmentClasses(type: Int) {
        // Sets the length and relists the shown day; chosen classes are left as they are here.
        periodType = type
        loadClasses(queryParam)
    }

    fun refreshSelectedView() {
        refreshSelectedCount()
    }

    /** A change of teacher or lesson length while classes are chosen is checked first. */
    fun refreshSelection(isTeacher: Boolean, type: Int?) {
        showCheckChangeDialog(isTeacher, type)
    }

    override fun showCheckChangeDialog(isTeacher: Boolean, type: Int?) {
        val content = if (isTeacher) "切换老师将清空已选的课程，确定切换吗？" else "切换课时将清空已选的课程，确定切换吗？"
        showDialogView1aFromFragment(this, CheckChangeDialog(this, content, isTeacher, type)).show()
    }

    override fun showCheckInfo(checkView: View) {
        showDialogView1aFromFragment(this, CheckInfoDialog(this, checkView)).show()
    }

    override fun showCommitLacking() {
        // CommitResultDialog is passed as it stands, not built with this fragment.
        showDialogView1aFromFragment(this, CommitResultDialog).show()
    }
}
