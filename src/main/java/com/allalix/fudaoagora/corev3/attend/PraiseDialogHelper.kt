/*
 * Shows a short praise popup for a reward message. showPraise turns the sender and type code into
 * a Reward through resolveReward, then picks a GIF drawable for it. It inflates dialog_praise,
 * loads the GIF with Glide and sets a caption that depends on whether the teacher sent the
 * message. showDialog then shows the view in a transparent AlertDialog that closes on a tap or
 * after two seconds.
 */
package com.allalix.fudaoagora.corev3.attend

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

class PraiseDialogHelper(
    private val activity: YxBaseActivity,
    private val teacherName: String,
    studentName: String
) {

    // Messages sent by the teacher are praise words, all others are student rewards
    private fun resolveReward(type: String, senderId: String): Reward {
        // Sender matching is exact string equality with teacherName. The same code maps
        // differently by sender, e.g. "type:2" is WORD_666 from the teacher but FINGER_HEART from
        // anyone else. An unknown code, such as "type:5" from a non-teacher, gives NONE.
        return if (senderId == teacherName) {
            when (type) {
                "type:1" -> Reward.WORD_PRAISE
                "type:2" -> Reward.WORD_666
                "type:3" -> Reward.WORD_STUNNING
                "type:4" -> Reward.WORD_PERFECT
                "type:5" -> Reward.WORD_VERY_GOOD
                else -> Reward.NONE
            }
        } else {
            when (type) {
                "type:1" -> Reward.SEND_FLOWER
                "type:2" -> Reward.FINGER_HEART
                "type:3" -> Reward.GREAT
                "type:4" -> Reward.THANK_TEACHER
                else -> Reward.NONE
            }
        }
    }

    fun showPraise(senderId: String, type: String) {
        val reward = resolveReward(type, senderId)
        // NONE falls back to the finger-heart drawable, so an unrecognised message still shows a
        // GIF.
        val rewardDrawableResId = when (reward) {
            Reward.FINGER_HEART -> R.drawable.reward_finger_heart
            Reward.GREAT -> R.drawable.reward_great
            Reward.SEND_FLOWER -> R.drawable.reward_send_flower
            Reward.THANK_TEACHER -> R.drawable.reward_thank_teacher
            Reward.WORD_666 -> R.drawable.reward_word_666
            Reward.WORD_PERFECT -> R.drawable.reward_word_perfect
            Reward.WORD_PRAISE -> R.drawable.reward_word_praise
            Reward.WORD_STUNNING -> R.drawable.reward_word_stunning
            Reward.WORD_VERY_GOOD -> R.drawable.reward_word_very_good
            else -> R.drawable.reward_finger_heart
        }
        val view = View.inflate(activity, R.layout.dialog_praise, null)
        val praiseIv = view.findViewById<ImageView>(R.id.praise_iv)
        val praiseTv = view.findViewById<TextView>(R.id.praise_tv)
        // The same resource is used as placeholder and error image, so that drawable shows while
        // loading and if loading fails.
        showGif(praiseIv, rewardDrawableResId)

        // The caption uses the same teacherName test as resolveReward; both branches end by
        // showing the dialog.
        if (senderId == teacherName) {
            praiseTv.text = "老师表扬了学生"
            showDialog(view)
        } else {
            praiseTv.text = "学生感谢了老师"
            showDialog(view)
        }
    }

    private fun showGif(view: ImageView, resId: Int) {
        Glide.with(activity)
            .asGif()
            .load(resId)
            .placeholder(resId)
            .error(resId)
            .diskCacheStrategy(DiskCacheStrategy.d)
            .into(view)
    }

    /**
     * The window background is made transparent so only the inflated layout is visible. A tap on
     * the content calls dismissSafely, and a 2000 ms delayed post on the same view calls it again.
     */
    private fun showDialog(view: View) {
        AlertDialog.Builder(activity)
            .setView(view)
            .show().apply {
                view.setOnClickListener { this.dismissSafely() }
                this?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            }.let {
                view.postDelayed({ it.dismissSafely() }, 2000)
            }
    }
}
