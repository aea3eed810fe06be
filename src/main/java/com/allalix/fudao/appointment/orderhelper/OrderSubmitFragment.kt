/*
 * Collects a student name plus a grade and a subject from two spinners, and submits them as an
 * OrderFreeParam through TeacherDataSource. The spinners show the labels of the grades and
 * subjects lists, and the selected position indexes back into the same list. On success the
 * fragment dismisses itself when shown as a dialog. Otherwise it removes itself from its fragment
 * manager and tells the parent OrderConstract.View that the order was made.
 */
package com.allalix.fudao.appointment.orderhelper

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.allalix.fudao.appointment.OrderConstract
import com.allalix.fudao.appointment.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OrderFreeParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.TeacherDataSource
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The free-lesson order of a student who has no teacher yet: the student's name, grade and
 * subject. Shown as a dialog, or inside the order tab, which then shows that the order is made.
 */
class OrderSubmitFragment : BaseDialogFragment() {

    /**
     * A position in this list is the spinner position, so reordering the list changes which grade
     * a selection submits.
     */
    private val grades = listOf(GradeDef.SAN_XIA, GradeDef.XIAO_SI, GradeDef.XIAO_WU, GradeDef.XIAO_LIU,
            GradeDef.CHU_YI, GradeDef.CHU_ER, GradeDef.CHU_SAN, GradeDef.GAO_YI, GradeDef.GAO_ER_WEN,
            GradeDef.GAO_ER_LI, GradeDef.GAO_SAN_WEN, GradeDef.GAO_SAN_LI)

    private val subjects = listOf(SubjectTypeDef.CHINESE, SubjectTypeDef.MATHEMATICS, SubjectTypeDef.ENGLISH,
            SubjectTypeDef.PHYSICS, SubjectTypeDef.CHEMISTRY, SubjectTypeDef.BIOLOGY)

    override fun getContentViewId(): Int = R.layout.appointment_fragment_order_submit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gradeSp = view.findViewById<Spinner>(R.id.gradeSp)
        val subjectSp = view.findViewById<Spinner>(R.id.subjectSp)
        // Labels come from parseMsg for each entry, one row per list element in the same order.
        gradeSp.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, grades.map { GradeDef.parseMsg(it) })
        subjectSp.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, subjects.map { SubjectTypeDef.parseMsg(it) })
        view.findViewById<View>(R.id.submitTv).onClick {
            val name = view.findViewById<EditText>(R.id.nameEt).text.toString().trim()
            // A blank or whitespace-only name stops here with a toast asking for the student's
            // name, and nothing is sent.
            if (name.isEmpty()) {
                toast("请填写学生姓名")
                return@onClick
            }
            submit(OrderFreeParam(name, grades[gradeSp.selectedItemPosition], subjects[subjectSp.selectedItemPosition]))
        }
    }

    private fun submit(param: OrderFreeParam) {
        // The data source is looked up on each submit rather than held by the fragment.
        val dataSource: TeacherDataSource = DataSourceKodeinHolder.module.direct.instance()
        showProgress()
        dataSource.submitOrderFree(param)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { dismissProgress() }
                .subscribeBy(onError = { toast("网络错误，请稍后重试") }) {
                    if (!it.success) {
                        toast(it.msg)
                    } else {
                        toast("预约成功，学习顾问会尽快联系你")
                        if (showsDialog) {
                            dismiss()
                        } else {
                            // The parent is read before the removal is committed. If it is not an
                            // OrderConstract.View, the fragment is still removed but no parent is
                            // told.
                            val orderView = parentFragment as? OrderConstract.View
                            requireFragmentManager().beginTransaction().remove(this).commit()
                            orderView?.onOrdered(true)
                        }
                    }
                }
                .addTo(compositeDisposable())
    }
}
