/*
 * Hosts StandardPackageDetailFragment in the lesson container. It forwards the "from" extra and
 * the PeriodPackage from "packageInfo" as fragment arguments.
 */
package com.allalix.fudao.lessonplan.detail

import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.jetbrains.anko.support.v4.withArguments

class StandardPackageDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_lesson_feedback)
        val from = intent.getStringExtra("from")
        // The caller must supply a PeriodPackage under "packageInfo", because the non-null cast
        // throws if it is absent.
        val packagePlan = intent.getSerializableExtra("packageInfo") as PeriodPackage
        val fragment = StandardPackageDetailFragment().withArguments(
            Pair("from", from),
            Pair("standard_package_info", packagePlan)
        )
        // When savedInstanceState is non-null the fragment manager restores the earlier fragment
        // itself. Adding again would stack a second copy in the container.
        if (savedInstanceState == null) addFragment(fragment, LessonIds.container, "StandardPackageDetailFragment")
    }
}
