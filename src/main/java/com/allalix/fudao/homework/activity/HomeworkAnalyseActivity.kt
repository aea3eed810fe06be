/*
 * Opens a question-analysis screen for one homework and sets up the HomeworkAnalyseFragment shown
 * inside it. start packs the homework id, the starting question position, the name and the expired
 * flag into the intent. onCreate reads them back, reuses the fragment the framework restored after
 * recreation or adds a new one, and then copies the values onto that fragment.
 */
package com.allalix.fudao.homework.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.homework.HomeworkIds
import com.allalix.fudao.homework.HomeworkLayouts
import com.allalix.fudao.homework.analyse.HomeworkAnalyseFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class HomeworkAnalyseActivity : BaseActivity() {

    companion object {
        /**
         * position becomes the fragment's targetIndex. The report screen passes 0 to start at the
         * first question, or the index of the tapped result row.
         */
        fun start(context: Context, position: Int, homeworkId: String, title: String, expired: Boolean) {
            val intent = Intent(context, HomeworkAnalyseActivity::class.java)
            intent.putExtra("homeworkId", homeworkId)
            intent.putExtra("position", position)
            intent.putExtra("name", title)
            intent.putExtra("isExpired", expired)
            context.startActivity(intent)
        }
    }

    private var targetIndex = 0

    private var expired = false

    private var homeworkId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HomeworkLayouts.activityFragmentContainer)

        targetIndex = intent.getIntExtra("position", 0)
        // A missing id ends the activity before any fragment is created. finish alone does not
        // stop onCreate, so the return is needed as well.
        homeworkId = intent.getStringExtra("homeworkId") ?: run {
            finish()
            return
        }
        val titleStr = intent.getStringExtra("name")
        expired = intent.getBooleanExtra("isExpired", false)
        // Reuse the fragment restored with the saved state, otherwise create and attach a new one
        val mFragment: HomeworkAnalyseFragment =
                savedInstanceState?.let {
                    supportFragmentManager.findFragmentById(HomeworkIds.fragmentContainer) as HomeworkAnalyseFragment?
                } ?: HomeworkAnalyseFragment.newInstance().also {
                    addFragment(
                            it,
                            HomeworkIds.fragmentContainer
                    )
                }

        // This runs on both fresh and restored creation, so a restored fragment is refreshed from
        // the intent extras. The fragment title is a fixed label, not the name extra.
        with(mFragment) {
            targetIndex = this@HomeworkAnalyseActivity.targetIndex
            homeworkId = this@HomeworkAnalyseActivity.homeworkId
            title = "试题解析"
            expired = this@HomeworkAnalyseActivity.expired
        }
    }
}
