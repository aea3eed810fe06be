package com.allalix.fudao.bussiness.refund

import android.os.Bundle
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * 退费申请成功: the refund of the order named by "key_order_name" is on its way.
 */
class RefundSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_success)
        findViewById<TextView>(R.id.titleNameTv).text = intent.getStringExtra("key_order_name") ?: ""
        findViewById<TextView>(R.id.okBtn).onClick { finish() }
    }
}
