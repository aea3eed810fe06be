package com.allalix.fudaoagora.corev4.video

import com.allalix.fudaoagora.corev4.fudao.FudaoActivity

/**
 * The class's video window, where the remote sides' video and the user's own camera show; the
 * session's remote video and audio changes come here.
 */
class AgoraVideoHelperMicOn(activity: FudaoActivity,
                            sessionId: String,
                            onYwVideoOpened: (Boolean) -> Unit) {

    private val manager = RemoteVideoManager(activity, sessionId, onYwVideoOpened)

    fun onRemoteVideoChanged(open: Boolean, uid: Int) = manager.handleRemoteVideoChange(open, uid)

    fun setMicOpen(open: Boolean, uid: Int) = manager.setMicOpen(open, uid)

    fun startSelfVideo() = manager.startSelfVideo()

    fun stopSelfVideo() = manager.refreshCameraState()

    fun release() = manager.stopVideo()
}
