/*
 * Shows one order or refund record's detail by reading the source tag, record id, status and title
 * from the launching intent. It copies them into the arguments of a new OrderRecordDetailFragment
 * under its own shorter keys.
 */
package com.allalix.fudao.bussiness.orderafter

import android.os.Bundle
import com.allalix.fudao.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class OrderRecordDetailActivity: BaseActivity(){

    /**
     * Intent extra keys that callers such as OrderRecordAdapter use to start this activity.
     */
    companion object {
        const val KEY_RECORD_ID = "key_record_id"
        const val KEY_RECORD_STATUS = "key_record_status"
        const val KEY_DETAIL_FROM = "key_detail_from"
        const val KEY_DETAIL_TITLE = "key_detail_title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_refund_detail)

        val detailFrom = intent.getStringExtra(KEY_DETAIL_FROM)
        val recordId = intent.getStringExtra(KEY_RECORD_ID)
        val recordStatus = intent.getStringExtra(KEY_RECORD_STATUS)
        val detailTitle = intent.getStringExtra(KEY_DETAIL_TITLE)


        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores the existing one, so adding it again would stack a duplicate. A missing extra
        // is copied as null.
        if (savedInstanceState == null) {
            val fragment = OrderRecordDetailFragment()
            val arg = Bundle()
            arg.putString("detail_from",detailFrom)
            arg.putString("record_id",recordId)
            arg.putString("record_status",recordStatus)
            arg.putString("detail_title",detailTitle)
            fragment.arguments = arg
            addFragment(fragment, R.id.container, "OrderRecordDetailFragment")
        }
    }
}
