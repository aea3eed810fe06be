/*
 * Describes a live classroom session that enters a room, optionally with a token, and reports
 * lifecycle, error, broadcaster, quality, sync and whiteboard events through Listener. The
 * whiteboard, rich media, state reporting, room info and RTC audio and video are reached through
 * getters. Nested enums give numeric codes for broadcaster join and leave states, and
 * CloseDefaults fills in a default close reason before calling close.
 */
package com.allalix.fudao.classroom;

import android.graphics.Bitmap;

import com.allalix.fudao.v4.ClassRoomError;
import com.allalix.fudao.v4.ClassroomWarning;
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp;
import com.allalix.fudao.palette.v3.DrawImage;
import com.allalix.fudao.palette.v3.LocalDrawImage;
import com.allalix.fudao.palette.v3.Palette;
import com.allalix.fudao.v4.rtc.YxRTC;

public interface ClassSession {
    /**
     * Join states carry codes 1001 to 1007 and leave states 2001 to 2003, so the two ranges do not
     * overlap; getValue returns the code.
     */
    enum BroadcasterJoinState {
        ALL_JOINED(1001),
        ONLY_STUDENT_JOINED(1002),
        ONLY_TEACHER_JOINED(1003),
        STUDENT_ALREADY_IN(1004),
        TEACHER_ALREADY_IN(1005),
        ALL_ALREADY_IN(1006),
        ALL_NOT_IN(1007);

        private final int value;

        private BroadcasterJoinState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    enum BroadcasterLeftState {
        ALL_LEFT(2001),
        STUDENT_LEFT(2002),
        TEACHER_LEFT(2003);

        private final int value;

        private BroadcasterLeftState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * Audio quality passed to Listener's onAudioQualityUpdated and onAudioQuality; Null is a
     * constant name, not a Java null.
     */
    enum AudioQuality {
        Good, Bad, Null,
    }

    interface RichMedia {
        void addRemoteStream(GifInfo info);

        void removeRemoteStream(ClassQuestion url);
    }

    interface UpdateTokenCallback {
        void onTokenError(ClassRoomError status);

        void onSuccess();
    }

    /**
     * A Palette extended with scale, cover, image and selection tools; getSelectTool and
     * getEraserTool both return SelectAble.
     */
    interface Whiteboard extends Palette {
        float getPaletteScale();

        void setFrontCoverProvider(FrontCoverProvider coverProvider);

        void drawImage(DrawImage url);

        void addPaletteOperation(LocalDrawImage url);

        SelectAble getSelectTool();

        SelectAble getEraserTool();

        /**
         * Supplies the cover bitmap and uploads a bitmap, returning a string from the upload.
         */
        interface FrontCoverProvider {
            Bitmap getCoverBitmap();

            String uploadCover(Bitmap bmp);
        }
    }

    interface Listener {
        void onConnected();

        void onReconnected();

        void onClassBegin();

        void onClassEnd();

        void onError(ClassRoomError roomError);

        void onFatalError(ClassRoomError roomError);

        void onRecoverableError(ClassRoomError roomError);

        void onMessage(String message);

        void onBroadcasterJoined(BroadcasterJoinState state);

        void onBroadcasterLeft(BroadcasterLeftState state);

        void onUserCountChanged(int oldCount, int newCount);

        void onDisconnected2();

        void onWarning(ClassroomWarning status);

        void onMuteChanged(boolean mute);

        void onVideoToggled(boolean close, int bitrate);

        void onAudioQualityUpdated(AudioQuality state);

        void onAudioQuality(AudioQuality state);

        void onHeartBeat(RoomHeartBeatResp roomHeartBeatResp);

        void onClientStateChanged(ClientState state);

        void onSyncChanged(boolean sync, int position);

        void onRemoteStreamAdded(GifInfo url);

        void onRemoteStreamRemoved(ClassQuestion url);

        void onWhiteboardReady();

        void onCoursewareChanged();

        void onRecordingStarted();

        void onRecordingStopped();
    }

    interface StateReport {
        void report(ClientState state);
    }

    RichMedia getRichMedia();

    StateReport getStateReport();

    Whiteboard getWhiteboard();

    RoomInfo getRoomInfo();

    void updateToken(UpdateTokenCallback updateTokenCallback);

    void close(int closeReason);

    void leave();

    void open();

    void stop();

    void release();

    YxRTC.Video getVideo2();

    YxRTC.Audio getAudio2();

    void enterRoom(int school);

    void enterRoomWithToken(int school, String token);

    void reconnect();

    final class CloseDefaults {
        /**
         * Bit 1 of mask replaces closeReason with 1001, so mask 1 with reason 5 closes with 1001;
         * a non-null marker throws instead of closing.
         */
        public static void closeWithDefaults(ClassSession classSession, int closeReason, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            } else {
                if ((mask & 1) != 0) {
                    closeReason = 1001;
                }

                classSession.close(closeReason);
            }
        }
    }

    /**
     * Holds a single eagerly created instance with no state; the private constructor blocks other
     * instances.
     */
    static final class InstanceHolder {
        static final InstanceHolder instance = new InstanceHolder();

        private InstanceHolder() {
        }
    }
}
