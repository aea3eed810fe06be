// Stand-in for GSYVideoPlayer (not served by Maven): a kind of cache for played media. The
// stand-in streams without a cache whichever kind is chosen.
package com.shuyu.gsyvideoplayer.cache;

public interface ICacheManager {
}
