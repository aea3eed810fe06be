/*
 * Shows a short praise popup in a supervised class. showPraise turns a sender id and a type key
 * into a Reward, picks the matching GIF, inflates the praise layout, loads the GIF into it and
 * opens it in a dialog. Whether the sender equals teacherName decides both the reward table and
 * the caption, so the same key gives a different reward for each side.
 */
package com.allalix.fudaoagora.corev3.supervise

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quabetra.R
import com.allalix.base.YxBaseActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Reward
import com.bumptech.glide.Glide
import com.allalix.yxdnaui.dismissSafely

class SupervisePraiseHelper(private val activity: YxBaseActivity,
                            private val teacherName: String,
                            studentName: String) {

    /**
     * The tap listener and the 2000 ms delayed post both call dismissSafely, so whichever comes
     * first closes the dialog. The transparent background is set after show() so only the inflated
     * layout is visible.
     */
    private fun showPopup(praiseView: View) {
        val dialog = AlertDialog.Builder(activity)
                .setView(praiseView)
                .show()

        praiseView.setOnClickListener {
            dialog.dismissSafely()
        }

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        praiseView.postDelayed({
            dialog.dismissSafely()
        }, 2000)
    }

    /**
     * Passes the same resource as the GIF source, the placeholder and the error image before
     * loading it into iv.
     */
    private fun loadGif(iv: ImageView, gif: Int) {
        val request = Glide.with(activity).asGif().load(gif)
        request.placeholder(gif)
        val errorRequest = request.error(gif)
        errorRequest.diskCacheStrategy(DiskCacheStrategy.d)
        errorRequest.into(iv)
    }

    /**
     * Teacher keys type:1 to type:5 and student keys type:1 to type:4 each map to one reward. Any
     * other key, such as type:5 from a student, yields Reward.NONE.
     */
    private fun resolveReward(typeKey: String, senderId: String): Reward {
        if (senderId == teacherName) {
            when (typeKey) {
                "type:1" -> return Reward.WORD_PRAISE
                "type:2" -> return Reward.WORD_666
                "type:3" -> return Reward.WORD_STUNNING
                "type:4" -> return Reward.WORD_PERFECT
                "type:5" -> return Reward.WORD_VERY_GOOD
                else -> return Reward.NONE
            }
        }
        when (typeKey) {
            "type:1" -> return Reward.SEND_FLOWER
            "type:2" -> return Reward.FINGER_HEART
            "type:3" -> return Reward.GREAT
            "type:4" -> return Reward.THANK_TEACHER
            else -> return Reward.NONE
        }
    }

    fun showPraise(senderId: String, type: String) {
        val reward = resolveReward(type, senderId)
        // Example: a teacher sending type:2 resolves to WORD_666 and shows dna_666. NONE falls
        // back to dna_praise.
        val gifRes = when (reward) {
            Reward.WORD_PRAISE -> R.drawable.dna_praise
            Reward.WORD_666 -> R.drawable.dna_666
            Reward.WORD_STUNNING -> R.drawable.dna_stunning
            Reward.WORD_PERFECT -> R.drawable.dna_perfect
            Reward.WORD_VERY_GOOD -> R.drawable.dna_very_good
            Reward.SEND_FLOWER -> R.drawable.dna_send_flower
            Reward.FINGER_HEART -> R.drawable.dna_finger_heart
            Reward.GREAT -> R.drawable.dna_great
            Reward.THANK_TEACHER -> R.drawable.dna_thanks
            else -> R.drawable.dna_praise
        }
        val praiseView = View.inflate(activity, R.layout.dna_praise_layout, null)
        val praiseIv = praiseView.findViewById<ImageView>(R.id.selfEvaluationIv)
        val praiseTv = praiseView.findViewById<TextView>(R.id.selfEvaluationTv)
        loadGif(praiseIv, gifRes)
        // The caption depends only on who sent it, not on the reward type.
        when {
            senderId == teacherName -> {
                praiseTv.text = "老师表扬了学生"
                showPopup(praiseView)
            }
            else -> {
                praiseTv.text = "学生感谢了老师"
                showPopup(praiseView)
            }
        }
    }
}
