package com.jalmetor.fudao.audio;

import com.jalmetor.NetLib.FudaoNetlib;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Outside the tutoring screen, checks every 5 s that the session's audio channel is up and opens
 * it again when it is not; the screen pauses it while it runs.
 */
public class AudioFrameCheckTask {
    private static AudioFrameCheckTask instance;
    private Timer timer;

    public static synchronized AudioFrameCheckTask getInstance() {
        if (instance == null) {
            instance = new AudioFrameCheckTask();
        }
        return instance;
    }

    public synchronized void pauseTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void resumeTask() {
        pauseTask();
        timer = new Timer("audio-frame-check", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (FudaoNetlib.hasInstance() && FudaoNetlib.getInstance().isConnected()) {
                    FudaoNetlib.getInstance().startAudioConnect();
                }
            }
        }, 5000, 5000);
    }
}
