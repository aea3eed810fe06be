package com.allalix.fudaoagora.corev4.fudao

import android.view.MotionEvent
import android.view.View

/**
 * Every touch in the classroom is sampled as the user's activity; the touch itself goes on.
 */
class ContentTouchListener(private val activity: FudaoActivity) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) activity.fudaoView.activitySampler.setRecording(true)
        return false
    }
}
