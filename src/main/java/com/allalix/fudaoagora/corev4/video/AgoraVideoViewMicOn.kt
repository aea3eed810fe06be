/*
 * Builds the class video window in code: a black frame holding a row of three video panes, a
 * microphone icon and a camera switch. Callers fill the panes with video views found by their
 * resource ids, show and hide panes through the setters, and learn of camera clicks through
 * OnVideoOperationListener. The view's only camera state is whether the own camera is on, and that
 * changes only when setCameraOn is called.
 */
package com.allalix.fudaoagora.corev4.video

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.quabetra.DrawableRes
import com.quabetra.ResourceIds

/**
 * The video window: the remote side's video, the user's own camera and the course consultant's
 * video side by side, with the remote side's microphone and a switch of the own camera.
 */
class AgoraVideoViewMicOn(context: Context) : FrameLayout(context) {

    interface OnVideoOperationListener {
        fun onCameraToggled(open: Boolean)
    }

    /**
     * The remote pane starts visible, and the other two start GONE until a setter shows them.
     */
    private val remoteVideo = FrameLayout(context).apply { id = ResourceIds.resourceIdRemoteVideo }
    private val localVideo = FrameLayout(context).apply { id = ResourceIds.resourceIdLocalVideo; visibility = View.GONE }
    private val consultantVideo = FrameLayout(context).apply { id = ResourceIds.resourceIdConsultantVideo; visibility = View.GONE }
    private val micView = ImageView(context).apply { setImageResource(DrawableRes.ic_video_mic); visibility = View.GONE }
    private val cameraView = ImageView(context).apply { setImageResource(DrawableRes.ic_tool_video) }
    private var listener: OnVideoOperationListener? = null
    private var sessionId = ""
    private var teacher = false
    private var cameraOn = false

    init {
        setBackgroundColor(Color.BLACK)
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Each pane has width 0 and weight 1, so the visible panes share the row equally: with
            // two shown, each takes half, and a GONE pane takes no space.
            addView(remoteVideo, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(localVideo, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(consultantVideo, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // With no gravity set, the mic icon sits at the frame's top-start corner, over the video.
        addView(micView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(cameraView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = android.view.Gravity.END or android.view.Gravity.BOTTOM
        })
        // The click asks the listener for the opposite of cameraOn but changes nothing here. The
        // caller must answer with setCameraOn, or the next click asks for the same state again.
        // With no listener set, the click does nothing.
        cameraView.setOnClickListener { listener?.onCameraToggled(!cameraOn) }
    }

    fun setSessionID(sessionId: String) {
        this.sessionId = sessionId
    }

    fun setTeacher(teacher: Boolean) {
        this.teacher = teacher
    }

    fun setOnVideoOperationListener(listener: OnVideoOperationListener) {
        this.listener = listener
    }

    fun onRemoteViewAdded() {
        remoteVideo.visibility = View.VISIBLE
        micView.visibility = View.VISIBLE
    }

    fun setCameraOn(on: Boolean) {
        cameraOn = on
        localVideo.visibility = if (on) View.VISIBLE else View.GONE
    }

    fun setConsultantCameraOpen(open: Boolean) = setCameraOn(open)

    fun setTeacherVideoVisible(visible: Boolean) {
        consultantVideo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSelfVideoVisible(visible: Boolean) {
        consultantVideo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setStudentVideoVisible(visible: Boolean) {
        remoteVideo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMicVisible(visible: Boolean) {
        micView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only the panes' children are removed; each pane's visibility stays as it was.
     */
    fun releaseView() {
        remoteVideo.removeAllViews()
        localVideo.removeAllViews()
        consultantVideo.removeAllViews()
    }
}
