/*
 * Hosts a single PracticeBeforeLessonDoFragment in HomeworkId.container and routes the back key to
 * it. The two start helpers fill the launching Intent's extras. onCreate passes only timeTableId
 * and the practice type on to the fragment.
 */
package com.allalix.fudao.beforeclass.dopractice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * The pre-class practice as a page of its own.
 */
class PracticeBeforeLessonDoActivity : BaseActivity() {

    private var fragment: PracticeBeforeLessonDoFragment? = null

    companion object {
        /**
         * This lesson form always sets the practice type to beforeClass.
         */
        fun start(ctx: Context, timeTableId: String) {
            ctx.startActivity(Intent(ctx, PracticeBeforeLessonDoActivity::class.java)
                    .putExtra("timeTableId", timeTableId)
                    .putExtra("key_of_practice_ype", "beforeClass"))
        }

        /** A smart plan's pre-class practice. */
        fun start(ctx: Context, smartPlanId: String, capsuleId: Long, chapterId: Long, position: String,
                  dimensionType: String, practiceType: String, capsuleType: String) {
            // This form sets no timeTableId, so onCreate hands the fragment an empty id along with
            // the given practice type.
            ctx.startActivity(Intent(ctx, PracticeBeforeLessonDoActivity::class.java)
                    .putExtra("smartPlanId", smartPlanId)
                    .putExtra("capsuleId", capsuleId)
                    .putExtra("chapterId", chapterId)
                    .putExtra("position", position)
                    .putExtra("key_of_dimension_ype", dimensionType)
                    .putExtra("key_of_practice_ype", practiceType)
                    .putExtra("capsuleType", capsuleType))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HomeworkLayout.activity_intelligent_practice_do)
        // The fragment is created only on a fresh start. After recreation the fragment manager has
        // already restored it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Missing extras become an empty id and the beforeClass type.
            fragment = PracticeBeforeLessonDoFragment.newInstance(intent.getStringExtra("timeTableId") ?: "",
                    intent.getStringExtra("key_of_practice_ype") ?: "beforeClass")
            addFragment(fragment!!, HomeworkId.container, "PracticeBeforeLessonDoFragment")
        } else {
            // The fragment is found again by the same tag used when adding it; a tag or type
            // mismatch leaves fragment null.
            fragment = supportFragmentManager.findFragmentByTag("PracticeBeforeLessonDoFragment") as? PracticeBeforeLessonDoFragment
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed here and passed to the fragment, so it never reaches the default
        // handling; when fragment is null, back does nothing. All other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment?.onKeyDownChild(keyCode)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
