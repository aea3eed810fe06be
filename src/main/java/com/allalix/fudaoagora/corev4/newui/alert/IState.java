/*
 * Callback contract for classroom events: one method per ClassroomState stage, plus heartbeat
 * responses and separate join, RTM and RTC failures, each failure delivered as a ClassRoomError.
 */
package com.allalix.fudaoagora.corev4.newui.alert;

import com.allalix.fudao.v4.ClassRoomError;
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp;

public interface IState {

    public void onInit();
    public void onJoinRoom();
    public void onInClass();
    public void onLeaveRoom();
    public void onReJoinRoom();
    public void onHeartBeat(RoomHeartBeatResp roomHeartBeatResp);
    public void onJoinError(ClassRoomError classRoomError);
    public void onRtmError(ClassRoomError classRoomError);
    public void onRtcError(ClassRoomError classRoomError);
    public void onFinish();

}
