/*
 * Hosts one teacher-list fragment in the container and optionally shows a "title" intent extra on
 * the title bar. After recreation it reuses the fragment the fragment manager restored; otherwise
 * it adds a new one with no teacher name. On each start it marks that fragment visible.
 */
package com.allalix.fudao.bussiness.teachers

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.quabetra.AppointmentIds
import com.quabetra.AppointmentLayouts
import com.allalix.fudao.bussiness.teachers.teacherlist.FreeTeacherListFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.widget.AfdTitleBar

class AfdTeacherListActivity : BaseActivity() {
    companion object {

    }

    lateinit var fragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppointmentLayouts.activityAfdTeacherList)
        ARouter.getInstance().inject(this)
        val frameLayoutId = AppointmentIds.fragmentContainer
        // On a fresh start nothing is in the container yet, so null falls through to creating a
        // fragment.
        val teacherListFragment = if (savedInstanceState != null)
            supportFragmentManager.findFragmentById(frameLayoutId) as FreeTeacherListFragment?
        else
            null

        // The lazy is read at once through value, so the new fragment is built and added only when
        // none was restored.
        val teacherListFinalFragment = teacherListFragment ?: lazy {
            FreeTeacherListFragment.newInstance(null).apply {
                this@AfdTeacherListActivity.addFragment(this, frameLayoutId)
            }
        }.value
        fragment = teacherListFinalFragment
        intent.getStringExtra("title")?.let {
            if (!TextUtils.isEmpty(it)) {
                findViewById<AfdTitleBar>(AppointmentIds.titleBar).apply {
                    title = it
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The fragment reacts to a true hint by posting a refresh, so every start reloads the
        // list.
        fragment.userVisibleHint = true
    }
}
