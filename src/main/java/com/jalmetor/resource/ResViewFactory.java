/*
 * Maps a file extension, in any case, to a view that can show that file: an image view for five
 * picture formats, a play button for two audio formats, and null otherwise. Both views take a
 * local file path in loadToViewAndShow, and then releaseResource when they are no longer shown.
 */
package com.jalmetor.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;

/** Picks the view for a resource by its file extension: images and recordings; others have none. */
public class ResViewFactory {
    private final Context context;

    public ResViewFactory(Context context) {
        this.context = context;
    }

    public ResourceViewExtend get(String ext) {
        if (ext == null) {
            return null;
        }
        // Lower-casing first makes "PNG" and "png" give the same view.
        String e = ext.toLowerCase();
        if (e.equals("jpg") || e.equals("jpeg") || e.equals("png") || e.equals("gif") || e.equals("bmp")) {
            return new ResImageView(context);
        }
        if (e.equals("amr") || e.equals("mp3")) {
            return new ResAudioView(context);
        }
        return null;
    }

    static class ResImageView extends ImageView implements ResourceViewExtend {
        /**
         * Kept so that releaseResource can drop it together with the image.
         */
        private Bitmap bitmap;

        ResImageView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
        }

        @Override
        public void loadToViewAndShow(String fileName) {
            // decodeFile returns null for a file it cannot read, which leaves the view empty.
            bitmap = BitmapFactory.decodeFile(fileName);
            setImageBitmap(bitmap);
        }

        @Override
        public void releaseResource() {
            setImageBitmap(null);
            bitmap = null;
        }
    }

    static class ResAudioView extends Button implements ResourceViewExtend {
        /**
         * Created with the view and held until releaseResource; once released, it cannot be used
         * again.
         */
        private final MediaPlayer player = new MediaPlayer();

        ResAudioView(Context context) {
            super(context);
            setText("播放");
            // Stays disabled until a file is prepared, so a click never reaches an unprepared
            // player.
            setEnabled(false);
        }

        @Override
        public void loadToViewAndShow(String fileName) {
            try {
                player.setDataSource(fileName);
                player.prepare();
                setEnabled(true);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click plays from the start, even if the sound is already playing.
                        player.seekTo(0);
                        player.start();
                    }
                });
            } catch (IOException e) {
                // On failure the button stays disabled and says the file cannot be played.
                setText("无法播放");
            }
        }

        @Override
        public void releaseResource() {
            player.release();
        }
    }
}
