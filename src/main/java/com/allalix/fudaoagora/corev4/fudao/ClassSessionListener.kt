package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.yxdnaui.showDialogView1b

/**
 * What the class session tells the classroom: the other side's joining and leaving and the class
 * state go to the controller's state and alert, the heartbeat also to the heartbeat tool, remote
 * video and audio to the video window, and a closed room ends the class.
 */
class ClassSessionListener(val activity: FudaoActivity) : IdleSessionListener() {

    private val controller: ClassroomController get() = activity.classroomController

    override fun onError(error: ClassRoomError) = controller.showFatalError(error)

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        controller.onHeartBeat(heartBeat)
        activity.heartBeatTool?.onHeartBeat(heartBeat)
        activity.onHeartBeat(heartBeat)
    }

    /**
     * The room is closed: the teacher finished the class.
     */
    override fun onSessionExpired() {
        controller.destroy()
        activity.heartBeatTool?.onStateChanged("finish", false)
    }

    override fun onRtmConnected() = controller.onStop()

    override fun onRtmDisconnected(error: ClassRoomError) = controller.showError(error)

    override fun onRtmReconnectFailed(error: ClassRoomError) = controller.showFatalError(error)

    override fun onRtcConnected() = controller.onStop()

    override fun onRtcDisconnected(error: ClassRoomError) = controller.showError(error)

    override fun onRtcConnectionLost(error: ClassRoomError) = controller.showError(error)

    override fun onRtcRejoined() = controller.onStop()

    override fun onRtcReconnectFailed(error: ClassRoomError) = controller.showFatalError(error)

    override fun onRtcTokenWillExpire() = TokenExpiryRefresh(this).invoke()

    override fun onJoinRoomNotify() = controller.onStart()

    override fun onRemoteUserJoined() = controller.onStart()

    override fun onUserLeft(userName: String) = controller.onPause()

    override fun onAllBroadcastersJoined() = controller.onStop()

    override fun onBroadcasterLeft(state: ClassSession.BroadcasterLeftState) = controller.onPause()

    override fun onPeerBadNet(error: ClassRoomError) = controller.onStateError(error)

    override fun onQueryUserFailed(code: Int, message: String) {
        showDialogView1b(activity, QueryUserErrorDialogBuilder(code, message)).show()
    }

    override fun onRemoteAudioMuted(muted: Boolean, uid: Int) = activity.micOnVideoHelper.setMicOpen(!muted, uid)

    override fun onRemoteVideoEnabled(enabled: Boolean, uid: Int) = activity.micOnVideoHelper.onRemoteVideoChanged(enabled, uid)

    override fun onRemoteVideoMuted(muted: Boolean, uid: Int) = activity.micOnVideoHelper.onRemoteVideoChanged(!muted, uid)

    override fun onTimeout() = controller.onExit()

    override fun onReconnecting() = controller.onReset()

    override fun onConnected() = controller.onStop()
}
