// Stand-in for GSYVideoPlayer (not served by Maven): a kind of player core. The stand-in plays
// through android.media.MediaPlayer whichever core is chosen.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
