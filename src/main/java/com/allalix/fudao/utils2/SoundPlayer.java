/*
 * Plays one bundled sound, chosen once in the constructor by a type string, a set number of times
 * in a row. playRepeatedly starts from the beginning, and a completion listener restarts playback
 * until playedCount reaches the count and then pauses. stopPlayback stops and releases the player,
 * after which the instance plays nothing.
 */
package com.allalix.fudao.utils2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.quabetra.AppointmentResources;

public class SoundPlayer {
    /**
     * Counts completed plays over the whole life of the instance, and nothing resets it.
     */
    private int playedCount = 0;
    private final int classroomSoundRes;
    private final int dealBeanSoundRes;

    /**
     * Null when MediaPlayer.create fails or after stopPlayback, and both public methods check for
     * that.
     */
    MediaPlayer mediaPlayer;

    private final int defaultSoundRes;
    private final int joinClassroomSoundRes;
    private final int speakerCheckSoundRes;
    private final int teacherOfflineSoundRes;

    public SoundPlayer(Context context, String soundType) {
        new Handler(Looper.getMainLooper());
        defaultSoundRes = AppointmentResources.DEFAULT_SOUND;
        dealBeanSoundRes = AppointmentResources.DEAL_BEAN_SOUND;
        teacherOfflineSoundRes = AppointmentResources.TEACHER_OFFLINE_SOUND;
        classroomSoundRes = AppointmentResources.CLASSROOM_SOUND;
        joinClassroomSoundRes = AppointmentResources.JOIN_CLASSROOM_SOUND;
        speakerCheckSoundRes = AppointmentResources.SPEAKER_CHECK_SOUND;
        // Unrecognised or null types fall back to the same default sound as "fudao".
        if ("fudao".equals(soundType)) {
            this.mediaPlayer = MediaPlayer.create(context, this.defaultSoundRes);
            return;
        }
        if ("deal_bean".equals(soundType)) {
            this.mediaPlayer = MediaPlayer.create(context, this.dealBeanSoundRes);
            return;
        }
        if ("teacher_offline".equals(soundType)) {
            this.mediaPlayer = MediaPlayer.create(context, this.teacherOfflineSoundRes);
            return;
        }
        if ("classroom".equals(soundType)) {
            this.mediaPlayer = MediaPlayer.create(context, this.classroomSoundRes);
            return;
        }
        if ("joinClassroom".equals(soundType)) {
            this.mediaPlayer = MediaPlayer.create(context, this.joinClassroomSoundRes);
        } else if ("speakerCheck".equals(soundType)) {
            this.mediaPlayer = MediaPlayer.create(context, this.speakerCheckSoundRes);
        } else {
            this.mediaPlayer = MediaPlayer.create(context, this.defaultSoundRes);
        }
    }

    public void playRepeatedly(final int times) {
        MediaPlayer player = this.mediaPlayer;
        // A call made while sound is playing is ignored, so it neither restarts playback nor
        // replaces the listener.
        if (player == null || player.isPlaying()) {
            return;
        }
        this.mediaPlayer.seekTo(0);
        this.mediaPlayer.start();
        // Example with times 3 on a fresh instance: the first two completions restart playback and
        // the third pauses, giving three plays. Times 0 or 1 still play once, because start runs
        // before any check.
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override // android.media.MediaPlayer.OnCompletionListener
            public void onCompletion(MediaPlayer completedPlayer) {
                SoundPlayer.this.playedCount++;
                if (SoundPlayer.this.playedCount >= times) {
                    completedPlayer.pause();
                } else {
                    completedPlayer.start();
                }
            }
        });
    }

    public void stopPlayback() {
        MediaPlayer player = this.mediaPlayer;
        // Only a player that is currently playing is stopped and released; a paused or finished
        // one is left as it is.
        if (player == null || !player.isPlaying()) {
            return;
        }
        this.mediaPlayer.stop();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
    }
}
