/*
 * Hosts a CapsuleDetailFragment in the container view and hands it the plan id, capsule id,
 * capsule name and capsule type read from the launching intent. The companion start method packs
 * those four values under the same keys that onCreate reads, so the key strings must stay
 * identical in both places.
 */
package com.allalix.fudao.capsule

import android.content.Context
import android.os.Bundle

import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

import org.jetbrains.anko.internals.AnkoInternals

class CapsuleDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_capsule_detail)
        // A missing extra becomes an empty string, so the fragment always gets four non-null
        // values.
        val planId: String = intent.getStringExtra("key_plan_id") ?: ""
        val capsuleId: String = intent.getStringExtra("key_capsule_id") ?: ""
        val capsuleName: String = intent.getStringExtra("key_capsule_name") ?: ""
        val capsuleType: String = intent.getStringExtra("key_capsule_type") ?: ""
        // Only add the fragment on first creation; it is restored automatically afterwards
        if (savedInstanceState == null) {
            addFragment(CapsuleDetailFragment.newInstance(planId, capsuleId, capsuleName, capsuleType), LessonIdRes.container, "CapsuleDetailFragment")
        }
    }

    companion object {
        fun start(context: Context, planId: String, capsuleId: String, capsuleName: String, capsuleType: String) {
            // The four pairs become intent extras under the keys that onCreate reads back, and the
            // activity is started from the given context.
            AnkoInternals.internalStartActivity(context, CapsuleDetailActivity::class.java, arrayOf(Pair("key_plan_id", planId), Pair("key_capsule_id", capsuleId), Pair("key_capsule_name", capsuleName), Pair("key_capsule_type", capsuleType)))
        }
    }
}
