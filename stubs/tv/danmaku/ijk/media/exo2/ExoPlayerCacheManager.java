// Stand-in for GSYVideoPlayer's exo2 module (not served by Maven): names the ExoPlayer cache. The
// stand-in streams without a cache.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;

public class ExoPlayerCacheManager implements ICacheManager {
}
