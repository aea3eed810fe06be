// Stand-in for GSYVideoPlayer's exo2 module (not served by Maven): names the ExoPlayer core. The
// stand-in plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
