/*
 * Hosts a RecordDetailFragment in a single-fragment layout and hands the launching intent's
 * "detail_*" extras to it under the fragment's own argument keys. A missing "detail_is_all_order"
 * becomes true, and a missing order type becomes 0.
 */
package com.allalix.fudao.bussiness.record

import android.os.Bundle
import com.allalix.fudao.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.jetbrains.anko.bundleOf

/**
 * 订单类课时记录详情（学生端独立页面），承载 RecordDetailFragment。
 */
class RecordDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one already there, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = RecordDetailFragment().apply {
                arguments = bundleOf(
                        "record_id" to intent.getStringExtra("detail_record_id"),
                        "order_id" to intent.getStringExtra("detail_order_id"),
                        "is_all_order" to intent.getBooleanExtra("detail_is_all_order", true),
                        "upgraded_6040_type" to intent.getStringExtra("detail_upgraded_6040_type"),
                        "order_type" to intent.getIntExtra("detail_order_type", 0))
            }
            // The tag lets the fragment be found by name in the container.
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, "RecordDetailFragment").commit()
        }
    }
}
