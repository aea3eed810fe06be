package com.dravotec.bussiness.view

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The player of a lesson's generated playback video (streamed, or the downloaded file).
 */
class LocalPlaybackVideo(context: Context, attrs: AttributeSet?) : StandardGSYVideoPlayer(context, attrs)
