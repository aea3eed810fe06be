/*
 * Hosts one IntelligentPracticeFragment and chooses how to build it from the launching intent. The
 * three companion helpers pack extras, and onCreate reads them. When KEY_DIMENSION_TYPE is
 * present, the whole extras bundle becomes the fragment's arguments. Otherwise a lesson instance
 * is built from timeTableId and practiceType. After recreation the existing fragment is looked up
 * by its tag instead of being added again, and the back key is always handed to that fragment and
 * consumed.
 */
package com.allalix.fudao.intelligent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudao.dopractice.intelligent.IntelligentPracticeFragment
import com.allalix.fudaoutil.extensions.addFragment

class IntelligentPracticeDoActivity : BaseActivity() {

    /**
     * Set from the "timeTableId" extra in onCreate; it is an empty string when that extra is
     * absent.
     */
    private var timeTableId = ""
    /**
     * Defaults to "capacity" when the practice-type extra is missing.
     */
    private var practiceType = ""
    /**
     * Kept so onKeyDown can forward back presses; after recreation it is reassigned from the tag
     * lookup.
     */
    private var fragment: BaseFragment? = null

    companion object {
        /**
         * Lesson-mode launch. It sets no KEY_DIMENSION_TYPE, so onCreate takes the
         * newLessonInstance branch, and the keys written here match the literal keys read there.
         */
        fun start(ctx: Context, id: String, type: String) {
            val intent = Intent(ctx, IntelligentPracticeDoActivity::class.java)
            intent.putExtra("timeTableId", id)
            intent.putExtra("key_of_practice_ype", type)
            ctx.startActivity(intent)
        }

        /** A smart plan's evaluation practice; the keys are those the practice page reads. */
        fun startEvaluation(ctx: Context, smartPlanId: String, capsuleId: Long, dimensionType: String, type: String) {
            // Since KEY_DIMENSION_TYPE is set, onCreate passes this entire extras bundle to the
            // fragment as its arguments.
            ctx.startActivity(Intent(ctx, IntelligentPracticeDoActivity::class.java)
                    .putExtra(IntelligentPracticeFragment.KEY_SMARTPLAN_ID, smartPlanId)
                    .putExtra(IntelligentPracticeFragment.KEY_CAPSULE_ID, capsuleId)
                    .putExtra(IntelligentPracticeFragment.KEY_DIMENSION_TYPE, dimensionType)
                    .putExtra(IntelligentPracticeFragment.KEY_PRACTICE_TYPE, type))
        }

        /** A capsule's practice of a smart plan. */
        fun startCapsulePractice(ctx: Context, smartPlanId: String, capsuleId: Long, chapterId: Long, position: String,
                                 dimensionType: String, type: String, capsuleType: String) {
            // Also carries KEY_DIMENSION_TYPE, so these seven extras all reach the fragment as its
            // arguments.
            ctx.startActivity(Intent(ctx, IntelligentPracticeDoActivity::class.java)
                    .putExtra(IntelligentPracticeFragment.KEY_SMARTPLAN_ID, smartPlanId)
                    .putExtra(IntelligentPracticeFragment.KEY_CAPSULE_ID, capsuleId)
                    .putExtra(IntelligentPracticeFragment.KEY_CHAPTER_ID, chapterId)
                    .putExtra(IntelligentPracticeFragment.KEY_POSITION, position)
                    .putExtra(IntelligentPracticeFragment.KEY_DIMENSION_TYPE, dimensionType)
                    .putExtra(IntelligentPracticeFragment.KEY_PRACTICE_TYPE, type)
                    .putExtra(IntelligentPracticeFragment.KEY_CAPSULE_TYPE, capsuleType))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HomeworkLayout.activity_intelligent_practice_do)
        // Read on every creation, including restores, although the values are only used when a new
        // fragment is built.
        intent?.let {
            timeTableId = it.getStringExtra("timeTableId") ?: ""
            practiceType = it.getStringExtra("key_of_practice_ype") ?: "capacity"
        }
        // Only a first creation adds the fragment; on a restore the fragment manager already holds
        // it, and adding again would create a second copy.
        if (savedInstanceState == null) {
            // A plan's or an evaluation's practice carries its dimension; its extras are the page's arguments.
            fragment = if (intent.hasExtra(IntelligentPracticeFragment.KEY_DIMENSION_TYPE)) {
                IntelligentPracticeFragment().apply { arguments = intent.extras }
            } else {
                // For example, start(ctx, "42", "x") gives timeTableId "42" and practiceType "x"
                // here.
                IntelligentPracticeFragment.newLessonInstance(timeTableId, practiceType)
            }
            // This tag must equal the one used by findFragmentByTag in the restore branch.
            addFragment(fragment as IntelligentPracticeFragment, HomeworkId.container, "IntelligentPracticeFragment")
        } else {
            // The safe cast leaves fragment null if no fragment has this tag; back presses are
            // then still consumed but reach nothing.
            fragment = supportFragmentManager.findFragmentByTag("IntelligentPracticeFragment") as? BaseFragment
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back always returns true without calling super, so the default back handling never runs
        // and the outcome depends on onKeyDownChild.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            (fragment as? IntelligentPracticeFragment)?.onKeyDownChild(keyCode)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
