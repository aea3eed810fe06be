package com.allalix.fudaoagora.corev4.fudao.tools

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import com.quabetra.DrawableRes
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudaoagora.corev4.fudao.ClassAdapter
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.fudao.courseware.cwview.CoursewareAdapter
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.util.BitmapLoader
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.FudaoClassSource
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The courseware of the class: a click lists its packages and opens the resource library; a page sent
 * there is uploaded for the lesson, put onto the board for both sides and kept as a package of the
 * class; showing a listed one puts its picture onto the board again and keeps it as the selected package.
 */
class ResourceFileTool(private val activity: FudaoActivity,
                       private val classSession: ClassSession,
                       private val classAdapter: ClassAdapter) : CoursewareBaseTool(activity) {

    private val packages = ArrayList<ResourcePkg>()
    private var rootView: View = createIconView(activity, DrawableRes.ic_tool_courseware)
    private val adapter = CoursewareAdapter(packages) { showOnBoard(it) }
    private val classSource: FudaoClassSource by lazy { DataSourceKodeinHolder.module.direct.instance<FudaoClassSource>() }
    private var state = 0
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val popup by lazy {
        val list = ListView(hostActivity).apply {
            setBackgroundColor(Color.WHITE)
            adapter = this@ResourceFileTool.adapter
            setOnItemClickListener { _, _, position, _ ->
                this@ResourceFileTool.adapter.selectedPosition = position
                this@ResourceFileTool.adapter.notifyDataSetChanged()
            }
        }
        PopupWindow(list, hostActivity.dp(260).toInt(), hostActivity.dp(300).toInt(), true)
    }

    override fun showResourcePkg(resourcePkg: ResourcePkg) {
        if (packages.none { it.id == resourcePkg.id }) packages.add(resourcePkg)
        adapter.notifyDataSetChanged()
    }

    /**
     * The package's picture, loaded off the main thread as wide as the screen (as the library
     * sends it), goes onto the board for both sides.
     */
    private fun showOnBoard(pkg: ResourcePkg) {
        if (popup.isShowing) popup.dismiss()
        classSource.selectResourcePkg(pkg)
        if (pkg.resourceUrl.isEmpty()) return
        Flowable.fromCallable { BitmapLoader.loadBitmap(hostActivity, pkg.resourceUrl, activity.resources.displayMetrics.widthPixels) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ classSession.whiteboard.drawImage(DrawImage(it)) }, { })
            .addTo(disposables)
    }

    /**
     * The sent page, once uploaded for the lesson, goes onto the board; the package keeps the
     * upload's id and url, so that it is listed apart and can be shown again.
     */
    private fun showSent(pkg: ResourcePkg, picture: Flowable<Pair<UploadResult, Bitmap>>) {
        picture
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                classSession.whiteboard.drawImage(DrawImage(it.second))
                val sent = pkg.copy(id = it.first.id, resourceUrl = it.first.url)
                showResourcePkg(sent)
                classSource.selectResourcePkg(sent)
            }, { })
            .addTo(disposables)
    }

    override fun updateState(state: String, time: Int) {
        this.state = if (state == "play") 1 else 0
    }

    override fun getState(): Int = state

    override fun getToolView(): View = rootView

    override fun setToolView(view: View) {
        rootView = view
    }

    override fun onToolClick(view: View) {
        // the class's packages drop down beside the tool, under the library
        if (packages.isNotEmpty()) popup.showAsDropDown(view, view.width, -view.height)
        // registered under the lesson
        openResourceLibrary(activity, false, classSession.roomInfo.lessonKey) { pkg, picture -> showSent(pkg, picture) }
    }

    override fun destroy() {
        disposables.dispose()
        if (popup.isShowing) popup.dismiss()
    }
}
