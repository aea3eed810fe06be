/*
 * Base for courseware tools that also act as a CoursewareView; subclasses supply updateState and
 * getState, and share a helper that opens the resource library. The helper registers two pick
 * callbacks before showing the dialog, so both are in place when the library first appears.
 */
package com.allalix.fudaoagora.corev4.fudao.tools

import android.app.Activity
import android.graphics.Bitmap
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.resource2.ResourceFragment
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.fudao.courseware.cwview.CoursewareView
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.Flowable

abstract class CoursewareBaseTool(
        activity: Activity
) : BaseTool(activity), CoursewareView {

    /**
     * 更新状态
     */
    abstract fun updateState(state: String, time: Int)

    abstract fun getState(): Int

    /**
     * Opens the resource library over [activity]: a row's preview shows in the library (the chat's
     * pick); what it sends comes to [onSent] through pickResource, loaded as wide as the screen.
     */
    protected fun openResourceLibrary(activity: FudaoActivity, isGallery: Boolean, lessonKey: String,
                                      onSent: (ResourcePkg, Flowable<Pair<UploadResult, Bitmap>>) -> Unit) {
        // ARouter yields null when no ResourceApi is registered; the helper then returns before
        // anything opens.
        val resourceApi = ARouter.getInstance().navigation(ResourceApi::class.java) ?: return
        // If no fragment is attached under the tag "ResourceFragment", the cast yields null and
        // the preview is dropped.
        resourceApi.pickResourceForChat(activity, isGallery, lessonKey, 0, { _, _ -> }) { fragment, show, _ ->
            (activity.supportFragmentManager.findFragmentByTag("ResourceFragment") as? ResourceFragment)?.showPreview(fragment, show)
        }
        resourceApi.pickResource(activity, isGallery, lessonKey, activity.resources.displayMetrics.widthPixels, onSent)
        resourceApi.showResourceDialog(activity.supportFragmentManager)
    }

}
