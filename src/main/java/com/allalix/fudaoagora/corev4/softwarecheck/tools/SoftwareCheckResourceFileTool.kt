package com.allalix.fudaoagora.corev4.softwarecheck.tools

import android.graphics.Bitmap
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.quabetra.DrawableRes2
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.resource2.ResourceFragment
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudaoagora.corev4.fudao.ClassAdapter
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.fudao.tools.CoursewareBaseTool
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * The software check's courseware: a click opens the resource library; the picture picked there
 * (a page of a PDF, an image) goes onto the board for both sides. A software check has no lesson
 * packages of its own.
 */
class SoftwareCheckResourceFileTool(private val activity: FudaoActivity,
                                    private val classSession: ClassSession,
                                    classAdapter: ClassAdapter) : CoursewareBaseTool(activity) {

    private var rootView: View = createIconView(activity, DrawableRes2.ic_tool_courseware)
    private val resourceApi: ResourceApi? = ARouter.getInstance().navigation(ResourceApi::class.java)
    private var state = 0

    override fun showResourcePkg(resourcePkg: ResourcePkg) {
    }

    override fun onToolClick(view: View) {
        resourceApi?.let {
            // A row's preview shows in the library (the chat's pick); what it sends comes through
            // pickResource, loaded as wide as the screen (the uploader's last argument), not uploaded.
            it.pickResourceForChat(activity, true, "", 0, { _, _ -> }) { fragment, show, _ ->
                (activity.supportFragmentManager.findFragmentByTag("ResourceFragment") as? ResourceFragment)?.showPreview(fragment, show)
            }
            it.pickResource(activity, true, "", activity.resources.displayMetrics.widthPixels) { _, picture -> drawOnBoard(picture) }
            it.showResourceDialog(activity.supportFragmentManager)
        }
    }

    private fun drawOnBoard(picture: Flowable<Pair<UploadResult, Bitmap>>) {
        picture
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ classSession.whiteboard.drawImage(DrawImage(it.second)) }, { })
            .addTo(activity.compositeDisposable())
    }

    override fun updateState(state: String, time: Int) {
        this.state = if (state == "play") 1 else 0
    }

    override fun getState(): Int = state

    override fun getToolView(): View = rootView

    override fun setToolView(view: View) {
        rootView = view
    }
}
