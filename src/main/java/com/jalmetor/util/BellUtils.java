/*
 * Plays a sound from the app's raw resources, found by name, a given number of times back to back.
 */
package com.jalmetor.util;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays one of the client's sounds (a raw resource named like the bell) a number of times. */
public class BellUtils {
    private final Context context;
    private final String bellName;

    public BellUtils(Context context, String bellName) {
        this.context = context;
        this.bellName = bellName;
    }

    public void play(final int times) {
        // The name is looked up on each play; 0 means no raw resource has that name, so nothing
        // plays.
        int resId = context.getResources().getIdentifier(bellName, "raw", context.getPackageName());
        if (resId == 0 || times <= 0) {
            return;
        }
        final MediaPlayer player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // The first run is already playing when this listener starts counting, so the count
            // begins at 1. Example: with times 3, the completions at counts 1 and 2 restart the
            // sound, and the third completion releases the player.
            private int played = 1;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (played++ < times) {
                    mp.start();
                } else {
                    mp.release();
                }
            }
        });
        player.start();
    }
}
