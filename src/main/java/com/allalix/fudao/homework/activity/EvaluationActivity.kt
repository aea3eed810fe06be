/*
 * Hosts a single EvaluationPadListFragment in the container and adds a new one only when the
 * fragment manager holds none.
 */
package com.allalix.fudao.homework.activity

import android.os.Bundle
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.evaluation.EvaluationPadListFragment
import com.allalix.hfs.fudao.extensions.fragment.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity

class EvaluationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation)
        // After recreation the fragment manager may already hold the restored list fragment, and
        // checking for it first avoids adding a duplicate.
        val items = supportFragmentManager.fragments.filter {
            it is EvaluationPadListFragment
        }
        if (items.firstOrNull() == null) {
            val container = R.id.container
            (if (savedInstanceState != null) {
                supportFragmentManager.findFragmentById(container) as EvaluationPadListFragment?
            } else {
                null
            }) ?: EvaluationPadListFragment().apply {
                setOnItemClick { }
                addFragment(this, container)
            }
        }
    }
}
