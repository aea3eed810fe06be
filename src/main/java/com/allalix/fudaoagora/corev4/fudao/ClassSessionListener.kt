package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.v4.classroom.Question
import com.allalix.yxdnaui.showDialogView1b

/**
 * What the class session tells the classroom: the other side's joining and leaving and the class
 * state go to the controller's state and alert, the heartbeat also to the heartbeat tool, remote
 * video and audio to the video window, and a closed room ends the class.
 */
class ClassSessionListener(val activity: FudaoActivity) : ClassSession.Listener {

    private val controller: ClassroomController get() = activity.classroomController

    override fun onError(error: ClassRoomError) = controller.showFatalError(error)

    override fun onWarning(warning: ClassroomWarning) {
    }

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

    override fun onRtcJoined(rejoin: Boolean) {
    }

    override fun onRtcConnected() = controller.onStop()

    override fun onRtcDisconnected(error: ClassRoomError) = controller.showError(error)

    override fun onRtcConnectionLost(error: ClassRoomError) = controller.showError(error)

    override fun onRtcRejoined() = controller.onStop()

    override fun onRtcReconnectFailed(error: ClassRoomError) = controller.showFatalError(error)

    override fun onRtcTokenWillExpire() = TokenExpiryRefresh(this).invoke()

    override fun onRtcClosed() {
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
    }

    override fun onJoinRoomNotify() = controller.onStart()

    override fun onRemoteUserJoined() = controller.onStart()

    override fun onUserJoined(uid: Int, broadcaster: Boolean) {
    }

    override fun onUserLeft(userName: String) = controller.onPause()

    override fun onUserQuit(uid: Int) {
    }

    override fun onAllBroadcastersJoined() = controller.onStop()

    override fun onBroadcasterJoinStateChanged(state: ClassSession.BroadcasterJoinState) {
    }

    override fun onBroadcasterLeft(state: ClassSession.BroadcasterLeftState) = controller.onPause()

    override fun onBroadcasterBadNet(state: ClassSession.BroadcasterBadNetState) {
    }

    override fun onPeerBadNet(error: ClassRoomError) = controller.onStateError(error)

    override fun onQueryUserFailed(code: Int, message: String) {
        showDialogView1b(activity, QueryUserErrorDialogBuilder(code, message)).show()
    }

    override fun onRemoteAudioMuted(muted: Boolean, uid: Int) = activity.micOnVideoHelper.setMicOpen(!muted, uid)

    override fun onRemoteVideoEnabled(enabled: Boolean, uid: Int) = activity.micOnVideoHelper.onRemoteVideoChanged(enabled, uid)

    override fun onRemoteVideoMuted(muted: Boolean, uid: Int) = activity.micOnVideoHelper.onRemoteVideoChanged(!muted, uid)

    override fun onRemoteNetworkQuality(quality: ClassSession.AudioQuality, uid: String, role: String) {
    }

    override fun onLocalNetworkQuality(quality: ClassSession.AudioQuality) {
    }

    override fun onRemoteAudioQuality(quality: Int) {
    }

    override fun onClientStateChanged(state: ClientState) {
    }

    override fun onGifReceived(gifInfo: GifInfo) {
    }

    override fun onQuestionReceived(question: Question) {
    }

    override fun onMicInvite(userName: String, from: String, sessionId: String) {
    }

    override fun onMicInviteCanceled(userName: String, from: String) {
    }

    override fun onMicInviteReplied(userName: String, accepted: Boolean) {
    }

    override fun onMicUp(success: Boolean, userName: String) {
    }

    override fun onMicDown(userName: String, from: String) {
    }

    override fun onMicDownResult(success: Boolean, userName: String) {
    }

    override fun onTimeout() = controller.onExit()

    override fun onSizeChanged(current: Int, total: Int) {
    }

    override fun onReconnecting() = controller.onReset()

    override fun onConnected() = controller.onStop()
}
