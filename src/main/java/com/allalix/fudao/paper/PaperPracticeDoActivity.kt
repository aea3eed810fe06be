/*
 * Hosts a PaperPracticeFragment and routes the back key to it. Two entry points fill the intent:
 * start passes a timetable id, type and name, while startForPlan passes a plan's ids, position and
 * types. onCreate reads the timetable extras, then on a first creation builds the fragment one way
 * or the other depending on whether planId is present. On recreation it leaves the restored
 * fragment in place.
 */
package com.allalix.fudao.paper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudao.dopractice.paper.PaperPracticeFragment
import com.allalix.fudaoutil.extensions.addFragment

class PaperPracticeDoActivity : BaseActivity() {


  private var timeTableId = ""
  private var practiceType = ""
  private var practiceName = ""
  private var fragment: BaseFragment? = null

  companion object {
    /**
     * The key used for practiseType is the same one onCreate reads into practiceType.
     */
    fun start(context: Context, timeTableId: String, practiseType: String, name: String) {
      val intent = Intent(context, PaperPracticeDoActivity::class.java)
      intent.putExtra("timeTableId", timeTableId)
      intent.putExtra("key_of_practice_ype", practiseType)
      intent.putExtra(PaperPracticeFragment.KEY_PRACTICE_NAME, name)
      context.startActivity(intent)
    }

    /** A smart plan's paper; the keys are those the paper page reads. */
    fun startForPlan(context: Context, planId: String, capsuleId: Long, chapterId: Long, smartPlanPracticeId: String,
                     position: String, dimensionType: String, practiseType: String, capsuleType: String, name: String) {
      // capsuleId and chapterId go in as Long extras; every other value goes in as a String.
      context.startActivity(Intent(context, PaperPracticeDoActivity::class.java)
          .putExtra("planId", planId)
          .putExtra("capsuleId", capsuleId)
          .putExtra("chapterId", chapterId)
          .putExtra("smartPlanPracticeId", smartPlanPracticeId)
          .putExtra("position", position)
          .putExtra("key_of_dimension_ype", dimensionType)
          .putExtra("key_of_practice_ype", practiseType)
          .putExtra("capsuleType", capsuleType)
          .putExtra(PaperPracticeFragment.KEY_PRACTICE_NAME, name))
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(HomeworkLayout.activity_paper_practice_do)
    intent?.apply {
      // Each extra falls back to an empty string when absent, as on the plan path, where no
      // timeTableId is sent.
      timeTableId = getStringExtra("timeTableId") ?: ""
      practiceType = getStringExtra("key_of_practice_ype") ?: ""
      practiceName = getStringExtra(PaperPracticeFragment.KEY_PRACTICE_NAME) ?: ""
    }
    // Runs only on a first creation; after recreation the fragment manager restores the fragment
    // itself, and the fragment field stays null.
    if (savedInstanceState == null) {
      // A plan's paper carries its plan id; its extras are the page's arguments.
      fragment = (if (intent.hasExtra("planId")) PaperPracticeFragment().apply { arguments = intent.extras }
      else PaperPracticeFragment.newInstanceByTimeTable(timeTableId, "lesson_practice", practiceType, practiceName)).apply {
        // The tag lets onKeyDown find the fragment again when the field is null after recreation.
        addFragment(this as PaperPracticeFragment, HomeworkId.container, "PaperPracticeFragment")
      }
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // 返回键交给练习页面处理，并始终在此消费
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      // The field is tried first, and after recreation the lookup by tag is used instead; the safe
      // cast yields null if nothing matches, and then nothing handles the press.
      val paperPracticeFragment = (fragment ?: supportFragmentManager.findFragmentByTag("PaperPracticeFragment")) as? PaperPracticeFragment
      paperPracticeFragment?.onKeyDownChild(keyCode)
      return true
    }
    // Other keys keep the default handling.
    return super.onKeyDown(keyCode, event)
  }
}
