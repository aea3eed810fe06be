package com.allalix.fudao.bao_po

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.showFragment

/**
 * 爆破报告页
 */
class BaoPoReportActivity : BaseActivity() {

    companion object {
        /**
         * Starts the report page. The fragment gets the three values through its bundle.
         */
        fun start(ctx: Context, practiseId: String, timeTableId: String, practiseType: String) {
            ctx.startActivity(Intent(ctx,BaoPoReportActivity::class.java).apply {
                // These extra keys must match the ones read in onCreate.
                putExtra("key_of_practice_id", practiseId)
                putExtra("key_of_practice_ype", practiseType)
                putExtra("timeTableId", timeTableId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baopo_layout)
        // A missing extra becomes an empty string, so the fragment is never given a null id.
        val practiseId = intent.getStringExtra("key_of_practice_id") ?: ""
        val practiceType = intent.getStringExtra("key_of_practice_ype") ?: ""
        val timeTableId = intent.getStringExtra("timeTableId") ?: ""
        showFragment(BaoPoReportFragment.createBundle(practiseId, timeTableId, practiceType)
                , R.id.bpFgContainer, "BaoPoReportFragment")
    }
}
