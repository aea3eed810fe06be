/*
 * Books lessons with one of the student's teachers and holds the state that the phone page and the
 * day pages share. onViewCreated wires the class list, calendar, selectors and buttons, then asks
 * for the adviser and the rule status; a true status loads teachers, showTeacher picks one and
 * requests its data, and showAllAppointmentData fills classSource, from which loadClasses lists a
 * day. Taps toggle classes in selectedClassList, which the adapter reads to mark chosen rows.
 * commit shows a check of the choice, showCommitResult handles the answer, and the open dialog
 * hooks let subclasses swap in their own handlers.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.dayOfMillis
import com.allalix.calendar.currentYearMonthDay as today
import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.fudao.appointment.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FreeTimeInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Plan
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherTimeTableClass
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.showDialogView1aFromFragment
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The order tab's booking page: the student picks one of its teachers, the length of a lesson and
 * a day, then hours in the teacher's free time that clash with none of its own lessons, and books
 * them after a check of what is chosen.
 */
open class AppointmentClass4PadFragment : BaseFragment(), AppointmentClassContract.View {

    override lateinit var presenter: AppointmentClassContract.Presenter

    /**
     * Zero means no container was set, and pageContainer then falls back to this fragment's own
     * id.
     */
    private var container = 0

    /** The container this page lies in (the one it was added to, unless set); the recharge page replaces it there. */
    val pageContainer: Int get() = if (container != 0) container else id

    /**
     * An empty teacher until showTeacher picks one; plan and the check text read it.
     */
    var currentTeacher = BindTeacherInfo()

    val plan: Plan? get() = currentTeacher.plans.firstOrNull()

    /**
     * Stays null until the presenter's adviser request succeeds; a failure leaves it as it was.
     */
    var followInfo: FollowInfo? = null

    /** The classes chosen so far, in the order they were chosen. */
    val selectedClassList: MutableList<AppointmentClassInfo> = ArrayList()

    val classInfoList: List<AppointmentClassInfo> get() = selectedClassList

    val classSource = ClassSource()

    /**
     * Null until showTeacher gets a non-empty list, so the teacher checkbox does nothing before
     * that.
     */
    var teacherSelector: Selector<BindTeacherInfo>? = null

    var periodSelector: Selector<Int>? = null

    var selectedPeriodType = PeriodTypeDef.ONE

    /** The day whose classes are listed. */
    var queryParam: YearMonthDay = today()

    /**
     * The adapter is given selectedClassList itself, so once notified it marks chosen rows from
     * the live list.
     */
    private val classAdapter = AppointmentClassAdapter(selectedClassList) { onClassClicked(it) }

    fun setPageContainer(id: Int) {
        container = id
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.appointment_fragment_class_4pad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here; presenter is lateinit, so any call that reaches it before
        // this line throws.
        presenter = AppointmentClassPresenter(this)
        view.findViewById<RecyclerView>(AppointmentIds.timeRv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = classAdapter
        }
        view.findViewById<AppointmentCalendarView>(R.id.calendarView).onSelectedDayChanged = { loadClasses(it) }
        // The length list: closing it unchecks the checkbox. With nothing chosen, a pick applies
        // at once and reloads the shown day; otherwise the change goes through the change dialog,
        // whose text warns that chosen classes will be cleared.
        periodSelector = Selector(PeriodTypeDef.COMPANION.values(), { PeriodTypeDef.COMPANION.parseMsg(it) }, {
            view.findViewById<CheckBox>(AppointmentIds.periodCb).isChecked = false
        }) { type ->
            if (selectedClassList.isEmpty()) {
                periodSelector!!.setSelectedItem(type)
                view.findViewById<CheckBox>(AppointmentIds.periodCb).text = PeriodTypeDef.COMPANION.parseMsg(type)
                selectedPeriodType = type
                loadClasses(queryParam)
            } else {
                showCheckChangeDialog(false, type)
            }
        }.also { it.setSelectedItem(selectedPeriodType) }
        view.findViewById<CheckBox>(AppointmentIds.periodCb).apply {
            text = PeriodTypeDef.COMPANION.parseMsg(selectedPeriodType)
            onClick { periodSelector!!.show() }
        }
        view.findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb).onClick { teacherSelector?.show() }
        view.findViewById<View>(AppointmentIds.commitTv).onClick { commit() }
        view.findViewById<View>(R.id.callTv).onClick(FollowInfoDialogAction(this))
        // Fetches only the adviser and the rule status; teachers load when
        // showAppointmentRuleStatus calls refreshData.
        presenter.loadData()
    }

    /**
     * isFree carries the stored flag for the agreed rule: true loads teachers at once, and false
     * shows the rule in a dialog first.
     */
    override fun showAppointmentRuleStatus(isFree: Boolean) {
        if (isFree) {
            refreshData()
        } else {
            val ruleView = layoutInflater.inflate(R.layout.appointment_rule, null)
            showDialogView1aFromFragment(this, AppointmentRuleDialogAction(this, ruleView)).show()
        }
    }

    fun refreshData() {
        presenter.refresh()
    }

    override fun showTeacher(teachers: MutableList<BindTeacherInfo>) {
        // An empty list changes nothing: the teacher, its selector and the data stay as they were.
        if (teachers.isEmpty()) return
        teacherSelector = Selector(teachers, { SubjectTypeDef.parseMsg(it.subject) + "${it.familyName}老师" },
                AppointmentClass4PadClearTeacherCheck(this), AppointmentClass4PadTeacherChosen(this))
        // After a refresh the teacher already chosen stays if its id is still in the list;
        // otherwise the first teacher is taken.
        val teacher = teachers.firstOrNull { it.id == currentTeacher.id } ?: teachers.first()
        currentTeacher = teacher
        teacherSelector!!.setSelectedItem(teacher)
        requireView().findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb).text =
                SubjectTypeDef.parseMsg(teacher.subject) + "${teacher.familyName}老师"
        presenter.getAllAppointmentData(teacher.id)
    }

    override fun showAllAppointmentData(teacherTimeTables: List<TeacherTimeTableClass>,
                                        timeTableInfoMap: Map<YearMonthDay, List<TimeTableInfo>>,
                                        freeTimeMap: Map<String, List<FreeTimeInfo>>) {
        // Free slots of every key are merged and sorted by start, because ClassSource.isFree joins
        // adjoining slots in one pass and needs that order.
        classSource.freeTimes = freeTimeMap.values.flatten().sortedBy { it.startTime }
        classSource.lessons = timeTableInfoMap.values.flatten()
        loadClasses(queryParam)
    }

    /** Lists the classes of [day] that can be booked with the chosen lesson length. */
    fun loadClasses(day: YearMonthDay) {
        queryParam = day
        classSource.load(day, selectedPeriodType)
        if (view == null) return
        classAdapter.setNewData(classSource.getClassList())
        requireView().findViewById<View>(R.id.emptyTv).visibility =
                if (classSource.getClassList().isEmpty()) View.VISIBLE else View.GONE
        refreshSelectedCount()
    }

    private fun onClassClicked(item: AppointmentClassInfo) {
        // A tap on a chosen class unchooses it, and a new class is refused if it overlaps any
        // chosen one. Times are half-open: with 10:00 for 60 minutes chosen, 10:30 clashes (10:00
        // < 11:30 and 10:30 < 11:00), but 11:00 does not, since 11:00 < 11:00 fails.
        if (item in selectedClassList) {
            selectedClassList.remove(item)
        } else if (selectedClassList.any { it.begin < item.begin + item.duration && item.begin < it.begin + it.duration }) {
            toast("与已选课程时间冲突")
            return
        } else {
            selectedClassList.add(item)
        }
        classAdapter.notifyDataSetChanged()
        refreshSelectedCount()
    }

    protected fun refreshSelectedCount() {
        // The count follows in brackets, so three chosen classes read 约课(3).
        requireView().findViewById<TextView>(AppointmentIds.commitTv).text =
                if (selectedClassList.isEmpty()) "约课" else "约课(${selectedClassList.size})"
    }

    protected open fun commit() {
        if (selectedClassList.isEmpty()) {
            toast("请选择上课时间")
            return
        }
        // The check lists the teacher, the length, then each chosen start in time order, whatever
        // order the classes were picked in.
        val format = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)
        val checkView = TextView(requireContext()).apply {
            text = (listOf("老师：" + SubjectTypeDef.parseMsg(currentTeacher.subject) + "${currentTeacher.familyName}老师",
                    "课时：" + PeriodTypeDef.COMPANION.parseMsg(selectedPeriodType)) +
                    selectedClassList.sortedBy { it.begin }.map { format.format(it.begin) }).joinToString("\n")
        }
        showCheckInfo(checkView)
    }

    protected open fun showCheckInfo(checkView: View) {
        showDialogView1aFromFragment(this, AppointmentClass4PadCheckInfoDialog(this, checkView)).show()
    }

    protected open fun showCommitLacking() {
        showDialogView1aFromFragment(this, AppointmentClass4PadCommitResultDialog(this)).show()
    }

    /**
     * Code 0 clears the choice and reloads from the teachers down; the presenter sends -1 for a
     * network error, which falls to the toast.
     */
    override fun showCommitResult(code: Int, msg: String) {
        when (code) {
            0 -> {
                toast("约课成功")
                selectedClassList.clear()
                refreshData()
            }
            CODE_PERIODS_LACKING -> showCommitLacking()
            else -> toast(msg)
        }
    }

    override fun showFollowInfo(followShowInfo: FollowInfo) {
        followInfo = followShowInfo
    }

    open fun showCheckChangeDialog(isTeacher: Boolean, type: Int?) {
        val content = if (isTeacher) "切换老师将清空已选的课程，确定切换吗？" else "切换课时将清空已选的课程，确定切换吗？"
        showDialogView1aFromFragment(this, AppointmentClass4PadCheckChangeDialog(this, content, isTeacher, type)).show()
    }

    fun callPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * The classes of a day that can be booked: each hour of the teacher's free time from which a
     * class of the chosen length ends inside that free time, and clashes with none of the
     * student's own lessons.
     */
    class ClassSource {
        /**
         * Must be sorted by startTime for isFree; showAllAppointmentData sorts it.
         */
        var freeTimes: List<FreeTimeInfo> = emptyList()
        var lessons: List<TimeTableInfo> = emptyList()
        /**
         * Cleared and refilled by load; getClassList hands out this list itself, so a later load
         * changes what callers hold.
         */
        private val classList = ArrayList<AppointmentClassInfo>()

        fun getClassList(): List<AppointmentClassInfo> = classList

        fun load(day: YearMonthDay, period: Int) {
            classList.clear()
            for (slot in freeTimes.filter { dayOfMillis(it.startTime) == day }) {
                val item = AppointmentClassInfo(begin = slot.startTime, period = period)
                val end = item.begin + item.duration
                // Example: with slots 9:00-10:00 and 10:00-11:00 and a 90-minute class, 9:00
                // passes (coverage reaches 10:00, then 11:00 ≥ 10:30) but 10:00 fails, since it
                // would end at 11:30. A half-open overlap with an own lesson drops a class too.
                if (isFree(item.begin, end) && lessons.none { it.startTime < end && item.begin < it.endTime }) {
                    classList.add(item)
                }
            }
        }

        /** Whether the free time, its adjoining slots joined, covers [begin, end). */
        private fun isFree(begin: Long, end: Long): Boolean {
            // covered is how far free time reaches from begin; a slot extends it only if the slot
            // starts at or before that point and ends beyond it.
            var covered = begin
            for (slot in freeTimes) {
                if (slot.startTime <= covered && slot.endTime > covered) covered = slot.endTime
                // Returns true as soon as coverage reaches end, and false if the slots run out
                // first.
                if (covered >= end) return true
            }
            return false
        }
    }

    /** A list to choose one item from, the chosen one checked. */
    inner class Selector<T>(private val items: List<T>, private val label: (T) -> String,
                            private val onDismiss: () -> Unit, private val onSelected: (T) -> Unit) {
        /**
         * -1 leaves no row checked; indexOf also gives -1 for an item not in items.
         */
        private var selected = -1

        fun setSelectedItem(item: T) {
            selected = items.indexOf(item)
        }

        fun show() {
            // A pick closes the dialog and hands the item on, so onDismiss runs after a pick as
            // well as on cancel.
            AlertDialog.Builder(requireContext())
                    .setSingleChoiceItems(items.map(label).toTypedArray(), selected) { dialog, which ->
                        dialog.dismiss()
                        onSelected(items[which])
                    }
                    .setOnDismissListener { onDismiss() }
                    .show()
        }
    }

    companion object {
        /** The booking's answer when the student's lesson periods do not cover the classes chosen. */
        const val CODE_PERIODS_LACKING = 4014
    }
}
