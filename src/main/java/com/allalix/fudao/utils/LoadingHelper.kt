/*
 * Overlays a loading screen on a given ViewGroup, with an animated GIF and a simulated percentage
 * counter. addLoading inflates the layout and starts an InnerHandler that advances the counter in
 * random steps every 100 ms for a fixed number of ticks. The handler reports through
 * checkNetResult: false on each step and true once at the end. The back button runs the caller's
 * block and sets the handler's cancel flag, which stops further checkNetResult calls but not the
 * counter.
 */
package com.allalix.fudao.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkImages
import com.allalix.fudao.homework.HomeworkLayout

class LoadingHelper {

    @SuppressLint("SetTextI18n")
    fun addLoading(
        vg: ViewGroup,
        backBlock: () -> Unit = {},
        checkNetResult: (result: Boolean) -> Unit = {}
    ) {
        val loadingView =
            LayoutInflater.from(vg.context).inflate(HomeworkLayout.loading_layout, vg, false)
        val tvProgress = loadingView.findViewById<TextView>(HomeworkId.tvProgress)
        val imageBack = loadingView.findViewById<ImageView>(HomeworkId.image_back)
        val imageGif = loadingView.findViewById<ImageView>(HomeworkId.imageGif)
        val handler = InnerHandler(durationSeconds = 3, progressUpdate = {
            tvProgress.text = "$it%"
        }, checkNetResult = checkNetResult)
        imageBack.setOnClickListener {
            backBlock()
            handler.mCancel = true
        }
        // This first message starts the tick chain; each handled message then posts the next one.
        handler.sendEmptyMessage(0)
        Glide.with(vg.context).asGif()

            .load(HomeworkImages.loading_new)
            .into(imageGif)
        vg.addView(loadingView)
    }

    /**
     * A Handler built with no Looper binds to the calling thread's Looper, so addLoading must run
     * on a thread that has one, such as the main thread.
     */
    private class InnerHandler(
        durationSeconds: Int,
        private val progressUpdate: (Int) -> Unit = {},
        private val checkNetResult: (Boolean) -> Unit = {}
    ) : Handler() {
        private var progress = 0
        private val intervalMs = 100
        // Example: 3 seconds gives 3000 / 100 = 30 ticks, and maxTickProgress = 100 / 30 = 3 by
        // integer division, so each step adds 1 to 4.
        private var maxTick = durationSeconds * 1000 / intervalMs
        private var maxTickProgress = 100 / maxTick
        // True once progress has been capped at 100, so the final tick skips showing 100 a second
        // time.
        var finish = false
        var mCancel = false
        private var tick = 0
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg?.apply {
                tick++
                if (tick >= maxTick) {
                    if (!finish) {
                        progressUpdate(100)
                    }
                    if (!mCancel) {
                        checkNetResult(true)
                    }
                } else {
                    // Over 29 stepping ticks the total lands between 29 and 116, so either the cap
                    // below is hit or the final tick jumps the display to 100.
                    progress += (1..maxTickProgress + 1).random()
                    if (progress > 100) {
                        //进度不超过100
                        progress = 100
                        finish = true
                    } else {
                        finish = false
                    }
                    if (!mCancel) {
                        checkNetResult(false)
                    }
                    progressUpdate(progress)
                    val newMsg = Message.obtain()
                    newMsg.what = 0
                    this@InnerHandler.sendMessageDelayed(newMsg, intervalMs.toLong())
                }
            }
        }

    }
}
