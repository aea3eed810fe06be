/*
 * Hosts PracticeRecordListFragment in its own screen. start() packs the time table id and practice
 * type into intent extras. onCreate reads them back under the same keys and adds the fragment to
 * R.id.container.
 */
package com.allalix.fudao.record.practice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.R
import com.allalix.fudao.beforeclass.practiceRecord.PracticeRecordListFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class PracticeRecordListActivity : BaseActivity() {
    companion object {
        fun start(ctx: Context, timeTableId: String, practiceType: String) {
            val intent = Intent(ctx, PracticeRecordListActivity::class.java)
            intent.putExtra("timeTableId", timeTableId)
            // The key string must match the one read in onCreate character for character, or the
            // fragment receives an empty type.
            intent.putExtra("key_of_practice_ype", practiceType)
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_record_list)
        // A missing extra becomes an empty string, so the fragment never receives null arguments.
        addFragment(PracticeRecordListFragment.newInstance(intent.getStringExtra("timeTableId") ?: "", intent.getStringExtra("key_of_practice_ype") ?: ""),
                R.id.container, "PracticeRecordListFragment")
    }
}
