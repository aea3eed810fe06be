/*
 * Standard GSY video player that inflates the simple_control_video layout in place of the default.
 * Its only constructor is the XML-inflation one.
 */
package com.allalix.fudao.lessonvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.allalix.fudao.lesson.LessonLayouts;

public class SimpleControlVideo extends StandardGSYVideoPlayer {
    public SimpleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return LessonLayouts.simple_control_video;
    }
}
