/*
 * Read-only view of one class session for the classroom code: mic and video switches, user, room
 * and channel names, finished or replay status, start time, identifiers and extension info.
 */
package com.allalix.fudaoagora.corev4.fudao;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo;

public interface ClassAdapter {

   boolean isMicEnabled();

  boolean isVideoEnabled();

  String getUserName();

  String getRoomName();

  String getChannelName();

   boolean isFinished();

   CourseExtensionInfo getExtensionInfo();

  boolean isReplay();

   long getStartTime();

  String getClassId();

   String getSessionId();


}
