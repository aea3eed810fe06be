/*
 * Shows a short praise dialog with an animated GIF on the attend screen. showPraise turns the
 * sender and type string into a Reward, using the teacher word set when the sender equals
 * teacherName and the student gift set otherwise. It then loads the matching GIF with Glide and
 * shows it in a transparent dialog that closes on tap or after two seconds.
 */
package com.allalix.fudaoagora.corev4.attend

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quabetra.AppointmentLayouts
import com.quabetra.DrawableRes
import com.quabetra.ResourceIds
import com.allalix.base.YxBaseActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Reward
import com.bumptech.glide.Glide

/**
 * Desc: 旁听内容的赞赏/表扬
 */
class PraiseDialogHelper(private val activity: YxBaseActivity, private val teacherName: String, studentName: String) {

    /**
     * Unlisted type strings map to Reward.NONE. The teacher set has five entries and the other set
     * has four. For example, "type:2" from the teacher gives WORD_666, and from anyone else gives
     * FINGER_HEART.
     */
    private fun getReward(type: String, senderId: String): Reward {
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

    /**
     * Uses the same resource as the error fallback and caches the decoded resource on disk.
     */
    private fun loadGif(imageView: ImageView, res: Int) {
        Glide.with(activity).asGif()
            .load(res)
            .error(res)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(imageView)
    }

    /**
     * The dialog closes when its content is tapped, or after 2000 ms through a delayed post on the
     * view. The transparent window background means only the inflated layout is visible.
     */
    private fun showDialog(view: View) {
        val dialog = AlertDialog.Builder(activity).setView(view).show()
        view.setOnClickListener { dialog.dismiss() }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.postDelayed({ dialog.dismiss() }, 2000)
    }

    /**
     * @param senderId 赞赏发起者的id
     * @param type 赞赏的type类型
     */
    fun showPraise(senderId: String, type: String) {
        val reward = getReward(type, senderId)
        // NONE and any unmatched reward fall back to the praise GIF.
        val imgResource = when (reward) {
            Reward.WORD_PRAISE -> DrawableRes.wordPraiseGif
            Reward.WORD_666 -> DrawableRes.word666Gif
            Reward.WORD_STUNNING -> DrawableRes.wordStunningGif
            Reward.WORD_PERFECT -> DrawableRes.wordPerfectGif
            Reward.WORD_VERY_GOOD -> DrawableRes.wordVeryGoodGif
            Reward.SEND_FLOWER -> DrawableRes.sendFlowerGif
            Reward.FINGER_HEART -> DrawableRes.fingerHeartGif
            Reward.GREAT -> DrawableRes.greatGif
            Reward.THANK_TEACHER -> DrawableRes.thankTeacherGif
            else -> DrawableRes.wordPraiseGif
        }
        val view = View.inflate(activity, AppointmentLayouts.praiseDialog, null)
        val imageView = view.findViewById<ImageView>(ResourceIds.praiseIv)
        val tips = view.findViewById<TextView>(ResourceIds.praiseTv)
        loadGif(imageView, imgResource)
        // Uses the same teacherName comparison as getReward to choose the caption, so the caption
        // always matches the reward set.
        if (senderId == teacherName) {
            tips.text = "老师表扬了学生"
            showDialog(view)
        } else {
            tips.text = "学生感谢了老师"
            showDialog(view)
        }
    }
}
