// Stand-in for GSYVideoPlayer (not served by Maven): a video view that plays its URL through
// android.media.MediaPlayer on a SurfaceView, with a back button in its top-left corner. A subclass
// may put its own control layout (getLayoutId) over the video. Gesture controls are not offered.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_ERROR = 7;

    private static final Set<StandardGSYVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<>());

    private final SurfaceView surfaceView;
    private final ImageView backButton;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String url;
    private int state = STATE_NORMAL;
    private boolean touchWidget = true;
    private boolean fullscreen;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        PLAYERS.add(this);
    }

    /** The control layout drawn over the video; 0 for none. */
    public int getLayoutId() {
        // Returns 0, so this stub draws no controls unless a subclass gives a layout. The
        // library's own player returns its standard control layout, with play button, progress bar
        // and title.
        return 0;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /** Kept for the gesture controls (seek, volume, brightness), which this stand-in does not offer. */
    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    public void setIfCurrentIsFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** Sets the media to play; cacheWithPlay and title are ignored: the stand-in streams and shows no title. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        this.url = url;
        return true;
    }

    /** Prepares the URL and starts playing once it is ready. */
    public void startPlayLogic() {
        release();
        if (url == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        state = STATE_PREPARING;
        player.setOnPreparedListener(mp -> {
            if (state == STATE_PREPARING) {
                mp.start();
                state = STATE_PLAYING;
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            return true;
        });
        try {
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w("GSYVideoPlayer", "cannot play " + url, e);
            state = STATE_ERROR;
        }
    }

    public void onVideoPause() {
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mediaPlayer != null && state == STATE_PAUSE) {
            mediaPlayer.start();
            state = STATE_PLAYING;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_NORMAL;
    }

    public static void releaseAll() {
        // Players are found through a weak set of every instance built, not through the single
        // shared player manager that the library releases.
        for (StandardGSYVideoPlayer player : PLAYERS.toArray(new StandardGSYVideoPlayer[0])) {
            player.release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
