/*
 * Gives empty bodies to the ClassSession.Listener callbacks listed here, so a subclass overrides
 * only the events it acts on and the rest are dropped silently. Any callback of the interface that
 * has no body here stays abstract, and every concrete subclass must still implement it. Because
 * these bodies do nothing, an override need not call super.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.v4.classroom.Question

/**
 * A class session listener that lets every call pass that a classroom does not act on: the
 * classrooms' listeners (version 3's and 4's) extend it and take only the calls they act on.
 */
abstract class IdleSessionListener : ClassSession.Listener {

    override fun onWarning(warning: ClassroomWarning) {
    }

    override fun onRtcJoined(rejoin: Boolean) {
    }

    override fun onRtcClosed() {
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
    }

    /**
     * Joins and quits of other users are dropped here; a subclass that tracks users overrides
     * both.
     */
    override fun onUserJoined(uid: Int, broadcaster: Boolean) {
    }

    override fun onUserQuit(uid: Int) {
    }

    override fun onBroadcasterJoinStateChanged(state: ClassSession.BroadcasterJoinState) {
    }

    override fun onBroadcasterBadNet(state: ClassSession.BroadcasterBadNetState) {
    }

    override fun onQueryUserFailed(code: Int, message: String) {
    }

    override fun onRemoteAudioMuted(muted: Boolean, uid: Int) {
    }

    override fun onRemoteVideoEnabled(enabled: Boolean, uid: Int) {
    }

    override fun onRemoteVideoMuted(muted: Boolean, uid: Int) {
    }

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

    /**
     * The microphone callbacks, down to onMicDownResult, are all empty, so a subclass without mic
     * handling ignores invites, replies and mic changes.
     */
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

    override fun onTimeout() {
    }

    override fun onSizeChanged(current: Int, total: Int) {
    }

    /**
     * Reconnecting and connected are both empty, so a subclass that tracks the connection
     * overrides them as a pair.
     */
    override fun onReconnecting() {
    }

    override fun onConnected() {
    }
}
