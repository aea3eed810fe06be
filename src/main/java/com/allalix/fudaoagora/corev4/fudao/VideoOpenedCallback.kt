package com.allalix.fudaoagora.corev4.fudao

/**
 * The course consultant opened or closed a video: the teacher's own camera tool follows it.
 */
class VideoOpenedCallback(private val activity: FudaoActivity) : (Boolean) -> Unit {
    override fun invoke(opened: Boolean) {
        if (opened) activity.setVideoOpen(false)
    }
}
