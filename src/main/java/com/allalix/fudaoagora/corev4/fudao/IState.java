/*
 * Callbacks for the classroom lifecycle: one per phase transition, plus heartbeat responses and
 * errors, kicks and warnings, each of the last three carrying a ClassRoomError.
 */
package com.allalix.fudaoagora.corev4.fudao;

import com.allalix.fudao.v4.ClassRoomError;
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp;

public interface IState {

  void onInit();

  void onJoin();

  void onInClass();

  void onLeave();

  void onReJoin();

  void onHeartBeat(RoomHeartBeatResp info);

  void onError(ClassRoomError info);

  void onKicked(ClassRoomError info);

  void onWarning(ClassRoomError info);

  void onFinish();
}
