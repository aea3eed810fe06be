/*
 * Hosts the practice record list. start() puts the timetable id and practice type into the intent.
 * onCreate reads them back, turning a missing extra into an empty string, and adds a
 * PracticeRecordListFragment built from those values to the layout's container.
 */
package com.allalix.fudao.beforeclass.practiceRecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class PracticeRecordListActivity : BaseActivity() {
    companion object {
        fun start(ctx: Context, timeTableId: String, practiceType: String) {
            val intent = Intent(ctx, PracticeRecordListActivity::class.java)
            intent.putExtra("timeTableId", timeTableId)
            // This key is spelled exactly as onCreate and the fragment's arguments read it, so all
            // three places must change together.
            intent.putExtra("key_of_practice_ype", practiceType)
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_record_list)
        val timeTableId = intent.getStringExtra("timeTableId") ?: ""
        val practiceType = intent.getStringExtra("key_of_practice_ype") ?: ""

        addFragment(this, PracticeRecordListFragment.newInstance(timeTableId, practiceType),
                R.id.container_practice_record_list, "PracticeRecordListFragment")
    }
}
