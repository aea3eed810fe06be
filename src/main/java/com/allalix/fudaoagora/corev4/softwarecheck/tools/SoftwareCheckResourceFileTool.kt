package com.allalix.fudaoagora.corev4.softwarecheck.tools

import android.graphics.Bitmap
import android.view.View
import com.quabetra.DrawableRes
import com.allalix.fudao.palette.v4.DrawImage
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

    private var rootView: View = createIconView(activity, DrawableRes.ic_tool_courseware)
    private var state = 0

    override fun showResourcePkg(resourcePkg: ResourcePkg) {
    }

    override fun onToolClick(view: View) {
        // not uploaded: a software check has no lesson
        openResourceLibrary(activity, true, "") { _, picture -> drawOnBoard(picture) }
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
