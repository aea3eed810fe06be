/*
 * Reuses FreeTeacherListFragment for a list of teachers filtered by study phase, subject and
 * teacher type. newInstance packs these into the arguments. After the parent's onViewCreated, this
 * class sets presenter to a FreeTeacherListPresenter built on AskDataSource.loadTeacherBySubject
 * with those values.
 */
package com.allalix.fudao.bussiness.teachers.teacherlist

import android.os.Bundle
import android.view.View
import com.allalix.fudao.bussiness.ask.teacherList.FreeTeacherListPresenter
import com.allalix.hfs.fudao.datasource.channel.api.entities.Subject
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AskDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The teachers of one study phase and subject: the subject page of the Q&A tab
 * (FudaoApi.createSubjectFragment).
 */
class SubjectTeacherListFragment : FreeTeacherListFragment() {

    companion object {
        /**
         * Create instances through this factory; an instance made without arguments crashes in
         * onViewCreated.
         */
        fun newInstance(studyPhase: Int, subject: Subject, teacherType: Int): SubjectTeacherListFragment {
            val fragment = SubjectTeacherListFragment()
            val bundle = Bundle()
            // The teacher name is written as an explicit null.
            bundle.putString("EXTRA_TEACHER_NAME", null)
            bundle.putInt("EXTRA_STUDY_PHASE", studyPhase)
            bundle.putSerializable("EXTRA_SUBJECT", subject)
            bundle.putInt("EXTRA_TEACHER_TYPE", teacherType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws NullPointerException when the fragment has no arguments.
        val arguments = arguments!!
        val dataSource: AskDataSource = DataSourceKodeinHolder.module.direct.instance()
        // Runs after super.onViewCreated, so whatever the parent does there happens before this
        // presenter is set. A missing int reads as 0, and a missing subject fails the cast.
        presenter = FreeTeacherListPresenter(this, dataSource.loadTeacherBySubject(
                arguments.getInt("EXTRA_STUDY_PHASE"),
                arguments.getSerializable("EXTRA_SUBJECT") as Subject,
                arguments.getInt("EXTRA_TEACHER_TYPE")))
    }
}
