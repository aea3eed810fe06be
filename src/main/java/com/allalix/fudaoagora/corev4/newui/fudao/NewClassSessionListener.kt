package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.v4.classroom.Question
import com.allalix.fudao.v4.newui.NewUIClassSession
import com.allalix.fudaoagora.corev4.fudao.IntPair
import com.allalix.hfs.fudao.datasource.EventBus

/**
 * What the class session tells the new interface's classroom: a room that could not be entered,
 * kept or that closed ends the class with a word on why; a token about to expire is refreshed; the
 * board's history sync shows its dialogs; the heartbeats, the other side's entering and leaving and
 * the networks' state go to the status banner (ClassroomStatusController); the rest (video, audio)
 * has no view in this classroom.
 */
class NewClassSessionListener(val activity: NewUIFudaoActivity) : NewUIClassSession.Listener {

    private fun leaveWith(message: String) {
        activity.toast(message)
        activity.leaveFudao()
    }

    override fun onEnterError(error: ClassRoomError) = leaveWith("进入课堂失败(${error.classRoomErrorCode.code})")

    /**
     * An expired RTC token is renewed; a login elsewhere or any other failure to join ends the class.
     */
    override fun onJoinError(error: ClassRoomError) = when (error.classRoomErrorCode) {
        ClassRoomErrorCode.RTC_TOKEN_EXPIRED -> OnClassErrorAction(this).invoke()
        ClassRoomErrorCode.RTM_KICKOUT -> leaveWith("您已在其他设备进入课堂")
        else -> leaveWith("进入课堂失败(${error.classRoomErrorCode.code})")
    }

    override fun onRoomError(error: ClassRoomError) = leaveWith("课堂异常(${error.classRoomErrorCode.code})")

    /**
     * The session calls this when RTM is connected again (a login elsewhere comes as a join error).
     */
    override fun onUserKicked() {}

    override fun onRoomLeft() = activity.leaveFudao()

    override fun onWhiteboardClosed() = activity.leaveFudao()

    override fun onRemoteAudioChanged(mute: Boolean, userId: Int) {}
    override fun onRemoteAudioQuality(quality: NewUIClassSession.AudioQuality, userId: Int, audioQuality: String, stats: String) {}
    override fun onAudioQualityChanged(quality: NewUIClassSession.AudioQuality, quality2: Int) {}
    override fun onRoomEntered() {}
    override fun onReconnected() = activity.statusController.onNetworkNormal()
    override fun onReconnecting() {}
    override fun onLeaveError(error: ClassRoomError) {}
    override fun onMuteChanged(mute: Boolean) {}
    override fun onNetworkStats(up: Int, down: Int) {}
    override fun onPublishError(error: ClassRoomError) {}
    override fun onSubscribeError(error: ClassRoomError) {}
    override fun onRtcError(error: ClassRoomError) = activity.statusController.onNetworkPoor(error)
    override fun onStreamAdded() = activity.statusController.onJoinRoom()
    override fun onStreamRemoved() = activity.statusController.onLeaveRoom()
    override fun onPublishStarted() {}
    override fun onVolumeChanged(volume: Int) {}
    override fun onClassInfoUpdated(question: Question) {}
    override fun onWarning(warning: ClassroomWarning) {}
    override fun onVideoStateChanged(mute: Boolean, userId: Int) {}
    override fun onScreenShareChanged(share: Boolean, userId: Int) {}
    override fun onHeartBeat(resp: RoomHeartBeatResp) = activity.statusController.onHeartBeat(resp)
    override fun onTokenExpiring(code: String) {}
    override fun onClientStateChanged(state: ClientState) {}
    override fun onUserJoined(userId: Int, userName: String) {}
    override fun onBroadcasterJoined(state: NewUIClassSession.BroadcasterJoinState) {}
    override fun onBroadcasterBadNet(state: NewUIClassSession.BroadcasterBadNetState) {}
    override fun onBroadcasterLeft(state: NewUIClassSession.BroadcasterLeftState) {}
    override fun onMessageReceived(userId: String, message: String, time: Long) {}
    override fun onCommandReceived(type: String, commandText: String, time: Long) {}
    override fun onRoleChanged(oldRole: Int, newRole: Int) {}
    override fun onChatReceived(isPrivate: Boolean, message: String, time: Long) {}
    override fun onPraiseReceived(isPrivate: Boolean, image: String, time: Long) {}
    override fun onFileReceived(isPrivate: Boolean, name: String, url: String, time: Long) {}
    override fun onWhiteboardReady() {}
    override fun onMediaEvent(gifInfo: GifInfo) {}
    override fun onUserStateChanged(onlineCount: Int, isOnline: Boolean) {}
    override fun onSignalReceived(userId: String, commandText: String, time: Long) {}
    override fun onSessionPaused() {}
    override fun onSessionResumed() {}
    override fun onTokenWillExpire() = OnTokenWillExpireAction(this).invoke()
    override fun onPeerBadNet(error: ClassRoomError) = activity.statusController.onPeerNetworkPoor(error)
    override fun onRtmDisconnectTimeout(error: ClassRoomError) {}
    override fun onUserQuit(userId: Int) {}
    override fun onSyncStarted() = activity.syncDialogHelper.startSync()
    override fun onSyncProgress(processed: Int, total: Int) = EventBus.post(IntPair(processed, total))
    override fun onSyncCompleted() = activity.syncDialogHelper.onSyncSucceeded()
    override fun onSyncFailed() = activity.syncDialogHelper.onSyncFailed()
}
