/*
 * Shows a screen whose only content is the hidden_function_text string, placed in the textTv view,
 * and is opened through start from the kit tool.
 */
package com.allalix.fudao.kitTools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.allalix.fudao.api.LayoutIds
import com.allalix.fudao.api.StringIds
import com.allalix.fudao.api.ViewIds
import com.allalix.hfs.fudao.mvp.BaseActivity

class HiddenFunctionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_hidden_function)
        showTitle()
    }

    private fun showTitle() {
        findViewById<TextView>(ViewIds.textTv).text = getString(StringIds.hidden_function_text)
    }

    /**
     * Sets FLAG_ACTIVITY_NEW_TASK because Android requires it when an activity is started from a
     * non-Activity context, such as an application context.
     */
    fun start(context: Context) {
        context.startActivity(Intent(context, HiddenFunctionActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }
}
