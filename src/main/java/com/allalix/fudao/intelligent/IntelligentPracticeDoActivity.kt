package com.allalix.fudao.intelligent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addFragment

class IntelligentPracticeDoActivity : BaseActivity() {

    private var timeTableId = ""
    private var practiceType = ""
    private var fragment: BaseFragment? = null

    companion object {
        fun start(ctx: Context, id: String, type: String) {
            val intent = Intent(ctx, IntelligentPracticeDoActivity::class.java)
            intent.putExtra("timeTableId", id)
            // This key spelling must match the reads in onCreate and in
            // MiddleEntranceSmartPraticeFragment.
            intent.putExtra("key_of_practice_ype", type)
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HomeworkLayout.activity_intelligent_practice_do)
        intent?.let {
            timeTableId = it.getStringExtra("timeTableId") ?: ""
            practiceType = it.getStringExtra("key_of_practice_ype") ?: "capacity"
        }
        // Add the fragment only on first creation. After recreation the fragment manager restores
        // it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragment = IntelligentPracticeFragment.newInstance(timeTableId, practiceType)
            addFragment(this, fragment as IntelligentPracticeFragment, HomeworkId.container, "IntelligentPracticeFragment")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed here and passed to the fragment, so super never sees it and does
        // not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            (fragment as? IntelligentPracticeFragment)?.onKeyDownChild(keyCode)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
