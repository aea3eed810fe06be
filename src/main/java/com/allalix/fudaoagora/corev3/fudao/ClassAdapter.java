/*
 * Read-only view of one class session: live or replay mode, channel, room, session and user
 * identifiers, token, start time, extension info, and whether video and audio are enabled.
 */
package com.allalix.fudaoagora.corev3.fudao;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo;

public interface ClassAdapter {

    boolean isReplay();

    boolean isLive();

    String getChannelName();

    long getStartTime();

    String getToken();

    String getUserId();

    String getRoomId();


    String getSessionId();

    CourseExtensionInfo getCourseExtensionInfo();

    boolean isVideoEnabled();

    boolean isAudioEnabled();


}
