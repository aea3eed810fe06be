/*
 * Builds a GSY video player as the whole content view and reads the address and immersive flag
 * from the launching intent. Playback then starts at once. The companion's start() builds that
 * intent, and onDestroy releases the player before the activity's own teardown.
 */
package com.dravotec.bussiness

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * Plays a lesson's playback video: a downloaded file or a video address ([EXTRA_URL]); in
 * immersive mode the system bars are hidden.
 */
class ReplayLocalActivity : BaseActivity() {

    private lateinit var player: StandardGSYVideoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        player = StandardGSYVideoPlayer(this)
        setContentView(player)
        // The flag defaults to false, so an intent without it keeps the system bars visible. With
        // immersive-sticky mode, a swipe shows the bars briefly before they hide again.
        if (intent.getBooleanExtra(EXTRA_IMMERSIVE, false)) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        player.backButton.setOnClickListener { finish() }
        // An intent without EXTRA_URL gives an empty address instead of null; the title is empty.
        player.setUp(intent.getStringExtra(EXTRA_URL) ?: "", true, "")
        player.startPlayLogic()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy, while the activity is still whole.
        player.release()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_LESSON_TYPE = "lessonType"
        const val EXTRA_IMMERSIVE = "immersiveMode"

        /** [lessonTypeDef] a LessonTypeDef. */
        fun start(context: Context, url: String, lessonTypeDef: Int, immersiveMode: Boolean = false) {
            // Every extra is written under the same key constants that onCreate reads.
            context.startActivity(Intent(context, ReplayLocalActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_LESSON_TYPE, lessonTypeDef)
                    .putExtra(EXTRA_IMMERSIVE, immersiveMode))
        }
    }
}
