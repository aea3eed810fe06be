/*
 * Shows a short praise animation in a popup when a praise message arrives. showPraise turns the
 * type code into a Reward with getPraise, chooses a GIF drawable for it and inflates the popup
 * layout. It loads the GIF into that layout with Glide, sets a caption and opens the layout in a
 * transparent dialog. Whether the sender id equals teacherName decides which reward set, GIF and
 * caption are used.
 */
package com.allalix.fudaoagora.corev4.supervise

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
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Reward.*
import com.bumptech.glide.Glide
import com.allalix.yxdnaui.dismissSafely

class PraiseDisplayHelper(private val activity: YxBaseActivity, private val teacherName: String, studentName: String) {

    /**
     * The same code means different rewards depending on the sender. For example, ("type:2",
     * teacherName) gives WORD_666, while ("type:2", anyone else) gives FINGER_HEART. A non-teacher
     * sending "type:5", or any unlisted code, gives NONE.
     */
    private fun getPraise(type: String, name: String):Reward {
        return if (name == teacherName) {
            when (type) {
                "type:1" -> WORD_PRAISE
                "type:2" -> WORD_666
                "type:3" -> WORD_STUNNING
                "type:4" -> WORD_PERFECT
                "type:5" -> WORD_VERY_GOOD
                else -> NONE
            }
        } else {
            when (type) {
                "type:1" -> SEND_FLOWER
                "type:2" -> FINGER_HEART
                "type:3" -> GREAT
                "type:4" -> THANK_TEACHER
                else -> NONE
            }
        }

    }

    /**
     * The same resource id is the placeholder and the error image, so the view shows that drawable
     * while loading and if decoding fails. RESOURCE caches the decoded result on disk.
     */
    private fun showGif(iv: ImageView, id: Int) {
        Glide.with(activity)
                .asGif()
                .load(id)
                .placeholder(id)
                .error(id)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv)
    }

    /**
     * show() returns the dialog that is already displayed. Both a tap on the content and the
     * delayed task dismiss it through dismissSafely, so the second of the two can reach a dialog
     * that is already closed.
     */
    private fun showPopup(view: View) {
        val builder = AlertDialog.Builder(activity)
        val dlg = builder.setView(view)
                .show()
        view.setOnClickListener {
            dlg.dismissSafely()
        }
        // With a transparent window background, only the inflated layout is visible, not the
        // dialog frame.
        dlg?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // closes by itself after two seconds
        view.postDelayed({ dlg.dismissSafely() }, 2000)
    }

    /**
     * NONE falls through to the else branch and shows wordPraiseGif. The caption uses the same
     * senderId == teacherName test as getPraise, so the caption and the GIF set always agree.
     */
    fun showPraise(senderId: String, type: String) {
        val render = when (getPraise(type, senderId)) {
            SEND_FLOWER -> { DrawableRes.sendFlowerGif }
            FINGER_HEART -> { DrawableRes.fingerHeartGif }
            GREAT -> { DrawableRes.greatGif }
            THANK_TEACHER -> { DrawableRes.thankTeacherGif }
            WORD_PRAISE -> { DrawableRes.wordPraiseGif }
            WORD_666 -> { DrawableRes.word666Gif }
            WORD_PERFECT -> { DrawableRes.wordPerfectGif }
            WORD_STUNNING -> { DrawableRes.wordStunningGif }
            WORD_VERY_GOOD -> { DrawableRes.wordVeryGoodGif }
            else -> { DrawableRes.wordPraiseGif }
        }
        val view = View.inflate(activity, AppointmentLayouts.fudao_agora_popup_supervise_praise, null)
        val iv = view.findViewById<ImageView>(ResourceIds.iv)
        val tv = view.findViewById<TextView>(ResourceIds.tv_info)
        showGif(iv, render)
        if (senderId == teacherName) {
            tv.setText("老师表扬了学生")
            showPopup(view)
        } else {
            tv.setText("学生感谢了老师")
            showPopup(view)
        }
    }

}
