// Stand-in for GSYVideoPlayer (not served by Maven): releases the media players of every video view.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer.releaseAll();
    }
}
